/*
 * Builds and shows the end-of-game AlertDialog when run, and then handles every button of that
 * dialog and its dismissal itself. The constructor takes the activity by casting the engine's
 * context. run() offers Review and Later when a review is wanted and a single OK otherwise, and
 * adds Share when showShareScore is set. onClick sends the share, postpones the review or opens
 * the store page. onDismiss then runs whichever button closed the dialog.
 */
package com.elnomex.snake97;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shows the game-over dialog on the UI thread. Its buttons ask for a review or postpone it, or
 * just close it, and may share the score with the screenshot. However it closes, taps start a new
 * game again and an interstitial is offered.
 */
public class GameOverTask implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    protected GameEngine engine;
    protected Snake97Activity activity;
    protected String message;
    protected String title;
    protected String imageFile;
    protected boolean askForReview;
    protected boolean showShareScore;

    /**
     * showShareScore arrives as a Boolean and is unboxed when it is assigned, so a null value
     * throws NullPointerException.
     */
    public GameOverTask(GameEngine engine, String message, String title, String imageFile, boolean askForReview,
                        Boolean showShareScore) {
        this.engine = engine;
        // The engine's context must be a Snake97Activity, or this cast throws ClassCastException.
        this.activity = (Snake97Activity) engine.getContext();
        this.message = message;
        this.title = title;
        this.imageFile = imageFile;
        this.askForReview = askForReview;
        this.showShareScore = showShareScore;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.title);
        builder.setMessage(this.message);

        if (this.askForReview) {
            builder.setPositiveButton(R.string.review, this);
            builder.setNegativeButton(R.string.later, this);
        }
        else {
            builder.setPositiveButton(R.string.ok, this);
        }

        if (this.showShareScore) {
            builder.setNeutralButton(R.string.share, this);
        }

        AlertDialog dialog = builder.create();
        // Dialog buttons dismiss the dialog after their click, so the flag reset and the
        // interstitial in onDismiss run after onClick, whichever button was pressed.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, this.message);

            // With a screenshot path the type becomes image/jpeg and the file goes in as
            // EXTRA_STREAM, while the score message stays as EXTRA_TEXT.
            if (this.imageFile != null) {
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imageFile)));
            }

            this.activity.startActivity(Intent.createChooser(share, this.activity.getString(R.string.share)));
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.engine.postponeReview();
        }
        else if (this.askForReview) {
            Uri page = Uri.parse("market://details?id=" + this.activity.getPackageName());
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        }
    }

    /**
     * Clears the static game-over flag, so that the next tap restarts through restartPending.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        GameEngine.gameOver = false;
        this.activity.showInterstitial();
    }
}
