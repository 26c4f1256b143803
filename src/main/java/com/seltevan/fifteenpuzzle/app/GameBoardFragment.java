/*
 * Owns one 4x4 game: it builds a PuzzleBoard for the mode passed in its arguments, creates sixteen
 * tile buttons once the container is laid out, and redraws them from the board's grid. The tile
 * listeners work directly on its package-visible fields. MainActivity drives a round through
 * resetMoves, updateMovesText and startGame. Input is ignored until startGame sets boardActive,
 * and a win clears it again.
 */
package com.seltevan.fifteenpuzzle.app;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class GameBoardFragment extends Fragment {

    /**
     * Static, so the activity's sound switch and every fragment see one flag. refreshBoard
     * overwrites it and tileColor from settings on each redraw.
     */
    public static boolean soundEnabled = true;
    public static int tileColor = 0;

    PuzzleBoard board;
    View rootView;
    private LinearLayout buttonsLayout;
    SoundPool soundPool;
    GameSettings settings;
    FrameLayout boardContainer;
    String mode;
    boolean ready;
    int tileSize;
    private TextView movesText;

    /**
     * Ids are in row-major order, so index row*4+column gives a cell's button; for example row 2,
     * column 1 is index 9, btn21.
     */
    private final int[] buttonIds = {
            R.id.btn00, R.id.btn01, R.id.btn02, R.id.btn03,
            R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13,
            R.id.btn20, R.id.btn21, R.id.btn22, R.id.btn23,
            R.id.btn30, R.id.btn31, R.id.btn32, R.id.btn33,
    };

    int moveCount = 0;
    boolean boardActive = false;
    /**
     * Stays -1 until onCreateView loads the move sound, and the listeners skip playback while it
     * is -1.
     */
    int soundId = -1;

    /**
     * Returns a new board fragment for the given game mode.
     */
    public static GameBoardFragment newInstance(String mode) {
        // The mode travels in the arguments Bundle so onCreateView can read it back into mode.
        GameBoardFragment fragment = new GameBoardFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public GameBoardFragment() {
    }
    /**
     * Needs the container's laid-out width, so it is called from BoardLayoutListener; a 720 px
     * container gives tileSize 180.
     */
    final void measureBoard() {
        int containerWidth = getActivity().findViewById(R.id.boardContainer).getWidth();
        Log.e(containerWidth+"","width");

        tileSize = containerWidth / 4;
        buttonsLayout.setPadding(0, 0, 0, 0);

    }

    /**
     * Adds four horizontal rows of four buttons to buttonsLayout. Each button gets an id from
     * buttonIds and a "row,column" tag that both listeners parse back into a cell.
     */
    final void createButtons() {
        int buttonIndex = 0;
        for (int rowIndex = 0; rowIndex < 4; rowIndex++) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setGravity(Gravity.CENTER);
            row.setOrientation(LinearLayout.HORIZONTAL);
            buttonsLayout.addView(row);
            for (int columnIndex = 0; columnIndex < 4; columnIndex++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tileSize, tileSize, 1);
                params.setMargins(1, 1, 1, 1);
                Button btn = new Button(getActivity());
                btn.setId(buttonIds[buttonIndex]);
                btn.setTag(rowIndex + "," + columnIndex);
                btn.setLayoutParams(params);
                btn.setTextColor(Color.WHITE);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tileSize / 3);
                btn.setBackgroundColor(tileColor);
                btn.setOnTouchListener(new BoardTouchListener(this));
                btn.setOnClickListener(new BoardClickListener(this));
                row.addView(btn);
                buttonIndex++;
            }
        }
    }

    final void showWinToast(){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_win, (ViewGroup) getActivity().findViewById(R.id.custom_toast_id));
        Toast toast = new Toast(getActivity().getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Called by MainActivity after resetMoves. Shuffling and setting boardActive here is what lets
     * taps and swipes move tiles.
     */
    public void startGame(){
        boardActive = true;
        board.shuffle();
        refreshBoard();
    }

    public void updateMovesText() {
        movesText.setText(getResources().getString(R.string.game_moves) + " " + moveCount);
    }

    public void resetMoves() {
        moveCount = 0;
    }

    /**
     * Reloads sound and color from settings, then writes each cell of board.getBoard() to its
     * button; 0 is the blank and shows as a space.
     */
    public void refreshBoard(){
        soundEnabled = settings.isSound();
        tileColor = settings.getColor();
        updateMovesText();
        int buttonIndex = 0;
        for (int rowIndex = 0; rowIndex < 4; rowIndex++) {
            for (int columnIndex = 0; columnIndex < 4; columnIndex++) {
                // Relies on btn00..btn33 being consecutive ids in the same row-major order as
                // buttonIds.
                int btnId = R.id.btn00 + buttonIndex;
                Button btn = (Button) getActivity().findViewById(btnId);
                if (board.getBoard()[rowIndex][columnIndex] == 0) {
                    btn.setText(" ");
                    btn.setBackgroundColor(tileColor);
                } else {
                    btn.setText(board.getBoard()[rowIndex][columnIndex] + "");
                    btn.setBackgroundColor(tileColor);
                }
                buttonIndex++;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        movesText = (TextView) getActivity().findViewById(R.id.textMoves);
        settings = new GameSettings(getActivity());
        soundEnabled = settings.isSound();
        tileColor = settings.getColor();
        board = new PuzzleBoard(mode);
        boardContainer = (FrameLayout) getActivity().findViewById(R.id.boardContainer);
        boardContainer.getViewTreeObserver().addOnGlobalLayoutListener(new BoardLayoutListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_game_board, container, false);
        buttonsLayout = (LinearLayout)rootView.findViewById(R.id.buttons_board);

        // A pool of up to four streams. load returns the sound id at once, and SoundLoadListener
        // only logs when loading finishes.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(getActivity(), R.raw.move, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

        mode = getArguments().getString("mode");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        soundPool.release();
    }
}
