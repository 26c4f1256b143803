/*
 * Handles a swipe on a board tile. On release it sorts the gesture into right, left, down or up,
 * and slides the tile only when that matches the direction the board allows for it. A slide then
 * follows the same steps as a tap: sound, move count and redraw. On a win it stops the timer,
 * saves a lower best score and locks the board.
 */
package com.seltevan.fifteenpuzzle.app;

import android.view.MotionEvent;
import android.view.View;

class BoardTouchListener implements View.OnTouchListener {
    final GameBoardFragment fragment;

    BoardTouchListener(GameBoardFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (fragment.boardActive) {
            // These are locals reset to 0 on every event, so at ACTION_UP the start point is (0,0)
            // and the gesture is measured from the tile's top-left corner.
            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;
            // 'N' means no direction. For any action other than ACTION_UP it stays 'N', so a slide
            // can only happen on release.
            char swipeDirection = 'N';
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fragment.ready = true;
                    startX = motionEvent.getX();
                    startY = motionEvent.getY();
                    System.out.println("(" + startX + "," + startY + ")");
                    break;
                case MotionEvent.ACTION_UP:
                    endX = motionEvent.getX();
                    endY = motionEvent.getY();
                    // swipe direction: R(ight), L(eft), D(own), U(p) or N(one)
                    if ((endX - startX) > (endY - startY) & (endX - startX) > fragment.tileSize) {
                        swipeDirection = 'R';
                    } else if ((endX - startX) < (endY - startY) & endX < startX) {
                        swipeDirection = 'L';
                    } else if ((endY - startY) > (endX - startX) & (endY - startY) > fragment.tileSize) {
                        swipeDirection = 'D';
                    } else if ((endY - startY) < (endX - startX) & endY < startY) {
                        swipeDirection = 'U';
                    } else {
                        swipeDirection = 'N';
                    }
                    System.out.println("" + swipeDirection);
                    break;

            }

            String tag = view.getTag().toString();
            String[] tagParts = tag.split(",");
            int row = Integer.parseInt(tagParts[0]);
            int column = Integer.parseInt(tagParts[1]);


            char cellDirection = fragment.board.getDirection(row, column);
            // The tag is parsed and getDirection runs on every event, but only a release whose
            // swipe equals the tile's allowed direction slides it.
            if (cellDirection == swipeDirection & cellDirection != 'N') {
                fragment.board.slide(row, column, cellDirection);

                if (GameBoardFragment.soundEnabled && fragment.soundId != -1)
                    fragment.soundPool.play(fragment.soundId, 1, 1, 0, 0, 1);
                fragment.moveCount++;
                fragment.refreshBoard();
                if (fragment.board.isSolved()) {
                    ((MainActivity)fragment.getActivity()).stopTimer();
                    if (fragment.moveCount < fragment.settings.getBestScore()) {
                        fragment.settings.setBestScore(fragment.moveCount);
                        fragment.settings.save();
                    }
                    fragment.boardActive = false;
                    fragment.showWinToast();
                }
            }

        }
        // Returning false leaves the event to the button, so its click handling still runs and a
        // tap can also reach BoardClickListener.
        return false;
    }
}
