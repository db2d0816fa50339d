// Stand-in for a piece of the ads SDK's internals.
package adscore;

import java.io.ByteArrayOutputStream;

/** Output stream that collects bytes into a {@link Blob}. */
public class BlobOutput extends ByteArrayOutputStream {
    public BlobOutput(int size) {
        super(size);
    }

    public Blob toBlob() {
        return new Blob(toByteArray());
    }
}
