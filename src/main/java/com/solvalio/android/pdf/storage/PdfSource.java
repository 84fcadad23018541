package com.solvalio.android.pdf.storage;

/**
 * Stands for one open document; object ids of different documents never compare equal.
 */
public class PdfSource {
}
