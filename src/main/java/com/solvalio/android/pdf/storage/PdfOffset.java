/*
 * Immutable value stored per object id in XRefTable.entries.
 */
package com.solvalio.android.pdf.storage;

/**
 * Byte offset of an object's "n g obj" header.
 */
public class PdfOffset {
	private final long offset;

	public PdfOffset(long offset) {
		this.offset = offset;
	}

	public long getOffset() {
		return offset;
	}
}
