/*
 * Base for decoders that turn packed image samples into int rows. Subclasses get the sizes either
 * from an image dictionary or from explicit arguments together with a DataInputStream. They then
 * implement readRow and unpackRow. rowIndex starts at 0 and is left for subclasses to manage.
 */
package com.solvalio.android.pdfViewer.images.packed;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfNumber;
import com.solvalio.android.pdf.objects.PdfObject;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads image rows of packed samples. A row holds width samples; numComponents is accepted but
 * not kept.
 */
public abstract class SampleDecoder {
	/**
	 * Nothing in this class changes rowIndex, so every constructor leaves it at 0.
	 */
	protected int width, height, bitsPerComponent, rowIndex;
	protected DataInputStream stream;

	/**
	 * Takes the sizes from an image dictionary; no image data is read, so stream stays null.
	 */
	public SampleDecoder(PdfDictionary imageDictionary) throws PDFException {
		// Each size must be a direct PdfNumber. A reference or a missing entry throws PDFException
		// naming the key, and reals are truncated, so a Width of 10.9 gives 10.
		width = intEntry(imageDictionary, "Width");
		height = intEntry(imageDictionary, "Height");
		bitsPerComponent = intEntry(imageDictionary, "BitsPerComponent");
	}

	/**
	 * 8 bits per component unless given.
	 */
	public SampleDecoder(DataInputStream stream, int width, int height, int numComponents) {
		this(stream, width, height, numComponents, 8);
	}

	/**
	 * No value is checked, so zero or negative sizes and a null stream are stored as given.
	 */
	public SampleDecoder(DataInputStream stream, int width, int height, int numComponents, int bitsPerComponent) {
		this.stream = stream;
		this.width = width;
		this.height = height;
		this.bitsPerComponent = bitsPerComponent;
	}

	private static int intEntry(PdfDictionary dictionary, String key) throws PDFException {
		PdfObject value = dictionary.get(key);
		// instanceof is false for null, so an absent key throws PDFException rather than a
		// NullPointerException.
		if (!(value instanceof PdfNumber))
			throw new PDFException("Image has no " + key);
		return ((PdfNumber) value).intValue();
	}

	/**
	 * Unpacks the next row into data from offset; returns its index, or -1 after the last row.
	 */
	public abstract int readRow(int[] data, int offset) throws IOException;

	/**
	 * Unpacks samples start to end of a packed row into newData[0].
	 */
	protected abstract void unpackRow(byte[] packedRow, int[][] newData, int start, int end);
}
