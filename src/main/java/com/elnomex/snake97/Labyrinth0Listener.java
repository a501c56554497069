/*
 * Binds labyrinth button 0 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth0Listener extends LabyrinthListener {

    public Labyrinth0Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 0);
    }
}
