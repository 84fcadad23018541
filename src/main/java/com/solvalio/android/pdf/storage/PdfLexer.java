/*
 * Lookup table shared by PdfObjectReader. Every byte not listed, including 128 to 255, is regular
 * and so continues a token.
 */
package com.solvalio.android.pdf.storage;

import com.solvalio.android.pdf.io.PdfStreamReader;

public class PdfLexer {
	/**
	 * Class of each byte: 0 regular, 1 white space (NUL, TAB, LF, FF, CR, SPACE), 2 delimiter.
	 */
	public static final int[] charTypes = new int[256];

	static {
		for (char c : "\0\t\n\f\r ".toCharArray())
			charTypes[c] = 1;
		for (char c : "()<>[]{}/%".toCharArray())
			charTypes[c] = 2;
	}

	/**
	 * Consumes white space and the byte after it, which it returns; -1 at the end.
	 */
	public static int nextNonWhitespace(PdfStreamReader reader) {
		int ch;
		do {
			ch = reader.read();
		} while (ch != -1 && charTypes[ch] == 1);
		return ch;
	}
}
