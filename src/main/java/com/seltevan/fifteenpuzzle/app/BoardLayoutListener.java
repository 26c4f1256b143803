/*
 * Runs after the board container's layout pass, when its width is known, to size the tiles, build
 * the buttons and draw the board and move count.
 */
package com.seltevan.fifteenpuzzle.app;

import android.view.ViewTreeObserver;

class BoardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameBoardFragment fragment;

    BoardLayoutListener(GameBoardFragment fragment) {
        this.fragment = fragment;
    }

    public void onGlobalLayout() {
        // Unregistered first, so later layout passes don't build a second grid.
        fragment.boardContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.measureBoard();
        fragment.createButtons();
        fragment.refreshBoard();
        fragment.updateMovesText();
    }
}
