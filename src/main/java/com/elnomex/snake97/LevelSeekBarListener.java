/*
 * Writes the level chosen on the settings bar to the default shared preferences under "level" and
 * mirrors it in the settings screen's level text.
 */
package com.elnomex.snake97;

import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

/**
 * Stores the level the user picks (progress 0 to 11 is level 1 to 12) and shows it.
 */
public class LevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    protected SettingsActivity settingsActivity;

    public LevelSeekBarListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code, as with setProgress, arrives with fromUser false and is neither
        // stored nor echoed.
        if (fromUser) {
            Integer level = progress + 1;
            Editor editor = PreferenceManager.getDefaultSharedPreferences(this.settingsActivity.getApplicationContext()).edit();
            editor.putInt("level", level);
            // commit() writes synchronously, so the level is stored before the game next reads its
            // settings.
            editor.commit();

            this.settingsActivity.levelText.setText(level.toString());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
