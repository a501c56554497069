/*
 * Binds labyrinth button 5 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth5Listener extends LabyrinthListener {

    public Labyrinth5Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 5);
    }
}
