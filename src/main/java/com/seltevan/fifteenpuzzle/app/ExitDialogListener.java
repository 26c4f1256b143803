/*
 * Click handler that closes its dialog and then finishes the given activity, so one tap both
 * closes the prompt and exits.
 */
package com.seltevan.fifteenpuzzle.app;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {
	
	final MainActivity activity;
	final Dialog dialog;
	
	ExitDialogListener(MainActivity activity, Dialog d){
		this.activity = activity; 
		this.dialog = d;
	}
	
	@Override
	public void onClick(View v) { 
		dialog.dismiss();
		activity.finish();
	}

}
