package com.elnomex.snake97;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

/**
 * The board of modes 5110, 3210, 8210 and 8850: a grid of square cells on the picture's screen
 * area, below a band that shows the score. With a border the snake dies at the edges; without one
 * it comes back at the opposite edge.
 */
public class Snake97Board {

    protected static final int COLUMNS = 24;
    protected static final int SNAKE_LENGTH = 5;
    protected static final int SCREEN_COLOR = 0xFF9BBC0F;
    protected static final int PIXEL_COLOR = 0xFF0F380F;

    protected GameEngine engine;
    protected Random random = new Random();
    protected Paint paint = new Paint();
    protected int x;
    protected int y;
    protected int cellSize;
    protected int columns;
    protected int rows;
    protected boolean border;
    protected boolean[][] walls;
    // The head comes first.
    protected ArrayList<Point> snake = new ArrayList<>();
    protected Point food;

    public Snake97Board(GameEngine engine) {
        this.engine = engine;
    }

    /**
     * The top two cell rows of the bounds are the score band; the grid fills the rest.
     */
    public void setBounds(int x, int y, int width, int height, Boolean border) {
        this.cellSize = width / COLUMNS;
        this.columns = COLUMNS;
        this.rows = height / this.cellSize - 2;
        this.x = x;
        this.y = y + 2 * this.cellSize;
        this.border = border;
    }

    /**
     * Lays the snake on the middle row heading right, and one food on a free cell.
     */
    public void reset() {
        this.walls = new boolean[this.columns][this.rows];
        this.snake.clear();

        for (int i = SNAKE_LENGTH; i > 0; i--) {
            this.snake.add(new Point(i, this.rows / 2));
        }

        this.placeFood();
    }

    protected final void placeFood() {
        do {
            this.food = new Point(this.random.nextInt(this.columns), this.random.nextInt(this.rows));
        } while (this.isBlocked(this.food, this.snake.size()));
    }

    /**
     * True when the cell is a wall or one of the first length cells of the snake.
     */
    protected final boolean isBlocked(Point cell, int length) {
        return this.walls[cell.x][cell.y] || this.snake.subList(0, length).contains(cell);
    }

    /**
     * Uses the oldest queued move and moves the head one cell. A blocked cell goes to
     * GameEngine.onGameOver(), whose first call only marks the collision, so the snake stays put for
     * one step and a turn can still save it. The tail is left out of the check, as it moves away.
     */
    public void step() {
        ArrayList moves = this.engine.getMoves();

        synchronized (moves) {
            if (!moves.isEmpty()) {
                this.engine.setDirection(((Move) moves.remove(0)).direction);
            }
        }

        Point head = new Point(this.snake.get(0));

        switch (this.engine.getDirection()) {
            case UP:
                head.y--;
                break;
            case RIGHT:
                head.x++;
                break;
            case DOWN:
                head.y++;
                break;
            case LEFT:
                head.x--;
                break;
            default:
                break;
        }

        if (!this.border) {
            head.x = (head.x + this.columns) % this.columns;
            head.y = (head.y + this.rows) % this.rows;
        }

        if (head.x < 0 || head.y < 0 || head.x >= this.columns || head.y >= this.rows
                || this.isBlocked(head, this.snake.size() - 1)) {
            this.engine.onGameOver();
            return;
        }

        this.engine.clearCollided();
        this.snake.add(0, head);

        if (head.equals(this.food)) {
            this.engine.addScore(this.engine.getLevel());
            this.engine.onFoodEaten();
            this.placeFood();
        }
        else {
            this.snake.remove(this.snake.size() - 1);
        }
    }

    private void drawCell(Canvas canvas, int column, int row, int inset) {
        int left = this.x + column * this.cellSize;
        int top = this.y + row * this.cellSize;
        canvas.drawRect(left + inset, top + inset, left + this.cellSize - inset, top + this.cellSize - inset, this.paint);
    }

    public void draw(Canvas canvas) {
        int right = this.x + this.columns * this.cellSize;
        int bottom = this.y + this.rows * this.cellSize;

        this.paint.setColor(SCREEN_COLOR);
        canvas.drawRect(this.x, this.y - 2 * this.cellSize, right, bottom, this.paint);

        this.paint.setColor(PIXEL_COLOR);
        this.paint.setTextSize(2 * this.cellSize);
        canvas.drawText(String.valueOf(this.engine.getScore()), this.x, this.y - this.cellSize / 3, this.paint);

        if (this.border) {
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(this.x, this.y, right, bottom, this.paint);
            this.paint.setStyle(Paint.Style.FILL);
        }

        for (int i = 0; i < this.columns; i++) {
            for (int j = 0; j < this.rows; j++) {
                if (this.walls[i][j]) {
                    this.drawCell(canvas, i, j, 0);
                }
            }
        }

        for (Point cell : this.snake) {
            this.drawCell(canvas, cell.x, cell.y, 1);
        }

        this.drawCell(canvas, this.food.x, this.food.y, this.cellSize / 4);
    }
}
