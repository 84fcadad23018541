/*
 * Static helper for streams that may return fewer bytes than requested.
 */
package com.solvalio.android.pdf.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	/**
	 * Reads until the buffer is full; throws EOFException if the stream ends first.
	 */
	public static void readFully(InputStream stream, byte[] buffer) throws IOException {
		// read may return fewer bytes than asked for, so done advances until the buffer is full.
		// An empty buffer returns at once.
		int done = 0;
		while (done < buffer.length) {
			int n = stream.read(buffer, done, buffer.length - done);
			if (n < 0)
				throw new EOFException();
			done += n;
		}
	}
}
