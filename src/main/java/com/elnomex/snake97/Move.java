package com.elnomex.snake97;

/**
 * A turn queued by a key tap; the board uses one a step.
 */
public class Move {

    protected Direction direction;

    public Move(Direction direction) {
        this.direction = direction;
    }
}
