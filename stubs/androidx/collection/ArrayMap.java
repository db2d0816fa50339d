// Stand-in for AndroidX Collection's ArrayMap: a plain map.
package androidx.collection;

import java.util.HashMap;

/**
 * A map from keys to values.
 */
public class ArrayMap<K, V> extends HashMap<K, V> {
}
