/*
 * Declares a class with no members.
 */
package com.cyvenor.proxy;

public class ProxyUtils {
}
