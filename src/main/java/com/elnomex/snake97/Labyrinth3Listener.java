/*
 * Binds labyrinth button 3 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth3Listener extends LabyrinthListener {

    public Labyrinth3Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 3);
    }
}
