/*
 * Click handler that closes the dialog given to its constructor and leaves the activity running.
 */
package com.seltevan.fifteenpuzzle.app;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final MainActivity activity;
	final Dialog dialog;
	
	DismissDialogListener(MainActivity activity, Dialog d){
		this.activity = activity; 
		this.dialog = d;
	}
	
	@Override
	public void onClick(View v) { 
		dialog.dismiss();
	}

}
