/*
 * Asks the user to rate the app in the store once it has been launched often enough over enough
 * days. appLaunched is meant to run on every start: it counts launches and stamps the first launch
 * time in the "AppRaterDialog" preferences, then calls show when both thresholds are met. show
 * checks a disabled flag, runs build to inflate the rating view and create the dialog from the
 * current setter values, then styles the buttons, which exist only once the dialog is shown.
 * Button taps come back to onClick, which logs an analytics event and then disables the prompt,
 * opens the store or restarts the launch count.
 */
package hu.jalrimex.tamago.apprater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import hu.jalrimex.tamago.R;

public class AppRaterDialog implements DialogInterface.OnClickListener {
    private final static String TAG = "AppRaterDialog";

    private final static String SP_DISABLED = "disabled";

    private final static String DEFAULT_TITLE = "Rate this app";

    private final static String DEFAULT_TEXT = "How much do you love our app?";

    /**
     * Both thresholds must hold at once: at least 10 launches and 3 days since the first recorded
     * launch.
     */
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 10;

    private final Context context;
    private final SharedPreferences sharedPrefs;

    private boolean isForceMode = false;

    /**
     * Null makes build fall back to DEFAULT_TITLE and DEFAULT_TEXT.
     */
    private String title = null;
    private String rateText = null;
    /**
     * Set in the constructor from a color resource; build skips tinting when this is -1.
     */
    private int starColor;
    private int upperBound = 4;

    /**
     * A null or empty label makes build leave that button out, so onClick never receives its code.
     */
    private String positiveButtonText = "Ok";
    private String negativeButtonText = "Not Now";
    private String neutralButtonText = "Never";

    private AlertDialog alertDialog;
    private View dialogView;
    private TextView contentTextView;
    private RatingBar ratingBar;

    private FirebaseAnalytics mFirebaseAnalytics;

    public AppRaterDialog(Context context) {
        this.context = context;
        // Package-named preferences; only show reads these, while appLaunched, disable and onClick
        // use the file named "AppRaterDialog".
        this.sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.starColor = context.getResources().getColor(R.color.colorAppRaterRatingStar);
    }

    public void appLaunched() {
        final SharedPreferences prefs = this.context.getSharedPreferences("AppRaterDialog", Context.MODE_PRIVATE);

        // Once the positive or neutral button has disabled the prompt, launches are no longer
        // counted.
        if (prefs.getBoolean("disabled", false)) return;

        final SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch-count", 0L) + 1L;
        editor.putLong("launch-count", launch_count);

        // 0 means no first launch is recorded, so the first call stamps the current time and later
        // calls keep it.
        Long date_firstLaunch = prefs.getLong("date-firstlaunch", 0L);
        if (date_firstLaunch == 0L) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date-firstlaunch", date_firstLaunch);
        }

        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int before being added to the
        // long timestamp. E.g. the 10th launch on day 1 does not prompt; the first launch past the
        // 3-day mark with a count of 10 or more does, and each later launch prompts again until a
        // button changes the stored state.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) {
            show();
        }

        // Committed after show returns; showing does not block, so a later button tap's writes
        // land after this commit and are not overwritten.
        editor.commit();
    }

    private void build() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Inflated with a null parent because the dialog supplies its own container; a new view
        // and dialog are made on every show.
        this.dialogView = LayoutInflater.from(this.context).inflate(R.layout.apprater_dialog, null);

        String dialogTitle = (title != null) ? title : DEFAULT_TITLE;
        String dialogContent = (rateText != null) ? rateText : DEFAULT_TEXT;
        contentTextView = this.dialogView.findViewById(R.id.text_content);
        contentTextView.setText(dialogContent);

        ratingBar = this.dialogView.findViewById(R.id.ratingBar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                Log.d(TAG, "Rating changed : " + v);
            }
        });

        // Tints layers 1 and 2 of the rating bar's progress drawable and leaves layer 0 as is; the
        // cast requires that drawable to be a LayerDrawable.
        if (starColor != -1) {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
        }

        builder.setTitle(dialogTitle).setView(this.dialogView);

        if (this.negativeButtonText != null && !this.negativeButtonText.isEmpty()) {
            builder.setNegativeButton(this.negativeButtonText, this);
        }
        if (this.positiveButtonText != null && !this.positiveButtonText.isEmpty()) {
            builder.setPositiveButton(this.positiveButtonText, this);
        }
        if (this.neutralButtonText != null && !this.neutralButtonText.isEmpty()) {
            builder.setNeutralButton(this.neutralButtonText, this);
        }
        this.alertDialog = builder.create();
    }

    private void disable() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("AppRaterDialog", Context.MODE_PRIVATE).edit();
        editor.putBoolean("disabled", true);
        editor.commit();
    }

    private void openMarket() {
        String packageName = this.context.getPackageName();

        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web store page when no app handles the market: scheme; if nothing
            // handles https either, this second startActivity throws.
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void show() {
        boolean disabled = this.sharedPrefs.getBoolean(SP_DISABLED, false);
        if (disabled) return;

        build();
        this.alertDialog.show();

        // getButton returns null for a button that was never added, which happens when its label
        // was null or empty.
        if (this.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            this.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorAppRaterDialogNegativeButtonText));
        }
        if (this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20);
            this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorAppRaterDialogPositiveButtonText));
        }
        if (this.alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
            this.alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.colorAppRaterDialogNeutralButtonText));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle bundle;

        // Each branch logs the same event name under a different key so analytics can tell the
        // buttons apart.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            bundle = new Bundle();
            bundle.putString("apprater_button_yes", "button_yes");
            mFirebaseAnalytics.logEvent("apprater_button_click", bundle);

            this.disable();
            this.openMarket();
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            bundle = new Bundle();
            bundle.putString("apprater_button_never", "button_never");
            mFirebaseAnalytics.logEvent("apprater_button_click", bundle);

            disable();
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            bundle = new Bundle();
            bundle.putString("apprater_button_no", "button_no");
            mFirebaseAnalytics.logEvent("apprater_button_click", bundle);

            // Restarting the count means at least 10 more launches before the next prompt, while
            // the first-launch time is kept so the day threshold is already met.
            SharedPreferences.Editor editor = this.context.getSharedPreferences("AppRaterDialog", Context.MODE_PRIVATE).edit();
            editor.putLong("launch-count", 0);
            editor.apply();
        }

        alertDialog.hide();
    }

    /**
     * Setters return this for chaining and only take effect at the next build, that is, the next
     * show.
     */
    public AppRaterDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppRaterDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public AppRaterDialog setStarColor(int color) {
        this.starColor = color;
        return this;
    }

    public AppRaterDialog setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public AppRaterDialog setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    public AppRaterDialog setNeutralButtonText(String neutralButtonText) {
        this.neutralButtonText = neutralButtonText;
        return this;
    }

    public AppRaterDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }
}
