/*
 * PdfObjectReader calls setOwner on each such value before putting it into a dictionary.
 */
package com.solvalio.android.pdf.objects;

/**
 * A value that stands for another object and remembers the dictionary holding it.
 */
public interface PdfResolvable {
	void setOwner(PdfDictionary owner);
}
