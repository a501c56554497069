/*
 * Binds labyrinth button 4 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth4Listener extends LabyrinthListener {

    public Labyrinth4Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 4);
    }
}
