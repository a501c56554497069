package com.elnomex.snake97;

/**
 * Where the board and the keys stand on a mode's background picture, in the picture's 1500 x 1920
 * units. The menu key stands over the centre column, so it shares that column's X.
 */
public class LayoutConfig {

    protected int gameMode;
    protected int centerColumnX;
    protected int boardY;
    protected int boardX;
    protected int menuY;
    protected int boardHeight;
    protected int boardWidth;
    protected int leftColumnX;
    protected int topRowY;
    protected int middleRowY;
    protected int rightColumnX;
    protected int bottomRowY;

    public LayoutConfig(int gameMode, int centerColumnX, int boardY, int boardX, int menuY, int boardHeight,
                        int boardWidth, int leftColumnX, int topRowY, int middleRowY, int rightColumnX,
                        int bottomRowY) {
        this.gameMode = gameMode;
        this.centerColumnX = centerColumnX;
        this.boardY = boardY;
        this.boardX = boardX;
        this.menuY = menuY;
        this.boardHeight = boardHeight;
        this.boardWidth = boardWidth;
        this.leftColumnX = leftColumnX;
        this.topRowY = topRowY;
        this.middleRowY = middleRowY;
        this.rightColumnX = rightColumnX;
        this.bottomRowY = bottomRowY;
    }

    public final int getGameMode() {
        return this.gameMode;
    }

    /**
     * The 5110 and 3210 boards have walls round them; on 8210 and 8850 the snake wraps round the
     * edges. The 3310 board ignores it.
     */
    public final Boolean hasBorder() {
        return this.gameMode == 5110 || this.gameMode == 3210;
    }

    public final int getBoardX() {
        return this.boardX;
    }

    public final int getBoardY() {
        return this.boardY;
    }

    public final int getBoardWidth() {
        return this.boardWidth;
    }

    public final int getBoardHeight() {
        return this.boardHeight;
    }

    public final int getMenuX() {
        return this.centerColumnX;
    }

    public final int getMenuY() {
        return this.menuY;
    }

    public final int getLeftColumnX() {
        return this.leftColumnX;
    }

    public final int getCenterColumnX() {
        return this.centerColumnX;
    }

    public final int getRightColumnX() {
        return this.rightColumnX;
    }

    public final int getTopRowY() {
        return this.topRowY;
    }

    public final int getMiddleRowY() {
        return this.middleRowY;
    }

    public final int getBottomRowY() {
        return this.bottomRowY;
    }
}
