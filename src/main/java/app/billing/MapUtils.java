/*
 * Reads a map entry and falls back to a default when the key is missing or mapped to null.
 */
package app.billing;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class MapUtils {

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        if (map.containsKey(key)) {
            V value = map.get(key);
            // With {a=null}, asking for a with default 5 returns 5.
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }
}
