/*
 * Plays MainActivity's board through GameTestBase and checks the tiles, labels, move counter,
 * timer, sound, toasts and stored best score. Expected layouts come from PuzzleBoard itself:
 * ORDERED is the solved normal board as tile texts, and each mode's fresh board is built the same
 * way. Wins are forced with oneMoveFromSolved, which leaves 15 one step from its place.
 */
package com.seltevan.fifteenpuzzle.app;

import android.widget.ImageButton;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Play on the board: start, modes, Start / Restart, taps, swipes, the win and the best score. */
public class PlayTest extends GameTestBase {
    /**
     * Built once per class, from a normal board's ordered layout, in the same blank-as-space text
     * form that tiles() returns.
     */
    static final String[] ORDERED = texts(new PuzzleBoard("normal").createOrderedBoard());

    @Test
    public void firstStartPressCollapsesTheStartImageAndOpensANormalBoard() {
        openBoard();
        // A height of 0 shows that the first press collapsed the start image layout.
        assertEquals(0, activity.startImageLayout.getHeight());
        assertArrayEquals(ORDERED, tiles());
        assertEquals("Normal", activity.modeText.getText().toString());
        // Two drawables loaded from the same resource share a constant state, so this checks which
        // resource the button now shows without comparing instances.
        assertEquals(activity.getDrawable(R.drawable.abc_ic_menu_share_mtrl_alpha).getConstantState(),
                activity.startGameButton.getDrawable().getConstantState());
    }

    @Test
    public void eachModeOpensItsSolvedBoardAndResetsTheGame() {
        openBoard();
        String[] modes = {"snake", "hurricane", "normal"};
        ImageButton[] buttons = {activity.snakeModeButton, activity.hurricaneModeButton, activity.normalModeButton};
        int[] selected = {R.drawable.ic_action_s_w, R.drawable.ic_action_h_w, R.drawable.ic_action_n_w};
        String[] labels = {"Snake", "Hurricane", "Normal"};
        for (int m = 0; m < 3; m++) {
            // Start is pressed before each mode button, so the test shows that choosing a mode
            // resets the timer and the Start label even while a game is running.
            press(activity.startButton);
            press(buttons[m]);
            assertArrayEquals(texts(new PuzzleBoard(modes[m]).getBoard()), tiles());
            assertEquals(labels[m], activity.modeText.getText().toString());
            // Only the chosen mode's button may show its selected icon: for m = 1, only the
            // hurricane button matches.
            for (int b = 0; b < 3; b++) {
                assertEquals(b == m, activity.getDrawable(selected[b]).getConstantState()
                        == buttons[b].getDrawable().getConstantState());
            }
            assertEquals("00:00", activity.timer.getText().toString());
            assertEquals("Start", activity.startButton.getText().toString());
        }
    }

    @Test
    public void startShufflesZeroesTheMovesAndRunsTheTimer() {
        startGame();
        // Joining each array into a single string compares the whole layout in one assertion.
        assertNotEquals(String.join(",", ORDERED), String.join(",", tiles()));
        assertEquals(" ", tiles()[15]);
        assertEquals("Moves: 0", text(R.id.textMoves));
        assertEquals("Restart", activity.startButton.getText().toString());
        // After another two-second idle, the timer text must have moved off 00:00.
        idle();
        assertNotEquals("00:00", activity.timer.getText().toString());
    }

    @Test
    public void tappingATileInTheBlanksRowOrColumnSlidesItsTiles() {
        openBoard();
        // On an opened board the blank sits at btn33, so btn32 would move if the board accepted
        // taps before Start.
        press(R.id.btn32); // the board is locked before Start
        assertArrayEquals(ORDERED, tiles());

        press(activity.startButton);
        String[] before = tiles();
        // btn30 is in the blank's row, three cells to its left, so one press shifts all three
        // tiles right. The row becomes blank, before[12], before[13], before[14], and this counts
        // as one move.
        press(R.id.btn30);
        String[] after = tiles();
        assertArrayEquals(new String[]{" ", before[12], before[13], before[14]}, Arrays.copyOfRange(after, 12, 16));
        assertEquals("Moves: 1", text(R.id.textMoves));
        assertTrue(soundPlayed());

        // The blank is now at btn30 (row 3, column 0), and btn01 is at row 0, column 1.
        press(R.id.btn01); // neither in the blank's row nor in its column
        assertArrayEquals(after, tiles());
        assertEquals("Moves: 1", text(R.id.textMoves));
    }

    @Test
    public void swipingATileTowardTheBlankSlidesItOnRelease() {
        startGame();
        String[] before = tiles();
        // A drag from (100, 100) to (100, 400) goes straight down, away from the blank at btn33,
        // so nothing moves.
        swipe(R.id.btn32, 100, 400); // down, but the blank lies to the right
        assertArrayEquals(before, tiles());

        swipe(R.id.btn32, 400, 100);
        assertEquals(" ", tiles()[14]);
        assertEquals(before[14], tiles()[15]);
        assertEquals("Moves: 1", text(R.id.textMoves));
    }

    @Test
    public void solvingStopsTheTimerStoresTheBestLocksTheBoardAndShowsAToast() {
        startGame();
        oneMoveFromSolved();
        // Tapping btn33 slides 15 left into the blank at btn32, which completes the layout in one
        // move.
        press(R.id.btn33);
        String stopped = activity.timer.getText().toString();
        // The text is unchanged after another two seconds, which shows the timer stopped at the
        // win.
        idle();
        assertEquals(stopped, activity.timer.getText().toString());
        // The default of -1 would show that the key is missing. A one-move win stores 1.
        assertEquals(1, prefs().getInt("BEST_SCORE", -1));
        assertNotNull(ShadowToast.getLatestToast());

        // btn32 is now next to the blank at btn33, but the solved board ignores the tap.
        press(R.id.btn32);
        assertArrayEquals(ORDERED, tiles());
    }

    @Test
    public void aSwipedWinKeepsALowerStoredBest() {
        // The seeded best of 0 is lower than this one-move win, so it must survive the win.
        prefs().edit().putInt("BEST_SCORE", 0).commit();
        startGame();
        oneMoveFromSolved();
        // The drag from (100, 100) to (-200, 100) goes 300 px left, toward the blank at btn32.
        swipe(R.id.btn33, -200, 100);
        assertArrayEquals(ORDERED, tiles());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, prefs().getInt("BEST_SCORE", -1));
    }

    @Test
    public void bestScoreIsBlankUntilAWinThenShown() {
        openBoard();
        assertEquals("Best: ", text(R.id.textBest));
        press(activity.startButton);
        oneMoveFromSolved();
        press(R.id.btn33);
        // The test reads the best label only after the following Start press.
        press(activity.startButton);
        assertEquals("Best: 1", text(R.id.textBest));
    }
}
