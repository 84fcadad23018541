package com.solvalio.android.pdfViewer.images.packed;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;

public class Sample4Decoder extends SampleDecoder {

	private byte[] packedData;

	public Sample4Decoder(PdfDictionary imageDictionary) throws PDFException {
		super(imageDictionary);
		// Two samples per byte, rounded up. Width 5 needs 3 bytes, and the last byte holds one
		// sample in its high nibble.
		packedData = new byte[(width + 1) / 2];
	}

	public Sample4Decoder(DataInputStream dataInputStream, int width, int height, int numComponents) {
		super(dataInputStream, width, height, numComponents, 4);
		packedData = new byte[(width + 1) / 2];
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
			for (int i = 0; i < width; ++i) {
				// For even i, byte i >> 1 holds samples i and i + 1.
				int b = packedData[i >> 1];
				// Even samples come from the high nibble and odd ones from the low nibble, so byte
				// 0xA7 gives 10 then 7.
				data[offset++] = (i & 1) == 0 ? (b & 240) >> 4 : b & 15;
			}

			return rowIndex++;
		}
	}

	@Override
	protected void unpackRow(byte[] packedRow, int[][] newData, int start, int end) {
		int newCol = 0;
		// t counts the bytes that hold two full samples; the odd-length case reads byte t.
		int t = width / 2;
		for (int k = 0; k < t; ++k) {
			// The & 15 after the shift drops the sign bits that >> copies in from a negative byte.
			newData[0][newCol] = (packedRow[k] >> 4) & 15;
			newData[0][newCol + 1] = packedRow[k] & 15;
			newCol += 2;
		}
		// odd row length: the last byte holds only one sample
		if (newData[0].length % 2 != 0) {
			newData[0][newCol] = (packedRow[t] >> 4) & 15;
		}
	}

}
