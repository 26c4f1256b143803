/*
 * Holds the sound, color and best-score settings in static fields backed by a private
 * SharedPreferences file. The constructor must run before any save, because it sets the shared
 * preferences and context and loads the stored values. After that, callers change fields through
 * the static setters and persist them with save.
 */
package com.seltevan.fifteenpuzzle.app;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings {
	
	private static SharedPreferences preferences;
	private static Context context;
	
	private static boolean sound;
	private static int color;
	private static int bestScore;
	
	public GameSettings(Context cont) {
			context = cont;
			preferences = context.getSharedPreferences("fifteen_puzzle_settings", Context.MODE_PRIVATE);
			GameSettings.load();
	}
	
	public static void setColor(int color){
		GameSettings.color = color;
	}
	
	public static void setSound(boolean sound){
		GameSettings.sound = sound;
	}
	
	public static boolean isSound(){
		return sound;
	}
	
	public static int getColor(){
		return color;
	}
	
	public static void setBestScore(int score){
		GameSettings.bestScore = score;
	}
	
	public static int getBestScore(){
		return bestScore;
	}
	
	public static void save(){
		
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("PLAYING_SOUNDS", isSound());
		ed.putInt("GAME_COLOR", getColor());
		ed.putInt("BEST_SCORE", getBestScore());
	    // commit writes synchronously, so the values are stored by the time save returns.
	    ed.commit();		
	}
	
	private static void load(){		
		// Defaults apply when a key is absent: sound on, the red color resource, and 666666 for
		// best score.
		setSound(preferences.getBoolean("PLAYING_SOUNDS", true));
		// Reading the default color needs the context, which the constructor sets before calling
		// load.
		setColor(preferences.getInt("GAME_COLOR", context.getResources().getColor(R.color.red)));
		setBestScore(preferences.getInt("BEST_SCORE", 666666));
	}

}
