/*
 * Names which page a list fetch should load: first, next or last.
 */
package com.cyvenor.tv.shortvideo.data;

public enum FetchMode {
    LOAD_FIRST,
    LOAD_NEXT,
    LOAD_LAST
}
