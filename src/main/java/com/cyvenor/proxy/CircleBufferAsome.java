/*
 * Fixed-size byte ring buffer with two write paths. write copies at writePos, while writeInit
 * reserves numbered slices beyond it that writeAsome fills in any order. Only the active slice
 * moves writePos and size; when that slice fills, later slices are folded into the readable region
 * in id order. Readers either copy out with read(byte[], int), or take a span from read(int), read
 * get() at that offset and commit with readEnd. Every public method synchronizes on the instance.
 */
package com.cyvenor.proxy;

import android.util.SparseArray;

public class CircleBufferAsome {
	private byte[] buf;
	private int capacity;
	private int size;
	private int readPos;
	private int writePos;
	
	private int nextSliceOffset;
	/**
	 * Last slice id handed out. Ids start at 1 and rise by one, which the promotion walk in
	 * writeAsome depends on.
	 */
	private int sliceCounter;	
	private volatile SparseArray slices = new SparseArray();
	private volatile boolean hasActiveSlice = false;
	
	public CircleBufferAsome(int cap) {
		buf = new byte[cap];
		capacity = cap;
		readPos = 0;
		writePos = 0;
		size = 0;
		nextSliceOffset = 0;
		sliceCounter = 0;
		slices.clear();
	}
	
	public synchronized void clear() {
		readPos = 0;
		writePos = 0;
		size = 0;
		nextSliceOffset = 0;
		sliceCounter = 0;
		hasActiveSlice = false;
		slices.clear();
	}
	
	public synchronized byte[] get() {
		return buf;
	}
	
	public synchronized int getSliceBandWidth(int sliceId) {
		BufferSlice slice = (BufferSlice) slices.get(sliceId);
		
		if(slice == null) {
			return 0;
		}
		
		return slice.bandWidth;
	}
	
	public synchronized int read(byte[] cacheBuffer, int length) {
		int todoRead = 0;
		int firstPart;
		int secondPart;
		
		if(length == 0) {
			return 0;
		}
		
		todoRead = Math.min(length, size);	
		
		if(todoRead <= capacity - readPos) {
			System.arraycopy(buf, readPos, cacheBuffer, 0, todoRead);
			readPos += todoRead;
			if(readPos == capacity) {
				readPos = 0;
			}			
		} else {
			// Wrapping read, for example capacity 10, readPos 8, 5 bytes: firstPart 2 is copied
			// from index 8, secondPart 3 from index 0, and readPos becomes 3.
			firstPart = capacity - readPos;
			secondPart = todoRead - firstPart;
			
			System.arraycopy(buf, readPos, cacheBuffer, 0, firstPart);
			System.arraycopy(buf, 0, cacheBuffer, firstPart, secondPart);
			readPos = secondPart;				
		}
		size -= todoRead;
		
		return todoRead;
	}
	
	/**
	 * Consumes nothing. It reports only the contiguous span from readPos up to the array end, so a
	 * wrapped region needs a second call after readEnd. It returns null for length 0 and a size-0
	 * span when the buffer is empty.
	 */
	public synchronized CircleBufferAsome$Buffer read(int length) {
		CircleBufferAsome$Buffer buffer = null;
		int todoRead = 0;
		
		if(length == 0) {
			return null;
		}
		
		todoRead = Math.min(length, size);
		buffer = new CircleBufferAsome$Buffer(this);
		
		if(todoRead <= capacity - readPos) {
			buffer.offset = readPos;
			buffer.size = todoRead;
		} else {
			buffer.offset = readPos;
			buffer.size = capacity - readPos; 
		}
		
		return buffer;
	}
	
	/**
	 * Commits bytes taken from a read(int) span. byteRead must not exceed that span, because
	 * readPos wraps only when it lands exactly on capacity.
	 */
	public synchronized void readEnd(int byteRead) {
		readPos += byteRead;
		if(readPos == capacity) {
			readPos = 0;
		}
		size -= byteRead;
	}
	
	public synchronized int size() {
		return size;
	}
	
	public synchronized int write(byte[] data, int length) {
		int todoWrite = 0;
		int firstPart;
		int secondPart;
		
		if(length == 0) {
			return 0;
		}
		
		todoWrite = Math.min(length, capacity - size);
		
		if(todoWrite <= capacity - writePos) {
			System.arraycopy(data, 0, buf, writePos, todoWrite);
			writePos += todoWrite;
			if(writePos == capacity) {
				writePos = 0;
			}
		} else {
			firstPart = capacity - writePos;
			secondPart = todoWrite - firstPart;
				
			System.arraycopy(data, 0, buf, writePos, firstPart);
			System.arraycopy(data, firstPart, buf, 0, secondPart);
			writePos = secondPart;				
		}
		size += todoWrite;			
		
		return todoWrite;
	}
	
	/**
	 * Copies into slice sliceId at that slice's own cursor and returns the bytes taken. It returns
	 * 0 for length 0 or an unknown id, and input beyond slice.remaining is not written. Inactive
	 * slices fill without moving writePos or size.
	 */
	public synchronized int writeAsome(int sliceId, byte[] data, int length) {
		int todoWrite = 0;
		int written = 0;
		int firstPart;
		int secondPart;
		int passed = 0;
		
		if(length == 0) {
			return 0;
		}
		
		BufferSlice slice = (BufferSlice) slices.get(sliceId);
		if(slice == null) {
			return 0;
		}
		
		todoWrite = Math.min(length, slice.remaining);
		
		if(todoWrite <= capacity - slice.offset) {
			System.arraycopy(data, 0, buf, slice.offset, todoWrite);
			
			slice.offset += todoWrite;
			slice.remaining -= todoWrite;
			
			if(slice.active) {
				writePos += todoWrite;
			}
		} else {
			firstPart = capacity - slice.offset;
			secondPart = todoWrite - firstPart;
				
			System.arraycopy(data, 0, buf, slice.offset, firstPart);
			System.arraycopy(data, firstPart, buf, 0, secondPart);	
			
			slice.offset = secondPart;
			slice.remaining -= todoWrite;
			if(slice.active) {
				writePos = secondPart;
			}
		}
		
		if(slice.active) {
			size += todoWrite;
		}
		
		// the active slice is complete: hand the write position on to the following slices
		if(slice.active && slice.remaining == 0) {
			// Walks the following ids in order. Each fully written slice is counted and dropped,
			// the first partly written one has its bytes so far counted and is made active, and a
			// missing id ends the walk.
			int tmpSliceId = sliceId + 1;
			BufferSlice tmpSlice = (BufferSlice) slices.get(tmpSliceId);
			
			slices.delete(sliceId);
			writePos = slice.endOffset;
			if(slices.size() == 0) {
				hasActiveSlice = false;
			}	
			
			while(tmpSlice != null) {
				writePos = tmpSlice.offset;
				size += (tmpSlice.length - tmpSlice.remaining);
				
				if(tmpSlice.remaining > 0) {
					tmpSlice.active = true;
					break;
				} else {
					slices.delete(tmpSliceId);
					writePos = tmpSlice.endOffset;
					if(slices.size() == 0) {
						hasActiveSlice = false;
					}	
				}
				
				tmpSliceId++;
				tmpSlice = (BufferSlice) slices.get(tmpSliceId);
			}
		}
		
		if(writePos == capacity) {
			writePos = 0;
		}
		
		// Rate in KB/s using integer math evaluated left to right: 2,048,000 bytes over 1000 ms
		// gives 2000*1000/1000 = 2000. It is skipped when nothing is written or no whole
		// millisecond has passed.
		passed = (int) (System.currentTimeMillis() - slice.startTime);
		written = slice.length - slice.remaining;
		if(written > 0 && passed > 0) {
			slice.bandWidth = (written/1024 * 1000/passed);
		}
		
		return todoWrite;
	}
	
	//length 大小的空间申请
	public synchronized int writeInit(int length, String url) {
		int leave = 0;
		
		// Equal positions mean either an empty buffer, where all of capacity is free, or a full
		// one, where leave stays 0.
		if(readPos == nextSliceOffset) {
			if(slices.size() == 0 && size == 0) {
				leave = capacity;
			}
		} else if(readPos < nextSliceOffset) {
			// Free space wraps around, for example capacity 100, readPos 30, nextSliceOffset 80
			// gives 20 + 30 = 50.
			leave = capacity - nextSliceOffset + readPos;
		} else {
			leave = readPos - nextSliceOffset;
		}
		
		if(leave < length) //lack of releasable space.
		{
			return -1;			
		}
		
		sliceCounter++;		
		BufferSlice slice = new BufferSlice(this, (byte) 0);
		
		if(!hasActiveSlice) {
			slice.active = true;
			hasActiveSlice = true;
		} else {
			slice.active = false;
		}
		
		slice.length = length;
		slice.remaining = length;
		slice.offset = nextSliceOffset;
		slice.bandWidth = 0;
		slice.startTime = System.currentTimeMillis();
		
		if(nextSliceOffset + length < capacity) {		
			slice.endOffset = nextSliceOffset + length;	
		} else {
			// Wrapped end, for example capacity 100, nextSliceOffset 80, length 20 gives endOffset
			// 0. A reservation ending exactly at capacity lands here too.
			slice.endOffset = length - (capacity - nextSliceOffset);
		}
		
		nextSliceOffset = slice.endOffset;
		slices.put(sliceCounter, slice);
		
		return sliceCounter;
	}
}
