/*
 * Binds labyrinth button 7 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth7Listener extends LabyrinthListener {

    public Labyrinth7Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 7);
    }
}
