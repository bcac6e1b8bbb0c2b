/*
 * Runs a 3x3 noughts-and-crosses game on nine buttons, played either by two people on one screen
 * or against a computer opponent. A tap goes through click, which marks the board array and the
 * button, flips the turn flag and calls checkWin. checkWin looks for a completed line, highlights
 * it and raises a score counter; in computer mode, after a human move with no win, it calls
 * makeComputerStep instead. makeComputerStep blocks a line where the human has two marks and an
 * empty third cell, or else hands over to makeRandomStep; both place the computer's mark, flip the
 * turn and call checkWin with humStep false so the chain stops there. The fields board, step,
 * fullWin, comp and mySymb hold the shared game state, and each placed mark is written to both
 * board and the matching button's background; repeat starts a new game and changeMode switches
 * opponents and then calls repeat.
 */
package msv.com.ua.tictaktoewear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends Activity {
    /**
     * True means the next mark placed is a cross (board value 1, button_x drawable), false means
     * an oval (2, button_o). Every method that places a mark flips it right after, and repeat does
     * not reset it, so the side to move carries over into the next game.
     */
    boolean step = true;                    //choosing step
    /**
     * True makes checkWin answer each human move that did not win with makeComputerStep;
     * changeMode toggles it.
     */
    boolean comp = true;                    //choosing mode

    /**
     * Set by checkWin as soon as any line is complete; click refuses every cell while it is true,
     * and only repeat clears it.
     */
    boolean fullWin = false;                //if it is win

    /**
     * Index order is [row][column], so button n sits at board[(n-1)/3][(n-1)%3]; for example
     * button6 is board[1][2]. A zero means the cell is empty, which is also the state of a new
     * array.
     */
    public int[][] board = new int[3][3];   //board 3x3
    /**
     * Decides which score counter a win goes to: wins by this symbol raise count1, all other wins
     * raise count2. Only repeat changes it, copying the symbol whose turn it is.
     */
    String mySymb = "cross";                //my symbol


    /**board values:
            1 - cross
            2 - oval**/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The methods below look up button1 to button9, count1, count2 and comp_humanBTN by id, so
        // this layout has to contain all of them or findViewById returns null and the later calls
        // on the result fail.
        setContentView(R.layout.activity_main);
    }

    /**
     * Handles a tap on one of the nine cells: places the current player's mark if the cell is free
     * and the game is not over, then lets checkWin decide what happens next.
     */
    public void click(View v) {
        // Turns the tapped view's id into its full resource name and looks that name up again
        // under this app's package to get the id used below.
        int selectedBtnId = this.getResources().getIdentifier(v.getResources()
                .getResourceName(v.getId()), "id", this.getPackageName());

        //Get id
        Button btn = findViewById(selectedBtnId);

        // Drawable does not override toString, so the string starts with the drawable's class
        // name; a cell is accepted only while that name contains StateListDrawable, which is how
        // an unplayed cell is told apart from one already given a mark drawable. Taps on marked
        // cells or after a win do nothing.
        if((btn.getBackground() + "").contains("StateListDrawable") && !fullWin) {
            //Cell index is taken from the last digit of the view id
            String[] digits = String.valueOf(selectedBtnId).split("");
            // split("") yields one string per character of the decimal id, so the last element is
            // its final digit. This relies on button1 to button9 having ids whose last digits run
            // 2 to 9 and then 0.
            int cell = Integer.parseInt(digits[digits.length - 1]);
            // A last digit of 0 stands for 10, and subtracting 2 gives a 0-based cell index. For
            // example, digit 5 gives 3, which is row 1, col 0 (button4), and digit 0 gives 8,
            // which is row 2, col 2 (button9).
            if(cell == 0) cell = 10;
            cell = cell - 2;

            // row is the first board index, the button row, and col is the position inside it.
            // This matches the layout checkWin uses.
            int row = cell/3;
            // This is cell % 3. For example, cell 7 gives row 7/3 = 2 and col 7 - 6 = 1, which is
            // board[2][1], button8.
            int col = cell - row * 3;

            // The mark follows the turn flag, so the value in board always matches the drawable
            // set just below.
            if(step) board[row][col] = 1;
            else board[row][col] = 2;

            //Just change backGround
            if (step) {
                btn.setBackground(this.getResources().getDrawable(R.drawable.button_x));
            } else {
                btn.setBackground(this.getResources().getDrawable(R.drawable.button_o));
            }

            // Flipped before checkWin runs so that, if the computer answers, step already names
            // the computer's symbol.
            step = !step;

            // true marks this as a human move, which is the only case in which checkWin may start
            // the computer's reply.
            checkWin(v, true);
        }
    }

    /**
     * Plays the computer's move by blocking: it scans rows, then columns, then the two diagonals
     * for a line where the opponent holds two cells and the third is empty, and puts the
     * computer's mark there. The first such line found is the only one used; if none is found the
     * move is left to makeRandomStep.
     */
    public void makeComputerStep(View v) {
        Random rand = new Random();
        boolean makedStep = false;
        // All three flags are 1 and never change, so every block below runs in turn; each block
        // skips its work once makedStep is true.
        int level1 = 1, level2 = 1, level3 = 1;

        Button B1 = findViewById(R.id.button1);
        Button B2 = findViewById(R.id.button2);
        Button B3 = findViewById(R.id.button3);
        Button B4 = findViewById(R.id.button4);
        Button B5 = findViewById(R.id.button5);
        Button B6 = findViewById(R.id.button6);
        Button B7 = findViewById(R.id.button7);
        Button B8 = findViewById(R.id.button8);
        Button B9 = findViewById(R.id.button9);

        int notCompStep;
        // click has already flipped step after the human's mark, so step now names the computer's
        // symbol and notCompStep the human's. For example, if the human just placed a cross, step
        // is false, notCompStep is 1, and the computer answers with 2 and button_o.
        if (step) {
            notCompStep = 2;
        } else notCompStep = 1;

        // Row 0, cells B1 to B3: the three branches cover the three ways two of its cells can hold
        // the human's mark, and each fills the remaining cell.
        if(level1 == 1) {
            if (board[0][0] == notCompStep && board[0][1] == notCompStep && !makedStep) {
                // A cell counts as taken when it holds 1 or 2; only a 0 cell may be filled.
                if (!(board[0][2] == 1 || board[0][2] == 2)) {
                    // The computer always draws the symbol opposite to notCompStep: an O when the
                    // human is cross, an X when the human is oval.
                    if(notCompStep == 1) B3.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B3.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    // The board value is set to the same symbol as the drawable above, keeping
                    // board and buttons in agreement.
                    if(notCompStep == 1) board[0][2] = 2;
                    else board[0][2] = 1;

                    // makedStep stops every later check in this method, so at most one mark is
                    // placed per call.
                    makedStep = true;
                }
            } else if (board[0][0] == notCompStep && board[0][2] == notCompStep && !makedStep) {
                if (!(board[0][1] == 1 || board[0][1] == 2)) {
                    if(notCompStep == 1) B2.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B2.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[0][1] = 2;
                    else board[0][1] = 1;

                    makedStep = true;
                }
            } else if (board[0][1] == notCompStep && board[0][2] == notCompStep && !makedStep && !(board[0][0] == 1 || board[0][0] == 2)) {
                if(notCompStep == 1) B1.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B1.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[0][0] = 2;
                else board[0][0] = 1;

                makedStep = true;
            }
        }

        // Row 1, cells B4 to B6, checked the same way as row 0.
        if(level1 == 1) {
            if (board[1][0] == notCompStep && board[1][1] == notCompStep && !makedStep) {
                if (!(board[1][2] == 1 || board[1][2] == 2)) {
                    if(notCompStep == 1) B6.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B6.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[1][2] = 2;
                    else board[1][2] = 1;

                    makedStep = true;
                }
            } else if(board[1][0] == notCompStep && board[1][2] == notCompStep && !makedStep) {
                if (!(board[1][1] == 1 || board[1][1] == 2)) {
                    if(notCompStep == 1) B5.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B5.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[1][1] = 2;
                    else board[1][1] = 1;

                    makedStep = true;
                }
            } else if(board[1][1] == notCompStep && board[1][2] == notCompStep && !makedStep && !(board[1][0] == 1 || board[1][0] == 2)) {
                if(notCompStep == 1) B4.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B4.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[1][0] = 2;
                else board[1][0] = 1;

                makedStep = true;
            }
        }

        // Row 2, cells B7 to B9.
        if(level1 == 1) {
            if (board[2][0] == notCompStep && board[2][1] == notCompStep && !makedStep) {
                if (!(board[2][2] == 1 || board[2][2] == 2)) {
                    if(notCompStep == 1) B9.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B9.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[2][2] = 2;
                    else board[2][2] = 1;

                    makedStep = true;
                }
            } else if(board[2][0] == notCompStep && board[2][2] == notCompStep && !makedStep) {
                if (!(board[2][1] == 1 || board[2][1] == 2)) {
                    if(notCompStep == 1) B8.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B8.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[2][1] = 2;
                    else board[2][1] = 1;

                    makedStep = true;
                }
            } else if(board[2][1] == notCompStep && board[2][2] == notCompStep && !makedStep && !(board[2][0] == 1 || board[2][0] == 2)) {
                if(notCompStep == 1) B7.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B7.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[2][0] = 2;
                else board[2][0] = 1;

                makedStep = true;
            }
        }

        // Column 0, cells B1, B4 and B7: a pair in any two of them makes the computer take the
        // third.
        if(level2 == 1) {
            if (board[0][0] == notCompStep && board[1][0] == notCompStep && !makedStep) {
                if (!(board[2][0] == 1 || board[2][0] == 2)) {
                    if(notCompStep == 1) B7.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B7.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[2][0] = 2;
                    else board[2][0] = 1;

                    makedStep = true;
                }
            } else if(board[2][0] == notCompStep && board[1][0] == notCompStep && !makedStep) {
                if (!(board[0][0] == 1 || board[0][0] == 2)) {
                    if(notCompStep == 1) B1.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B1.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[0][0] = 2;
                    else board[0][0] = 1;

                    makedStep = true;
                }
            } else if(board[0][0] == notCompStep && board[2][0] == notCompStep && !makedStep && !(board[1][0] == 1 || board[1][0] == 2)) {
                if(notCompStep == 1) B4.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B4.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[1][0] = 2;
                else board[1][0] = 1;

                makedStep = true;
            }
        }

        // Column 1, cells B2, B5 and B8.
        if(level2 == 1) {
            if (board[0][1] == notCompStep && board[1][1] == notCompStep && !makedStep) {
                if (!(board[2][1] == 1 || board[2][1] == 2)) {
                    if(notCompStep == 1) B8.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B8.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[2][1] = 2;
                    else board[2][1] = 1;

                    makedStep = true;
                }
            } else if(board[2][1] == notCompStep && board[1][1] == notCompStep && !makedStep) {
                if (!(board[0][1] == 1 || board[0][1] == 2)) {
                    if(notCompStep == 1) B2.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B2.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[0][1] = 2;
                    else board[0][1] = 1;

                    makedStep = true;
                }
            } else if(board[0][1] == notCompStep && board[2][1] == notCompStep && !makedStep && !(board[1][1] == 1 || board[1][1] == 2)) {
                if(notCompStep == 1) B5.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B5.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[1][1] = 2;
                else board[1][1] = 1;

                makedStep = true;
            }
        }

        // Column 2, cells B3, B6 and B9.
        if(level2 == 1) {
            if (board[0][2] == notCompStep && board[1][2] == notCompStep && !makedStep) {
                if (!(board[2][2] == 1 || board[2][2] == 2)) {
                    if(notCompStep == 1) B9.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B9.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[2][2] = 2;
                    else board[2][2] = 1;

                    makedStep = true;
                }
            } else if(board[2][2] == notCompStep && board[1][2] == notCompStep && !makedStep) {
                if (!(board[0][2] == 1 || board[0][2] == 2)) {
                    if(notCompStep == 1) B3.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B3.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[0][2] = 2;
                    else board[0][2] = 1;

                    makedStep = true;
                }
            } else if(board[0][2] == notCompStep && board[2][2] == notCompStep && !makedStep && !(board[1][2] == 1 || board[1][2] == 2)) {
                if(notCompStep == 1) B6.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B6.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[1][2] = 2;
                else board[1][2] = 1;

                makedStep = true;
            }
        }

        // Main diagonal board[0][0], board[1][1], board[2][2], shown on B1, B5 and B9.
        if(level3 == 1) {
            if (board[0][0] == notCompStep && board[1][1] == notCompStep && !makedStep) {
                if (!(board[2][2] == 1 || board[2][2] == 2)) {
                    if(notCompStep == 1) B9.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B9.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[2][2] = 2;
                    else board[2][2] = 1;

                    makedStep = true;
                }
            } else if(board[0][0] == notCompStep && board[2][2] == notCompStep && !makedStep) {
                if (!(board[1][1] == 1 || board[1][1] == 2)) {
                    if(notCompStep == 1) B5.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B5.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[1][1] = 2;
                    else board[1][1] = 1;

                    makedStep = true;
                }
            } else if(board[1][1] == notCompStep && board[2][2] == notCompStep && !makedStep && !(board[0][0] == 1 || board[0][0] == 2)) {
                if(notCompStep == 1) B1.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B1.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[0][0] = 2;
                else board[0][0] = 1;

                makedStep = true;
            }
        }

        // Other diagonal board[0][2], board[1][1], board[2][0], shown on B3, B5 and B7. Only the
        // human's pairs are matched in this method; the computer's own pairs are not looked at.
        if(level3 == 1) {
            if (board[0][2] == notCompStep && board[1][1] == notCompStep && !makedStep) {
                if (!(board[2][0] == 1 || board[2][0] == 2)) {
                    if(notCompStep == 1) B7.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B7.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[2][0] = 2;
                    else board[2][0] = 1;

                    makedStep = true;
                }
            } else if(board[0][2] == notCompStep && board[2][0] == notCompStep && !makedStep) {
                if (!(board[1][1] == 1 || board[1][1] == 2)) {
                    if(notCompStep == 1) B5.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                    else B5.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                    if(notCompStep == 1) board[1][1] = 2;
                    else board[1][1] = 1;

                    makedStep = true;
                }
            } else if(board[1][1] == notCompStep && board[2][0] == notCompStep && !makedStep && !(board[0][2] == 1 || board[0][2] == 2)) {
                if(notCompStep == 1) B3.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                else B3.setBackground(this.getResources().getDrawable(R.drawable.button_x));

                if(notCompStep == 1) board[0][2] = 2;
                else board[0][2] = 1;

                makedStep = true;
            }
        }

        // With no pair to block, makeRandomStep places the mark and does its own turn flip and
        // checkWin call, so none of that is repeated here.
        if(!makedStep) {
            makeRandomStep(v);
        } else {
            // After the flip step names the human's symbol again, ready for the next click.
            step = !step;

            // false keeps checkWin from calling makeComputerStep again, so the computer makes
            // exactly one move per human move.
            checkWin(v, false);
        }
    }

    /**
     * Places the current player's mark on a random free cell, retrying until it hits an empty one,
     * then flips the turn and calls checkWin. On a full board it places nothing and leaves step
     * unchanged, which is how a drawn game ends in computer mode.
     */
    public void makeRandomStep(View v) {
        // Counts cells holding 1 or 2; it is read only after all three rows have been counted.
        int f = 0;

        for(int i = 0; i <= 2; i++) {
            for(int j = 0; j <= 2; j++) {
                if(board[i][j] == 1 || board[i][j] == 2) f++;
            }

            // True only in the last pass of the outer loop, when f covers all nine cells.
            if(i > 1) {
                // Below 9 means at least one cell is free; at exactly 9 the loop breaks without a
                // move.
                if(f < 9) {
                    Random rand = new Random();
                    // nextInt(9) returns 0 to 8, so step0 is 1 to 9, numbering the cells left to
                    // right and top to bottom; the float holds these small whole numbers exactly,
                    // so the comparisons with 1f to 9f below are exact. For example, 6 selects
                    // board[1][2] and button B6.
                    float step0 = rand.nextInt(9)+1;

                    Button B1 = findViewById(R.id.button1);
                    Button B2 = findViewById(R.id.button2);
                    Button B3 = findViewById(R.id.button3);
                    Button B4 = findViewById(R.id.button4);
                    Button B5 = findViewById(R.id.button5);
                    Button B6 = findViewById(R.id.button6);
                    Button B7 = findViewById(R.id.button7);
                    Button B8 = findViewById(R.id.button8);
                    Button B9 = findViewById(R.id.button9);

                    if (step0 == 1f) {
                        // Uses step rather than notCompStep because step already names the side to
                        // move. A taken cell leads to a fresh call with a new random pick, and the
                        // return makes sure the flip and checkWin at the end run only in the call
                        // that placed the mark. With k free cells each pick succeeds with chance
                        // k/9, so one free cell takes nine picks on average, each one call deeper.
                        if (!(board[0][0] == 1 || board[0][0] == 2)) {
                            if (step) board[0][0] = 1;
                            else board[0][0] = 2;

                            if (step) {
                                B1.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B1.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    } else if (step0 == 2f) {
                        if (!(board[0][1] == 1 || board[0][1] == 2)) {
                            if (step) board[0][1] = 1;
                            else board[0][1] = 2;

                            if (step) {
                                B2.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B2.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    } else if (step0 == 3f) {
                        if (!(board[0][2] == 1 || board[0][2] == 2)) {
                            if (step) board[0][2] = 1;
                            else board[0][2] = 2;

                            if (step) {
                                B3.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B3.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    }

                    //Second string
                    if (step0 == 4f) {
                        if (!(board[1][0] == 1 || board[1][0] == 2)) {
                            if (step) board[1][0] = 1;
                            else board[1][0] = 2;

                            if (step) {
                                B4.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B4.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    } else if (step0 == 5f) {
                        if (!(board[1][1] == 1 || board[1][1] == 2)) {
                            if (step) board[1][1] = 1;
                            else board[1][1] = 2;

                            if (step) {
                                B5.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B5.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    } else if (step0 == 6f) {
                        if (!(board[1][2] == 1 || board[1][2] == 2)) {
                            if (step) board[1][2] = 1;
                            else board[1][2] = 2;

                            if (step) {
                                B6.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B6.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    }

                    //Third string
                    if (step0 == 7f) {
                        if (!(board[2][0] == 1 || board[2][0] == 2)) {
                            if (step) board[2][0] = 1;
                            else board[2][0] = 2;

                            if (step) {
                                B7.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B7.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    } else if (step0 == 8f) {
                        if (!(board[2][1] == 1 || board[2][1] == 2)) {
                            if (step) board[2][1] = 1;
                            else board[2][1] = 2;

                            if (step) {
                                B8.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B8.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    } else if (step0 == 9f) {
                        if (!(board[2][2] == 1 || board[2][2] == 2)) {
                            if (step) board[2][2] = 1;
                            else board[2][2] = 2;

                            if (step) {
                                B9.setBackground(this.getResources().getDrawable(R.drawable.button_x));
                            } else {
                                B9.setBackground(this.getResources().getDrawable(R.drawable.button_o));
                            }
                        }
                        else { makeRandomStep(v); return; }
                    }

                    // Flipped only after a mark was placed, so the next click places the other
                    // symbol.
                    step = !step;

                    // false so that a computer move never triggers another computer move.
                    checkWin(v, false);
                } else break;
            }
        }
    }

    /**
     * Detects a completed line, highlights its three buttons, raises the right score counter and
     * sets fullWin. With no line found it starts the computer's reply, but only when computer mode
     * is on and humStep says the last mark came from a click.
     */
    public void checkWin(View v, boolean humStep) {
        // winner is 1 for cross or 2 for oval; winNumb names the line: 1 to 3 for rows, 4 to 6 for
        // columns, 7 for the main diagonal and 8 for the other.
        boolean win = false;
        int winner = 0;
        int winNumb = 0;

        //horizontal
        for(int i = 0; i <= 2; i++) {
            // The per-cell tests decide the match: a row holding 1, 2 and 0 also sums to 3 but
            // fails them.
            if(board[i][0]+board[i][1]+board[i][2] == 3 && board[i][0] == 1 && board[i][1] == 1 && board[i][2] == 1) {
                win = true; winner = 1;
                winNumb = i+1;
            }
            else if(board[i][0]+board[i][1]+board[i][2] == 6 && board[i][0] == 2 && board[i][1] == 2 && board[i][2] == 2) {
                win = true; winner = 2;
                winNumb = i+1;
            }

            //vertical
            if(i > 1) {
                // Entered only in the last row pass (i == 2), so the columns are checked once,
                // after all rows.
                for(int j = 0; j <= 2; j++) {
                    if(board[0][j]+board[1][j]+board[2][j] == 3 && board[0][j] == 1 && board[1][j] == 1 && board[2][j] == 1) {
                        win = true; winner = 1;
                        // Column index 0 to 2 becomes line code 4 to 6; for example, column 1
                        // gives 5, which highlights B2, B5 and B8.
                        winNumb = j+4;
                    }
                    else if(board[0][j]+board[1][j]+board[2][j] == 6 && board[0][j] == 2 && board[1][j] == 2 && board[2][j] == 2) {
                        win = true; winner = 2;
                        winNumb = j+4;
                    }

                    //crossways
                    if(j > 1) {
                        // Entered only when j == 2, so the diagonals and the result handling below
                        // run once per call, after every row and column has been checked.
                        if(board[0][0]+board[1][1]+board[2][2] == 3 && board[0][0] == 1 && board[1][1] == 1 && board[2][2] == 1) {
                            win = true; winner = 1;
                            winNumb = 7;
                        }
                        else if(board[0][0]+board[1][1]+board[2][2] == 6 && board[0][0] == 2 && board[1][1] == 2 && board[2][2] == 2) {
                            win = true; winner = 2;
                            winNumb = 7;
                        }

                        if(board[0][2]+board[1][1]+board[2][0] == 3 && board[0][2] == 1 && board[1][1] == 1 && board[2][0] == 1) {
                            win = true; winner = 1;
                            winNumb = 8;
                        }
                        else if(board[0][2]+board[1][1]+board[2][0] == 6 && board[0][2] == 2 && board[1][1] == 2 && board[2][0] == 2) {
                            win = true; winner = 2;
                            winNumb = 8;
                        }

                        // If one mark completes several lines, winNumb and winner keep the last
                        // match in the order rows, columns, main diagonal, other diagonal, and
                        // only that line is highlighted. For example, a cross at board[0][0] that
                        // completes both row 0 and column 0 leaves winNumb 4, so B1, B4 and B7
                        // turn to button_x_win.
                        if(win) {
                            // From here on click refuses every cell until repeat clears the flag.
                            fullWin = win;

                            //Get id
                            Button B1 = findViewById(R.id.button1);
                            Button B2 = findViewById(R.id.button2);
                            Button B3 = findViewById(R.id.button3);
                            Button B4 = findViewById(R.id.button4);
                            Button B5 = findViewById(R.id.button5);
                            Button B6 = findViewById(R.id.button6);
                            Button B7 = findViewById(R.id.button7);
                            Button B8 = findViewById(R.id.button8);
                            Button B9 = findViewById(R.id.button9);

                            // Each line code repaints its three buttons with the winning version
                            // of the winner's drawable.
                            if (winNumb == 1) {
                                if (winner == 1) {
                                    B1.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B2.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B3.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B1.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B2.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B3.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }
                            if (winNumb == 2) {
                                if (winner == 1) {
                                    B4.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B6.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B4.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B6.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }
                            if (winNumb == 3) {
                                if (winner == 1) {
                                    B7.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B8.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B9.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B7.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B8.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B9.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }
                            if (winNumb == 4) {
                                if (winner == 1) {
                                    B1.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B4.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B7.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B1.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B4.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B7.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }
                            if (winNumb == 5) {
                                if (winner == 1) {
                                    B2.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B8.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B2.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B8.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }
                            if (winNumb == 6) {
                                if (winner == 1) {
                                    B3.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B6.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B9.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B3.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B6.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B9.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }
                            if (winNumb == 7) {
                                if (winner == 1) {
                                    B1.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B9.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B1.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B9.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }
                            if (winNumb == 8) {
                                if (winner == 1) {
                                    B3.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                    B7.setBackground(this.getResources().getDrawable(R.drawable.button_x_win));
                                } else {
                                    B3.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B5.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                    B7.setBackground(this.getResources().getDrawable(R.drawable.button_o_win));
                                }
                            }

                            // A win by the symbol in mySymb raises count1; any other win raises
                            // count2.
                            if (winner == 1 && mySymb.equals("cross")) {
                                TextView text0 = findViewById(R.id.count1);
                                String text = text0.getText().toString();
                                // The counter's current text must be a whole number, or parseInt
                                // throws NumberFormatException.
                                int count = Integer.parseInt(text);
                                count++;
                                text0.setText(count+"");
                            } else if (winner == 2 && mySymb.equals("oval")) {
                                TextView text0 = findViewById(R.id.count1);
                                String text = text0.getText().toString();
                                int count = Integer.parseInt(text);
                                count++;
                                text0.setText(count+"");
                            } else {
                                TextView text0 = findViewById(R.id.count2);
                                String text = text0.getText().toString();
                                int count = Integer.parseInt(text);
                                count++;
                                text0.setText(count+"");
                            }
                        } else {
                            // With humStep false, as after a computer move, nothing further
                            // happens. A full board with no line also ends up here; the computer
                            // call then finds no free cell and makeRandomStep places nothing.
                            if(comp && humStep) makeComputerStep(v);
                        }

                    }
                }
            }
        }
    }

    /**
     * Starts a new game: clears all marks and the win flag but keeps the score counters, comp and
     * the turn flag.
     */
    public void repeat(View v) {
        //Get id
        Button B1 = findViewById(R.id.button1);
        // Putting back this drawable is what lets click accept the cell again, since click only
        // takes cells whose background passes its StateListDrawable test.
        B1.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B2 = findViewById(R.id.button2);
        B2.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B3 = findViewById(R.id.button3);
        B3.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B4 = findViewById(R.id.button4);
        B4.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B5 = findViewById(R.id.button5);
        B5.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B6 = findViewById(R.id.button6);
        B6.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B7 = findViewById(R.id.button7);
        B7.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B8 = findViewById(R.id.button8);
        B8.setBackground(this.getResources().getDrawable(R.drawable.button));

        Button B9 = findViewById(R.id.button9);
        B9.setBackground(this.getResources().getDrawable(R.drawable.button));

        // A fresh array is all zeros, meaning every cell is empty.
        board = new int[3][3];
        // Cleared so that click accepts taps again.
        fullWin = false;

        // step is not reset, so whoever would have moved next starts the new game, and mySymb
        // becomes that symbol. For example, if the last game ended on a cross move, step is false,
        // oval starts, and from then on oval wins go to count1.
        if(step) mySymb = "cross";
        else mySymb = "oval";
    }

    /**
     * Switches between playing a person and playing the computer, then starts a new game.
     */
    public void changeMode(View v) {
        Button btn = findViewById(R.id.comp_humanBTN);

        // The icon is chosen from the old value of comp, so it shows the mode being switched to:
        // leaving computer mode shows the human icon.
        if(comp) btn.setBackground(this.getResources().getDrawable(R.mipmap.human));
        else btn.setBackground(this.getResources().getDrawable(R.mipmap.comp));

        comp = !comp;

        // The board is cleared because the mode change applies to a fresh game; repeat leaves the
        // scores as they are.
        repeat(v);
    }
}
