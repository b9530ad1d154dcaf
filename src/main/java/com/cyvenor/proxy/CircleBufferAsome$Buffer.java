/*
 * Offset and byte count of a readable span in CircleBufferAsome's array.
 */
package com.cyvenor.proxy;

public class CircleBufferAsome$Buffer {
	public int offset;
	public int size;

	public CircleBufferAsome$Buffer(CircleBufferAsome owner) {}
}
