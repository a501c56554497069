package com.elnomex.snake97;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game activity and plays it with taps on its keys and steps, as GameThread would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected ActivityController<Snake97Activity> controller;
    protected Snake97Activity activity;
    protected GameEngine engine;

    protected SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected void start(String gameMode, int labyrinth) {
        preferences().edit().putString("gameMode", gameMode).putInt("labyrinth", labyrinth).commit();
        controller = Robolectric.buildActivity(Snake97Activity.class).setup();
        activity = controller.get();
        engine = activity.gameEngine;
    }

    /** Leaves the game and comes back to it, as after the settings screen. */
    protected void reopen() {
        controller.pause().stop().restart().resume();
    }

    protected void tap(int id) {
        for (VirtualButton key : engine.virtualButtons) {
            if (key.getId() == id) {
                engine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, key.getX(), key.getY(), 0));
            }
        }
    }

    /** Puts the food on the cell right of the head and steps onto it. */
    protected void eat(Snake97Board board) {
        Point head = board.snake.get(0);
        board.food = new Point(head.x + 1, head.y);
        engine.step();
    }

    /** Turns up, left and down into the snake's own body, and steps again without turning. */
    protected void die() {
        tap(2);
        engine.step();
        tap(4);
        engine.step();
        tap(8);
        engine.step();
        engine.step();
    }
}
