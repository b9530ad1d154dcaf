/*
 * An empty public class that declares no fields or methods.
 */
package com.dalnorix.core.define;

public class VerionUpdate {
}
