/*
 * Binds the 8210 mode button to saving game mode 8210.
 */
package com.elnomex.snake97;

public class Mode8210Listener extends ModeListener {

    public Mode8210Listener(SettingsActivity settingsActivity) {
        super(settingsActivity, 8210);
    }
}
