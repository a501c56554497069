/*
 * Binds the 5110 mode button to saving game mode 5110.
 */
package com.elnomex.snake97;

public class Mode5110Listener extends ModeListener {

    public Mode5110Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 5110);
    }
}
