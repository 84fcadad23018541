/*
 * Keeps render tasks in ObjectQueue's fixed array; removeForDocument clears the slots of one
 * document's pages, and takeNext gives out one task's index and empties its slot, returning -1
 * when every slot is null.
 */
package com.solvalio.viewer.buffer;

import com.solvalio.android.pdfProcess.PDFDocument;

public class DocumentQueue extends ObjectQueue {
	public DocumentQueue(int size) {
		super(size);
	}

	public void removeForDocument(PDFDocument doc) {
		synchronized(this) {
			for(int i = 0; i < items.length; i++)
				if (items[i] instanceof RenderTask &&
					((RenderTask)items[i]).getPage().getDocument() == doc)
					items[i] = null;
		}
	}

	public int takeNext() {
		int ret = -1;

		synchronized(this) {
			synchronized (items) {
				// The scan starts at index 0, the least recently used end, so the oldest queued
				// task is taken first.
				for(int i = 0; i < items.length; i++) {
					if (items[i] == null)
						continue;

					ret = ((RenderTask)items[i]).getIndex();
					((RenderTask)items[i]).setIndex(-1);
					items[i] = null;
					break;
				}
			}
		}

		return ret;
	}
}
