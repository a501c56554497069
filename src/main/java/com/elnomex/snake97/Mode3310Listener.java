/*
 * Binds the 3310 mode button to saving game mode 3310.
 */
package com.elnomex.snake97;

public class Mode3310Listener extends ModeListener {

    public Mode3310Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 3310);
    }
}
