/*
 * A custom View that holds a PDFDocument and draws nothing. setActivity writes the process-wide
 * AppContext, so the last view to call it sets the activity for every script.
 */
package com.solvalio.viewer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solvalio.android.pdfProcess.PDFDocument;
import com.solvalio.notes.javascript.host.AppContext;

/**
 * Stand-in for the page renderer, which is not rebuilt: a plain View that keeps the document and
 * draws nothing.
 */
public class QPDFViewerView extends View {
	/**
	 * AppTest reads this field by reflection by name, so renaming it breaks that test.
	 */
	private PDFDocument document;

	public QPDFViewerView(Context context) {
		super(context);
	}

	public void setDocument(PDFDocument document) {
		this.document = document;
	}

	/**
	 * Script alerts show their dialogs on this activity.
	 */
	public void setActivity(Activity activity) {
		AppContext.setActivity(activity);
	}
}
