/*
 * Builds functions that turn an iterable into an insertion-ordered map, with each element keyed by
 * a supplied function; indexBy keeps the element itself as the value.
 */
package at.billa.frischgekocht.service.webservices.ultis;

import android.support.v4.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

import solid.functions.Func1;

public class Collectors {

    public static <T, K> Func1<Iterable<T>, Map<K, T>> indexBy(Func1<T, K> keyFunc) {
        return toMap(keyFunc, t -> t);
    }

    public static <T, K, V> Func1<Iterable<T>, Map<K, V>> toMap(Func1<T, K> keyFunc, Func1<T, V> valueFunc) {
        return items -> new SolidMap<>(
                solid.stream.Stream.stream(items)
                        .map(item -> new Pair<>(keyFunc.call(item), valueFunc.call(item))));
    }

    private static final class SolidMap<K, V> extends LinkedHashMap<K, V> {
        public SolidMap(Iterable<Pair<K, V>> pairs) {
            for (Pair<K, V> pair : pairs) {
                // A later element with an equal key replaces the earlier value but keeps that
                // key's first position in iteration order.
                put(pair.first, pair.second);
            }
        }
    }

}
