package com.dalnorix.cache.naming;

/**
 * Generates names for cache entries
 */
public interface FileNameGenerator {
    /** Generates file name for image defined by URI */
    String generate(String imageUri);
}
