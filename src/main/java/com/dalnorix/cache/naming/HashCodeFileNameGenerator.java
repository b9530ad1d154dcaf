package com.dalnorix.cache.naming;

/**
 * Uses uris hashcode as file's name 
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        // The name is the decimal String.hashCode, so it may begin with a minus sign.
        return String.valueOf(imageUri.hashCode());
    }
}
