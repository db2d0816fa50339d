// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Fetches a settings value into a future. */
public interface SettingsFetcher {
}
