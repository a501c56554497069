package com.elnomex.snake97;

/**
 * The eight directions of the keypad. The snake itself only moves UP, RIGHT, DOWN or LEFT; the
 * diagonals are resolved by GameEngine.turn().
 */
public enum Direction {
    UP, UP_RIGHT, RIGHT, DOWN_RIGHT, DOWN, DOWN_LEFT, LEFT, UP_LEFT
}
