// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Failure inside the player. */
public class PlayerException extends Exception {
}
