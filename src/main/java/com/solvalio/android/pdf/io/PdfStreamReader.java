/*
 * Adds a cursor to a PDFContent so parsers can read forward, step back one byte to peek, and jump
 * with seek.
 */
package com.solvalio.android.pdf.io;

import com.solvalio.android.pdf.source.PDFContent;

/**
 * Reads a PDFContent one byte at a time from a position of its own.
 */
public class PdfStreamReader {
	private final PDFContent content;
	/**
	 * Starts at 0. seek stores any value; past the end, read returns -1 and leaves the position
	 * where it is.
	 */
	private long position;

	public PdfStreamReader(PDFContent content) {
		this.content = content;
	}

	/**
	 * Returns the next byte as 0..255, or -1 at the end without moving.
	 */
	public int read() {
		int ch = content.read(position);
		if (ch != -1)
			position++;
		return ch;
	}

	/**
	 * The offset of the byte the next read returns.
	 */
	public long getPosition() {
		return position;
	}

	public void seek(long position) {
		this.position = position;
	}
}
