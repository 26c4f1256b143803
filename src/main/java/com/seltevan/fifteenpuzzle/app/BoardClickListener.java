/*
 * Handles a tap on a board tile. The tile's "row,column" tag picks the cell, and the board reports
 * whether that tile can move and in which direction. A move plays the sound, counts, redraws and
 * checks for a win. A win stops the activity's timer, saves a lower move count as the best score
 * and locks the board.
 */
package com.seltevan.fifteenpuzzle.app;

import android.view.View;

/**
 * Slides a tapped tile in whichever direction it can move. A result of 'N' from getDirection means
 * the tile cannot move.
 */
class BoardClickListener implements View.OnClickListener {
    final GameBoardFragment fragment;

    BoardClickListener(GameBoardFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (fragment.boardActive) {
            String tag = view.getTag().toString();
            String[] tagParts = tag.split(",");
            int row = Integer.parseInt(tagParts[0]);
            int column = Integer.parseInt(tagParts[1]);
            char cellDirection = fragment.board.getDirection(row, column);
            if (cellDirection != 'N') {
                fragment.board.slide(row, column, cellDirection);
                if (GameBoardFragment.soundEnabled && fragment.soundId != -1)
                    fragment.soundPool.play(fragment.soundId, 1, 1, 0, 0, 1);
                fragment.moveCount++;
                fragment.refreshBoard();
                if (fragment.board.isSolved()) {
                    ((MainActivity)fragment.getActivity()).stopTimer();
                    // Only a strictly lower count replaces the best. With no record yet the stored
                    // value is 666666, so any real win beats it.
                    if (fragment.moveCount < fragment.settings.getBestScore()) {
                        fragment.settings.setBestScore(fragment.moveCount);
                        fragment.settings.save();
                    }
                    fragment.boardActive = false;
                    fragment.showWinToast();
                }
            }

        }
    }
}
