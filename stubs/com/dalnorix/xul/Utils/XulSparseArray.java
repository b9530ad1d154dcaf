/* Stand-in for the XUL engine's sparse array: values by int index, walked in index order. */
package com.dalnorix.xul.Utils;

import java.util.TreeMap;

public class XulSparseArray<T> {
    private final TreeMap<Integer, T> values = new TreeMap<Integer, T>();

    public T get(int idx) {
        return values.get(idx);
    }

    public void put(int idx, T value) {
        values.put(idx, value);
    }

    /** The first index above idx that holds a value, or -1. */
    public int nextIdx(int idx) {
        Integer k = values.higherKey(idx);
        return k == null ? -1 : k;
    }
}
