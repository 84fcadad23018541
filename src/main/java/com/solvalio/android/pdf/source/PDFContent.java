/*
 * PdfStreamReader uses only read(long), which must return -1 rather than throw past the end,
 * because the reader and parser treat -1 as the end of data.
 */
package com.solvalio.android.pdf.source;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Random-access bytes of a document; read gives 0..255, or -1 past the end.
 */
public interface PDFContent {
	void append(byte[] bytes);

	void close();

	long length();

	int read(long position);

	int read(long position, byte[] bytes, int offset, int length);

	void setBytes(byte[] bytes, long position);

	void writeContents(OutputStream outputStream) throws IOException;

	void writeContents(OutputStream outputStream, long offset, long length) throws IOException;
}
