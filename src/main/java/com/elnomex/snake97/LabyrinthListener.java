package com.elnomex.snake97;

import android.view.View;

/**
 * Saves one labyrinth when its button is clicked; each labyrinth button has its subclass.
 */
public class LabyrinthListener implements View.OnClickListener {

    protected SettingsActivity settingsActivity;
    protected int labyrinth;

    public LabyrinthListener(SettingsActivity settingsActivity, int labyrinth) {
        this.settingsActivity = settingsActivity;
        this.labyrinth = labyrinth;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.saveLabyrinth(this.labyrinth);
    }
}
