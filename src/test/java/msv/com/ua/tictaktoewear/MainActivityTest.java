/*
 * Drives MainActivity through Robolectric by clicking its nine cell views and its mode button, and
 * reads its board, step, comp, fullWin and mySymb fields directly. Cells are numbered 1 to 9 row
 * by row, board holds 0 for free, 1 for cross and 2 for oval, and step true means cross is due.
 * Each test gets a fresh activity from start(). Within a test, repeat(null) or changeMode(null)
 * reset the board between rounds. Several tests write board and step directly to set up a
 * position, then call makeComputerStep or checkWin without a click.
 */
package msv.com.ua.tictaktoewear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Index n-1 holds the view id of cell n.
     */
    private static final int[] CELLS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
    /**
     * The eight winning lines in cell numbers: three rows, three columns, two diagonals.
     */
    private static final int[][] LINES = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {1, 4, 7}, {2, 5, 8},
            {3, 6, 9}, {1, 5, 9}, {3, 5, 7}};

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View cell(int n) {
        return activity.findViewById(CELLS[n - 1]);
    }

    private void click(int... cells) {
        for (int n : cells) cell(n).performClick();
    }

    /**
     * Maps cell n to row (n-1)/3 and column (n-1)%3; cell 6 gives index 5, so row 1, column 2.
     */
    private int at(int n) {
        return activity.board[(n - 1) / 3][(n - 1) % 3];
    }

    private void put(int n, int symbol) {
        activity.board[(n - 1) / 3][(n - 1) % 3] = symbol;
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, so an identity comparison
     * tells which resource a background came from.
     */
    private boolean shows(View view, int drawable) {
        return view.getBackground().getConstantState()
                == activity.getResources().getDrawable(drawable).getConstantState();
    }

    private String count(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Rows are cloned one by one, because cloning only the outer array would share rows with the
     * live board and the later assertArrayEquals would compare the board with itself.
     */
    private int[][] copy(int[][] board) {
        int[][] copy = new int[3][];
        for (int i = 0; i < 3; i++) copy[i] = board[i].clone();
        return copy;
    }

    private void assertNewBoard() {
        for (int n = 1; n <= 9; n++) {
            // A free cell keeps its StateListDrawable selector, and a move replaces it with a
            // plain symbol drawable.
            assertTrue("cell " + n, cell(n).getBackground() instanceof StateListDrawable);
            assertEquals("cell " + n, 0, at(n));
        }
        assertFalse(activity.fullWin);
    }

    @Test
    public void startsWithFreeBoardInComputerMode() {
        assertNewBoard();
        assertTrue(shows(activity.findViewById(R.id.comp_humanBTN), R.mipmap.comp));
        assertEquals("0", count(R.id.count1));
        assertEquals("0", count(R.id.count2));
        assertTrue(activity.step);
        assertTrue(activity.comp);
    }

    @Test
    public void eachCellFillsItsOwnBoardPlace() {
        // Two-human mode, so no computer reply adds marks that the inner loop would then see.
        activity.changeMode(null);
        for (int n = 1; n <= 9; n++) {
            // Resets the board each round; who opens can differ, so the expected symbol is read
            // from step before the click.
            activity.repeat(null);
            boolean cross = activity.step;
            click(n);
            for (int m = 1; m <= 9; m++) {
                assertEquals("click on " + n + ", cell " + m, m == n ? (cross ? 1 : 2) : 0, at(m));
            }
            assertTrue(shows(cell(n), cross ? R.drawable.button_x : R.drawable.button_o));
            assertEquals(!cross, activity.step);
        }
    }

    @Test
    public void clickOnTakenCellChangesNothing() {
        click(5);
        int[][] before = copy(activity.board);
        boolean step = activity.step;
        click(5);
        assertArrayEquals(before, activity.board);
        assertEquals(step, activity.step);
        assertTrue(shows(cell(5), R.drawable.button_x));
    }

    @Test
    public void computerAnswersEachHumanMoveOnce() {
        // In computer mode, cross lands on 1, then exactly one computer oval follows somewhere and
        // the turn returns to cross.
        click(1);
        int crosses = 0, ovals = 0;
        for (int n = 1; n <= 9; n++) {
            if (at(n) == 1) crosses++;
            if (at(n) == 2) {
                ovals++;
                assertTrue(shows(cell(n), R.drawable.button_o));
            }
        }
        assertEquals(1, at(1));
        assertEquals(1, crosses);
        assertEquals(1, ovals);
        assertTrue(activity.step);
    }

    @Test
    public void computerBlocksTheMissingCellOfEveryLine() {
        for (int[] line : LINES) {
            for (int missing : line) {
                activity.repeat(null);
                for (int n : line) {
                    if (n != missing) put(n, 1);
                }
                // With oval due, the computer plays oval into the single free cell of the line: 8
                // lines times 3 gaps gives 24 cases.
                activity.step = false;
                activity.makeComputerStep(cell(missing));
                String where = "line " + line[0] + line[1] + line[2] + ", missing " + missing;
                assertEquals(where, 2, at(missing));
                assertTrue(where, shows(cell(missing), R.drawable.button_o));
                assertTrue(where, activity.step);
            }
        }
    }

    @Test
    public void computerBlocksOnlyTheFirstLineRowsBeforeColumns() {
        // The human (oval here) holds 1, 2 and 4: the top row wants 3, the left column 7.
        put(1, 2);
        put(2, 2);
        put(4, 2);
        // step is still true from start, so the computer plays cross, fills 3 and stops; 7 stays
        // free and the turn passes to oval.
        activity.makeComputerStep(cell(1));
        assertEquals(1, at(3));
        assertTrue(shows(cell(3), R.drawable.button_x));
        assertEquals(0, at(7));
        assertFalse(activity.step);
    }

    @Test
    public void computerDoesNothingOnFullBoard() {
        activity.board = new int[][]{{1, 2, 1}, {1, 2, 2}, {2, 1, 1}};
        int[][] before = copy(activity.board);
        activity.makeComputerStep(cell(1));
        assertArrayEquals(before, activity.board);
        // With no free cell, no move is made and the turn is not passed.
        assertTrue(activity.step);
    }

    @Test
    public void winHighlightsLineStopsPlayAndScoresHuman() {
        activity.changeMode(null);
        // Alternating turns put cross on 1, 2, 3 and oval on 4, 5, so cross completes the top row.
        click(1, 4, 2, 5, 3);
        for (int n : new int[]{1, 2, 3}) assertTrue(shows(cell(n), R.drawable.button_x_win));
        assertTrue(activity.fullWin);
        assertEquals("1", count(R.id.count1));
        assertEquals("0", count(R.id.count2));

        // Play has stopped, so this click leaves cell 9 free and keeps its selector.
        click(9);
        assertEquals(0, at(9));
        assertTrue(cell(9).getBackground() instanceof StateListDrawable);
    }

    @Test
    public void winnerIsScoredAgainstHumanSymbol() {
        // Oval wins while cross is the human's symbol: count2.
        activity.changeMode(null);
        // Cross takes 1, 2, 9 and oval takes 4, 5, 6, completing the middle row.
        click(1, 4, 2, 5, 9, 6);
        assertTrue(shows(cell(4), R.drawable.button_o_win));
        assertEquals("0", count(R.id.count1));
        assertEquals("1", count(R.id.count2));

        // Cross opens the next game, so cross stays the human's symbol and its win goes to count1.
        activity.repeat(null);
        assertEquals("cross", activity.mySymb);
        click(1, 4, 2, 5, 3);
        assertEquals("1", count(R.id.count1));

        // Oval is due after that win, so oval is the human's symbol, and its win goes to count1 too.
        activity.repeat(null);
        assertEquals("oval", activity.mySymb);
        // Oval opens this game, so the same clicks give oval 1, 2, 3 and the top row.
        click(1, 4, 2, 5, 3);
        assertEquals("2", count(R.id.count1));
        assertEquals("1", count(R.id.count2));
    }

    @Test
    public void everyLineIsHighlighted() {
        for (int[] line : LINES) {
            activity.repeat(null);
            for (int n : line) put(n, 2);
            // Only the three cells of the placed line should get the oval-win drawable, while the
            // other six keep their selector.
            activity.checkWin(cell(line[0]), false);
            for (int n = 1; n <= 9; n++) {
                boolean inLine = n == line[0] || n == line[1] || n == line[2];
                assertEquals("line " + line[0] + line[1] + line[2] + ", cell " + n,
                        inLine, shows(cell(n), R.drawable.button_o_win));
            }
        }
    }

    @Test
    public void newGameClearsBoardAndKeepsScores() {
        activity.changeMode(null);
        click(1, 4, 2, 5, 3);
        activity.repeat(null);
        assertNewBoard();
        assertEquals("1", count(R.id.count1));
        assertEquals("oval", activity.mySymb);
        // The new game opens with oval, matching mySymb, and two-human mode adds no reply.
        click(5);
        assertEquals(2, at(5));
    }

    @Test
    public void modeSwitchesBetweenComputerAndTwoHumans() {
        // A move made before switching shows that the switch also clears the board.
        click(5);
        View mode = activity.findViewById(R.id.comp_humanBTN);
        mode.performClick();
        assertFalse(activity.comp);
        assertTrue(shows(mode, R.mipmap.human));
        assertNewBoard();

        // With comp false nobody answers: cross goes on 1, oval on 2, and cells 3 to 9 stay empty.
        click(1, 2);
        assertEquals(1, at(1));
        assertEquals(2, at(2));
        for (int n = 3; n <= 9; n++) assertEquals(0, at(n));

        mode.performClick();
        assertTrue(activity.comp);
        assertTrue(shows(mode, R.mipmap.comp));
        assertNewBoard();
    }
}
