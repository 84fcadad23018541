/*
 * Expands rows of one-bit samples into ints of 0 or 1, reading each byte from its most significant
 * bit. readRow fills the shared packedData buffer with one row from the inherited stream, then
 * spreads its bits into the caller's array and advances rowIndex. unpackRow does the same
 * expansion on a row the caller already holds, writing into newData[0].
 */
package com.solvalio.android.pdfViewer.images.packed;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;

public class Sample1Decoder extends SampleDecoder {

	private byte[] packedData;

	private static final int[] bitMasks = {128, 64, 32, 16, 8, 4, 2, 1};
	
	public Sample1Decoder(PdfDictionary imageDictionary) throws PDFException {
		super(imageDictionary);
		bitsPerComponent = 1;
		
		// Rounds up so a partial last byte is kept: width 10 gives (10+7)/8 = 2 bytes per row.
		packedData = new byte[(width + 7) / 8];
	}

	public Sample1Decoder(DataInputStream dataInputStream,int width,int height) {
		super(dataInputStream, width, height, 1);
		bitsPerComponent = 1;
		packedData = new byte[(this.width + 7) / 8];
	}

	

	/**
	 * 
	 * @return the index of the row that was read, or -1 once all rows have been read
	 * @throws IOException if the row cannot be read from the stream
	 */
	@Override
	public int readRow(int[] data, int offset) throws IOException {
		// The lock keeps the buffer fill, the expansion and the rowIndex step together, so two
		// callers never share or skip a row.
		synchronized (this) {
			if (rowIndex >= height)
				return -1;
			
			// Read
			StreamUtils.readFully(stream, packedData);
			
			// Store
			for (int i = 0, j = 0; i + 7 < width; i += 8, ++j) {
				// Each pass turns one whole byte into eight samples, first at bit 128; the loop
				// stops before a byte that would run past width.
				data[offset++] = (packedData[j] & bitMasks[0]) != 0 ? 1 : 0;
				data[offset++] = (packedData[j] & bitMasks[1]) != 0 ? 1 : 0;
				data[offset++] = (packedData[j] & bitMasks[2]) != 0 ? 1 : 0;
				data[offset++] = (packedData[j] & bitMasks[3]) != 0 ? 1 : 0;
				data[offset++] = (packedData[j] & bitMasks[4]) != 0 ? 1 : 0;
				data[offset++] = (packedData[j] & bitMasks[5]) != 0 ? 1 : 0;
				data[offset++] = (packedData[j] & bitMasks[6]) != 0 ? 1 : 0;
				data[offset++] = (packedData[j] & bitMasks[7]) != 0 ? 1 : 0;
	
			}
			// Leftover samples come from the high bits of the last byte: width 10 takes two, masks
			// 128 and 64 of byte 1.
			if (width % 8 != 0) {
				for (int m = 0; m < width % 8; m++) {
					data[offset++] = (packedData[packedData.length - 1] & bitMasks[m]) != 0 ? 1 : 0;
				}
			}
			// Returns the index before incrementing, so the first row reads as 0.
			return rowIndex++;
		}
	}

	@Override
	protected void unpackRow(byte[] packedRow, int[][] newData, int start, int end) {
		int newCol = 0;
		// start and end are not used and filling starts at column 0; t counts whole bytes.
		int t = width / 8;
		for (int k = 0; k < t; ++k) {
			newData[0][newCol] = (packedRow[k] >> 7) & 1;
			newData[0][newCol + 1] = (packedRow[k] >> 6) & 1;
			newData[0][newCol + 2] = (packedRow[k] >> 5) & 1;
			newData[0][newCol + 3] = (packedRow[k] >> 4) & 1;
			newData[0][newCol + 4] = (packedRow[k] >> 3) & 1;
			newData[0][newCol + 5] = (packedRow[k] >> 2) & 1;
			newData[0][newCol + 6] = (packedRow[k] >> 1) & 1;
			newData[0][newCol + 7] = packedRow[k] & 1;
			newCol += 8;
		}
		
		// remaining bits of a partially filled last byte
		if (newData[0].length % 8 != 0) {
			// The tail count comes from the length of newData[0], which sets how many high bits of
			// byte t are taken.
			for (int k = 0; k < newData[0].length % 8; ++k) {
				newData[0][newCol + k] = (packedRow[t] >> (7-k)) & 1;
			}
		}
	}

}
