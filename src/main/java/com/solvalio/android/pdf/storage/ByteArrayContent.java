/*
 * Holds PDF content in a byte array that is read and written by absolute position. Appending
 * replaces the array with a larger copy, so size keeps matching the array length. Single-byte
 * reads, range reads, appends and range writes lock the instance.
 */
package com.solvalio.android.pdf.storage;

import com.solvalio.android.pdf.source.PDFContent;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayContent implements PDFContent {
	private byte[] data;
	private int position, size;

	public ByteArrayContent(byte[] data) {
		this.data = data;
		position = 0;
		size = data.length;
	}

	public synchronized void append(byte[] bytes) {
		// Each append copies both arrays into a new one, so its cost grows with the whole content;
		// for example, 100 bytes plus 20 gives a new 120-byte array.
		byte[] newData = new byte[data.length + bytes.length];
		
		System.arraycopy(data, 0, newData, 0, data.length);
		System.arraycopy(bytes, 0, newData, data.length, bytes.length);
		size = newData.length;
		data = newData;
	}

	public void close() {
		data = null;
	}

	public long length() {
		return size;
	}

	public int read(long pos) {
		synchronized (this) {
			if (pos < size) {
				position = (int)pos;
				// The mask maps a signed byte to 0..255, so a stored 0xFF reads as 255 and cannot
				// be confused with the -1 returned past the end.
				return data[position++] & 0xFF;
			}
		}
		return -1;
	}

	public synchronized int read(long pos, byte[] bytes, int offset, int length) {
		if (pos < size) {
			// Reads are clipped at the end: with size 100, pos 90 and length 50, only 10 bytes are
			// copied and 10 is returned.
			int toRead = (int)(size - pos);
			toRead = Math.min(toRead, length);
			System.arraycopy(data, (int)pos, bytes, offset, toRead);
			return toRead;
		}
		return -1;
	}

	public synchronized void setBytes(byte[] bytes, long position) {
		System.arraycopy(bytes, 0, data, (int)position, bytes.length);
	}
	
	public void writeContents(OutputStream outputStream) throws IOException {
		outputStream.write(data);
	}
	
	public synchronized void writeContents(OutputStream outputStream, long offset, long length) throws IOException {
		outputStream.write(data,(int)offset,(int)length);
	}
}
