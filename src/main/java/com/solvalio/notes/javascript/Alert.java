package com.solvalio.notes.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;

import com.solvalio.notes.javascript.host.AppContext;
import com.solvalio.notes.settings.JavaScriptSettings;

import java.util.Vector;

import org.mozilla.javascript.NativeObject;

/**
 * Shows a script alert and blocks until a button is pressed; the result is 1 for OK, 2 for cancel,
 * 3 for no and 4 for yes.
 */
public class Alert {

	// Value chosen by the user, returned from getInput

	private int retValue;

	public Alert() {
	}

	private AlertDialog buildDialog(Object[] args) {
		// Build the dialog from the arguments
		AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getActivity());
		// Not cancelable, so only a button can close the dialog, and every button sets the result
		// that wakes the waiting caller.
		builder.setCancelable(false);

		// Check if we're dealing with a NativeObject
		if (args.length > 0 && args[0] instanceof NativeObject)
		{
			// Absent keys leave null in their place, so the type is always at index 2.
			args = toArgs((NativeObject)args[0]);
		}

		String str = "";
		if (args.length > 0 && args[0] != null)
			str = args[0].toString();
		builder.setMessage(str);
		int widgetType = 0;
		// The type is parsed as a double and truncated, so "3.0" gives 3; a non-numeric type stays
		// 0 and shows a plain OK alert.
		if (args.length > 2 && args[2] != null) try {
			widgetType = Double.valueOf(args[2].toString()).intValue();
		} catch (NumberFormatException e) {}

		// With popups disabled, a type 0 alert logs its message and sets 1 as if OK were pressed;
		// any other type logs an error and sets 2 as if Cancel were pressed. Neither shows a dialog.
		if (!JavaScriptSettings.isAllowPopups()) {
			if (widgetType == 0) {
				Log.e("Alert", str);
				setRetValue(1); // treated as "OK"
				return null;
			} else {
				Log.e("JSException", "'type' parameter " + widgetType + " is not supported in App.alert.");
				setRetValue(2); // treated as "Cancel"
				return null;
			}
		}

		// Yes_No and Yes_No_Cancel use "Yes" as the positive button, the others "OK"
		String buttonName = null;
		OnClickListener onClick = null;
		if (widgetType==2 || widgetType==3) {
			buttonName = AppContext.getActivity().getString(android.R.string.yes);
			onClick=new OnClickListener()
			{
		 		public void onClick(DialogInterface dialog, int which)
		 		{
		 			dialog.dismiss();
					setRetValue(4); // User clicked yes
		 		}
		 	};
		} else {
			buttonName = AppContext.getActivity().getString(android.R.string.ok);
			onClick = new OnClickListener()
			{
		 		public void onClick(DialogInterface dialog, int which)
		 		{
		 			dialog.dismiss();
					setRetValue(1); // User clicked ok
		 		}
		 	};
		}
		
		builder.setPositiveButton(buttonName, onClick);

		// If it's Yes_No or Yes_No_Cancel, show the negative button
		if (widgetType==2 || widgetType==3) {
			builder.setNegativeButton(AppContext.getActivity().getString(android.R.string.no), new OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						setRetValue(3); // User clicked no
					}
				});
		}

		// If it's Ok_Cancel or Yes_No_Cancel show the neutral button
		if (widgetType==1 || widgetType==3) {
			builder.setNeutralButton(AppContext.getActivity().getString(android.R.string.cancel), new OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						setRetValue(2); // User clicked cancel
					}
				});
		}

		return builder.create();
	}

	private static Object[] toArgs(NativeObject nativeObject) {
		// Unpack the object arguments
		Vector<Object> resp = new Vector<Object>();
		// An absent key gives null, which keeps the place of the keys after it
		resp.add(nativeObject.get("cMsg"));
		resp.add(nativeObject.get("nIcon"));
		resp.add(nativeObject.get("nType"));
		if (nativeObject.get("cTitle")!=null)
			resp.add(nativeObject.get("cTitle"));
		return resp.toArray();
	}

	/**
	 * Waits on this object until a button handler calls setRetValue, so it must not run on the UI
	 * thread, where the dialog is shown.
	 */
	public int getInput(final Object[] args) {
		// 0 until a button, or the popups-off path, sets the result
		retValue = 0;
		AppContext.getActivity().runOnUiThread(new Runnable(){
			public void run() {
				AlertDialog dialog = buildDialog(args);
				if (dialog != null) {
					dialog.show();
				}
			}
		});

		try
		{
			synchronized(this)
			{
				// A result set before this thread got here has already notified, so it isn't waited for.
				while (retValue == 0)
					wait();
			}
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Stores the result before notifying, so the thread woken in getInput reads the new value.
	 */
	public void setRetValue(int value) {
		retValue = value;
		synchronized(this) {
			notify();
		}
	}
}
