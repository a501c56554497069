package com.elnomex.snake97;

/**
 * A key of the keypad picture: its id, as on a phone keypad (-1 for the menu key), and its centre
 * in view pixels.
 */
public class VirtualButton {

    protected int id;
    protected int x;
    protected int y;

    public VirtualButton(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
