package com.seltevan.fifteenpuzzle.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Slides a tile when a released swipe matches the direction that tile can move.
 */
class BoardTouchListener implements View.OnTouchListener {
    final GameBoardFragment fragment;

    BoardTouchListener(GameBoardFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (fragment.boardActive) {
            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;
            // These are char codes, and 78 is 'N', meaning no direction. For any action other than
            // ACTION_UP it stays 78, so a slide can only happen on release.
            int direct = 78;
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
                        direct = 82;
                    } else if ((endX - startX) < (endY - startY) & endX < startX) {
                        direct = 76;
                    } else if ((endY - startY) > (endX - startX) & (endY - startY) > fragment.tileSize) {
                        direct = 68;
                    } else if ((endY - startY) < (endX - startX) & endY < startY) {
                        direct = 85;
                    } else {
                        direct = 78;
                    }
                    System.out.println("" + (char) direct);
                    break;

            }

            String tag = view.getTag().toString();
            String[] tagParts = tag.split(",");
            int row = Integer.parseInt(tagParts[0]);
            int column = Integer.parseInt(tagParts[1]);


            char cellDirection = fragment.board.getDirection(row, column);
            if (cellDirection == direct & cellDirection != 78) {
                fragment.board.slide(row, column, cellDirection);

                if (GameBoardFragment.soundEnabled && fragment.soundId != -1)
                    fragment.soundPool.play(fragment.soundId, 1, 1, 0, 0, 1);
                fragment.moveCount++;
                fragment.refreshBoard();
                // On a win the timer stops and the best score changes only for a strictly lower
                // count. Input stays locked until the next startGame.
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
        // Returning false leaves the event unconsumed, so the click listener still receives it.
        return false;
    }
}
