// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Response of a request: {@code result} or {@code error}. */
public class Response {
    public Object result;
    public Object error;
    public boolean intermediate;
}
