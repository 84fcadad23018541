/*
 * Opens PDFDocument from in-memory bytes, checking that the sample opens even without its final
 * end-of-file marker and that each non-PDF input fails with PDFException.
 */
package com.solvalio.android.pdfProcess;

import static org.junit.Assert.fail;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.storage.TestPdf;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class PDFDocumentTest {
	private static PDFDocument open(String text) throws Exception {
		return new PDFDocument(new ByteArrayInputStream(text.getBytes("ISO-8859-1")), null);
	}

	@Test
	public void opensAPdf() throws Exception {
		String pdf = TestPdf.text();
		open(pdf);
		// Cut off right after the startxref number.
		open(pdf.substring(0, pdf.lastIndexOf("\n%%EOF")));
	}

	@Test
	public void rejectsBytesThatAreNoPdf() throws Exception {
		// "abc 12" ends in a number, with no white space after it.
		String[] texts = {"", "just some text\n", "abc 12", "trailer\n<< /Size 1 >>\n"};
		for (String text : texts) {
			try {
				open(text);
				// fail throws AssertionError, which is no PDFException, so it escapes the catch
				// and any input that opens fails the test.
				fail(text);
			} catch (PDFException e) {
			}
		}
	}
}
