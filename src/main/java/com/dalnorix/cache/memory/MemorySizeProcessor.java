/*
 * Contract for measuring a cached value's size and handling an exceeded size limit.
 */
package com.dalnorix.cache.memory;

public interface MemorySizeProcessor {
    int sizeof(String id, Object value);

    void sizeOutOfLimit(int sizeLimit);
}
