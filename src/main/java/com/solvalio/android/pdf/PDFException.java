/*
 * Checked exception, so callers opening a document must catch or declare it.
 */
package com.solvalio.android.pdf;

/**
 * Thrown when the data is not a PDF the library can open.
 */
public class PDFException extends Exception {
	public PDFException(String message) {
		super(message);
	}
}
