/*
 * Declares an empty class with no fields or methods.
 */
package com.dalnorix.core.event;

public class GlobalEvent {
}
