/*
 * Wraps another MemoryCache so that each key goes through a FileNameGenerator before get, put or
 * remove reach the inner cache. clear and keys pass straight through, so keys() returns the
 * generated names, not the keys callers passed in.
 */
package com.dalnorix.cache.memory;

import com.dalnorix.cache.naming.FileNameGenerator;

import java.util.Collection;

/**
 * Decorator for {@link MemoryCache}. Provides memory cache with generated keys.<br />
 */
public class MemoryWrapperCache implements MemoryCache {

    private final MemoryCache cache;
    private final FileNameGenerator generator;

    public MemoryWrapperCache(MemoryCache cache, FileNameGenerator generator) {
        this.cache = cache;
        this.generator = generator;
    }

    // ############## Decorator ##############

    @Override
    public Object get(String key) {
        // get and remove find an entry only if the generator turns the same key into the same name
        // that put stored.
        return cache.get(generator.generate(key));
    }

    @Override
    public boolean put(String key, Object value) {
        return cache.put(generator.generate(key), value);
    }

    @Override
    public Object remove(String key) {
        return cache.remove(generator.generate(key));
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public Collection<String> keys() {
        return cache.keys();
    }
}
