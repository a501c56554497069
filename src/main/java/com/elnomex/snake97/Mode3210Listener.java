/*
 * Binds the 3210 mode button to saving game mode 3210.
 */
package com.elnomex.snake97;

public class Mode3210Listener extends ModeListener {

    public Mode3210Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 3210);
    }
}
