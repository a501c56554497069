package com.elnomex.snake97;

/**
 * The board that the game plays on; NONE until the settings are first loaded.
 */
public enum GameType {
    NONE, SNAKE97, SNAKE2K
}
