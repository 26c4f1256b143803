/*
 * Checks the screen around the board: settings read at launch, sharing on later start-button
 * presses, the settings panel toggle, the colour swatches, the sound switch, the back dialog and
 * the rate control. Settings tests seed or read shared preferences through GameTestBase.prefs.
 * Started activities are not launched but read back as intents from the activity's shadow, in the
 * order they were started.
 */
package com.seltevan.fifteenpuzzle.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen around the board: launch, share, the settings panel, themes, sound, back and rate. */
public class ScreenTest extends GameTestBase {

    /**
     * Casts the background to ColorDrawable, so a view whose background is not a plain colour
     * fails here with a ClassCastException.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void launchShowsTheStoredColourAndSoundSetting() {
        int green = RuntimeEnvironment.getApplication().getColor(R.color.green);
        // commit writes synchronously, so the values are stored before launch reads them.
        prefs().edit().putInt("GAME_COLOR", green).putBoolean("PLAYING_SOUNDS", false).commit();
        launch();
        assertEquals(green, color(activity.gameBar));
        assertFalse(activity.soundSwitch.isChecked());
    }

    @Test
    public void laterStartPressesShareAPngOfTheScreen() throws IOException {
        openBoard();
        // openBoard already used the first press, so this second press shares a screenshot
        // instead.
        press(activity.startGameButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent inside its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        byte[] png = Files.readAllBytes(Paths.get(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        // A PNG file begins with one non-ASCII byte followed by the ASCII letters PNG, so bytes 1
        // to 3 identify the format without decoding the image.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void theSettingsControlOpensAndClosesThePanel() {
        launch();
        // The settings control is found by position, as gameBar's fourth child. The panel is
        // expected open at a height of 288 after one press and back at 0 after the next.
        press(activity.gameBar.getChildAt(3));
        assertEquals(288, activity.settingsLayout.getHeight());
        press(activity.gameBar.getChildAt(3));
        assertEquals(0, activity.settingsLayout.getHeight());
    }

    @Test
    public void eachSwatchStoresMarksAndAppliesItsColourAcrossARestart() {
        openBoard();
        ImageButton[] swatches = {activity.redThemeButton, activity.grayThemeButton,
                activity.greenThemeButton, activity.yellowThemeButton};
        for (ImageButton swatch : swatches) {
            press(swatch);
            // The swatch's own background colour is the value expected in the preferences, on a
            // tile and on the game bar.
            int chosen = color(swatch);
            assertEquals(chosen, prefs().getInt("GAME_COLOR", 0));
            for (ImageButton other : swatches) {
                // Only the swatch just pressed may show the flag icon.
                assertEquals(other == swatch, other.getDrawable().getConstantState()
                        == activity.getDrawable(R.drawable.ic_action_content_flag).getConstantState());
            }
            // btn21 (row 2, column 1) stands for the tiles in general.
            assertEquals(chosen, color(activity.findViewById(R.id.btn21)));
            assertEquals(chosen, color(activity.gameBar));
        }
        // A new activity reads the stored colour, so the last swatch pressed, yellow, must still
        // colour the bar.
        launch();
        assertEquals(color(swatches[3]), color(activity.gameBar));
    }

    @Test
    public void theSoundSwitchIsStoredAtOnceAndSilencesTheBoard() {
        startGame();
        press(activity.soundSwitch);
        // The default is true, so reading false proves the press stored the setting at once.
        assertFalse(prefs().getBoolean("PLAYING_SOUNDS", true));
        // btn32 sits next to the blank at btn33, so the tile moves but no sound may play.
        press(R.id.btn32);
        assertEquals(" ", tiles()[14]);
        assertFalse(soundPlayed());
    }

    @Test
    public void backAsksThenNoStaysAndYesGoesHome() {
        launch();
        activity.onBackPressed();
        // The dialog under test is whichever one ShadowDialog saw last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(dialog.findViewById(R.id.buttonNo));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // null means pressing No started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes));
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Yes must start an intent with the home category and finish the activity.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        launch();
        // The rate control is found by position, as the second child of the sound switch's parent.
        press(((ViewGroup) activity.soundSwitch.getParent()).getChildAt(1));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the action and the URI scheme are checked, not the rest of the address.
        assertEquals("market", store.getData().getScheme());
    }
}
