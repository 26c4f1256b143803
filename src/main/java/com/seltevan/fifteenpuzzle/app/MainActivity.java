/*
 * Hosts the game screen. Mode buttons swap in a fresh board fragment, a start/restart button runs
 * a timed round, and a slide-down panel holds the sound switch and theme swatches. Each mode
 * switch stops and zeroes the chronometer, resets the start label, highlights that mode's icon and
 * refreshes the best-score text. startRestart needs a fragment, so one of the open*Puzzle methods
 * must have run first. The first press of the start image opens the normal board, and later
 * presses share a screenshot. Board listeners call stopTimer on a win.
 */
package com.seltevan.fifteenpuzzle.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.seltevan.fifteenpuzzle.app.animation.FlipAnimation;
import com.seltevan.fifteenpuzzle.app.animation.HeightAnimation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends Activity {
    /**
     * Shows round time. setBase(elapsedRealtime()) makes it read zero, and it only advances
     * between start and stop.
     */
    Chronometer timer;
    String bestScore;
    GameBoardFragment gameFragment;
    TextView bestText;
    LinearLayout settingsLayout;
    GameSettings settings;
    FragmentManager fragmentManager;
    Button startButton;
    TextView modeText;
    FrameLayout boardContainer;
    FrameLayout startImageLayout;
    Switch soundSwitch;
    LinearLayout gameBar;
    ImageButton normalModeButton;
    ImageButton snakeModeButton;
    ImageButton hurricaneModeButton;
    ImageButton startGameButton;
    ImageButton redThemeButton;
    ImageButton grayThemeButton;
    ImageButton yellowThemeButton;
    ImageButton greenThemeButton;
    /**
     * Tracks the settings panel's state; openSettings flips it before choosing the animation's
     * direction.
     */
    boolean settingsHidden = true;
    /**
     * Set false on the first startNewGame, after which that button shares instead of opening a
     * board.
     */
    boolean firstStart = true;

    /**
     * Clears the flag icon from all four swatches so setTheme can mark only the chosen one.
     */
    private void resetThemeButtons() {
        redThemeButton.setImageResource(android.R.color.transparent);
        greenThemeButton.setImageResource(android.R.color.transparent);
        grayThemeButton.setImageResource(android.R.color.transparent);
        yellowThemeButton.setImageResource(android.R.color.transparent);
    }

    /**
     * The best score is read without a mode, so every mode shows the same value.
     */
    private void updateBestScore() {
        // 666666 means no best score has been recorded yet
        if (settings.getBestScore() == 666666) {
            bestScore = "";
        } else {
            bestScore = settings.getBestScore() + "";
        }
        bestText.setText(getResources().getString(R.string.game_best) + " " + bestScore);
    }

    /**
     * Renders mainLayout into an ARGB_8888 bitmap of its current size and encodes it as PNG. It
     * writes the result to a temp file in the external cache directory and offers it as a file Uri
     * through a share chooser.
     */
    public void shareImage() {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        Bitmap b = Bitmap.createBitmap( mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        mainLayout.draw(c);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/png");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        FileOutputStream fo = null;
        File destination = null;
        try {
            // createTempFile picks a unique name with the WinImage prefix and .png suffix, so
            // repeated shares each get their own file.
            destination = File.createTempFile("WinImage", ".png", getExternalCacheDir());
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            // No file or an incomplete one: nothing to share.
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(destination));
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Called by the board listeners when a slide solves the puzzle, freezing the shown time.
     */
    public void stopTimer(){
        timer.stop();
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_back);


        Button dialogButtonYes = (Button) dialog.findViewById(R.id.buttonYes);
        Button dialogButtonNo = (Button) dialog.findViewById(R.id.buttonNo);

        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A HOME-category intent brings up the launcher, and NEW_TASK lets it start
                // outside this activity's task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        soundSwitch = (Switch) findViewById(R.id.switchSounds);
        redThemeButton = (ImageButton) findViewById(R.id.imageButtonRed);
        greenThemeButton = (ImageButton) findViewById(R.id.imageButtonGreen);
        yellowThemeButton = (ImageButton) findViewById(R.id.imageButtonYellow);
        grayThemeButton = (ImageButton) findViewById(R.id.imageButtonGray);
        settingsLayout = (LinearLayout) findViewById(R.id.layoutSettings);
        startImageLayout = (FrameLayout) findViewById(R.id.startImage);
        startGameButton = (ImageButton) findViewById(R.id.imageStartGame);
        timer = (Chronometer) findViewById(R.id.chronometer);
        gameBar = (LinearLayout) findViewById(R.id.gameBar);
        startButton = (Button) findViewById(R.id.start);
        normalModeButton = (ImageButton) findViewById(R.id.imageButtonNormal);
        snakeModeButton = (ImageButton) findViewById(R.id.imageButtonSnake);
        hurricaneModeButton = (ImageButton) findViewById(R.id.imageButtonHurricane);
        modeText = (TextView) findViewById(R.id.textMode);
        boardContainer = (FrameLayout) findViewById(R.id.boardContainer);
        bestText = (TextView)findViewById(R.id.textBest);
        fragmentManager = getFragmentManager();
        settings = new GameSettings(getApplicationContext());
        // The color comes from saved settings, so the bar matches the last chosen swatch.
        gameBar.setBackgroundColor(settings.getColor());
        soundSwitch.setChecked(settings.isSound());
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the in-memory settings and the open board's flag, and also saves through
                // a second instance, so the stored value matches the switch.
                settings.setSound(isChecked);
                GameBoardFragment.soundEnabled = isChecked;
                GameSettings s = new GameSettings(MainActivity.this);
                if(isChecked){
                    s.setSound(true);
                }else{
                    s.setSound(false);
                }
                s.save();
            }
        });

        settings = new GameSettings(getApplicationContext());
    }


    /**
     * Each open*Puzzle method builds a new fragment for its mode and swaps it into boardContainer
     * with a slide animation. The old fragment's round and move count go with it.
     */
    public void openHurricanePuzzle(View view) {
        gameFragment = GameBoardFragment.newInstance("hurricane");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_to_right);
        ft.replace(R.id.boardContainer, gameFragment);
        ft.commit();

        // Stopping and rebasing zeroes the clock; it runs again only from startRestart.
        timer.stop();
        modeText.setText(getResources().getString(R.string.game_hurricane));
        timer.setBase(SystemClock.elapsedRealtime());
        startButton.setText(getResources().getString(R.string.game_start));
        // The mode just opened gets its _w icon, and the other two get their plain ones.
        normalModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_n));
        snakeModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_s));
        hurricaneModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_h_w));
        gameBar.setBackgroundColor(settings.getColor());
        updateBestScore();
    }

    /**
     * Same effect as openNormalPuzzle(View), for callers without a view such as startNewGame. Only
     * the order of the timer and label steps differs.
     */
    public void openNormalPuzzle() {
        gameFragment = GameBoardFragment.newInstance("normal");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_to_right);
        ft.replace(R.id.boardContainer, gameFragment);
        ft.commit();

        startButton.setText(getResources().getString(R.string.game_start));
        timer.setBase(SystemClock.elapsedRealtime());
        modeText.setText(getResources().getString(R.string.game_normal));
        timer.stop();
        normalModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_n_w));
        snakeModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_s));
        hurricaneModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_h));
        gameBar.setBackgroundColor(settings.getColor());
        updateBestScore();
    }

    public void openNormalPuzzle(View view) {
        gameFragment = GameBoardFragment.newInstance("normal");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_to_right);
        ft.replace(R.id.boardContainer, gameFragment);
        ft.commit();

        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());
        modeText.setText(getResources().getString(R.string.game_normal));
        startButton.setText(getResources().getString(R.string.game_start));
        normalModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_n_w));
        snakeModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_s));
        hurricaneModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_h));
        gameBar.setBackgroundColor(settings.getColor());
        updateBestScore();
    }
    /**
     * Animates the settings panel's height over 500 ms. The first call opens it (0 to 288), the
     * next closes it (288 to 0), and so on alternately.
     */
    public void openSettings(View view){
        int start = 0;
        int end = 288;
        if(settingsHidden){
            settingsHidden = false;
        }else{
            settingsHidden = true;
            start = 288;
            end = 0;
        }
        HeightAnimation animation = new HeightAnimation(settingsLayout,start,end);
        animation.setDuration(500);
        settingsLayout.startAnimation(animation);
    }

    public void openSnakePuzzle(View view) {
        gameFragment = GameBoardFragment.newInstance("snake");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_to_right);
        ft.replace(R.id.boardContainer, gameFragment);
        ft.commit();
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());
        modeText.setText(getResources().getString(R.string.game_snake));
        startButton.setText(getResources().getString(R.string.game_start));
        normalModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_n));
        snakeModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_s_w));
        hurricaneModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_h));
        gameBar.setBackgroundColor(settings.getColor());
        updateBestScore();
    }

    /**
     * Opens the store listing named in the market: Uri as a separate activity.
     */
    public void reit(View view){
        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.fifteenpuzzle.app"));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(goToMarket);

    }
    /**
     * Each swatch stores its color, moves the flag icon to itself, saves, redraws the board if one
     * exists and recolors the game bar from getColor. Views with any other id change nothing.
     */
    public void setTheme(View view){
        switch (view.getId()) {
            case R.id.imageButtonRed:
                // The red color resource becomes the theme; the other cases differ only in the
                // color and the swatch that gets the flag.
                settings.setColor(getResources().getColor(R.color.red));
                resetThemeButtons();
                redThemeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_content_flag));
                settings.save();
                // gameFragment is null until a mode is opened, so the redraw is skipped before the
                // first board.
                if(gameFragment!=null){
                    gameFragment.refreshBoard();
                }
                gameBar.setBackgroundColor(settings.getColor());
                break;
            case R.id.imageButtonGray:
                settings.setColor(getResources().getColor(R.color.background));
                resetThemeButtons();
                grayThemeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_content_flag));
                settings.save();
                if(gameFragment!=null){
                    gameFragment.refreshBoard();
                }
                gameBar.setBackgroundColor(settings.getColor());
                break;
            case R.id.imageButtonGreen:
                settings.setColor(getResources().getColor(R.color.green));
                resetThemeButtons();
                greenThemeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_content_flag));
                settings.save();
                if(gameFragment!=null){
                    gameFragment.refreshBoard();
                }
                gameBar.setBackgroundColor(settings.getColor());
                break;
            case R.id.imageButtonYellow:
                settings.setColor(getResources().getColor(R.color.yellow));
                resetThemeButtons();
                yellowThemeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_content_flag));
                settings.save();
                if(gameFragment!=null){
                    gameFragment.refreshBoard();
                }
                gameBar.setBackgroundColor(settings.getColor());
                break;
        }
    }

    /**
     * The first call collapses the start image over 1000 ms, opens a normal board and turns this
     * button into a share button. Every later call shares a screenshot.
     */
    public void startNewGame(View view){
        if(firstStart){
            firstStart = false;
            // A HeightAnimation from 1000 to 0 shrinks the start image away.
            HeightAnimation animation = new HeightAnimation(startImageLayout,1000,0);
            animation.setDuration(1000);
            startImageLayout.startAnimation(animation);
            openNormalPuzzle();
            startGameButton.setImageDrawable(getResources().getDrawable(R.drawable.abc_ic_menu_share_mtrl_alpha));
        }else{
            shareImage();
        }
    }

    /**
     * Starts or restarts a round on the current fragment: flip animation, clock from zero, move
     * count 0, then a shuffled, unlocked board.
     */
    public void startRestart(View view) {
        FlipAnimation flipAnimation = new FlipAnimation(0, 0, 0, 180, 0, 0);
        flipAnimation.setDuration(700);
        boardContainer.startAnimation(flipAnimation);

        // The clock is stopped and rebased before start(), so a restart counts from zero instead
        // of continuing.
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());
        startButton.setText(getResources().getString(R.string.game_restart));
        timer.start();
        // Moves are zeroed before startGame, so its redraw already shows 0.
        gameFragment.resetMoves();
        gameFragment.updateMovesText();
        gameFragment.startGame();

        updateBestScore();
    }
}
