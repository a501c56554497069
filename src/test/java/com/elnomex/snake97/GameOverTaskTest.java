/*
 * Plays short games to their end and checks the game-over dialog, the stored statistics and what
 * each dialog button does. Each test stores its preferences, starts mode 5110, taps key 6 to
 * begin, eats with GameTest.eat and runs into the snake's own body with die(). dialog() fetches
 * the newest AlertDialog. click() presses one of its buttons and then idles the main looper, so
 * work the click posted runs before the asserts.
 */
package com.elnomex.snake97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class GameOverTaskTest extends GameTest {

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameOverShowsTheScoreAndStoresABeatenHighScore() {
        // One eaten food ends this game with 7 points, which beats the stored 5. That is why the
        // high-score title shows and 7 is written back.
        preferences().edit().putInt("highScore", 5).commit();
        start("5110", 0);
        tap(6);
        eat(engine.snake97Board);

        die();

        assertEquals(activity.getString(R.string.high_score), shadowOf(dialog()).getTitle());
        assertEquals(String.format(activity.getString(R.string.score), 7), shadowOf(dialog()).getMessage());
        assertEquals(7, preferences().getInt("highScore", 0));
        // It is the first finished game, so the games-played count goes from nothing to 1.
        assertEquals(1, preferences().getInt("totalGamesPlayed", 0));
        // The screenshot is written to snake97.jpg in the cache directory.
        assertTrue(new File(activity.getCacheDir(), "snake97.jpg").length() > 0);
    }

    @Test
    public void afterTheDialogClosesATapStartsANewGame() {
        // A stored high score equal to the 7 reached is not beaten, so the plain game-over title
        // shows and the stored value stays 7.
        preferences().edit().putInt("highScore", 7).commit();
        start("5110", 0);
        tap(6);
        eat(engine.snake97Board);
        die();
        assertEquals(activity.getString(R.string.game_over), shadowOf(dialog()).getTitle());
        assertEquals(7, preferences().getInt("highScore", 0));
        // While the dialog is open the game-over flag is still set, so this tap does not start a
        // game.
        tap(6);
        assertFalse(engine.started);

        click(AlertDialog.BUTTON_POSITIVE);
        // Closing the dialog with OK runs onDismiss, which offers the interstitial; the
        // interstitial is seen as one log line under its tag.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        tap(6);

        assertTrue(engine.started);
        assertEquals(0, engine.getScore());
        // The new game starts from reset: score 0 and the five-cell starting snake.
        assertEquals(5, engine.snake97Board.snake.size());
    }

    @Test
    public void shareSendsTheScreenshotAndLaterPostponesTheReview() {
        // With 20 games stored, this game is number 21. The message ends with the help_us text, so
        // a review is asked and 21 is recorded as the game at which it was asked.
        preferences().edit().putInt("highScore", 100).putInt("totalGamesPlayed", 20).commit();
        start("5110", 0);
        engine.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        tap(6);
        for (int i = 0; i < 6; i++) {
            eat(engine.snake97Board);
        }
        die();
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith(activity.getString(R.string.help_us)));
        assertEquals(21, preferences().getInt("totalGamesPlayedWhenLastAskedForReview", 0));

        click(AlertDialog.BUTTON_NEUTRAL);
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's stream is the
        // cache screenshot.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(activity.getCacheDir(), "snake97.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        click(AlertDialog.BUTTON_NEGATIVE);

        // Later moves the recorded game from 21 to 71, putting the next request 50 games further
        // on.
        assertEquals(71, preferences().getInt("totalGamesPlayedWhenLastAskedForReview", 0));
    }
}
