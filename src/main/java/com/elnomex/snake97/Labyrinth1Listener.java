/*
 * Binds labyrinth button 1 to the shared labyrinth click handler.
 */
package com.elnomex.snake97;

public class Labyrinth1Listener extends LabyrinthListener {

    public Labyrinth1Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 1);
    }
}
