/*
 * Compare with ==, because the constructor is private and NULL is shared.
 */
package com.solvalio.android.pdf.objects;

/**
 * The null object; one instance serves every occurrence.
 */
public class PdfNull extends PdfObject {
	public static final PdfNull NULL = new PdfNull();

	private PdfNull() {
	}
}
