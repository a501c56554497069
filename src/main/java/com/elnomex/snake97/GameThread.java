package com.elnomex.snake97;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop, one a surface: while running it steps the engine, draws it on the surface's
 * canvas and waits the level's delay. Stepping and drawing hold the engine's lock, which touch
 * handling takes too.
 */
public class GameThread extends Thread {

    protected SurfaceHolder surfaceHolder;
    protected GameEngine gameEngine;
    protected volatile boolean running = false;

    public GameThread(SurfaceHolder surfaceHolder, GameEngine gameEngine) {
        this.surfaceHolder = surfaceHolder;
        this.gameEngine = gameEngine;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (this.running) {
            Canvas canvas = this.surfaceHolder.lockCanvas();

            synchronized (this.gameEngine) {
                this.gameEngine.step();
                this.gameEngine.onDraw(canvas);
            }

            if (canvas != null) {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }

            try {
                sleep(this.gameEngine.getDelay());
            }
            catch (InterruptedException e) {
                // the loop checks running again
            }
        }
    }
}
