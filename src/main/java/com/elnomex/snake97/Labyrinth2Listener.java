/*
 * Binds labyrinth button 2 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth2Listener extends LabyrinthListener {

    public Labyrinth2Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 2);
    }
}
