/*
 * Plays MainActivity the way a player would, for Robolectric tests: it launches the activity,
 * presses views, swipes tiles and reads the tile texts back. Every action ends with idle(), so any
 * work the action posted has run before a test asserts. openBoard builds on launch, and startGame
 * builds on openBoard. tiles() and texts() both return 16 strings row by row, so the live buttons
 * and an int board compare directly with assertArrayEquals.
 */
package com.seltevan.fifteenpuzzle.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity as a player does: presses views, swipes tiles and lets the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class GameTestBase {
    /**
     * Set by launch(). Every instance helper reads it, so launch, openBoard or startGame must run
     * before any of them.
     */
    MainActivity activity;

    /**
     * Tests seed stored settings here before launching and read them back after acting, so they
     * pass only if the activity uses this same file name.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("fifteen_puzzle_settings", Context.MODE_PRIVATE);
    }

    static void idle() {
        // Advances the paused main looper's clock by two seconds and runs every task due in that
        // window, including delayed ones such as timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    void press(View view) {
        // performClick runs the click listener at once, and idle then runs whatever the listener
        // posted.
        view.performClick();
        idle();
    }

    void press(int id) {
        press(activity.findViewById(id));
    }

    /** Launches and presses the start image button, which opens a normal board. */
    void openBoard() {
        launch();
        press(activity.startGameButton);
    }

    /** Opens a board and presses Start: a shuffled board with the blank at the bottom-right. */
    void startGame() {
        openBoard();
        press(activity.startButton);
    }

    /** Drags a tile from inside it to (toX, toY), in the tile's own coordinates, and releases. */
    void swipe(int id, float toX, float toY) {
        View tile = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // The touch goes down at (100, 100) and moves once, straight to the target, so the drag is
        // the target minus that point: swipe(id, 400, 100) goes 300 px right with no vertical
        // change.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** The texts of the 16 tile buttons, row by row; the blank shows " ". */
    String[] tiles() {
        String[] texts = new String[16];
        for (int i = 0; i < 16; i++) {
            // Relies on the ids btn00 to btn33 being consecutive, so that btn00 + i walks row by
            // row: i = 14 reaches btn32.
            texts[i] = ((Button) activity.findViewById(R.id.btn00 + i)).getText().toString();
        }
        return texts;
    }

    static String[] texts(int[][] board) {
        String[] texts = new String[16];
        for (int i = 0; i < 16; i++) {
            // i / 4 is the row and i % 4 the column, so i = 14 reads board[3][2]. A 0 becomes " "
            // to match the blank button.
            int value = board[i / 4][i % 4];
            texts[i] = value == 0 ? " " : value + "";
        }
        return texts;
    }

    /** Lays the open normal board out solved but for 15, which sits right of the blank. */
    void oneMoveFromSolved() {
        // The lines below write straight into the array that getBoard returns, and refreshBoard
        // then redraws the buttons from the board.
        int[][] board = activity.gameFragment.board.getBoard();
        int[][] solved = activity.gameFragment.board.createOrderedBoard();
        for (int row = 0; row < 4; row++) {
            board[row] = solved[row];
        }
        // The last row becomes 13, 14, blank, 15, so tapping btn33 or swiping it left moves 15
        // into the blank and solves the board in one move.
        board[3][2] = 0;
        board[3][3] = 15;
        activity.gameFragment.refreshBoard();
    }

    boolean soundPlayed() {
        // Robolectric's SoundPool shadow records every resource that was played, so this is true
        // if the move sound played at any point in the test.
        return shadowOf(activity.gameFragment.soundPool).wasResourcePlayed(R.raw.move);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
