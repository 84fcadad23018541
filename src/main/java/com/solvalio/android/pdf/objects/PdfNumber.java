/*
 * Integers and reals alike are stored as a double, so integers above 2^53 lose precision.
 */
package com.solvalio.android.pdf.objects;

/**
 * An integer or real number.
 */
public class PdfNumber extends PdfObject {
	private final double value;

	public PdfNumber(double value) {
		this.value = value;
	}

	/**
	 * Truncates a real, so 2.7 gives 2.
	 */
	public int intValue() {
		return (int) value;
	}
}
