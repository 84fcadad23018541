/*
 * PdfObjectReader builds it from the tokens true and false.
 */
package com.solvalio.android.pdf.objects;

public class PdfBoolean extends PdfObject {
	private final boolean value;

	public PdfBoolean(boolean value) {
		this.value = value;
	}
}
