/*
 * Wraps a RandomAccessFile with positional reads, writes, appends and range copies. Most methods
 * seek and then access the file, all inside the instance lock, so another thread's seek cannot
 * fall between the two steps. readUnsigned and readByte continue from wherever the file pointer
 * was left by seek or an earlier call. The channel returned by getChannel shares that file
 * pointer.
 */
package com.solvalio.android.pdf.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileContent {
	private RandomAccessFile file;
	
	public FileContent(File path, String mode) throws FileNotFoundException {
		file = new RandomAccessFile(path, mode);
	}
	
	/**
	 * Halves the requested chunk size after each OutOfMemoryError until it fits, then gives up
	 * below minSize.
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
	
	public synchronized int readAt(long offset, byte[] bytes) throws IOException {
		return readAt(offset, bytes, 0, bytes.length);
	}
	
	public synchronized int readAt(long offset, byte[] bytes, int byteOffset, int length) throws IOException {
		// The read is clipped to the file end: with a 1000-byte file, offset 990 and length 50, 10
		// bytes are read; at offset 1000 the result is 0 and nothing is touched.
		int toRead = (int)Math.min(length, file.length() - offset);
		if (toRead == 0) {
			return 0;
		}
		
		file.seek(offset);
		// readFully waits for all toRead bytes or throws EOFException, so a short count only comes
		// from the clipping above.
		file.readFully(bytes, byteOffset, toRead);
		return toRead;
	}
	
	public synchronized long getPosition() throws IOException {
		return file.getFilePointer();
	}
	
	public synchronized void seek(long position) throws IOException {
		file.seek(position);
	}
	
	public void writeRangeTo(OutputStream outputStream, long offset, long length) throws IOException {
		synchronized (this) {
			file.seek(offset);
			long totalCopied = 0;
			byte[] chunk = allocateChunk(256 * 1024, 16  * 1024);
			int toCopy;
			
			while (totalCopied < length) {
				// Each pass copies at most one chunk, and readFully throws EOFException if the
				// range runs past the end of the file.
				toCopy = (int)Math.min(chunk.length, length - totalCopied);
				file.readFully(chunk, 0, toCopy);
				outputStream.write(chunk, 0, toCopy);
				totalCopied += toCopy;
			}
		}
	}
	
	public synchronized void append(byte[] bytes) throws IOException {
		// Seeking to the current length makes the write extend the file instead of overwriting it.
		file.seek(file.length());
		file.write(bytes);
	}
	
	public synchronized void writeAt(byte[] bytes, long position) throws IOException {
		file.seek(position);
		file.write(bytes);
	}

	public synchronized int readUnsignedAt(long position) throws IOException {
		file.seek(position);
		// RandomAccessFile.read gives 0..255, or -1 at end of file.
		return file.read();
	}
	
	public synchronized void close() throws IOException {
		file.close();
	}

	public synchronized byte readByteAt (long position) throws IOException {
		file.seek(position);
		// Unlike readUnsignedAt, this returns a signed byte and throws EOFException at end of
		// file.
		return file.readByte();
	}

	public synchronized int readUnsigned() throws IOException {
		return file.read();
	}
	
	public synchronized byte readByte() throws IOException {
		return file.readByte();
	}
	
	public synchronized long length() throws IOException {
		return file.length();
	}
	
	public synchronized FileChannel getChannel() {
		// The channel shares the file pointer with this file, so moving one moves the other.
		return file.getChannel();
	}
}
