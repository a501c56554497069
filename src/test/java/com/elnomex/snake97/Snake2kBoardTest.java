/*
 * Tests that drive a Snake2kBoard through the shared start, tap and engine.step helpers and then
 * read the board's fields: wrapping, wall collision and labyrinth layouts.
 */
package com.elnomex.snake97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class Snake2kBoardTest extends GameTest {

    @Test
    public void withoutALabyrinthTheSnakeWrapsRoundAndEats() {
        start("3310", 0);
        Snake2kBoard board = engine.snake2kBoard;
        int x = board.snake.get(0).x;
        // The food sits one column beside the head's climb, so the climb never eats it.
        board.food = new Point(x + 1, 0);
        tap(2);
        while (board.snake.get(0).y > 0) {
            engine.step();
        }

        // The head is on row 0 here, so this step must wrap it to the bottom row.
        engine.step();
        assertEquals(new Point(x, board.rows - 1), board.snake.get(0));
        board.food = new Point(x, board.rows - 2);
        engine.step();

        assertEquals(GameType.SNAKE2K, engine.gameType);
        assertEquals(7, engine.getScore());
    }

    @Test
    public void aLabyrinthWallGivesOneStepOfGraceThenEndsTheGame() {
        start("3310", 1);
        Snake2kBoard board = engine.snake2kBoard;
        tap(2);
        while (board.snake.get(0).y > 1) {
            engine.step();
        }

        // Moving from row 1 into row 0 hits this layout's wall: the collision is flagged but play
        // goes on for one more step.
        engine.step();
        assertTrue(engine.isCollided());
        assertFalse(GameEngine.gameOver);
        engine.step();
        assertTrue(GameEngine.gameOver);
    }

    @Test
    public void everyLabyrinthLeavesTheSnakeAndTheFoodOnFreeCells() {
        start("3310", 0);
        Set<String> layouts = new HashSet<>();

        for (int labyrinth = 0; labyrinth < 8; labyrinth++) {
            preferences().edit().putInt("labyrinth", labyrinth).commit();
            reopen();
            Snake2kBoard board = engine.snake2kBoard;
            for (Point cell : board.snake) {
                assertFalse(board.walls[cell.x][cell.y]);
            }
            assertFalse(board.walls[board.food.x][board.food.y]);
            assertFalse(board.snake.contains(board.food));
            layouts.add(Arrays.deepToString(board.walls));
        }

        // deepToString turns each wall grid into a string, so eight distinct entries means no two
        // labyrinths share a layout.
        assertEquals(8, layouts.size());
    }
}
