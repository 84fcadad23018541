/*
 * Static holder that QPDFViewerView sets and script code reads; it is null until something sets
 * it.
 */
package com.solvalio.notes.javascript.host;

import android.app.Activity;

/**
 * The activity that scripts show their dialogs on; script threads read it, so it is volatile.
 */
public class AppContext {
	private static volatile Activity activity;

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		AppContext.activity = activity;
	}
}
