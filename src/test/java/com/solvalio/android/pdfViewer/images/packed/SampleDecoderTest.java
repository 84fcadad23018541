/*
 * Decodes rows of packed samples at 1, 2, 4, 8 and 16 bits and checks the values. Each row starts
 * on a fresh byte, so unused low bits of a row's last byte are skipped, and readRow returns the
 * row number it wrote, then -1 once all rows are read.
 */
package com.solvalio.android.pdfViewer.images.packed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class SampleDecoderTest {
	private static DataInputStream packed(int... bytes) {
		byte[] data = new byte[bytes.length];
		// The cast keeps the low 8 bits, so values such as 0xB2 can be given as plain ints.
		for (int i = 0; i < bytes.length; i++)
			data[i] = (byte) bytes[i];
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	/**
	 * Reads every row into one array, each after the one before, then expects -1.
	 */
	private static int[] readAll(SampleDecoder decoder, int width, int height) throws Exception {
		int[] data = new int[width * height];
		for (int row = 0; row < height; row++)
			assertEquals(row, decoder.readRow(data, row * width));
		assertEquals(-1, decoder.readRow(data, 0));
		return data;
	}

	@Test
	public void sample1() throws Exception {
		// Width 10: two bytes a row, the second with two samples.
		SampleDecoder decoder = new Sample1Decoder(packed(0xB2, 0xC0, 0x01, 0x7F), 10, 2);
		// 0xB2 is 10110010, the first eight samples; 0xC0 adds 1, 1 and its last six bits are
		// dropped.
		assertArrayEquals(new int[] {1, 0, 1, 1, 0, 0, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1},
				readAll(decoder, 10, 2));
	}

	@Test
	public void sample2() throws Exception {
		SampleDecoder decoder = new Sample2Decoder(packed(0xE4, 0x80, 0x1B, 0x7F), 5, 2, 1);
		assertArrayEquals(new int[] {3, 2, 1, 0, 2, 0, 1, 2, 3, 1}, readAll(decoder, 5, 2));
	}

	@Test
	public void sample4() throws Exception {
		SampleDecoder decoder = new Sample4Decoder(packed(0xA7, 0x5F, 0x0F, 0x31), 3, 2, 1);
		// 0x5F supplies only 5; its low nibble F is padding.
		assertArrayEquals(new int[] {10, 7, 5, 0, 15, 3}, readAll(decoder, 3, 2));
	}

	@Test
	public void sample8() throws Exception {
		SampleDecoder decoder = new Sample8Decoder(packed(0xFF, 0x01, 0x80, 0x00), 2, 2, 1);
		assertArrayEquals(new int[] {255, 1, 128, 0}, readAll(decoder, 2, 2));
	}

	@Test
	public void sample16() throws Exception {
		SampleDecoder decoder = new Sample16Decoder(packed(0x12, 0x34, 0xFF, 0xFF, 0x00, 0x01, 0x80, 0x00), 2, 2, 1);
		// Pairs are read high byte first and unsigned, so 0xFF, 0xFF gives 65535.
		assertArrayEquals(new int[] {0x1234, 0xFFFF, 1, 0x8000}, readAll(decoder, 2, 2));
	}
}
