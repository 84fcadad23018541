/*
 * Holds only the id. PdfObjectReader sets the owner to the dictionary the reference was parsed
 * into; references inside arrays or at the top level keep a null owner.
 */
package com.solvalio.android.pdf.objects;

/**
 * The indirect reference "n g R".
 */
public class PdfReference extends PdfObject implements PdfResolvable {
	private final PdfObjectId id;
	private PdfDictionary owner;

	public PdfReference(PdfObjectId id) {
		this.id = id;
	}

	public PdfObjectId getId() {
		return id;
	}

	public PdfDictionary getOwner() {
		return owner;
	}

	public void setOwner(PdfDictionary owner) {
		this.owner = owner;
	}
}
