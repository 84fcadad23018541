/*
 * PdfObjectReader builds it from the regular bytes after a slash.
 */
package com.solvalio.android.pdf.objects;

/**
 * A name such as /Root, held without its slash.
 */
public class PdfName extends PdfObject {
	private final String name;

	public PdfName(String name) {
		this.name = name;
	}
}
