// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Builder of a report message ({@code message}). */
public abstract class MessageBuilder {
    public Object message;
    public boolean built;

    public abstract void ensureMutable();

    public abstract Object build();
}
