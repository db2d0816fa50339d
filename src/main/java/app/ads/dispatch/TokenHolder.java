/*
 * Mutable holder for one token string, null until assigned.
 */
package app.ads.dispatch;

public final class TokenHolder {
    public String token;
}
