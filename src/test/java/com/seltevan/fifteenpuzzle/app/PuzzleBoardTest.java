/*
 * Tests PuzzleBoard on its own, without the activity: which way a tile may move, how slide shifts
 * a line of tiles, what shuffle yields, and whether isSolved matches each mode's own target.
 * Boards start from a fresh solved layout and are moved with slide, so every expected array can be
 * traced by hand from the previous one.
 */
package com.seltevan.fifteenpuzzle.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that play on the board rests on. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleBoardTest {

    /** A normal board with the blank moved to the middle, at row 1, column 2. */
    static PuzzleBoard blankInTheMiddle() {
        PuzzleBoard board = new PuzzleBoard("normal");
        // From the solved normal layout, with the blank at (3, 3), this moves 8 and 12 down and
        // leaves the blank at (1, 3). The next slide moves 7 right, which leaves row 1 as 5, 6,
        // blank, 7.
        board.slide(1, 3, 'D');
        board.slide(1, 2, 'R');
        return board;
    }

    @Test
    public void getDirectionNamesTheBlanksSideOrN() {
        PuzzleBoard board = blankInTheMiddle();
        // (1, 0) is in the blank's row to its left, so it gives 'R'. (0, 2) is above the blank, so
        // it gives 'D'. (0, 0) shares neither the row nor the column, and (1, 2) is the blank
        // itself, so both give 'N'.
        assertEquals('R', board.getDirection(1, 0));
        assertEquals('L', board.getDirection(1, 3));
        assertEquals('D', board.getDirection(0, 2));
        assertEquals('U', board.getDirection(3, 2));
        assertEquals('N', board.getDirection(0, 0));
        assertEquals('N', board.getDirection(1, 2));
    }

    @Test
    public void slideMovesEveryTileBetweenTowardTheBlank() {
        PuzzleBoard board = blankInTheMiddle();
        // Row 1 was 5, 6, blank, 7. Sliding from (1, 0) to the right carries 5 and 6 along, giving
        // blank, 5, 6, 7.
        board.slide(1, 0, 'R');
        assertEquals("[[1, 2, 3, 4], [0, 5, 6, 7], [9, 10, 11, 8], [13, 14, 15, 12]]", Arrays.deepToString(board.getBoard()));
        board.slide(1, 3, 'L');
        assertEquals("[[1, 2, 3, 4], [5, 6, 7, 0], [9, 10, 11, 8], [13, 14, 15, 12]]", Arrays.deepToString(board.getBoard()));
        // Column 3 is now 4, blank, 8, 12. Sliding up from (3, 3) lifts 8 and 12, which restores
        // the solved board. The next slide then pushes 4, 8 and 12 down.
        board.slide(3, 3, 'U');
        assertEquals("[[1, 2, 3, 4], [5, 6, 7, 8], [9, 10, 11, 12], [13, 14, 15, 0]]", Arrays.deepToString(board.getBoard()));
        board.slide(0, 3, 'D');
        assertEquals("[[1, 2, 3, 0], [5, 6, 7, 4], [9, 10, 11, 8], [13, 14, 15, 12]]", Arrays.deepToString(board.getBoard()));
    }

    @Test
    public void shuffleKeepsASolvableBoardWithTheBlankBottomRight() {
        PuzzleBoard board = new PuzzleBoard("normal");
        board.shuffle();
        // Flattens the board row by row, so index 15 is the bottom-right cell.
        int[] cells = Arrays.stream(board.getBoard()).flatMapToInt(Arrays::stream).toArray();
        assertEquals(0, cells[15]);
        int inversions = 0;
        // Inversions are counted over the first 15 cells only, leaving out the blank at index 15.
        // With the blank bottom-right, a 4x4 board is solvable exactly when this count is even.
        for (int i = 0; i < 15; i++) {
            for (int j = i + 1; j < 15; j++) {
                inversions += cells[i] > cells[j] ? 1 : 0;
            }
        }
        assertEquals(0, inversions % 2);
        // The sorted cells must be exactly 0 to 15, which shows that shuffle only reorders the
        // values and never duplicates or drops one.
        Arrays.sort(cells);
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15]", Arrays.toString(cells));
    }

    @Test
    public void isSolvedComparesWithTheModesOwnTarget() {
        for (String mode : new String[]{"normal", "snake", "hurricane"}) {
            PuzzleBoard board = new PuzzleBoard(mode);
            assertTrue(board.isSolved());
            int row = board.findEmptyCell()[0];
            // Column 1 is chosen when the blank is in column 0, and column 0 otherwise. Either way
            // the cell shares the blank's row without being the blank, so getDirection yields a
            // real move.
            int column = board.findEmptyCell()[1] == 0 ? 1 : 0;
            board.slide(row, column, board.getDirection(row, column));
            assertFalse(board.isSolved());
        }
        PuzzleBoard snake = new PuzzleBoard("snake");
        int[][] ordered = snake.createOrderedBoard();
        // Copies the four row references of the normal ordered layout into the snake board, so
        // holding the normal target must not count as solved in snake mode.
        System.arraycopy(ordered, 0, snake.getBoard(), 0, 4);
        assertFalse(snake.isSolved());
    }
}
