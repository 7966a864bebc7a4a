/*
 * Dialog that shows only a ProgressBar. The shorter Show overloads fill in defaults (not
 * cancelable, no listener) and all end in the six-argument one. That overload builds and
 * configures the dialog but does not display it, so callers must call show() on the result.
 */
package com.zenmelio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenmelio.R;
import com.zenmelio.utils.Action;

public class MyProgressDialog extends Dialog
{
	public MyProgressDialog(Context context)
	{
		// Only this constructor applies the NewDialog style. The protected one uses the default
		// theme.
		super(context, R.style.NewDialog);
	}

	protected MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}
	
	public static MyProgressDialog Show(Context context,
		String title, String message)
	{
		return Show(context, title, message, false);
	}
	
	public static MyProgressDialog Show(Context context,
		String title, String message, boolean indeterminate)
	{
		return Show(context, title, message, indeterminate, false, null);
	}
	
	public static MyProgressDialog Show(Context context,
		String title, String message, boolean indeterminate,
		boolean cancelable)
	{
		return Show(context, title, message, indeterminate, cancelable, null);
	}
	
	public static MyProgressDialog Show(Context context,
		String title, String message, boolean indeterminate,
		boolean cancelable, final Action cancelListener) 
	{
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		// The listener is wrapped only when one is given. With cancelable false, neither the back
		// key nor an outside tap cancels, so the listener fires only on an explicit cancel() call.
		if (cancelListener != null)
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface d) {
					cancelListener.Invoke();
				}
			});

		dialog.addContentView(new ProgressBar(context), 

				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		
		return dialog;
	}
	
	
}
