// Stand-in for a piece of the ads SDK's internals.
package runtime;

/** Controls an ad load; {@code loadListener} is told of the loaded ad. */
public class AdController {
    public Object loadListener;
}
