/*
 * Mutable pair of a page and an index. The index is not final, so a taken task can be marked with
 * -1.
 */
package com.solvalio.viewer.buffer;

import com.solvalio.android.pdfProcess.PDFPage;

/**
 * A page waiting to be rendered, with its index; DocumentQueue sets the index to -1 once taken.
 */
public class RenderTask {
	private final PDFPage page;
	private int index;

	public RenderTask(PDFPage page, int index) {
		this.page = page;
		this.index = index;
	}

	public PDFPage getPage() {
		return page;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
