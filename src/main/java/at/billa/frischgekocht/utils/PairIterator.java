/*
 * Walks an iterable in consecutive pairs that do not overlap, passing null as the partner of a
 * leftover last element.
 */
package at.billa.frischgekocht.utils;

import java.util.Iterator;

import solid.functions.Action2;

public class PairIterator {

    /**
     * For [a, b, c] the consumer gets (a, b) and then (c, null); for [a] it gets (a, null); an
     * empty iterable causes no calls.
     */
    public static <T> void forEachPair(Iterable<T> iterable, Action2<T, T> consumer) {
        Iterator<T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return;
        }

        T first = iterator.next();
        if (!iterator.hasNext()) {
            consumer.call(first, null);
        }

        while (iterator.hasNext()) {
            T second = iterator.next();
            consumer.call(first, second);

            if (iterator.hasNext()) {
                first = iterator.next();
                if (!iterator.hasNext()) {
                    consumer.call(first, null);
                }
            }
        }
    }

}
