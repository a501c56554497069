/*
 * Forwards each click of the settings screen's sound button to the activity's toggleSound().
 */
package com.elnomex.snake97;

import android.view.View;

public class SoundButtonListener implements View.OnClickListener {

    protected SettingsActivity settingsActivity;

    public SoundButtonListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.toggleSound();
    }
}
