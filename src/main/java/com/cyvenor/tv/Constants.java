/*
 * Holds a single public string constant, VALUE, which is set to null.
 */
package com.cyvenor.tv;

public final class Constants  {

    public static final String VALUE =null;

}
