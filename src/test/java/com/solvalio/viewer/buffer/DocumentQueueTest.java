/*
 * Fills a four-slot DocumentQueue with render tasks for two documents, interleaved, and checks
 * that removing one document's tasks leaves empty slots in place and that takeNext returns the
 * oldest remaining task's index.
 */
package com.solvalio.viewer.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.android.pdf.storage.TestPdf;
import com.solvalio.android.pdfProcess.PDFDocument;
import com.solvalio.android.pdfProcess.PDFPage;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;

public class DocumentQueueTest {
	private final DocumentQueue queue = new DocumentQueue(4);
	private RenderTask a1, b1, a2, b2;

	private static PDFPage page() throws Exception {
		return new PDFPage(new PDFDocument(new ByteArrayInputStream(TestPdf.text().getBytes("ISO-8859-1")), null));
	}

	@Before
	public void setUp() throws Exception {
		// Two page() calls build two separate PDFDocument objects, so tasks a and b belong to
		// different documents.
		PDFPage pageA = page(), pageB = page();
		a1 = new RenderTask(pageA, 1);
		b1 = new RenderTask(pageB, 2);
		a2 = new RenderTask(pageA, 3);
		b2 = new RenderTask(pageB, 4);
		queue.insert(a1);
		queue.insert(b1);
		queue.insert(a2);
		queue.insert(b2);
	}

	@Test
	public void removeForDocumentEmptiesOnlyItsTasks() {
		queue.removeForDocument(a1.getPage().getDocument());
		assertArrayEquals(new Object[] {null, b1, null, b2}, queue.snapshot());
	}

	@Test
	public void takeNextTakesTheOldestTask() {
		queue.removeForDocument(a1.getPage().getDocument());
		assertEquals(2, queue.takeNext());
		assertEquals(-1, b1.getIndex());
		assertEquals(4, queue.takeNext());
		assertEquals(-1, queue.takeNext());
		// a2 was removed, not taken, so its index stays 3, while the taken b1 was set to -1.
		assertEquals(3, a2.getIndex());
	}
}
