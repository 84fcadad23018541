package com.solvalio.android.pdf.objects;

/**
 * Base of every parsed PDF value.
 */
public abstract class PdfObject {
}
