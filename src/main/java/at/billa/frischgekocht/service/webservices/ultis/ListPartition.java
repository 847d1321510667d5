package at.billa.frischgekocht.service.webservices.ultis;

import java.util.AbstractList;
import java.util.List;

import solid.optional.Optional;

/**
 * To split a list into smaller lists with a given size.
 * <p>
 * Usage is:
 * <pre>
 *  List<String> values = Arrays.asList("1", "2", "3", "4", "5", "6");
 *  List<List<String>> batches = ListPartition.partition(values, 3); // [[1, 2, 3],[4, 5, 6]]
 * </pre>
 */
public class ListPartition<T> extends AbstractList {
    final List<T> items;
    final int partitionSize;

    @Override public Object get(int index) {

        return getPartition(index);
    }

    public static <T> List<List<T>> partition(List<T> items, int partitionSize) {

        return new ListPartition<>(items, partitionSize);
    }

    private ListPartition(List<T> items, int partitionSize) {
        this.items = items;
        this.partitionSize = partitionSize;
    }

    /**
     * Partition i is a subList view of [i*partitionSize, min((i+1)*partitionSize, n)); for 7 items
     * and size 3 the last one is [6, 7).
     */
    public List<T> getPartition(int index) {
        int start = index * partitionSize;
        int end = Math.min(start + partitionSize, items.size());

        return items.subList(start, end);
    }

    @Override public int size() {

        // There are ceil(n / partitionSize) partitions, e.g. 7 items with size 3 give 3.
        return Optional.of(items)
                .map(its -> ceilDiv(its.size(), partitionSize))
                .or(0);
    }

    @Override public boolean isEmpty() {

        // Null items count as empty.
        return items == null || items.isEmpty();
    }

    /**
     * Rounds the quotient toward positive infinity: ceilDiv(7, 3) = 3, ceilDiv(-7, 3) = -2, since
     * truncation already rounds negative results up.
     */
    public static int ceilDiv(int x, int y) {

        if (y == 0) {
            throw new ArithmeticException("/ by zero");
        }

        int r = x / y;
        // if the signs are the same and modulo not zero, round up
        if (((x ^ y) >> 31 | 1) > 0 && (r * y != x)) {
            r++;
        }
        return r;
    }
}
