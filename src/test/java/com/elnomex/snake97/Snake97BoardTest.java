/*
 * Tests that drive a Snake97Board through the shared start, tap and engine.step helpers and check
 * moving, eating, scoring, sound, wall grace, self-collision and wrapping.
 */
package com.elnomex.snake97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;

import org.junit.Test;

public class Snake97BoardTest extends GameTest {

    @Test
    public void aTapStartsTheGameAndTheSnakeTurnsEatsAndScores() {
        start("5110", 0);
        Snake97Board board = engine.snake97Board;
        Point head = board.snake.get(0);

        // No tap has started the game yet, so a step leaves the head where it was.
        engine.step();
        assertEquals(head, board.snake.get(0));

        tap(8);
        tap(4);
        // The food goes one row below the head, where the taps send the first move, so that move
        // eats it and leaves 6 segments.
        board.food = new Point(head.x, head.y + 1);
        engine.step();

        assertEquals(new Point(head.x, head.y + 1), board.snake.get(0));
        assertEquals(1, engine.getMoves().size());
        assertEquals(6, board.snake.size());
        assertEquals(7, engine.getScore());
        assertTrue(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.sound_score));
    }

    @Test
    public void aWallGivesOneStepOfGraceThenEndsTheGame() {
        start("3210", 0);
        Snake97Board board = engine.snake97Board;
        tap(2);
        while (board.snake.get(0).y > 0) {
            engine.step();
        }

        // This step would leave row 0, so the head stays there with the collision flagged.
        engine.step();
        assertTrue(engine.isCollided());
        assertEquals(0, board.snake.get(0).y);
        // Turning during the grace step escapes the wall. Heading back up then collides again, and
        // the step after that ends and stops the game.
        tap(6);
        engine.step();
        assertFalse(engine.isCollided());
        assertFalse(GameEngine.gameOver);

        tap(2);
        engine.step();
        engine.step();
        assertTrue(GameEngine.gameOver);
        assertFalse(engine.started);
    }

    @Test
    public void runningIntoItsOwnBodyEndsTheGame() {
        start("5110", 0);
        tap(6);

        die();

        assertTrue(GameEngine.gameOver);
    }

    @Test
    public void anOpenModeWrapsRoundTheEdges() {
        start("8850", 0);
        Snake97Board board = engine.snake97Board;
        tap(6);
        while (board.snake.get(0).x < board.columns - 1) {
            engine.step();
        }

        engine.step();

        // Stepping past the last column wraps the head to column 0 on the same row, without a
        // collision.
        assertEquals(new Point(0, board.rows / 2), board.snake.get(0));
        assertFalse(engine.isCollided());
    }
}
