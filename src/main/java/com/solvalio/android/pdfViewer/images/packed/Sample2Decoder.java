package com.solvalio.android.pdfViewer.images.packed;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;

public class Sample2Decoder extends SampleDecoder {

	private byte[] packedData;

	public Sample2Decoder(PdfDictionary imageDictionary) throws PDFException {
		super(imageDictionary);
		// Four 2-bit samples per byte, rounded up, so width 5 needs 2 bytes.
		packedData = new byte[(width + 3) / 4];
	}

	public Sample2Decoder(DataInputStream dataInputStream,int width,int height,int numComponents) {
		super(dataInputStream, width, height, numComponents, 2);
		packedData = new byte[(width + 3) / 4];
	}

	/**
	 * 
	 * @return the index of the row that was read, or -1 once all rows have been read
	 * @throws IOException if the row cannot be read from the stream
	 */
	@Override
	public int readRow(int[] data, int offset) throws IOException {
		synchronized (this) {
			if (rowIndex >= height)
				return -1;

			// Read
			StreamUtils.readFully(stream, packedData);

			// Store
			for (int i = 0; i < width; i++) {
				// Sample i is in byte i >> 2, leftmost first, with shift 6, 4, 2, 0 for i & 3 =
				// 0..3. Byte 0xE4 (binary 11 10 01 00) yields 3, 2, 1, 0.
				data[offset++] = (packedData[i >> 2] >> (6 - 2 * (i & 3))) & 3;
			}

			return rowIndex++;
		}
	}

	@Override
	protected void unpackRow(byte[] packedRow, int[][] newData, int start, int end) {	
		int newCol = 0;
		// t is the number of bytes holding four full samples.
		int t = width / 4;
		for (int k = 0; k < t; ++k) {
			newData[0][newCol] = (packedRow[k] >> 6) & 3;
			newData[0][newCol + 1] = (packedRow[k] >> 4) & 3;
			newData[0][newCol + 2] = (packedRow[k] >> 2) & 3;
			newData[0][newCol + 3] = packedRow[k] & 3;
			newCol += 4;
		}

		// remaining samples of a partially filled last byte
		if (newData[0].length % 4 != 0) {
			// Leftover samples fill the final byte from its high bits downward, in the same order
			// as full bytes.
			int shift = 6;
			for (int k = 0; k < newData[0].length % 4; ++k) {
				newData[0][newCol + k] = (packedRow[t] >> shift) & 3;
				shift -= 2;
			}
		}
	}

}
