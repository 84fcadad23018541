/*
 * Holds only a link to its document; it keeps no page data or index.
 */
package com.solvalio.android.pdfProcess;

/**
 * One page of a document.
 */
public class PDFPage {
	private final PDFDocument document;

	public PDFPage(PDFDocument document) {
		this.document = document;
	}

	public PDFDocument getDocument() {
		return document;
	}
}
