/*
 * Rebuilds a cross-reference table by scanning a PDF stream to its end for "number number obj"
 * headers. For each header it records the object's offset, and it also notes xref and startxref
 * positions and merges every trailer dictionary. readXRefTable pulls from readEntry, which
 * assembles header sequences from readToken's numbers and keywords and drops unrecognised text.
 * The token objects are single instances held in fields and refilled on every read, so a token is
 * valid only until the next read. The synchronized readXRefTable keeps two scans from sharing
 * these instances.
 */
package com.solvalio.android.pdf.storage;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObject;
import com.solvalio.android.pdf.objects.PdfObjectId;
import com.solvalio.android.pdf.objects.PdfResolvable;
import com.solvalio.android.pdf.io.PdfStreamReader;

import java.io.IOException;

public class XRefParser {
	/**
	 * readToken stores these very arrays in keyword tokens, so callers compare keywords by
	 * reference.
	 */
	private static final byte objMarker[] = "obj".getBytes(); //$NON-NLS-1$
	private static final byte xrefMarker[] = "xref".getBytes(); //$NON-NLS-1$
	private static final byte trailerMarker[] = "trailer".getBytes(); //$NON-NLS-1$
	private static final byte startxrefMarker[] = "startxref".getBytes(); //$NON-NLS-1$

	/**
	 * A run of decimal digits, with the stream offset of its first digit.
	 */
	private class ObjectRefToken {
		private long offset;
		private int number;
	}

	private class XRefEntryToken {
		private int objectNumber, generation;
		private long offset;
	}

	private class KeywordToken {
		private byte keyword[];
		private long offset;
	}
	
	private class EofToken {}
	
	/**
	 * These four instances are reused for every token returned, never reallocated.
	 */
	private EofToken eofToken = new EofToken();
	private KeywordToken keywordToken = new KeywordToken();
	private XRefEntryToken entryToken = new XRefEntryToken();
	private ObjectRefToken refToken = new ObjectRefToken();

	/**
	 * Missing keys leave the destination's value as it was. A resolvable value is handed to the
	 * destination as its new owner before being stored.
	 */
	private void copyEntry(PdfDictionary destination, PdfDictionary source, String key) throws PDFException {
		PdfObject obj = source.get(key);
		if (obj != null) {
			if (obj instanceof PdfResolvable) {
				((PdfResolvable)obj).setOwner(destination);
			}
			destination.put(key, obj);
		}
	}

	/**
	 * Consumes characters up to and including the first one of class 1, or to the end of the
	 * stream.
	 */
	private void skipToken(PdfStreamReader reader) throws IOException {
		int ch;
		// character class 1 ends a token
		do {
			ch = reader.read();
		} while (ch != -1 && PdfLexer.charTypes[ch] != 1);
	}

	/**
	 * The first trailer found becomes the table's trailer. Later ones overwrite only Size, Root,
	 * Encrypt, Info and ID, so in scan order the last trailer wins for those keys.
	 */
	private void mergeTrailer(XRefTable table, PdfDictionary newTrailer) throws PDFException {
		if (table.trailer == null) {
			table.trailer = newTrailer;
		} else {
			copyEntry(table.trailer, newTrailer, "Size"); //$NON-NLS-1$
			copyEntry(table.trailer, newTrailer, "Root"); //$NON-NLS-1$
			copyEntry(table.trailer, newTrailer, "Encrypt"); //$NON-NLS-1$
			copyEntry(table.trailer, newTrailer, "Info"); //$NON-NLS-1$
			copyEntry(table.trailer, newTrailer, "ID"); //$NON-NLS-1$
		}
	}

	/**
	 * The caller has already consumed the first letter, so matching starts at index 1. For "xref",
	 * after 'x' it reads 'r', 'e', 'f' and returns true without reading past the 'f'. A
	 * mismatching character is consumed.
	 */
	private boolean matchKeyword(PdfStreamReader reader, byte match[]) throws IOException {
		int i = 1, ch;
		ch = reader.read();
		if (ch < 0)
			return false;

		while ((byte)ch == match[i]) {
			i++;
			if (i >= match.length)
				return true;
			ch = reader.read();
		}
		return false;
	}

	/**
	 * Parses the decimal number after startxref: "512 " gives 512, while "12a" skips the rest of
	 * the token and gives -1.
	 */
	private long readNumber(PdfStreamReader reader) throws IOException {
		int ch;

		ch = PdfLexer.nextNonWhitespace(reader);

		if (ch == -1)
			return -1;
		
		if (ch >= '0' && ch <= '9') {
			long number = ch - '0';
			while (true) {
				ch = reader.read();
				if (ch == -1 || PdfLexer.charTypes[ch] == 1) {
					return number;
				} else if (ch >= '0' && ch <= '9') {
					number *= 10;
					number += ch - '0';
				} else {
					skipToken(reader);
					return -1;
				}
			}
		} else {
			return -1;
		}
	}

	/**
	 * Null tokens mean unrecognised text and are skipped. A null in the middle of a sequence
	 * restarts the search, dropping the numbers read so far.
	 */
	private Object readEntry(PdfStreamReader reader) throws IOException {
		while (true) {
			Object token = readToken(reader);
			if (token == null)
				continue;
			
			if (token instanceof ObjectRefToken) {
				ObjectRefToken offsetToken = (ObjectRefToken)token;
				// The number and offset are copied out now, because the next readToken overwrites
				// the shared refToken.
				int objectNumber = offsetToken.number;
				long offset = offsetToken.offset;

				token = readToken(reader);
				if (token == null)
					continue;
				if (token instanceof ObjectRefToken) {
					int generation = ((ObjectRefToken)token).number;
					token = readToken(reader);
					if (token == null)
						continue;
					if (token instanceof KeywordToken && ((KeywordToken)token).keyword == objMarker) {
						entryToken.objectNumber = objectNumber;
						entryToken.generation = generation;
						entryToken.offset = offset;
						return entryToken;
					}
				}
			}
			// Anything that breaks the sequence is returned unchanged: a keyword, the end marker,
			// or a lone number.
			return token;
		}
	}

	private Object readToken(PdfStreamReader reader) throws IOException {
		int ch;

		ch = PdfLexer.nextNonWhitespace(reader);

		if (ch == -1)
			return eofToken;

		// The reader has already passed the first character, so one is subtracted to get the
		// token's own offset.
		long offset = reader.getPosition() - 1;

		if (ch >= '0' && ch <= '9') {
			refToken.offset = offset;
			refToken.number = ch - '0';
			while (true) {
				ch = reader.read();
				if (ch == -1 || PdfLexer.charTypes[ch] == 1) {
					return refToken;
				} else if (ch >= '0' && ch <= '9') {
					refToken.number *= 10;
					refToken.number += ch - '0';
				} else {
					skipToken(reader);
					return null;
				}
			}
		} else if (ch == 'x') {
			if (matchKeyword(reader, xrefMarker)) {
				keywordToken.keyword = xrefMarker;
				keywordToken.offset = offset;
				return keywordToken;
			}
		} else if (ch == 't') {
			if (matchKeyword(reader, trailerMarker)) {
				keywordToken.keyword = trailerMarker;
				keywordToken.offset = offset;
				return keywordToken;
			}
		} else if (ch == 'o') {
			if (matchKeyword(reader, objMarker)) {
				keywordToken.keyword = objMarker;
				keywordToken.offset = offset;
				return keywordToken;
			}
		} else if (ch == 's') {
			if (matchKeyword(reader, startxrefMarker)) {
				// For startxref, the offset field carries the number that follows the keyword, not
				// the keyword's own position: "startxref 512" yields 512.
				offset = readNumber(reader);
				if (offset != -1) {
					keywordToken.keyword = startxrefMarker;
					keywordToken.offset = offset;
					return keywordToken;
				}
				return null;
			}
		}
		// Unknown first characters and failed keyword matches skip the rest of the token and yield
		// null.
		skipToken(reader);
		return null;
	}

	public synchronized XRefTable readXRefTable(PdfSource source, PdfStreamReader reader) throws IOException, PDFException {
		XRefTable xrefTable = new XRefTable();

		while (true) {
			Object token = readEntry(reader);
			if (token instanceof EofToken) {
				break;
			} else if (token instanceof XRefEntryToken) {
				XRefEntryToken entry = (XRefEntryToken)token;
				// A new PdfObjectId and PdfOffset are built per entry, since entryToken is
				// refilled on the next read. maxObjectNumber tracks the highest object number
				// seen.
				xrefTable.entries.put(new PdfObjectId(source, entry.objectNumber, entry.generation), new PdfOffset(entry.offset));
				xrefTable.maxObjectNumber =  entry.objectNumber > xrefTable.maxObjectNumber? entry.objectNumber : xrefTable.maxObjectNumber;
			} else if (token instanceof KeywordToken) {
				KeywordToken keyword = (KeywordToken)token;
				if (keyword.keyword == xrefMarker) {
					// Each later xref keyword overwrites this, so the position of the last one is
					// kept.
					xrefTable.xrefOffset = keyword.offset;
				} else if (keyword.keyword == trailerMarker) {
					// The object after the trailer keyword is parsed directly from the reader, and
					// anything that is not a dictionary is ignored.
					PdfObject obj = PdfObjectReader.readObject(reader, source);
					if (obj instanceof PdfDictionary) {
						mergeTrailer(xrefTable, (PdfDictionary)obj);
					}
				} else if (keyword.keyword == startxrefMarker) {
					xrefTable.startXrefOffset = keyword.offset;
				}
			}
		}
		return xrefTable;
	}
}
