// Stand-in for AndroidX Collection's ArrayMap: a plain map.
package r;

import java.util.HashMap;

/**
 * A map from keys to values.
 */
public class a_2<K, V> extends HashMap<K, V> {
}
