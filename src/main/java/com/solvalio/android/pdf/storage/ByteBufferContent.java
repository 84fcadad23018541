/*
 * Holds PDF content in a NIO ByteBuffer whose limit marks the end of the content. Range reads,
 * setBytes and appends move the buffer's shared position before accessing it. These methods, the
 * single-byte read and the full write are synchronized, so one caller's position cannot be moved
 * by another mid-operation. Writing out uses a heap chunk, or a duplicate view of the buffer for a
 * range.
 */
package com.solvalio.android.pdf.storage;

import com.solvalio.android.pdf.source.PDFContent;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

public class ByteBufferContent implements PDFContent {
	private ByteBuffer buffer = null;

	public ByteBufferContent(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * Tries the requested size and halves it after each OutOfMemoryError, for example 256 KiB, 128
	 * KiB, 64 KiB, 32 KiB, 16 KiB. Once the size drops below minSize, it throws a new
	 * OutOfMemoryError.
	 */
	private byte[] allocateChunk(int size, int minSize) {
		while (size >= minSize) {
			try {
				return new byte[size];
			} catch (OutOfMemoryError e) {
				size /= 2;
			}
		}
		throw new OutOfMemoryError();
	}

	public synchronized void append(byte[] bytes) {
		// The limit grows over the appended bytes, which must fit in the buffer's capacity.
		int end = buffer.limit();
		((Buffer) buffer).limit(end + bytes.length);
		((Buffer) buffer).position(end);
		buffer.put(bytes);
	}

	public void close() {
		buffer = null;
	}

	public long length() {
		return buffer.limit();
	}

	public int read(long position) {
		synchronized (this) {
			// Reads are absolute, so this leaves the position alone, and the mask keeps byte
			// values in 0..255, apart from the -1 end marker.
			return position < buffer.limit() ? buffer.get((int) position) & 0xFF : -1;
		}
	}

	public synchronized int read(long position, byte[] bytes, int offset, int length) {
		((Buffer) buffer).position((int) position);
		// With the position at pos, remaining is limit minus pos, so the copy stops at the content
		// end and -1 is returned only when pos equals the limit.
		if (buffer.hasRemaining()) {
			int toRead = buffer.remaining();
			toRead = Math.min(toRead, length);

			buffer.get(bytes, offset, toRead);
			return toRead;
		}
		return -1;
	}

	public synchronized void setBytes(byte[] bytes, long position) {
		((Buffer) buffer).position((int) position);
		buffer.put(bytes);
	}

	@Override
	public void writeContents(OutputStream outputStream) throws IOException {
		synchronized (this) {
			// Chunk writes go through a buffered wrapper, and the flush at the end pushes its data
			// on, since the wrapper itself is never closed.
			if (!(outputStream instanceof BufferedOutputStream)) {
				outputStream = new BufferedOutputStream(outputStream);
			}
			byte[] chunk = allocateChunk(256 * 1024, 16 * 1024);
			((Buffer) buffer).position(0);
			int remaining = buffer.limit(), toRead;
			// Each pass copies at most one chunk; for example, 600 KiB with a 256 KiB chunk goes
			// out as 256, 256 and 88 KiB.
			while (remaining > 0) {
				if (remaining > chunk.length) {
					toRead = chunk.length;
				} else {
					toRead = remaining;
				}
				buffer.get(chunk, 0, toRead);
				outputStream.write(chunk, 0, toRead);
				remaining -= toRead;
			}
			outputStream.flush();
		}
	}

	@Override
	public synchronized void writeContents(OutputStream outputStream, long offset, long length) throws IOException {
		// The duplicate shares the content but has its own position and limit, so writing a range
		// leaves this buffer's position and limit untouched.
		ByteBuffer buf = buffer.duplicate();
		((Buffer) buf).position((int) offset);
		((Buffer) buf).limit((int) (offset + length));
		WritableByteChannel ch = Channels.newChannel(outputStream);
		ch.write(buf);
		// The channel is left open, as closing it would close the caller's outputStream.
		outputStream.flush();
	}
}
