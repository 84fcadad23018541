package com.solvalio.android.pdfViewer.images.packed;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes samples stored as one byte each.
 */
public class Sample8Decoder extends SampleDecoder {

	private byte[] buffer;
	
	public Sample8Decoder(PdfDictionary imageDictionary) throws PDFException {
		super(imageDictionary);
		// One byte per sample, so the row buffer holds exactly width bytes.
		buffer = new byte[width];
	}

	public Sample8Decoder(DataInputStream dataInputStream,int width,int height,int numComponents) {
		super(dataInputStream, width, height, numComponents, 8);
		buffer = new byte[width];
	}

	/**
	 * 
	 * @return the index of the row that was read, or -1 once all rows have been read
	 * @throws IOException if the row cannot be read from the stream
	 */
	@Override
	public int readRow(int[] data, int offset) throws IOException {
		synchronized (this) {
			// Once height rows have been returned, later calls read nothing from the stream and
			// return -1.
			if (rowIndex >= height)
				return -1;

			// Read
			StreamUtils.readFully(stream, buffer);
			for (int i = 0; i < width; ++i, ++offset) {
				// Masking with 255 turns a signed byte such as -1 into 255.
				data[offset] = buffer[i] & 255;
			}

			return rowIndex++;
		}
	}

	@Override
	protected void unpackRow(byte[] packedRow, int[][] newData, int start, int end) {
		// Store
		for (int i = start; i < end; ++i) {
			// Sample i sits at byte i of the packed row.
			newData[0][i] = packedRow[i] & 255;
		}
	}

}
