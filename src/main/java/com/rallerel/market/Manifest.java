/*
 * Declares the app's custom permission names as string constants under the nested permission
 * class.
 */
package com.rallerel.market;

public final class Manifest {
    public static final class permission {
        public static final String READ="com.rallerel.market.advertisement.READ";
        public static final String ReadUserinfo="com.rallerel.market.ReadUserinfo";
    }
}
