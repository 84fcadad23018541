/*
 * Plain holder with public mutable fields, filled by XRefParser. PDFDocument rejects a table whose
 * trailer is null or has no Root entry.
 */
package com.solvalio.android.pdf.storage;

import com.solvalio.android.pdf.objects.PdfDictionary;
import com.solvalio.android.pdf.objects.PdfObjectId;

import java.util.HashMap;
import java.util.Map;

/**
 * What XRefParser recovers; the offsets stay -1 when their keyword is never found.
 */
public class XRefTable {
	public PdfDictionary trailer;
	public Map<PdfObjectId, PdfOffset> entries = new HashMap<PdfObjectId, PdfOffset>();
	public int maxObjectNumber;
	public long xrefOffset = -1, startXrefOffset = -1;
}
