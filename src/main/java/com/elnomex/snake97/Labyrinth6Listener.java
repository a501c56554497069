/*
 * Binds labyrinth button 6 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth6Listener extends LabyrinthListener {

    public Labyrinth6Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 6);
    }
}
