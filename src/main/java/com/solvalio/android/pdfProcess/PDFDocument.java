/*
 * Copies the whole input into a ByteArrayContent in 16 KiB chunks. It then gives a new PdfSource
 * and a reader over that content to XRefParser, and keeps only the resulting table. A fresh
 * PdfSource for each document keeps its object ids distinct from every other document's. The
 * constructor throws PDFException unless a trailer with a Root entry was recovered, so every
 * constructed document has both.
 */
package com.solvalio.android.pdfProcess;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.io.PdfStreamReader;
import com.solvalio.android.pdf.storage.ByteArrayContent;
import com.solvalio.android.pdf.storage.PdfSource;
import com.solvalio.android.pdf.storage.XRefParser;
import com.solvalio.android.pdf.storage.XRefTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A document read whole into memory, with the cross-reference table recovered from its bytes.
 */
public class PDFDocument {
	private final XRefTable xrefTable;

	/**
	 * Reads the stream to its end but leaves it open. The password is not used: nothing is
	 * decrypted.
	 */
	public PDFDocument(InputStream stream, String password) throws IOException, PDFException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[16 * 1024];
		int n;
		while ((n = stream.read(chunk)) != -1)
			bytes.write(chunk, 0, n);

		ByteArrayContent content = new ByteArrayContent(bytes.toByteArray());
		xrefTable = new XRefParser().readXRefTable(new PdfSource(), new PdfStreamReader(content));
		if (xrefTable.trailer == null || xrefTable.trailer.get("Root") == null)
			throw new PDFException("No trailer with a Root");
	}
}
