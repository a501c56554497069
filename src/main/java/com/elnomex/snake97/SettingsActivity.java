/*
 * Settings screen that reads and writes the app's default shared preferences: high score, sound on
 * or off, level, game mode and labyrinth. onCreate clears the easter egg flag, fills the views
 * from stored values, and gives each button and the seek bar a listener. It then calls
 * highlightGameMode last, because that method needs every button and the labyrinth layout already
 * looked up. Choosing a game mode saves it and closes the screen, except mode 3310, which stays
 * open and shows the labyrinth row; picking a labyrinth then saves it and closes. Each write uses
 * commit, so the value is stored before finish runs.
 */
package com.elnomex.snake97;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {

    protected SeekBar levelSeekBar;
    protected TextView levelText;
    protected TextView highScoreText;
    protected ImageButton soundButton;
    protected ImageButton mode5110Button;
    protected ImageButton mode3210Button;
    protected ImageButton mode8210Button;
    protected ImageButton mode8850Button;
    protected ImageButton mode3310Button;
    protected ImageButton labyrinth0Button;
    protected ImageButton labyrinth1Button;
    protected ImageButton labyrinth2Button;
    protected ImageButton labyrinth3Button;
    protected ImageButton labyrinth4Button;
    protected ImageButton labyrinth5Button;
    protected ImageButton labyrinth6Button;
    protected ImageButton labyrinth7Button;
    protected LinearLayout labyrinthLayout;
    /**
     * Counts sound button taps for this activity instance only; it starts at zero with each new
     * instance and is never reset, so the easter egg needs ten taps within one visit to the
     * screen.
     */
    protected int soundTapCount = 0;

    /**
     * Stores the flag under "enableEasterEgg"; onCreate clears it on each visit and toggleSound
     * sets it from the tenth tap on.
     */
    private void setEasterEggEnabled(boolean enable) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Editor editor = settings.edit();

        editor.putBoolean("enableEasterEgg", enable);
        editor.commit();
    }

    /**
     * Resets all five mode buttons to black and hides the labyrinth row, then borders only the
     * button matching gameMode. A value with no case, such as 1234, leaves no button highlighted
     * and the row hidden; a null gameMode fails when the switch unboxes it.
     */
    private void highlightGameMode(Integer gameMode) {
        mode5110Button.setBackgroundColor(Color.BLACK);
        mode3210Button.setBackgroundColor(Color.BLACK);
        mode8210Button.setBackgroundColor(Color.BLACK);
        mode8850Button.setBackgroundColor(Color.BLACK);
        mode3310Button.setBackgroundColor(Color.BLACK);
        // INVISIBLE hides the row but keeps its space in the layout, so the screen does not shift
        // when mode 3310 shows it.
        labyrinthLayout.setVisibility(View.INVISIBLE);

        switch (gameMode) {
            case 5110:
                mode5110Button.setBackgroundResource(R.drawable.background_with_border);
                break;
            case 3210:
                mode3210Button.setBackgroundResource(R.drawable.background_with_border);
                break;
            case 8210:
                mode8210Button.setBackgroundResource(R.drawable.background_with_border);
                break;
            case 8850:
                mode8850Button.setBackgroundResource(R.drawable.background_with_border);
                break;
            case 3310:
                // Only the 3310 mode offers a choice of labyrinths
                mode3310Button.setBackgroundResource(R.drawable.background_with_border);
                labyrinthLayout.setVisibility(View.VISIBLE);

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Reads the stored labyrinth, 0 when none is stored; all eight buttons go black
                // first so only the stored one ends up bordered, and a value outside 0 to 7 leaves
                // none bordered.
                Integer labyrinth = settings.getInt("labyrinth", 0);
                labyrinth0Button.setBackgroundColor(Color.BLACK);
                labyrinth1Button.setBackgroundColor(Color.BLACK);
                labyrinth2Button.setBackgroundColor(Color.BLACK);
                labyrinth3Button.setBackgroundColor(Color.BLACK);
                labyrinth4Button.setBackgroundColor(Color.BLACK);
                labyrinth5Button.setBackgroundColor(Color.BLACK);
                labyrinth6Button.setBackgroundColor(Color.BLACK);
                labyrinth7Button.setBackgroundColor(Color.BLACK);

                switch (labyrinth) {
                    case 0:
                        labyrinth0Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                    case 1:
                        labyrinth1Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                    case 2:
                        labyrinth2Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                    case 3:
                        labyrinth3Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                    case 4:
                        labyrinth4Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                    case 5:
                        labyrinth5Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                    case 6:
                        labyrinth6Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                    case 7:
                        labyrinth7Button.setBackgroundResource(R.drawable.background_with_border);
                        break;
                }

                break;
        }

    }

    /**
     * Flips the stored "enableSound" value, which counts as true when absent, so the first tap
     * with nothing stored turns sound off. Example: the tenth tap makes soundTapCount 10, which
     * passes the check, so sound is stored as on whatever it was before; every later tap does the
     * same and shows the toast again.
     */
    protected final void toggleSound() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean soundEnabled = !settings.getBoolean("enableSound", true);

        // Ten taps on the sound button unlock the easter egg and force sound on
        this.soundTapCount++;
        if (this.soundTapCount > 9) {
            setEasterEggEnabled(true);
            soundEnabled = true;

            Toast.makeText(getApplicationContext(), ":-)", Toast.LENGTH_SHORT).show();
        }

        Editor editor = settings.edit();
        editor.putBoolean("enableSound", soundEnabled);
        editor.commit();

        if (soundEnabled) {
            soundButton.setImageResource(R.drawable.ic_sound_on);
        } else {
            soundButton.setImageResource(R.drawable.ic_sound_off);
        }
    }

    /**
     * Saves the chosen labyrinth index and closes the screen; the highlight is not refreshed
     * because the activity finishes.
     */
    protected final void saveLabyrinth(int labyrinth) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Editor editor = settings.edit();

        editor.putInt("labyrinth", labyrinth);
        editor.commit();

        finish();
    }

    /**
     * Highlights before saving so the screen shows the choice at once; the mode is stored as a
     * string, which onCreate turns back into a number with Integer.parseInt.
     */
    protected final void saveGameMode(Integer gameMode) {
        highlightGameMode(gameMode);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Editor editor = settings.edit();

        editor.putString("gameMode", gameMode.toString());
        editor.commit();

        // Mode 3310 keeps the screen open so the labyrinth row that highlightGameMode just made
        // visible can be used; saveLabyrinth then closes it.
        if (gameMode != 3310) {
            finish();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

        // Runs on every creation of this screen, so the easter egg stays on only until the
        // settings are opened again.
        setEasterEggEnabled(false);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults when nothing is stored: high score 0, sound on, level 7.
        Integer highScore = settings.getInt("highScore", 0);
        Boolean soundEnabled = settings.getBoolean("enableSound", true);
        Integer level = settings.getInt("level", 7);

        this.highScoreText = (TextView) findViewById(R.id.textViewHighScore);
        this.highScoreText.setText(highScore.toString());

        this.soundButton = (ImageButton) findViewById(R.id.imageButtonSound);
        this.soundButton.setOnClickListener(new SoundButtonListener(this));

        if (soundEnabled) {
            this.soundButton.setImageResource(R.drawable.ic_sound_on);
        } else {
            this.soundButton.setImageResource(R.drawable.ic_sound_off);
        }

        this.levelSeekBar = (SeekBar) findViewById(R.id.seekBarLevel);
        // The seek bar is zero based while the level starts at one, so level 7 sets progress 6;
        // the text view shows the level itself.
        this.levelSeekBar.setProgress(level - 1);
        this.levelSeekBar.setOnSeekBarChangeListener(new LevelSeekBarListener(this));

        this.levelText = (TextView) findViewById(R.id.textViewLevel);
        this.levelText.setText(level.toString());

        this.mode5110Button = (ImageButton) findViewById(R.id.imageButtonMode5110);
        this.mode5110Button.setOnClickListener(new Mode5110Listener(this));

        this.mode3210Button = (ImageButton) findViewById(R.id.imageButtonMode3210);
        this.mode3210Button.setOnClickListener(new Mode3210Listener(this));

        this.mode8210Button = (ImageButton) findViewById(R.id.imageButtonMode8210);
        this.mode8210Button.setOnClickListener(new Mode8210Listener(this));

        this.mode8850Button = (ImageButton) findViewById(R.id.imageButtonMode8850);
        this.mode8850Button.setOnClickListener(new Mode8850Listener(this));

        this.mode3310Button = (ImageButton) findViewById(R.id.imageButtonMode3310);
        this.mode3310Button.setOnClickListener(new Mode3310Listener(this));

        this.labyrinth0Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth0);
        this.labyrinth0Button.setOnClickListener(new Labyrinth0Listener(this));

        this.labyrinth1Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth1);
        this.labyrinth1Button.setOnClickListener(new Labyrinth1Listener(this));

        this.labyrinth2Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth2);
        this.labyrinth2Button.setOnClickListener(new Labyrinth2Listener(this));

        this.labyrinth3Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth3);
        this.labyrinth3Button.setOnClickListener(new Labyrinth3Listener(this));

        this.labyrinth4Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth4);
        this.labyrinth4Button.setOnClickListener(new Labyrinth4Listener(this));

        this.labyrinth5Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth5);
        this.labyrinth5Button.setOnClickListener(new Labyrinth5Listener(this));

        this.labyrinth6Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth6);
        this.labyrinth6Button.setOnClickListener(new Labyrinth6Listener(this));

        this.labyrinth7Button = (ImageButton) findViewById(R.id.imageButtonLabyrinth7);
        this.labyrinth7Button.setOnClickListener(new Labyrinth7Listener(this));

        this.labyrinthLayout = (LinearLayout) findViewById(R.id.linearLayoutLabyrinths);

        // Defaults to mode "5110"; a stored value that is not a number would make parseInt throw.
        // This must stay after every findViewById above, since highlightGameMode touches all mode
        // and labyrinth buttons and the labyrinth layout.
        String gameModeString = settings.getString("gameMode", "5110");
        highlightGameMode(Integer.parseInt(gameModeString));

	}
}
