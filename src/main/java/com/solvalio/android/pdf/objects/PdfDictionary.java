/*
 * LinkedHashMap storage means a repeated key keeps its first position but takes the later value,
 * so the last duplicate parsed wins.
 */
package com.solvalio.android.pdf.objects;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys are names without the slash, kept in the order they were put.
 */
public class PdfDictionary extends PdfObject {
	private final Map<String, PdfObject> entries = new LinkedHashMap<String, PdfObject>();

	/**
	 * Returns null when the key is absent.
	 */
	public PdfObject get(String key) {
		return entries.get(key);
	}

	public void put(String key, PdfObject value) {
		entries.put(key, value);
	}
}
