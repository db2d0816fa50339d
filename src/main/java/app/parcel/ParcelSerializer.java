/*
 * Reads and writes values directly on an Android Parcel, grouped into tagged blocks that each
 * start with a length int and a tag int. The length is patched in when the next block starts or
 * endBlock runs, and seekToKey hops from header to header using those lengths. Nested serializers
 * share the parcel and the method and class caches and start at the parcel's current position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Read/write parcel
 */
public class ParcelSerializer extends ParcelSerializerBase {
    public final SparseIntArray positions = new SparseIntArray();
    public final Parcel parcel;
    public final int startPosition;
    public final int dataSize;
    public int pendingBlockTag = -1;
    public final String indent;

    /**
     * Offset of the next block header to read; after a successful seek it is the end of the found
     * block.
     */
    public int readPosition = 0;
    public int currentKey = -1;

    public ParcelSerializer(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelSerializer(Parcel parcel, int startPosition, int dataSize, String indent, ArrayMap<String, Method> readMethods,
                     ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classCache) {
        super(readMethods, writeMethods, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.dataSize = dataSize;
        readPosition = startPosition;
        this.indent = indent;
    }

    @Override
    public ParcelSerializerBase createNested() {
        // After a seek, readPosition is the end of the current block, so the nested reader stops
        // there; when nothing was sought yet, as while writing, the outer dataSize is the bound.
        // Example: a block at offset 100 with length 40 gives a nested reader from 108 to 140.
        int position = readPosition;
        if (position == this.startPosition) {
            position = dataSize;
        }

        return new ParcelSerializer(parcel, parcel.dataPosition(), position, indent
                + "  ", readMethods, writeMethods, classCache);
    }

    /**
     * Read boolean value
     *
     * @return value
     */
    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] data = new byte[length];
        parcel.readByteArray(data);
        return data;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean seekToKey(int key) {

        while (readPosition < dataSize) {
            if (currentKey == key) {
                return true;
            } else if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            // skip
            parcel.setDataPosition(readPosition);
            int byteCount = parcel.readInt();
            currentKey = parcel.readInt();
            // The stored length covers the 8-byte header, so this lands on the next header while
            // the parcel sits at the start of the found block's data.
            readPosition += byteCount;
        }

        return currentKey == key;
    }

    /**
     * Read integer value
     *
     * @return value
     */
    @Override
    public int readInt() {
        return parcel.readInt();
    }

    /**
     * Read Parcelable object
     *
     * @param <T> object type
     * @return read object
     */
    @Override
    public <T extends Parcelable> T readParcelable() {
        // This class's loader is passed so app-defined Parcelable classes can be resolved.
        return parcel.readParcelable(ParcelSerializer.class.getClassLoader());
    }

    /**
     * Read string from parcel
     *
     * @return read string, maybe null
     */
    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] value) {
        if (value != null) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public void startBlock(int tag) {
        // Closes the previous block first, so within one serializer blocks follow each other and
        // never nest.
        endBlock();
        pendingBlockTag = tag;
        positions.put(pendingBlockTag, parcel.dataPosition());
        // Placeholder length, overwritten by endBlock.
        parcel.writeInt(0);
        parcel.writeInt(pendingBlockTag);
    }

    @Override
    public void endBlock() {
        // -1 means no block is open; the length written is end minus start, header included, e.g.
        // 20 for a block holding three ints.
        if (pendingBlockTag >= 0) {
            int start = positions.get(pendingBlockTag);
            int end = parcel.dataPosition();
            parcel.setDataPosition(start);
            parcel.writeInt(end - start);
            // restore position
            parcel.setDataPosition(end);
        }
    }


}
