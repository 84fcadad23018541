/*
 * Parses the twice-updated sample with XRefParser and checks the merged table: which trailer keys
 * survive, which object headers get entries and where the last xref section lies. Object ids carry
 * their PdfSource, so equal numbers from another source are other keys.
 */
package com.solvalio.android.pdf.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvalio.android.pdf.io.PdfStreamReader;
import com.solvalio.android.pdf.objects.PdfNumber;
import com.solvalio.android.pdf.objects.PdfObjectId;
import com.solvalio.android.pdf.objects.PdfReference;

import org.junit.Before;
import org.junit.Test;

public class XRefParserTest {
	private final String pdf = TestPdf.text();
	private final PdfSource source = new PdfSource();
	private XRefTable table;

	@Before
	public void setUp() throws Exception {
		// ISO-8859-1 maps each char to one byte, so offsets found with indexOf match the offsets
		// the parser reports.
		ByteArrayContent content = new ByteArrayContent(pdf.getBytes("ISO-8859-1"));
		table = new XRefParser().readXRefTable(source, new PdfStreamReader(content));
	}

	@Test
	public void laterTrailerWinsForSizeAndRootOnly() {
		assertEquals(4, ((PdfNumber) table.trailer.get("Size")).intValue());
		PdfReference root = (PdfReference) table.trailer.get("Root");
		assertEquals(new PdfObjectId(source, 3, 0), root.getId());
		assertSame(table.trailer, root.getOwner());
		// Count is 7 from the first trailer, not 9 from the update, and Prev is not carried into
		// the merged trailer.
		assertEquals(7, ((PdfNumber) table.trailer.get("Count")).intValue());
		assertNull(table.trailer.get("Prev"));
	}

	@Test
	public void objectHeadersAreRecordedAtTheirOffsets() {
		assertEquals(pdf.indexOf("1 0 obj"), table.entries.get(new PdfObjectId(source, 1, 0)).getOffset());
		// Object 3 is listed in no xref section, so its entry comes from finding its header in the
		// text.
		assertEquals(pdf.indexOf("3 0 obj"), table.entries.get(new PdfObjectId(source, 3, 0)).getOffset());
		// "2 0 junk obj" is no header, and ids of another document are other keys.
		assertFalse(table.entries.containsKey(new PdfObjectId(source, 2, 0)));
		assertFalse(table.entries.containsKey(new PdfObjectId(new PdfSource(), 1, 0)));
		assertEquals(2, table.entries.size());
		assertEquals(3, table.maxObjectNumber);
	}

	@Test
	public void lastXrefAndStartxrefAreKept() {
		long lastXref = pdf.lastIndexOf("\nxref") + 1;
		assertEquals(lastXref, table.xrefOffset);
		assertEquals(lastXref, table.startXrefOffset);
	}
}
