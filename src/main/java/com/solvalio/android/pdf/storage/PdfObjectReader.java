/*
 * A recursive descent parser over a PdfStreamReader. readObject skips white space and comments,
 * then dispatches on the first byte to names, literal strings, arrays, hex strings or
 * dictionaries. Any other regular token becomes a boolean, null, a number or an indirect
 * reference. Arrays and dictionaries call readObject for each element, and every step peeks by
 * reading a byte and seeking back one. Any malformed part turns the whole enclosing object into
 * null, leaving the reader wherever parsing stopped. The PdfSource is passed down only to stamp
 * references with their document.
 */
package com.solvalio.android.pdf.storage;

import com.solvalio.android.pdf.io.PdfStreamReader;
import com.solvalio.android.pdf.objects.PdfArray;
import com.solvalio.android.pdf.objects.PdfBoolean;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfNull;
import com.solvalio.android.pdf.objects.PdfNumber;
import com.solvalio.android.pdf.objects.PdfName;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdf.objects.PdfObjectId;
import com.solvalio.android.pdf.objects.PdfReference;
import com.solvalio.android.pdf.objects.PdfResolvable;
import com.solvalio.android.pdf.objects.PdfString;

import java.io.ByteArrayOutputStream;

/**
 * Parses one PDF object; returns null for anything that is not a well-formed object.
 */
public class PdfObjectReader {

	/**
	 * Leaves the reader on the byte just after the object, so "/Size 3>>" stops before the ">".
	 */
	public static PdfObject readObject(PdfStreamReader reader, PdfSource source) {
		int ch = skipSpace(reader);
		// The slash is already consumed, so the name excludes it; a lone slash followed by white
		// space gives an empty name.
		if (ch == '/')
			return new PdfName(readRegular(reader, -1));
		if (ch == '(')
			return readLiteral(reader);
		if (ch == '[') {
			PdfArray array = new PdfArray();
			// skipSpace consumes the byte it returns, so any byte other than ] is pushed back
			// before the element is parsed.
			while ((ch = skipSpace(reader)) != ']') {
				// An unterminated array such as "[1 2" gives null, not a partial array.
				if (ch == -1)
					return null;
				reader.seek(reader.getPosition() - 1);
				PdfObject item = readObject(reader, source);
				if (item == null)
					return null;
				array.add(item);
			}
			return array;
		}
		if (ch == '<') {
			ch = reader.read();
			if (ch != '<') {
				// At the end nothing was consumed, so there is nothing to push back; readHex then
				// reads -1 and returns null.
				if (ch != -1)
					reader.seek(reader.getPosition() - 1);
				return readHex(reader);
			}
			PdfDictionary dictionary = new PdfDictionary();
			// Only a name can start an entry; any other byte ends the loop and must be the first >
			// of >>.
			while ((ch = skipSpace(reader)) == '/') {
				String key = readRegular(reader, -1);
				// A key with no value, as in "<</A>>", makes readObject meet > and return null, so
				// the whole dictionary fails.
				PdfObject value = readObject(reader, source);
				if (value == null)
					return null;
				// The dictionary owns the references it holds.
				if (value instanceof PdfResolvable)
					((PdfResolvable) value).setOwner(dictionary);
				dictionary.put(key, value);
			}
			// On success the second > is consumed; a missing second > or the end of data gives
			// null.
			return ch == '>' && reader.read() == '>' ? dictionary : null;
		}
		// A delimiter such as ), ], >, { or } at the start of an object is rejected.
		if (ch == -1 || PdfLexer.charTypes[ch] != 0)
			return null;

		String token = readRegular(reader, ch);
		if (token.equals("true") || token.equals("false"))
			return new PdfBoolean(token.equals("true"));
		if (token.equals("null"))
			return PdfNull.NULL;
		// Accepts forms such as 12, -3, 4., +.5 and 1.25. Exponents and a bare sign are rejected.
		if (!token.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)"))
			return null;
		// Only an unsigned integer of at most nine digits can start a reference, so
		// Integer.parseInt below cannot overflow.
		if (token.matches("\\d{1,9}")) {
			// "n g R": looks ahead for the generation and the R, and steps back when they are not there.
			long mark = reader.getPosition();
			// For "5 0 R" this reads "0", then "R" on the next line. Comments are not skipped
			// here, so a comment between the parts leaves 5 as a plain number.
			String generation = readRegular(reader, PdfLexer.nextNonWhitespace(reader));
			if (generation.matches("\\d{1,9}") && readRegular(reader, PdfLexer.nextNonWhitespace(reader)).equals("R"))
				return new PdfReference(new PdfObjectId(source, Integer.parseInt(token), Integer.parseInt(generation)));
			// Restores the position just after the first integer, so for "5 0 obj" the 0 and obj
			// stay unread for the caller.
			reader.seek(mark);
		}
		// Every token that passed the pattern parses here; "4." gives 4.0.
		return new PdfNumber(Double.parseDouble(token));
	}

	/**
	 * Skips white space and comments; returns the next byte, consumed, or -1.
	 */
	private static int skipSpace(PdfStreamReader reader) {
		int ch = PdfLexer.nextNonWhitespace(reader);
		// A comment runs to the next CR or LF, and the loop handles several in a row, so
		// "%a\n%b\n1" returns '1'.
		while (ch == '%') {
			do {
				ch = reader.read();
			} while (ch != -1 && ch != '\n' && ch != '\r');
			ch = PdfLexer.nextNonWhitespace(reader);
		}
		return ch;
	}

	/**
	 * Reads first (a regular byte, or -1 for none) and the regular bytes after it, stopping before the
	 * byte that ends them.
	 */
	private static String readRegular(PdfStreamReader reader, int first) {
		StringBuilder token = new StringBuilder();
		// first is appended without checking its class, so a delimiter passed in by the reference
		// look-ahead becomes part of the token.
		if (first != -1)
			token.append((char) first);
		int ch;
		while ((ch = reader.read()) != -1 && PdfLexer.charTypes[ch] == 0)
			token.append((char) ch);
		// Steps back so the terminating white space or delimiter stays for the caller; at the end
		// there is nothing to undo.
		if (ch != -1)
			reader.seek(reader.getPosition() - 1);
		return token.toString();
	}

	/**
	 * Reads after "(" up to the matching ")", keeping balanced parentheses and decoding escapes.
	 */
	private static PdfString readLiteral(PdfStreamReader reader) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// depth starts at 1 for the ( already consumed. Inner parentheses are written as they are,
		// so "(a(b)c)" gives a(b)c.
		int depth = 1, ch;
		while ((ch = reader.read()) != -1) {
			if (ch == '(') {
				depth++;
			} else if (ch == ')') {
				if (--depth == 0)
					return new PdfString(out.toByteArray());
			} else if (ch == '\\') {
				ch = reader.read();
				// Other escaped bytes such as \(, \) or \\ fall through and are written as
				// themselves.
				int escape = "nrtbf".indexOf(ch);
				if (escape >= 0) {
					ch = "\n\r\t\b\f".charAt(escape);
				} else if (ch >= '0' && ch <= '7') {
					// Up to three octal digits: \101 is "A".
					int value = ch - '0';
					for (int n = 1; n < 3; n++) {
						ch = reader.read();
						if (ch < '0' || ch > '7') {
							if (ch != -1)
								reader.seek(reader.getPosition() - 1);
							break;
						}
						value = value * 8 + ch - '0';
					}
					// Three octal digits can exceed a byte: \777 is 511, and the mask keeps its
					// low 8 bits, 255.
					ch = value & 0xFF;
				} else if (ch == '\r' || ch == '\n') {
					// A backslash before a line end joins the lines.
					if (ch == '\r' && reader.read() != '\n')
						reader.seek(reader.getPosition() - 1);
					// continue skips the write below, so neither the backslash nor the line end
					// reaches the string.
					continue;
				} else if (ch == -1) {
					// A backslash as the last byte ends the loop, and the method returns null.
					break;
				}
			}
			out.write(ch);
		}
		// Reached only when the data ends before the closing parenthesis.
		return null;
	}

	/**
	 * Reads after "<" up to ">", two hex digits a byte; an odd last digit is padded with 0.
	 */
	private static PdfString readHex(PdfStreamReader reader) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int high = -1, ch;
		// White space between digits is ignored, so "<41 4>" gives bytes 0x41 and 0x40.
		while ((ch = reader.read()) != '>') {
			if (ch == -1)
				return null;
			if (PdfLexer.charTypes[ch] == 1)
				continue;
			int digit = Character.digit(ch, 16);
			// Any other byte, including a delimiter other than >, makes the whole string invalid.
			if (digit < 0)
				return null;
			if (high < 0) {
				high = digit;
			} else {
				out.write(high * 16 + digit);
				high = -1;
			}
		}
		if (high >= 0)
			out.write(high * 16);
		return new PdfString(out.toByteArray());
	}
}
