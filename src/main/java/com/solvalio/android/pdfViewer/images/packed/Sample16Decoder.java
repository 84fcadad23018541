package com.solvalio.android.pdfViewer.images.packed;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes samples stored as two bytes each, high byte first.
 */
public class Sample16Decoder extends SampleDecoder {
	private byte[] buffer;

	public Sample16Decoder(PdfDictionary imageDictionary) throws PDFException {
		super(imageDictionary);
		// Two bytes per sample, so one row of width samples takes width * 2 bytes.
		buffer = new byte[width * 2];
	}

	public Sample16Decoder(DataInputStream  dataInputStream,int width,int height,int numComponents) {
		super(dataInputStream, width, height, numComponents, 16);
		buffer = new byte[width * 2];
	}

	/**
	 * 
	 * @return the index of the row that was read, or -1 once all rows have been read
	 * @throws IOException if the row cannot be read from the stream
	 */
	@Override
	public int readRow(int[] data, int offset) throws IOException {
		// Locking on the decoder keeps the stream read and the rowIndex increment together when
		// several threads pull rows.
		synchronized (this) {
			if (rowIndex >= height)
				return -1;

			// Read
			StreamUtils.readFully(stream, buffer);
			int k = 0;
			for (int i = 0; i < width; ++i, ++offset) {
				// Big-endian pair: bytes 0x12, 0x34 give 0x1234 = 4660. The & 255 stops bytes
				// above 127 from sign-extending.
				data[offset]  = ((buffer[k++] & 255) << 8) + (buffer[k++] & 255);
			}

			return rowIndex++;
		}
	}

	@Override
	protected void unpackRow(byte[] packedRow, int[][] newData, int start, int end) {
		// Store
		for (int i = start; i < end; ++i) {
			newData[0][i]  = ((packedRow[i * 2] & 255) << 8) + (packedRow[i * 2 + 1] & 255);
		}
	}

}
