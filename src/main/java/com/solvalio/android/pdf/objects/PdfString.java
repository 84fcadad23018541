/*
 * The array is stored as given, not copied, and no character decoding is applied.
 */
package com.solvalio.android.pdf.objects;

/**
 * A literal or hex string, held as its decoded bytes.
 */
public class PdfString extends PdfObject {
	private final byte[] bytes;

	public PdfString(byte[] bytes) {
		this.bytes = bytes;
	}
}
