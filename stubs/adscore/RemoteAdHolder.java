// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Holds a remote ad listener ({@code binder}). */
public class RemoteAdHolder {
    public Object binder;
}
