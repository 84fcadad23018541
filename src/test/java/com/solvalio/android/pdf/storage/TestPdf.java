/*
 * Returns the document as a String; in ISO-8859-1, as the tests encode it, char indices equal byte
 * offsets, so each startxref value is the text length before its xref.
 */
package com.solvalio.android.pdf.storage;

/**
 * A small PDF updated once: two xref sections and two trailers, and a header broken by "junk".
 */
public class TestPdf {
	public static String text() {
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		pdf.append("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
		pdf.append("2 0 junk obj\n<< /Type /Pages /Kids [] /Count 0 >>\nendobj\n");
		int xref = pdf.length();
		// Offset 9 is where object 1 starts, right after the header line "%PDF-1.4" and its
		// newline.
		pdf.append("xref\n0 2\n0000000000 65535 f \n0000000009 00000 n \n");
		pdf.append("trailer\n<< /Size 2 /Root 1 0 R /Count 7 /ID [<0a1B> (x\\)y) 1.5 true null] >>\n");
		pdf.append("startxref\n" + xref + "\n%%EOF\n");
		pdf.append("3 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
		xref = pdf.length();
		pdf.append("xref\n0 1\n0000000000 65535 f \n");
		pdf.append("trailer\n<</Size 4/Root 3 0 R/Count 9/Prev 9>>\n");
		pdf.append("startxref\n" + xref + "\n%%EOF\n");
		return pdf.toString();
	}
}
