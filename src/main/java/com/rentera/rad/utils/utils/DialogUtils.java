/*
 * Builds, without showing it, an AlertDialog that holds one EditText filled with initialValue.
 * Cancel closes the dialog, and OK calls the given listener.
 */
package com.rentera.rad.utils.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

public class DialogUtils {
	public static AlertDialog createInputDialog(Context context, String prompt, String initialValue, int inputType, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// set dialog title and buttons
		builder.setTitle(prompt).setNegativeButton("Cancel",null)
				.setPositiveButton("OK",listener);
		
		EditText view = new EditText(context);
		// A fixed id of 1 lets the field be found later with findViewById.
		view.setId(1);
		// Flags given without a class are text flags.
		view.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0 ? inputType | InputType.TYPE_CLASS_TEXT : inputType);
		view.setText(initialValue);
		view.setLines(3);
		view.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT));
		
		builder.setView(view);
		
		return builder.create();
	}
}
