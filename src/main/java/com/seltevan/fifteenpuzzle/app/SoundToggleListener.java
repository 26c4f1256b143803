/*
 * Switch listener that stores the new sound on/off state in GameSettings and writes it out at once
 * with save.
 */
package com.seltevan.fifteenpuzzle.app;

import android.widget.CompoundButton;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final MainActivity activity;
	
	SoundToggleListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	  GameSettings.setSound(isChecked);
	  GameSettings.save();	
	}	
}
