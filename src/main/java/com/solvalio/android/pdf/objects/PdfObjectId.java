/*
 * Used as the HashMap key of XRefTable entries and as the target of references. equals and
 * hashCode both combine the source's identity with the two numbers, so equal ids always hash
 * alike. For example, object 5 generation 0 hashes to the source's identity hash times 31, plus
 * 85.
 */
package com.solvalio.android.pdf.objects;

import com.solvalio.android.pdf.storage.PdfSource;

/**
 * Object number and generation within one document; ids with all three equal are equal keys.
 */
public class PdfObjectId {
	private final PdfSource source;
	private final int objectNumber, generation;

	public PdfObjectId(PdfSource source, int objectNumber, int generation) {
		this.source = source;
		this.objectNumber = objectNumber;
		this.generation = generation;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PdfObjectId))
			return false;
		PdfObjectId id = (PdfObjectId) o;
		// Sources compare by identity: each document has its own.
		return id.source == source && id.objectNumber == objectNumber && id.generation == generation;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(source) * 31 + objectNumber * 17 + generation;
	}
}
