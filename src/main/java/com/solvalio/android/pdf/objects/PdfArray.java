/*
 * Keeps parsed elements in the order PdfObjectReader adds them; nesting and duplicates are kept.
 */
package com.solvalio.android.pdf.objects;

import java.util.ArrayList;
import java.util.List;

public class PdfArray extends PdfObject {
	private final List<PdfObject> items = new ArrayList<PdfObject>();

	public void add(PdfObject item) {
		items.add(item);
	}
}
