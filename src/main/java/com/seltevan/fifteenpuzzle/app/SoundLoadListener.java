/*
 * Logs each sample load in the fragment's sound pool with its id and status. It changes no state,
 * so playback never waits for it.
 */
package com.seltevan.fifteenpuzzle.app;

import android.media.SoundPool;
import android.util.Log;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final GameBoardFragment fragment;

    SoundLoadListener(GameBoardFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Log.d("SoundPool_15", "onLoadComplete, sampleId = " + sampleId + ", status = " + status);
    }
}
