package com.elnomex.snake97;

import android.view.View;

/**
 * Saves one game mode when its button is clicked; each mode button has its subclass.
 */
public class ModeListener implements View.OnClickListener {

    protected SettingsActivity settingsActivity;
    protected Integer gameMode;

    public ModeListener(SettingsActivity settingsActivity, Integer gameMode) {
        this.settingsActivity = settingsActivity;
        this.gameMode = gameMode;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.saveGameMode(this.gameMode);
    }
}
