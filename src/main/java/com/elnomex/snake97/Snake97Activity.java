/*
 * Main game screen: it hosts the GameEngine view from the main layout and an interstitial ad, and
 * it opens SettingsActivity when the menu key is pressed. onStart asks for a new ad and calls
 * gameEngine.loadSettings before redrawing. onResume asks for another ad and redraws, and onPause
 * stops the game.
 */
package com.elnomex.snake97;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Snake97Activity extends Activity {

    protected GameEngine gameEngine;
    private InterstitialAd interstitialAd;

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only when one has finished loading; otherwise nothing happens. The game view is
     * redrawn right after show is called.
     */
    public final void showInterstitial() {
        Log.d("Snake2kActivity", "showInterstitial");

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            gameEngine.forceRedraw();
        }
    }

    public final void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // The ad object must exist here because onStart, which always runs after onCreate, loads
        // an ad into it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        this.gameEngine = (GameEngine) findViewById(R.id.gameEngine);
        this.gameEngine.forceRedraw();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                openSettings();
                handled = true;
                break;
            default:
                // Keys other than menu go to the default handling, whose result is returned.
                handled = super.onKeyDown(keyCode, msg);
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.gameEngine.stopGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAdRequest();
        this.gameEngine.forceRedraw();
    }

    @Override
    protected void onStart() {
        super.onStart();

        loadAdRequest();
        this.gameEngine.loadSettings();

        this.gameEngine.forceRedraw();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
