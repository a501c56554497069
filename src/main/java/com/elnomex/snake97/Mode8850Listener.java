/*
 * Binds the 8850 mode button to saving game mode 8850.
 */
package com.elnomex.snake97;

public class Mode8850Listener extends ModeListener {

    public Mode8850Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 8850);
    }
}
