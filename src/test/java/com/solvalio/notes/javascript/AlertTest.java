/*
 * Drives Alert.getInput under Robolectric and checks which dialog buttons each alert type shows
 * and what number each button returns. getInput blocks its thread until the dialog is answered, so
 * start runs it on a background thread and lets the main looper show the dialog. press then clicks
 * a button and runs the looper again to release that thread, and finish joins it for the result.
 */
package com.solvalio.notes.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.solvalio.notes.settings.JavaScriptSettings;
import com.solvalio.viewer.QPDFViewerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.NativeObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {
	/**
	 * Return values by button: positive gives 1 for types 0 and 1 and 4 for types 2 and 3, neutral
	 * gives 2 and negative gives 3.
	 */
	private static final int OK = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE,
			CANCEL = DialogInterface.BUTTON_NEUTRAL;

	private Thread thread;
	/**
	 * A one-element array lets the anonymous Runnable store a value; the join in finish makes that
	 * write visible here.
	 */
	private final int[] result = new int[1];

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new QPDFViewerView(activity).setActivity(activity);
	}

	/**
	 * Calls getInput on a background thread and runs the UI thread once that thread waits.
	 */
	private void start(final Object[] args) throws InterruptedException {
		thread = new Thread(new Runnable() {
			public void run() {
				result[0] = new Alert().getInput(args);
			}
		});
		thread.start();
		// Polls every 5 ms until getInput blocks with no timeout or has already returned, as it
		// does with popups off.
		while (thread.getState() != Thread.State.WAITING && thread.isAlive())
			Thread.sleep(5);
		// Runs the work queued on the main looper so far, so the dialog exists before press looks
		// it up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int finish() throws InterruptedException {
		thread.join(5000);
		// Still alive after 5 seconds means getInput never returned.
		assertFalse(thread.isAlive());
		return result[0];
	}

	/**
	 * Shows the alert, checks which buttons it has, presses one and returns what getInput gave.
	 */
	private int press(Object[] args, String buttons, int button) throws InterruptedException {
		start(args);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String shown = "";
		// Checks in positive, negative, neutral order, so the expected string lists buttons in
		// that order.
		for (int which : new int[] {OK, NO, CANCEL})
			if (dialog.getButton(which).getVisibility() == View.VISIBLE)
				shown += which == OK ? "positive " : which == NO ? "negative " : "neutral ";
		assertEquals(buttons, shown.trim());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return finish();
	}

	private static Object[] object(int type) {
		NativeObject object = new NativeObject();
		object.put("cMsg", object, "Message");
		object.put("nIcon", object, 0);
		object.put("nType", object, type);
		return new Object[] {object};
	}

	@Test
	public void plainArgumentsGiveTheButtonsOfEachType() throws InterruptedException {
		assertEquals(1, press(new Object[] {"Message", 0, 0}, "positive", OK));
		assertEquals(2, press(new Object[] {"Message", 0, 1}, "positive neutral", CANCEL));
		assertEquals(3, press(new Object[] {"Message", 0, 2}, "positive negative", NO));
		assertEquals(4, press(new Object[] {"Message", 0, 3}, "positive negative neutral", OK));
	}

	@Test
	public void nativeObjectGivesTheButtonsOfEachType() throws InterruptedException {
		assertEquals(1, press(object(0), "positive", OK));
		assertEquals(1, press(object(1), "positive neutral", OK));
		assertEquals(4, press(object(2), "positive negative", OK));
		assertEquals(2, press(object(3), "positive negative neutral", CANCEL));

		// Without nIcon the type still counts, and the title is not taken for it.
		NativeObject object = new NativeObject();
		object.put("nType", object, 2);
		object.put("cTitle", object, "Title");
		assertEquals(3, press(new Object[] {object}, "positive negative", NO));
	}

	@Test
	public void withPopupsOffTypeZeroReturnsOkAndOthersCancelWithoutADialog() throws InterruptedException {
		JavaScriptSettings.setAllowPopups(false);
		try {
			start(new Object[] {"Message"});
			assertEquals(1, finish());
			start(new Object[] {"Message", 0, 2});
			assertEquals(2, finish());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			// The setting is static, so it is restored even when an assertion fails, keeping
			// dialogs on for other tests.
			JavaScriptSettings.setAllowPopups(true);
		}
	}
}
