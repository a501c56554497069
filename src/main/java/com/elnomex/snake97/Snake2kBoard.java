package com.elnomex.snake97;

/**
 * The board of mode 3310: the rules of Snake97Board, with edges that always wrap round and the
 * walls of the labyrinth that the settings store.
 */
public class Snake2kBoard extends Snake97Board {

    // The wall parts of labyrinths 0 to 7: 1 the top edge, 2 the bottom edge, 4 the left edge,
    // 8 the right edge, 16 two bars across, 32 a divider down the middle with a gap at the middle
    // row, where the snake starts.
    protected static final int[] LABYRINTHS = {0, 15, 16, 32, 3, 12, 48, 47};

    public Snake2kBoard(GameEngine engine) {
        super(engine);
    }

    /**
     * right is the board's right edge, x plus width.
     */
    public void setBounds(int x, int y, int width, int height, int right) {
        super.setBounds(x, y, right - x, height, false);
    }

    private void wallLine(int x1, int y1, int x2, int y2) {
        for (int i = x1; i <= x2; i++) {
            for (int j = y1; j <= y2; j++) {
                this.walls[i][j] = true;
            }
        }
    }

    /**
     * Builds the labyrinth's walls around the snake, then puts the food on a free cell again.
     */
    @Override
    public void reset() {
        super.reset();

        int parts = LABYRINTHS[this.engine.getLabyrinth()];
        int lastColumn = this.columns - 1;
        int lastRow = this.rows - 1;
        int middleColumn = this.columns / 2;
        int middleRow = this.rows / 2;
        int barX = this.columns / 4;
        int barY = this.rows / 4;

        if ((parts & 1) != 0) {
            this.wallLine(0, 0, lastColumn, 0);
        }
        if ((parts & 2) != 0) {
            this.wallLine(0, lastRow, lastColumn, lastRow);
        }
        if ((parts & 4) != 0) {
            this.wallLine(0, 0, 0, lastRow);
        }
        if ((parts & 8) != 0) {
            this.wallLine(lastColumn, 0, lastColumn, lastRow);
        }
        if ((parts & 16) != 0) {
            this.wallLine(barX, barY, lastColumn - barX, barY);
            this.wallLine(barX, lastRow - barY, lastColumn - barX, lastRow - barY);
        }
        if ((parts & 32) != 0) {
            this.wallLine(middleColumn, 0, middleColumn, middleRow - 2);
            this.wallLine(middleColumn, middleRow + 2, middleColumn, lastRow);
        }

        this.placeFood();
    }
}
