/*
 * Checks, under Robolectric, how the engine sets itself up from the stored mode and how keypad
 * taps become queued moves with sound and vibration. Each test stores its preferences, starts the
 * activity through GameTest.start, taps keys by keypad id and then reads the engine's fields
 * directly. vibration() reads the shadow Vibrator's milliseconds.
 */
package com.elnomex.snake97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class GameEngineTest extends GameTest {

    private long vibration() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAppStartsWithTheStoredModeAndItsKeysOnThePicture() {
        // Starts with mode 3210 and labyrinth 0 stored.
        start("3210", 0);

        assertEquals(3210, engine.gameMode);
        assertEquals(GameType.SNAKE97, engine.gameType);
        assertNotNull(engine.background3210);
        // The picture is cropped at both sides; the board's left edge stays left of the keys.
        assertTrue(engine.snake97Board.x < engine.leftColumnX);
        Set<Point> places = new HashSet<>();
        for (VirtualButton key : engine.virtualButtons) {
            assertTrue(key.getX() > 0 && key.getX() < engine.getWidth());
            assertTrue(key.getY() > 0 && key.getY() < engine.getHeight());
            places.add(new Point(key.getX(), key.getY()));
        }
        // Keys placed on the same point would collapse in the set, so nine distinct centres show
        // that the layout spreads the keys apart.
        assertEquals(9, places.size());
        assertTrue(engine.topRowY < engine.middleRowY && engine.middleRowY < engine.bottomRowY);
    }

    @Test
    public void tapsQueueTurnsWithSoundAndVibration() {
        start("5110", 0);

        // Three taps come before any step. The first tap also starts the game, so later taps are
        // checked against the queue and not against the current direction.
        tap(2);
        tap(8);
        tap(1);

        assertTrue(engine.started);
        List<Direction> queued = new ArrayList<>();
        for (Object move : engine.getMoves()) {
            queued.add(((Move) move).direction);
        }
        // DOWN reverses the queued UP; UP_LEFT after UP resolves to LEFT.
        assertEquals(Arrays.asList(Direction.UP, Direction.LEFT), queued);
        assertTrue(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.sound_keypress));
        assertEquals(15, vibration());
    }

    @Test
    public void disabledSoundAndVibrationStayOff() {
        // These are written before start() because the engine reads them while the activity is set
        // up.
        preferences().edit().putBoolean("enableSound", false).putBoolean("enableVibrator", false).commit();
        start("5110", 0);

        tap(2);

        // The tap still queues its move; only the feedback is switched off.
        assertEquals(1, engine.getMoves().size());
        assertFalse(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.sound_keypress));
        // Zero means the vibrator was never asked to run.
        assertEquals(0, vibration());
    }
}
