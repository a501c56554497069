/*
 * Drives the settings screen opened from the game and checks that its choices reach the shared
 * preferences and that the game follows them after reopen(). openSettings() taps the menu key, id
 * -1, asserts that the started intent targets SettingsActivity and builds that activity from the
 * intent. The tests then click its buttons, read its views and reopen the game as after leaving
 * the settings.
 */
package com.elnomex.snake97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsActivityTest extends GameTest {

    private SettingsActivity openSettings() {
        tap(-1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void theMenuKeysOpenTheSettingsWithTheStoredChoices() {
        preferences().edit().putInt("highScore", 42).putInt("level", 3).commit();
        start("3310", 5);
        // The hardware menu key starts the settings too. Its intent is taken off the queue here,
        // so openSettings() then reads the one from the tap.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity settings = openSettings();

        assertEquals("42", settings.highScoreText.getText().toString());
        assertEquals("3", settings.levelText.getText().toString());
        // Level 3 shows as progress 2, because the bar counts from zero.
        assertEquals(2, settings.levelSeekBar.getProgress());
        // The selected mode and labyrinth buttons get a GradientDrawable background, and
        // unselected ones a plain ColorDrawable.
        assertTrue(settings.mode3310Button.getBackground() instanceof GradientDrawable);
        assertTrue(settings.mode5110Button.getBackground() instanceof ColorDrawable);
        assertTrue(settings.labyrinth5Button.getBackground() instanceof GradientDrawable);
        // The labyrinth row is visible because the stored mode is 3310.
        assertEquals(View.VISIBLE, settings.labyrinthLayout.getVisibility());
    }

    @Test
    public void aChosenModeAndLabyrinthAreStoredAndTheGameFollows() {
        start("5110", 0);
        int menuY = engine.menuY;
        SettingsActivity settings = openSettings();
        // With mode 5110 stored, the labyrinth row is hidden.
        assertEquals(View.INVISIBLE, settings.labyrinthLayout.getVisibility());
        settings.mode8210Button.performClick();
        assertEquals("8210", preferences().getString("gameMode", null));
        // A mode without labyrinths closes the settings as soon as it is picked.
        assertTrue(settings.isFinishing());

        settings = openSettings();
        settings.mode3310Button.performClick();
        // Picking 3310 keeps the screen open and shows the labyrinth row, so a labyrinth can be
        // chosen first.
        assertFalse(settings.isFinishing());
        assertEquals(View.VISIBLE, settings.labyrinthLayout.getVisibility());
        settings.labyrinth4Button.performClick();
        assertEquals(4, preferences().getInt("labyrinth", 0));
        assertTrue(settings.isFinishing());
        reopen();

        assertEquals(GameType.SNAKE2K, engine.gameType);
        assertNotNull(engine.background3310);
        // The 3310 picture puts the menu key at another height than the 5110 picture.
        assertTrue(engine.menuY != menuY);
        // Labyrinth 4 has wall parts 3, the top and bottom edges, so the corner cell 0,0 is a
        // wall.
        assertTrue(engine.snake2kBoard.walls[0][0]);
    }

    @Test
    public void theLevelBarStoresTheLevelAndTheGameSpeedFollows() {
        start("5110", 0);
        assertEquals(130, engine.getDelay());
        SettingsActivity settings = openSettings();

        // The listener is called directly with fromUser true, as a drag would call it. Progress 11
        // is level 12.
        shadowOf(settings.levelSeekBar).getOnSeekBarChangeListener().onProgressChanged(settings.levelSeekBar, 11, true);
        assertEquals(12, preferences().getInt("level", 0));
        assertEquals("12", settings.levelText.getText().toString());
        reopen();

        // The faster delay applies only after reopen(), when the game takes up the stored level
        // again.
        assertEquals(30, engine.getDelay());
    }

    @Test
    public void theTenthSoundTapUnlocksTheCoinSoundAndForcesSoundOn() {
        start("5110", 0);
        SettingsActivity settings = openSettings();
        // The first tap turns sound off from its default on.
        settings.soundButton.performClick();
        assertFalse(preferences().getBoolean("enableSound", true));

        // Nine more taps make ten in all. Sound ends up on and the coin sound is unlocked, which
        // the next eaten food then plays.
        for (int i = 0; i < 9; i++) {
            settings.soundButton.performClick();
        }
        assertTrue(preferences().getBoolean("enableSound", false));
        reopen();
        tap(6);
        eat(engine.snake97Board);

        assertTrue(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.sound_coin_1x));
    }
}
