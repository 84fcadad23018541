/*
 * Runs one script of reads and writes against byte array, byte buffer and file backed content and
 * checks the exact bytes each step leaves. Array and buffer content share checkContent, while file
 * content is checked step by step through its own method names.
 */
package com.solvalio.android.pdf.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.android.pdf.source.PDFContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts from 1, 2, 0xFF; appends 4, 5; overwrites byte 0 with 9; reads and writes out ranges.
	 */
	private void checkContent(PDFContent content) throws Exception {
		// Reads are unsigned, so the stored byte -1 comes back as 0xFF, and a position at or past
		// the end gives -1.
		assertEquals(0xFF, content.read(2));
		assertEquals(-1, content.read(3));
		content.append(new byte[] {4, 5});
		assertEquals(5, content.length());
		content.setBytes(new byte[] {9}, 0);
		assertEquals(9, content.read(0));

		// Clipped to the two bytes left.
		byte[] bytes = new byte[4];
		// Arguments are position, array, array offset and count: positions 3 and 4 hold 4 and 5,
		// which land in slots 1 and 2.
		assertEquals(2, content.read(3, bytes, 1, 3));
		assertArrayEquals(new byte[] {0, 4, 5, 0}, bytes);
		assertEquals(-1, content.read(5, bytes, 0, 1));

		// The stream stays open for a second range.
		File file = folder.newFile();
		FileOutputStream range = new FileOutputStream(file);
		// The two numbers are start and count, so this writes bytes 1 to 3, that is 2, -1 and 4,
		// and the next call adds byte 0, now 9.
		content.writeContents(range, 1, 3);
		content.writeContents(range, 0, 1);
		range.close();
		assertArrayEquals(new byte[] {2, -1, 4, 9}, Files.readAllBytes(file.toPath()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		content.writeContents(out);
		assertArrayEquals(new byte[] {9, 2, -1, 4, 5}, out.toByteArray());
	}

	@Test
	public void byteArrayContent() throws Exception {
		checkContent(new ByteArrayContent(new byte[] {1, 2, -1}));
	}

	@Test
	public void byteBufferContent() throws Exception {
		// Limit 3 with room for the appended bytes.
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.put(new byte[] {1, 2, -1}).flip();
		checkContent(new ByteBufferContent(buffer));
	}

	@Test
	public void fileContent() throws Exception {
		File file = folder.newFile();
		// newFile creates an empty file, so every byte here comes from the appends.
		FileContent content = new FileContent(file, "rw");
		content.append(new byte[] {1, 2, -1});
		content.append(new byte[] {4, 5});
		assertEquals(5, content.length());
		content.writeAt(new byte[] {9}, 0);
		assertEquals(9, content.readUnsignedAt(0));
		assertEquals(0xFF, content.readUnsignedAt(2));
		assertEquals(-1, content.readByteAt(2));
		assertEquals(-1, content.readUnsignedAt(5));

		// Clipped to the two bytes left.
		byte[] bytes = new byte[4];
		assertEquals(2, content.readAt(3, bytes, 1, 3));
		assertArrayEquals(new byte[] {0, 4, 5, 0}, bytes);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		content.writeRangeTo(out, 1, 3);
		assertArrayEquals(new byte[] {2, -1, 4}, out.toByteArray());
		content.close();
	}
}
