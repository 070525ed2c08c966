/*
 * Runs the main screen of a tap game. Each tap on the central image lowers a hit counter kept in
 * Settings by the current equipment's hit value, and the image moves through seven stages until
 * the counter reaches zero and a final animal picture appears. onCreate restores the counter and
 * flags, schedules a reminder alarm, connects billing, starts ads and wires the buttons. Taps,
 * bombs and rewarded ads all write the counter back to Settings and then call checkImageState.
 * Purchases run from getProductDetailsV4 through onPurchasesUpdated to handlePurchaseV4, which
 * consumes or acknowledges them and records the product in Settings.
 */
package hu.jalrimex.tamago;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import hu.jalrimex.tamago.adapter.ThemeAdapter;
import hu.jalrimex.tamago.adapter.WeaponAdapter;
import hu.jalrimex.tamago.apprater.AppRaterDialog;
import hu.jalrimex.tamago.receiver.AlarmReceiver;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Implements PurchasesUpdatedListener so the billing client built in connectToGooglePlayBillingV4
 * reports purchase results here. It also implements the two adapter listener interfaces, so
 * ThemeAdapter and WeaponAdapter pass item clicks back to onThemeClick and onWeaponClick together
 * with the clicked position.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, ThemeAdapter.OnThemeListener, WeaponAdapter.OnWeaponListener {

    /**
     * In-memory copy of the remaining hit count. Settings holds the stored value: the tap, bomb
     * and reward handlers reload it from Settings, change it and write it back. The animation end
     * listeners read this field when they refresh the stage image, so it must be updated before an
     * animation starts.
     */
    int currentHit;
    /**
     * Loaded from Settings in onCreate and again at the start of each tap, together with isHalved
     * below.
     */
    int decreasedCount;
    boolean isHalved;
    private RecyclerView themeRecyclerView;
    private ThemeAdapter themeAdapter;
    /**
     * Filled from Settings.THEMES when the theme sheet opens. onThemeClick uses the adapter's
     * position as an index into this list, so it must be the same list the adapter was built with.
     */
    private List<String> mThemeDataset;
    /**
     * Same role as mThemeDataset for the equipment sheet, filled from Settings.WEAPONS.
     * onWeaponClick indexes it by position.
     */
    private List<String> mWeaponDataset;
    /**
     * Theme sheet, replaced each time the sheet opens and dismissed by onThemeClick after a theme
     * is applied.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Kept as a field so the acknowledge callback in handlePurchaseV4 can close the equipment
     * sheet after an equipment purchase. It stays null until the sheet is first opened, hence the
     * null check there.
     */
    private BottomSheetDialog bottomSheetDialogWeapon;
    /**
     * Application context set in onCreate; setBgImages resolves drawable names through it, so it
     * must be set before the first checkImageState call.
     */
    Context mContext;
    private MaterialButton restartBtn;
    private ImageButton noAdsBtn;
    private MaterialButton handsBtn, rubberHammerBtn, metalHammerBtn, tennisRacketBtn, baseballBatBtn, golfClubBtn, champagneBottleBtn, halvingCounterBtn, decreasedCounterBtn, rateBtn, shareBtn;
    private MaterialButton bombBtn;
    private ImageButton themeSelectorBtn;
    private TextView hitsText, endText;
    private ImageView imageView, eqImageView;
    private ImageButton shopBtn;
    private ImageButton facebookPageBtn;
    /**
     * Created in connectToGooglePlayBillingV4 and ended and set to null in onDestroy. Every detail
     * query, purchase launch, consume and acknowledge call goes through it.
     */
    private BillingClient billingClient;
    /**
     * Localized prices for the three bundle products. They stay empty until a detail query
     * succeeds, so a bottom sheet label built from them shows no price if the sheet opens earlier.
     */
    private String productBasicEquipmentsPrice = "";
    private String productAllEquipmentsPrice = "";
    private String productThemeAllPrice = "";

    /**
     * Held so RewardedDialog can tell whether a copy is already on screen, and so its button
     * handlers can dismiss it.
     */
    private AlertDialog dialogRewarded;
    /**
     * Each ad handle stays null until its load callback stores an ad. The full-screen callbacks
     * reset it to null once the ad is shown, so a loaded ad is shown at most once, and callers
     * test for null before showing.
     */
    private RewardedAd mRewardedAd;
    private RewardedAd mRewardedAd2;
    private InterstitialAd mInterstitialAd;

    /**
     * Set by startAlarm to the last broadcast intent and pending intent built for AlarmReceiver.
     */
    Intent intent;
    PendingIntent pendingIntent;

    private Button testBtn;

    /**
     * Replaced by every playSound call with a new player that releases itself when its clip
     * completes.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Logs button, purchase and game events from handlers across the class.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private AdView mAdView;

    private ImageButton settingsSoundBtn;

    /**
     * Root content view, used as the anchor for the equipment snackbars.
     */
    private View parentLayout;

    /**
     * Each equipment has an animation pair: a swing on eqImageView and a shake on imageView. Each
     * field stays null until the matching set...Animation method loads it. setEquipmentImage tests
     * these fields for null before clearing, and startAnimations plays them.
     */
    Animation animRubberHammer = null;
    Animation animMetalHammer = null;
    Animation animTennisRacket = null;
    Animation animBaseballBat = null;
    Animation animGolfClub = null;
    Animation animChampagneBottle = null;
    Animation animGriddle = null;
    Animation animKnightSword = null;
    Animation animVintageRedPhone = null;
    Animation animTeaspoon = null;
    Animation animBoxingGlove = null;
    Animation animBoots = null;
    Animation animSki = null;
    Animation animDriller = null;
    Animation animPickax = null;
    Animation animLightsaber = null;
    Animation animGoldBullion = null;
    Animation animDiamond = null;

    /**
     * Shake played on the central image when the bare hand is the equipment; setEggShakeAnimation
     * loads it.
     */
    Animation animShake = null;
    Animation animEggShakeRubberHammer = null;
    Animation animEggShakeMetalHammer = null;
    Animation animEggShakeTennisRacket = null;
    Animation animEggShakeBaseballBat = null;
    Animation animEggShakeGolfClub = null;
    Animation animEggShakeChampagneBottle = null;
    Animation animEggShakeGriddle = null;
    Animation animEggShakeKnightSword = null;
    Animation animEggShakeVintageRedPhone = null;
    Animation animEggShakeTeaspoon = null;
    Animation animEggShakeBoxingGlove = null;
    Animation animEggShakeBoots = null;
    Animation animEggShakeSki = null;
    Animation animEggShakeDriller = null;
    Animation animEggShakePickax = null;
    Animation animEggShakeLightsaber = null;
    Animation animEggShakeGoldBullion = null;
    Animation animEggShakeDiamond = null;

    /**
     * Set to this in onCreate so anonymous listeners can pass the Activity to the rewarded ad's
     * show call and to launchBillingFlow.
     */
    Activity myActivity;

    private static final String TAG = "MainActivity";

    /**
     * Schedules a wake-up broadcast to AlarmReceiver at an absolute time given in epoch seconds.
     * AlarmManager expects milliseconds, so the value is multiplied by 1000; for example, now plus
     * 86400 becomes a trigger one day ahead. Request code 1 and the same intent give back the same
     * PendingIntent on a later call, and AlarmManager replaces an alarm already set with an equal
     * PendingIntent rather than adding a second one.
     */
    private void startAlarm(long timeInSec) {

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        intent = new Intent(this, AlarmReceiver.class);

        // From API 31, exact alarms need the user's permission, so the alarm is scheduled only
        // when canScheduleExactAlarms reports that it is granted. PendingIntents on these releases
        // must also declare their mutability, hence FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= 31) {
            if (alarmManager.canScheduleExactAlarms()) {

                Log.e(TAG, "startAlarm: canScheduleExactAlarms");

                // The action is set before getBroadcast because it is part of the intent identity
                // the PendingIntent is matched on.
                intent.setAction("from alarm");
                pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInSec * 1000, pendingIntent);
                Log.e(TAG, "startAlarm 12: " + Settings.getTimeStamp(timeInSec));
            } else {
                intent.setAction("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            }
        } else {
            intent.setAction("from alarm");

            pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);

            // setExactAndAllowWhileIdle exists from API 23 and lets the alarm fire during Doze;
            // older releases fall back to setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInSec * 1000, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInSec * 1000, pendingIntent);
            }
            Log.e(TAG, "startAlarm: " + Settings.getTimeStamp(timeInSec));
        }

    }

    /**
     * Cancels through AlarmManager, using a broadcast PendingIntent for AlarmReceiver built with
     * request code 1.
     */
    private void cancelAlarm() {

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager.cancel(PendingIntent.getBroadcast(this, 1, new Intent(this, AlarmReceiver.class), 0));

        Log.e(TAG, "cancelAlarm: ");
    }

    /**
     * Pushes the earliest time the reward dialog may open into the future: the current epoch
     * second plus a delay from Settings.getRandomTimeInSec(122, 188), stored with setLastReward2.
     * For example, at second 10000 with a draw of 150, the dialog becomes eligible from second
     * 10150. The tap handler compares this stored value with the clock. Launch, resume, restart
     * and each dialog or ad outcome call this method, so each of those events restarts the wait.
     */
    private void setReward2Start() {
        long now = System.currentTimeMillis() / 1000;
        long rewardTime = now + Settings.getRandomTimeInSec(122, 188);
        Settings.setLastReward2(rewardTime, getApplicationContext());
        Log.e(TAG, "onClick: START REWARDED AD 2: " + rewardTime + " / " + Settings.getTimeStamp(rewardTime));
    }

    private void hideSystemUI() {
        // Sticky immersive mode: status and navigation bars hidden, layout kept stable.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Keeps the stable and full-screen layout flags but drops the hide flags, so the bars become
     * visible while the content stays laid out behind them.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    /**
     * Reapplies immersive mode each time focus returns. This covers the moment after the reward
     * dialog, a bottom sheet or a full-screen ad that took window focus goes away.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
            hideSystemUI();
    }

    /**
     * Offers a random hit reduction in exchange for watching the second rewarded ad. The accept
     * button shows mRewardedAd2 if it has loaded and subtracts the offered amount once the reward
     * is earned. If no ad is ready, it starts a load and the dismissal falls through to the
     * interstitial. Both buttons call setReward2Start, so the next offer waits again.
     */
    public void RewardedDialog(){

        Log.e(TAG, "RewardedDialog: open");

        // The tap handler calls this on every tap once the eligibility time has passed. An open
        // dialog is therefore left as it is rather than stacked with a second copy.
        if (dialogRewarded != null && dialogRewarded.isShowing()) {
            return;
        }

        AlertDialog.Builder builderReward = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        View viewReward = LayoutInflater.from(this).inflate(R.layout.reward_dialog_layout, null);

        dialogRewarded = builderReward.create();

        Button rewardDialogPositiveBtn = viewReward.findViewById(R.id.reward_dialog_positive_button);
        TextView rewardDialogNegativeBtn = viewReward.findViewById(R.id.reward_dialog_negative_button);
        TextView rewardText = viewReward.findViewById(R.id.reward_dialog_text);

        // nextInt(501) yields 0 to 500, so the offer ranges from 100 to 600 hits.
        int rndNumReward = new Random().nextInt(501) + 100;

        // The same number is captured by the reward callback and the toast, so the amount shown in
        // the text is the amount subtracted.
        rewardText.setText(getString(R.string.dialogRewardText, rndNumReward));

        rewardDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("reward_dialog", "accepted");
                mFirebaseAnalytics.logEvent("reward_dialog", params);
                // Removing the dismiss listener when an ad will be shown stops the interstitial
                // from opening on top of the rewarded ad. Without a loaded ad, the listener stays
                // and the interstitial may follow the dismissal.
                if (mRewardedAd2 != null) dialogRewarded.setOnDismissListener(null);
                dialogRewarded.dismiss();

                if (mRewardedAd2 != null) {
                    mRewardedAd2.show(myActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            Log.d("TAG", "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            Log.e("TAG", "The user earned the reward." + rewardType + " amount: " + rewardAmount);

                            // Starts from the stored count rather than the field, because the
                            // reward arrives after the ad closes and other handlers may have
                            // written Settings in the meantime. With 5000 stored and an offer of
                            // 250, the new count is 4750; the result can drop to zero or below.
                            currentHit = Settings.getHits(getApplicationContext()) - rndNumReward;

                            setCounter(currentHit);
                            Settings.setHits(currentHit, getApplicationContext());

                            checkImageState(currentHit);
                            // At zero or below the activity is recreated, and onCreate then lays
                            // out the end screen from the stored count.
                            if (currentHit <= 0) recreate();

                            Bundle params = new Bundle();
                            params.putString("get_reward2", "reward2_earned");
                            mFirebaseAnalytics.logEvent("reward2_earned", params);

                            Toast.makeText(MainActivity.this, getString(R.string.toast_got_reward, rndNumReward), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // No ad was ready, so a load is started for a later offer.
                    loadRewarded2Ad();
                }

                // Runs right after the show call, whether or not the user later earns the reward.
                setReward2Start();

            }
        });

        rewardDialogNegativeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("reward_dialog", "cancelled");
                mFirebaseAnalytics.logEvent("reward_dialog", params);

                // Declining also restarts the wait, so the offer does not reappear on the very
                // next tap.
                setReward2Start();

                dialogRewarded.dismiss();
            } }
        );

        // Any dismissal that still has this listener shows the interstitial if one has loaded.
        // That includes the decline button and a back press.
        dialogRewarded.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e(TAG, "onDismiss: DialogReward");
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(MainActivity.this);
                } else {
                    Log.e("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });

        dialogRewarded.setView(viewReward);
        dialogRewarded.show();

    }

    /**
     * Plays a raw sound by resource name when the sound setting is on. An empty name selects the
     * current equipment's sound, which is the equipment name in lower case. For the lightsaber a
     * suffix built from Settings.getRandomNum(1, 4) is added, for example "lightsaber_02", so
     * consecutive hits can sound different.
     */
    public void playSound(Context context, String sound) {

        if (!Settings.isSound(context)) return;

        if (sound.equals("")) {
            sound = Settings.getCurrentEquipmentSound(context).toLowerCase();
            if (sound.equals("lightsaber")) {
                sound += "_0" + Settings.getRandomNum(1, 4);
            }
        }

        // getIdentifier returns 0 when no raw resource has that name. Creating or starting a
        // player for it then fails, and the catch below logs the exception, so a missing sound is
        // skipped instead of ending the app.
        int eqSound = context.getResources().getIdentifier(sound, "raw", context.getPackageName());

        try {
            mediaPlayer = MediaPlayer.create(context, eqSound);
            mediaPlayer.start();
            // Each call makes its own player and releases it when the clip ends. Overlapping hits
            // therefore play side by side, and finished players free their resources.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "playSound: " + e.getMessage() + e.getLocalizedMessage() );
        }

    }

    /**
     * Restores the game from Settings and builds the screen. Order matters in several places:
     * window features come before setContentView, views are found before the helpers that write to
     * them, and the initial stage image and end-screen state are set before the tap listener can
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        // requestWindowFeature must run before setContentView; the framework throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        parentLayout = getWindow().getDecorView().findViewById(android.R.id.content);

        mediaPlayer = new MediaPlayer();

        // Sets the first offer time, so the reward dialog cannot open until at least 122 seconds
        // after launch.
        setReward2Start();

        long now;
        long alarmTime;

        Log.e(TAG, "onCreate: NOADS: " + Settings.getPurchasedNoads(getApplicationContext()));

        // All times in this block are epoch seconds, matching what Settings stores and what
        // startAlarm expects.
        now = System.currentTimeMillis() / 1000;
        long lastTime = Settings.getAppLastLaunch(getApplicationContext());
        long lastNotificationSent = Settings.getLastNotificationSent(getApplicationContext());

        if (!Settings.getPurchasedNoads(getApplicationContext())) {
            setReward2Start();
        }

        Log.e(TAG, "onCreate: APP_LAUNCH LAST: " + lastTime + " / " + Settings.getTimeStamp(lastTime));
        Log.e(TAG, "onCreate: LAST NOTIFICATION SENT: " + lastNotificationSent + " / " + Settings.getTimeStamp(lastNotificationSent));

        // One to three days in seconds, drawn on each launch. For example, a draw of 2 gives
        // 60*60*24*2 = 172800.
        long compareDays = 60 * 60 * 24 * Settings.getRandomTimeInSec(1,3); // n days

        // Gap between the last notification and the previous launch. Either one may be the later
        // time, so the check below uses the absolute value.
        long difference = lastNotificationSent - lastTime;

        Log.e(TAG, "onCreate CHECK: " + lastNotificationSent + " - " + lastTime + " >=" + Math.abs(difference) + " >=" + compareDays );

        // A zero timestamp means no notification time has been stored yet. The current time is
        // recorded, and no alarm is set on this launch.
        if (lastNotificationSent == 0) {
            Settings.setLastNotificationSent(now, getApplicationContext());
        } else if (Math.abs(difference) >= compareDays || (lastNotificationSent + compareDays <= now && lastTime + compareDays <= now)) {
            alarmTime = now + compareDays;
            startAlarm(alarmTime);
        }

        // Written after the comparison, so the check above sees the previous launch rather than
        // this one.
        Settings.setAppLastLaunch(now, getApplicationContext());

        // Assigned before any listener or callback that logs events can run.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // immersive mode
        hideSystemUI();

        // Views exist only after this call, so every findViewById below depends on it.
        setContentView(R.layout.activity_main);

        setFinishOnTouchOutside(true);

        // Set before checkImageState runs near the end of onCreate, because setBgImages resolves
        // drawables through it.
        mContext = getApplicationContext();

        // Starts billing early, so owned purchases are restored and bundle prices fetched before
        // the user opens a sheet.
        connectToGooglePlayBillingV4();

        // The interstitial and both rewarded ads are requested only after the ads SDK reports
        // initialization, so the ad handles stay null until then.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadInterstitialAd("onInitializationComplete");
                loadRewardedAd();
                loadRewarded2Ad();
            }
        });

        mAdView = findViewById(R.id.adGame);

        // The banner loads only without the no-ads purchase. queryPurchasesV4 also hides it later
        // if billing reports that purchase.
        if (!Settings.getPurchasedNoads(getApplicationContext())) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Field copies taken once here; the tap handler reloads them from Settings on each tap.
        currentHit = Settings.getHits(mContext);
        isHalved = Settings.getHalved(mContext);
        decreasedCount = Settings.getDecreased(mContext);

        // Found before setEquipmentImage, which sets this view's drawable, visibility and
        // animation.
        eqImageView = findViewById(R.id.imageViewEquipment);
        setEquipmentImage();

        // The button is hidden; its listener below sets the counter to 10.
        testBtn = findViewById(R.id.testBtn);
        testBtn.setVisibility(View.GONE);

        // Hidden here, then shown or hidden again by the end-state block further down.
        restartBtn = findViewById(R.id.resetBtn);
        restartBtn.setVisibility(View.GONE);

        facebookPageBtn = findViewById(R.id.facebookPageBtn);
        facebookPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFB = getOpenFacebookIntent(getApplicationContext());
                if (intentFB != null) startActivity(intentFB);
            }
        });

        // The no-ads button stays visible until that product is recorded in Settings.
        noAdsBtn = findViewById(R.id.noAdsBtn);
        if (Settings.getPurchasedNoads(getApplicationContext())) {
            noAdsBtn.setVisibility(View.GONE);
        } else {
            noAdsBtn.setVisibility(View.VISIBLE);
        }

        shopBtn = findViewById(R.id.shopBtn);

        themeSelectorBtn = findViewById(R.id.themeSelectorBtn);
        // The theme selector appears only once the counter is 20 or more.
        if(currentHit < 20) {
            themeSelectorBtn.setVisibility(View.GONE);
        } else {
            themeSelectorBtn.setVisibility(View.VISIBLE);
        }

        themeSelectorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetThemeSelector();
            }
        });

        settingsSoundBtn = findViewById(R.id.soundBtn);
        setSoundImage();

        settingsSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored sound flag. playSound reads it on every call, so the change
                // takes effect on the next hit.
                boolean isSound = !Settings.isSound(getApplicationContext());

                Log.e(TAG, "onClick: SOUND: " + isSound );

                Settings.setSettingsSound(isSound, getApplicationContext());

                setSoundImage();
            }
        });

        handsBtn = findViewById(R.id.handsBtn);
        rubberHammerBtn = findViewById(R.id.rubberHammerBtn);
        metalHammerBtn = findViewById(R.id.metalHammerBtn);
        tennisRacketBtn = findViewById(R.id.tennisRacketBtn);
        baseballBatBtn = findViewById(R.id.baseballBatBtn);
        golfClubBtn = findViewById(R.id.golfClubBtn);
        champagneBottleBtn = findViewById(R.id.champagneBottleBtn);

        bombBtn = findViewById(R.id.bombBtn);
        // The label shows the stored bomb count. The bomb handler and the consume callback refresh
        // it after the count changes.
        bombBtn.setText(getString(R.string.get_bomb_btn, Settings.getBombCount(getApplicationContext())));

        halvingCounterBtn = findViewById(R.id.halvingBtn);
        decreasedCounterBtn = findViewById(R.id.decreasedBtn);

        // hitsText must be found before setCounter, and imageView before checkImageState, which
        // picks the stage image and may play a crack sound.
        imageView = findViewById(R.id.imageView);
        hitsText = findViewById(R.id.counterTextView);
        hitsText.setVisibility(View.VISIBLE);
        setCounter(currentHit);
        endText = findViewById(R.id.endText);
        endText.setVisibility(View.GONE);
        // Sets the stage image for the restored count; a count at or below zero selects the final
        // animal here.
        checkImageState(currentHit);

        // The rating prompt is configured with localized texts and an empty neutral button label,
        // then told about this launch through appLaunched.
        AppRaterDialog dialog = new AppRaterDialog(this);

        dialog.setRateText(getString(R.string.dialogRateDescription))
                .setTitle(getString(R.string.dialogRateTitle))
                .setPositiveButtonText(getString(R.string.dialogRateOk))
                .setNegativeButtonText(getString(R.string.dialogRateCancel))
                .setNeutralButtonText("")
                .appLaunched();

        // Shortcut behind the hidden button: sets the counter to 10 both on screen and in
        // Settings, then refreshes the stage image.
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCounter(10);
                Settings.setHits(10, mContext);
                checkImageState(10);

            }
        });


        // On a launch after the game has ended, the end text names the stored final animal.
        if (currentHit <= 0) {
            String animalName = getAnimalName(Settings.getFinalAnimal(getApplicationContext()));
            endText.setText(getString(R.string.end_animal_says_1, animalName));
            endText.setVisibility(View.VISIBLE);
        }

        // With more than 1000 hits remaining, the thresholds are checked at start-up so that
        // equipment already reached is recorded.
        if (currentHit > 1000) {
            UnlockedEquipments();
        }

        // Main tap. It reads the stored counter, may offer the reward dialog, subtracts the
        // equipment's hit value, records unlocks, then plays the equipment and shake animations.
        // When the counter reaches zero or below, it switches the screen to the end layout.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloaded because bombs, rewards and restarts write Settings directly; at zero or
                // below, taps do nothing.
                currentHit = Settings.getHits(getApplicationContext());
                if (currentHit <= 0) return;

                // An empty name selects the current equipment's sound.
                playSound(MainActivity.this, "");

                isHalved = Settings.getHalved(getApplicationContext());
                decreasedCount = Settings.getDecreased(getApplicationContext());

                // The offer needs three things: the stored eligibility time has passed, more than
                // 100 hits remain, and no no-ads purchase is recorded.
                long now = System.currentTimeMillis() / 1000;
                if (Settings.getLastReward2(getApplicationContext()) <= now
                        && currentHit > 100
                        && !Settings.getPurchasedNoads(getApplicationContext())) {
                    RewardedDialog();
                }

                // Read once more after the dialog check, so the subtraction starts from the stored
                // values.
                currentHit = Settings.getHits(getApplicationContext());
                isHalved = Settings.getHalved(getApplicationContext());
                decreasedCount = Settings.getDecreased(getApplicationContext());

                if (currentHit > 0) {
                    // Example: 995 stored with an equipment hit of 5 leaves 990. The new value is
                    // shown and saved before the unlock check reads it.
                    currentHit = currentHit - Settings.getEquipmentHit(getApplicationContext());

                    setCounter(currentHit);
                    Settings.setHits(currentHit, getApplicationContext());
                    // Runs after saving, so unlocks are compared against the reduced count.
                    CheckEquipmentCountOnTap();
                }

                // The pair is reloaded before it starts, so startAnimations plays fresh objects
                // for the equipment stored now.
                setEquipmentImageAnimation();
                startAnimations();

                // The counter reached zero on this tap. Animations stop and the final stage image
                // is set; the counter, the equipment image and the top buttons are hidden while
                // the restart button and end text appear.
                if (currentHit <= 0) {

                    imageView.clearAnimation();
                    eqImageView.clearAnimation();

                    checkImageState(currentHit);

                    restartBtn.setVisibility(View.VISIBLE);

                    String animalName = getAnimalName(Settings.getFinalAnimal(getApplicationContext()));
                    endText.setText(getString(R.string.end_text, animalName));
                    endText.setVisibility(View.VISIBLE);
                    hitsText.setVisibility(View.INVISIBLE);
                    eqImageView.setVisibility(View.GONE);
                    noAdsBtn.setVisibility(View.INVISIBLE);
                    shopBtn.setVisibility(View.INVISIBLE);
                    themeSelectorBtn.setVisibility(View.INVISIBLE);
                    settingsSoundBtn.setVisibility(View.INVISIBLE);
                    // The action container from the layout is hidden along with the other
                    // controls.
                    findViewById(R.id.actionBtn).setVisibility(View.INVISIBLE);

                }

            }
        });

        // The same end layout is applied at launch when the stored count is already zero or below.
        // Otherwise the counter is shown and the end text hidden.
        if (currentHit <= 0) {
            noAdsBtn.setVisibility(View.INVISIBLE);
            shopBtn.setVisibility(View.INVISIBLE);
            themeSelectorBtn.setVisibility(View.INVISIBLE);
            settingsSoundBtn.setVisibility(View.INVISIBLE);
            restartBtn.setVisibility(View.VISIBLE);
            hitsText.setVisibility(View.INVISIBLE);
            endText.setVisibility(View.VISIBLE);
            eqImageView.setVisibility(View.GONE);
            findViewById(R.id.actionBtn).setVisibility(View.INVISIBLE);
        } else {
            restartBtn.setVisibility(View.GONE);
            hitsText.setVisibility(View.VISIBLE);
            endText.setVisibility(View.GONE);
        }

        // restartGame resets Settings and recreates the activity.
        restartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartGame(getApplicationContext());
            }
        });

        noAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                params.putString("purchase_no_ads", "no_ads");
                mFirebaseAnalytics.logEvent("purchase_no_ads", params);

                // "nods" is the product id this button buys and that queryPurchasesV4 uses to hide
                // the banner. The flow starts only if it is not yet recorded.
                if (!Settings.getPurchasedNoads(getApplicationContext()) ) {
                    getProductDetailsV4("nods");
                }
            }
        });

        shopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                params.putString("shop_btn_clicked", "clicked");
                mFirebaseAnalytics.logEvent("shop_btn_clicked", params);

                // Opens the equipment sheet; item clicks come back through onWeaponClick.
                bottomSheetWeaponSelector();

            }
        });

// EQUIPMENTS

        handsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bare hand needs no unlock and is set directly.
                Settings.setEquipment("HAND", getApplicationContext());
                Log.e(TAG, "Hands onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext()));
                setEquipmentImage();
            }
        });

        // The equipment buttons share one pattern. An item owned on its own or through either pack
        // is equipped at once. Otherwise CheckEquipmentCount measures how far the counter is above
        // the item's threshold. Above it, a snackbar shows the threshold with a buy action; at or
        // below it, the item is recorded as owned and equipped for free.
        rubberHammerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "Rubber Hammer onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext()) + " "
                        + "Purchased: " + Settings.getPurchasedRubberHammer(getApplicationContext()) + " / Has All EQ: " + Settings.getPurchasedBasicEquipments(getApplicationContext()));
                // An item counts as owned through its own flag, the basic pack or the
                // all-equipment pack.
                if (! Settings.getPurchasedRubberHammer(getApplicationContext())
                        && !Settings.getPurchasedBasicEquipments(getApplicationContext())
                        && !Settings.getPurchasedAllEquipments(getApplicationContext())) {

                    // Example: a threshold of 900 with 950 hits remaining gives 50, so the item is
                    // still locked. With 900 or fewer remaining it gives 0.
                    int count = CheckEquipmentCount("RUBBER_HAMMER");
                    Log.e(TAG, "CheckEquipmentCount: " + count);

                    if (count > 0) {
                        Snackbar.make(parentLayout, getResources().
                                getString(R.string.snackbar_eq_count, Settings.getEquipmentCounter("RUBBER_HAMMER")),
                                Snackbar.LENGTH_SHORT).
                                setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The buy action starts the billing flow for the item's
                                        // product id; the result arrives in onPurchasesUpdated.
                                        getProductDetailsV4("product_rubber_hammer");
                                    }
                                }).setActionTextColor(ContextCompat.
                                getColor(getApplicationContext(), R.color.colorSelected)).show();
                    } else {
                        // Threshold reached: the product is marked as owned, so later clicks take
                        // the owned branch below.
                        Settings.setPurchasedProduct("product_rubber_hammer", getApplicationContext());
                        Settings.setEquipment("RUBBER_HAMMER",getApplicationContext());
                        setEquipmentImage();
                    }

                } else {

                    // Owned: the equipment is stored and its image and animation are redrawn.
                    Log.e(TAG, "Rubber Hammer onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext() )) ;
                    Settings.setEquipment("RUBBER_HAMMER",getApplicationContext());
                    setEquipmentImage();
                }
            }
        });

        // Same unlock pattern as the rubber hammer, using the metal hammer's threshold and product
        // id.
        metalHammerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! Settings.getPurchasedMetalHammer(getApplicationContext() )
                            && !Settings.getPurchasedBasicEquipments(getApplicationContext())
                            && !Settings.getPurchasedAllEquipments(getApplicationContext())) {


                    int count = CheckEquipmentCount("METAL_HAMMER");
                    Log.e(TAG, "CheckEquipmentCount: " + count);

                    if (count > 0) {
                        Snackbar.make(parentLayout, getResources().
                                getString(R.string.snackbar_eq_count, Settings.getEquipmentCounter("METAL_HAMMER")),
                                Snackbar.LENGTH_SHORT).
                                setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getProductDetailsV4("product_metal_hammer");
                                    }
                                }).setActionTextColor(ContextCompat.
                                getColor(getApplicationContext(), R.color.colorSelected)).show();
                    } else {
                        Log.e(TAG, "onClick: METAL_HAMMER");
                        Settings.setPurchasedProduct("product_metal_hammer", getApplicationContext());
                        Settings.setEquipment("METAL_HAMMER", getApplicationContext());
                        setEquipmentImage();
                    }

                } else {

                    Log.e(TAG, "Metal Hammer onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext()));
                    // Owned through its own flag or a pack; equip and redraw.
                    Settings.setEquipment("METAL_HAMMER", getApplicationContext());
                    setEquipmentImage();
                }

            }
        });

        // Same unlock pattern for the tennis racket, with its own threshold and product id.
        tennisRacketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: tennis racket" );
                if (! Settings.getPurchasedTennisRacket(getApplicationContext() )
                        && !Settings.getPurchasedBasicEquipments(getApplicationContext())
                        && !Settings.getPurchasedAllEquipments(getApplicationContext())) {

                    int count = CheckEquipmentCount("TENNIS_RACKET");
                    Log.e(TAG, "CheckEquipmentCount: " + count);

                    if (count > 0) {
                        Snackbar.make(parentLayout, getResources().
                                getString(R.string.snackbar_eq_count, Settings.getEquipmentCounter("TENNIS_RACKET")),
                                Snackbar.LENGTH_SHORT).
                                setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getProductDetailsV4("product_tennis_racket");
                                    }
                                }).setActionTextColor(ContextCompat.
                                getColor(getApplicationContext(), R.color.colorSelected)).show();
                    } else {
                        Settings.setPurchasedProduct("product_tennis_racket", getApplicationContext());
                        Settings.setEquipment("TENNIS_RACKET",getApplicationContext());
                        setEquipmentImage();
                    }

                } else {

                    Log.e(TAG, "Tennis Racket onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext()));
                    Settings.setEquipment("TENNIS_RACKET", getApplicationContext());
                    setEquipmentImage();
                }

            }
        });

        // Same unlock pattern for the baseball bat.
        baseballBatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! Settings.getPurchasedBaseballBat(getApplicationContext() )
                        && !Settings.getPurchasedBasicEquipments(getApplicationContext())
                        && !Settings.getPurchasedAllEquipments(getApplicationContext())) {

                    int count = CheckEquipmentCount("BASEBALL_BAT");
                    Log.e(TAG, "CheckEquipmentCount: " + count);

                    if (count > 0) {
                        Snackbar.make(parentLayout, getResources().
                                getString(R.string.snackbar_eq_count, Settings.getEquipmentCounter("BASEBALL_BAT")),
                                Snackbar.LENGTH_SHORT).
                                setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getProductDetailsV4("product_baseball_bat");
                                    }
                                }).setActionTextColor(ContextCompat.
                                getColor(getApplicationContext(), R.color.colorSelected)).show();
                    } else {
                        Settings.setPurchasedProduct("product_baseball_bat", getApplicationContext());
                        Settings.setEquipment("BASEBALL_BAT",getApplicationContext());
                        setEquipmentImage();
                    }
                } else {

                    Log.e(TAG, "Baseball bat onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext()));
                    Settings.setEquipment("BASEBALL_BAT", getApplicationContext());
                    setEquipmentImage();
                }
            }
        });

        // Same unlock pattern for the golf club.
        golfClubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! Settings.getPurchasedGolfClub(getApplicationContext() )
                        && !Settings.getPurchasedBasicEquipments(getApplicationContext())
                        && !Settings.getPurchasedAllEquipments(getApplicationContext()) ) {

                    int count = CheckEquipmentCount("GOLF_CLUB");
                    Log.e(TAG, "CheckEquipmentCount: " + count);

                    if (count > 0) {
                        Snackbar.make(parentLayout, getResources().
                                getString(R.string.snackbar_eq_count, Settings.getEquipmentCounter("GOLF_CLUB")),
                                Snackbar.LENGTH_SHORT).
                                setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getProductDetailsV4("product_golf_club");
                                    }
                                }).setActionTextColor(ContextCompat.
                                getColor(getApplicationContext(), R.color.colorSelected)).show();
                    } else {
                        Settings.setPurchasedProduct("product_golf_club", getApplicationContext());
                        Settings.setEquipment("GOLF_CLUB",getApplicationContext());
                        setEquipmentImage();
                    }

                } else {

                    Log.e(TAG, "Golf club onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext()));
                    Settings.setEquipment("GOLF_CLUB", getApplicationContext());
                    setEquipmentImage();
                }

            }
        });

        // Same unlock pattern for the champagne bottle.
        champagneBottleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! Settings.getPurchasedChampagneBottle(getApplicationContext() )
                        && !Settings.getPurchasedBasicEquipments(getApplicationContext())
                        && !Settings.getPurchasedAllEquipments(getApplicationContext()) ) {

                    int count = CheckEquipmentCount("CHAMPAGNE_BOTTLE");
                    Log.e(TAG, "CheckEquipmentCount: " + count);

                    if (count > 0) {
                        Snackbar.make(parentLayout, getResources().
                                getString(R.string.snackbar_eq_count, Settings.getEquipmentCounter("CHAMPAGNE_BOTTLE")),
                                Snackbar.LENGTH_SHORT).
                                setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getProductDetailsV4("product_champagne_bottle");
                                    }
                                }).setActionTextColor(ContextCompat.
                                getColor(getApplicationContext(), R.color.colorSelected)).show();
                    } else {
                        Settings.setPurchasedProduct("product_champagne_bottle", getApplicationContext());
                        Settings.setEquipment("CHAMPAGNE_BOTTLE",getApplicationContext());
                        setEquipmentImage();
                    }

                } else {
                    Log.e(TAG, "Champagne onClick: " + Settings.getEquipmentHit(getApplicationContext()) + " eq: " + Settings.getEquipment(getApplicationContext()));
                    Settings.setEquipment("CHAMPAGNE_BOTTLE", getApplicationContext());
                    setEquipmentImage();
                }


            }
        });

        // Spends a bomb when one is stored. Without bombs, the tap starts the bomb purchase
        // instead.
        bombBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Settings.getBombCount(getApplicationContext()) > 0) {
                    playSound(MainActivity.this, "bomb");
                    // Subtracts the fixed Settings.EQUIPMENT_BOMB_HIT from the stored count, not
                    // from the field, matching how the tap and reward handlers start.
                    currentHit = Settings.getHits(getApplicationContext()) - Settings.EQUIPMENT_BOMB_HIT;
                    setCounter(currentHit);
                    Settings.setHits(currentHit, getApplicationContext());
                    checkImageState(currentHit);
                    // recreate only schedules a new instance, so the bomb decrement and label
                    // update after it still run.
                    if (currentHit <= 0) recreate();
                    Settings.decBombCount(getApplicationContext());
                    bombBtn.setText(getString(R.string.get_bomb_btn, Settings.getBombCount(getApplicationContext())));
                } else {
                    // With no bombs left, the tap opens the purchase flow for "product_bomb".
                    // handlePurchaseV4 consumes that product and adds one to the count.
                    getProductDetailsV4("product_bomb");
                }

            }
        });

        shareBtn = findViewById(R.id.shareBtn);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text embeds the current counter value through a string resource.
                shareApp(getString(R.string.share_text, currentHit));
            }
        });

    }

    /**
     * Marks as owned each item from Settings.BASIC_WEAPONS and Settings.WEAPONS whose threshold
     * the counter has already reached. The product id is formed as "product_" plus the lower-cased
     * name; for example, "GOLF_CLUB" becomes "product_golf_club". onCreate calls this only when
     * more than 1000 hits remain.
     */
    public void UnlockedEquipments() {

        // BASIC

        for (String item : Settings.BASIC_WEAPONS) {
            int cost = Settings.getEquipmentCounter(item);

            // Unlike CheckEquipmentCountOnTap, a counter equal to the threshold already unlocks
            // here.
            if (currentHit <= cost) {
                Settings.setPurchasedProduct("product_" + item.toLowerCase(), getApplicationContext());
            }
        }

        // WEAPONS

        for (String item : Settings.WEAPONS) {
            int cost = Settings.getEquipmentCounter(item);

            if (currentHit <= cost) {
                Settings.setPurchasedProduct("product_" + item.toLowerCase(), getApplicationContext());
            }
        }

    }

    /**
     * Shows the stored equipment's drawable over the central image and loads its animation pair,
     * but only if that item is recorded as owned; otherwise the image is hidden. The first six
     * items use dedicated Settings getters, the rest use getPurchasedWeapon with their product id.
     * The hand, or any unknown name, clears and hides the image.
     */
    public void setEquipmentImage() {

        Log.e(TAG, "setEquipmentImage: " + Settings.getEquipment(getApplicationContext()));

        // The stored name uses the same upper-case form that handlePurchaseV4 derives from product
        // ids.
        switch (Settings.getEquipment(getApplicationContext())) {
            case "RUBBER_HAMMER":

                if (Settings.getPurchasedRubberHammer(getApplicationContext())) {
                    // Any running animation is cleared before the drawable changes, so the new
                    // image does not continue a previous swing.
                    if (animRubberHammer != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.rubber_hammer);
                    eqImageView.setVisibility(View.VISIBLE);
                    setRubberHammerAnimation();
                } else {
                    // Without ownership the slot is hidden rather than showing a locked item.
                    eqImageView.setVisibility(View.INVISIBLE);
                }

                break;
            case "METAL_HAMMER":

                if (Settings.getPurchasedMetalHammer(getApplicationContext())) {
                    if (animMetalHammer != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.metal_hammer);
                    eqImageView.setVisibility(View.VISIBLE);
                    setMetalHammerAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "TENNIS_RACKET":

                if (Settings.getPurchasedTennisRacket(getApplicationContext())) {
                    if (animTennisRacket != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.tennis_racket);
                    eqImageView.setVisibility(View.VISIBLE);
                    setTennisRacketAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "BASEBALL_BAT":

                if (Settings.getPurchasedBaseballBat(getApplicationContext())) {
                    if (animBaseballBat != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.baseball_bat);
                    eqImageView.setVisibility(View.VISIBLE);
                    setBaseballBatAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "GOLF_CLUB":

                if (Settings.getPurchasedGolfClub(getApplicationContext())) {
                    if (animGolfClub != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.golf_club);
                    eqImageView.setVisibility(View.VISIBLE);
                    setGolfClubAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "CHAMPAGNE_BOTTLE":

                if (Settings.getPurchasedChampagneBottle(getApplicationContext())) {
                    if (animChampagneBottle != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.champagne_bottle);
                    eqImageView.setVisibility(View.VISIBLE);
                    setChampagneBottleAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "GRIDDLE":

                // From here on, ownership is checked through getPurchasedWeapon with the same
                // product ids that handlePurchaseV4 and queryPurchasesV4 record.
                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_griddle")) {
                    if (animGriddle != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_griddle);
                    eqImageView.setVisibility(View.VISIBLE);
                    setGriddleAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "KNIGHT_SWORD":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_knight_sword")) {
                    if (animKnightSword != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_knight_sword);
                    eqImageView.setVisibility(View.VISIBLE);
                    setKnightSwordAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "VINTAGE_RED_PHONE":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_vintage_red_phone")) {
                    if (animVintageRedPhone != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_vintage_red_phone);
                    eqImageView.setVisibility(View.VISIBLE);
                    setVintageRedPhoneAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "TEASPOON":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_teaspoon")) {
                    if (animTeaspoon != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_teaspoon);
                    eqImageView.setVisibility(View.VISIBLE);
                    setTeaspoonAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "BOXING_GLOVE":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_boxing_glove")) {
                    if (animBoxingGlove != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_boxing_gloves);
                    eqImageView.setVisibility(View.VISIBLE);
                    setBoxingGloveAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "BOOTS":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_boots")) {
                    if (animBoots != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_boots);
                    eqImageView.setVisibility(View.VISIBLE);
                    setBootsAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "SKI":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_ski")) {
                    if (animSki != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_ski);
                    eqImageView.setVisibility(View.VISIBLE);
                    setSkiAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "DRILLER":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_driller")) {
                    if (animDriller != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_drill);
                    eqImageView.setVisibility(View.VISIBLE);
                    setDrillerAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "PICKAX":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_pickax")) {
                    if (animPickax != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_pickax);
                    eqImageView.setVisibility(View.VISIBLE);
                    setPickaxAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "LIGHTSABER":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_lightsaber")) {
                    if (animLightsaber != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_lightsaber);
                    eqImageView.setVisibility(View.VISIBLE);
                    setLightsaberAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "GOLD_BULLION":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_gold_bullion")) {
                    if (animGoldBullion != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_gold_bullion);
                    eqImageView.setVisibility(View.VISIBLE);
                    setGoldBullionAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case "DIAMOND":

                if (Settings.getPurchasedWeapon(getApplicationContext(), "product_diamond")) {
                    if (animDiamond != null) eqImageView.clearAnimation();

                    eqImageView.setImageResource(R.drawable.eq_diamond);
                    eqImageView.setVisibility(View.VISIBLE);
                    setDiamondAnimation();
                } else {
                    eqImageView.setVisibility(View.INVISIBLE);
                }
                break;

            // HAND and any unrecognized name share this branch.
            case "HAND":
            default:

                // Clears only when at least one equipment animation has been loaded since launch.
                if (animRubberHammer != null || animMetalHammer != null || animTennisRacket != null
                        || animBaseballBat != null || animGolfClub != null || animChampagneBottle != null
                        || animGriddle != null || animKnightSword != null || animVintageRedPhone != null
                        || animTeaspoon != null || animBoxingGlove != null || animBoots != null || animSki != null
                        || animDriller != null || animPickax != null || animLightsaber != null || animGoldBullion != null
                        || animDiamond != null)

                 eqImageView.clearAnimation();

                 eqImageView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Picks the on or off icon from the stored sound flag; called at start-up and after each
     * toggle.
     */
    private void setSoundImage() {

        Log.e(TAG, "setSoundImage: " + Settings.isSound(getApplicationContext()) );

        if (Settings.isSound(getApplicationContext())) {
            settingsSoundBtn.setImageResource(R.drawable.sound_on);
        } else {
            settingsSoundBtn.setImageResource(R.drawable.sound_off);
        }
    }

    /**
     * Returns how many hits remain above the item's threshold, or 0 once the counter is at or
     * below it. For example, a threshold of 800 with 850 left gives 50; with 800 or 700 left it
     * gives 0.
     */
    public int CheckEquipmentCount(String equipment) {
        int equipmentCount = Settings.getEquipmentCounter(equipment);
        if (currentHit > equipmentCount) {
            return currentHit - equipmentCount;
        } else {
            return 0;
        }
    }

    /**
     * Called after each tap's subtraction. Each item whose threshold is above the new count and
     * that is not yet owned is recorded as owned, and a snackbar names it. Recording comes first,
     * so the message appears once per item: later taps find it owned and skip it.
     */
    public void CheckEquipmentCountOnTap() {
        int rubberHammerCount = Settings.getEquipmentCounter("RUBBER_HAMMER");
        int metalHammerCount = Settings.getEquipmentCounter("METAL_HAMMER");
        int tennisRacketCount = Settings.getEquipmentCounter("TENNIS_RACKET");
        int baseballBatCount = Settings.getEquipmentCounter("BASEBALL_BAT");
        int golfClubCount = Settings.getEquipmentCounter("GOLF_CLUB");
        int champagneBottleCount = Settings.getEquipmentCounter("CHAMPAGNE_BOTTLE");
        int griddleCount = Settings.getEquipmentCounter("GRIDDLE");
        int knightSwordCount = Settings.getEquipmentCounter("KNIGHT_SWORD");
        int vintageRedPhoneCount = Settings.getEquipmentCounter("VINTAGE_RED_PHONE");
        int teaspoonCount = Settings.getEquipmentCounter("TEASPOON");
        int boxingGloveCount = Settings.getEquipmentCounter("BOXING_GLOVE");
        int bootsCount = Settings.getEquipmentCounter("BOOTS");
        int skiCount = Settings.getEquipmentCounter("SKI");
        int drillerCount = Settings.getEquipmentCounter("DRILLER");
        int pickaxCount = Settings.getEquipmentCounter("PICKAX");
        int lightsaberCount = Settings.getEquipmentCounter("LIGHTSABER");
        int goldBullionCount = Settings.getEquipmentCounter("GOLD_BULLION");
        Settings.getEquipmentCounter("DIAMOND");

            // Strict comparison: a counter equal to the threshold does not unlock on tap; the next
            // hit that goes below it does.
            if (currentHit < rubberHammerCount) {
                if (!Settings.getPurchasedRubberHammer(getApplicationContext()))  {
                    Settings.setPurchasedProduct("product_rubber_hammer", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_rubber_hammer_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < metalHammerCount) {
                if (!Settings.getPurchasedMetalHammer(getApplicationContext())) {
                    Settings.setPurchasedProduct("product_metal_hammer", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_hammer_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < tennisRacketCount) {
                if (!Settings.getPurchasedTennisRacket(getApplicationContext())) {
                    Settings.setPurchasedProduct("product_tennis_racket", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_tennis_racket_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < baseballBatCount) {
                if (!Settings.getPurchasedBaseballBat(getApplicationContext()))  {
                    Settings.setPurchasedProduct("product_baseball_bat", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_baseball_bat_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < golfClubCount) {
                if (!Settings.getPurchasedGolfClub(getApplicationContext())) {
                    Settings.setPurchasedProduct("product_golf_club", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_golf_club_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < champagneBottleCount) {
                if (!Settings.getPurchasedChampagneBottle(getApplicationContext())) {
                    Settings.setPurchasedProduct("product_champagne_bottle", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_champagne_bottle_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            // From here on, items use getPurchasedWeapon with their product id instead of a
            // dedicated getter.
            if (currentHit < griddleCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_griddle")) {
                    Settings.setPurchasedProduct("product_griddle", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_griddle_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < knightSwordCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_knight_sword")) {
                    Settings.setPurchasedProduct("product_knight_sword", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_knight_sword_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < vintageRedPhoneCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_vintage_red_phone")) {
                    Settings.setPurchasedProduct("product_vintage_red_phone", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_vintage_red_phone_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < teaspoonCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_teaspoon")) {
                    Settings.setPurchasedProduct("product_teaspoon", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_teaspoon_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < boxingGloveCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_boxing_glove")) {
                    Settings.setPurchasedProduct("product_boxing_glove", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_boxing_glove_btn);
                    Log.e(TAG, "CheckEquipmentCountOnTap: looooooooooooooooool: " + currentHit + " | " + boxingGloveCount + " lo: " + Settings.getPurchasedWeapon(getApplicationContext(), "product_boxing_glove")  );
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < bootsCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_boots")) {
                    Settings.setPurchasedProduct("product_boots", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_boots_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < skiCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_ski")) {
                    Settings.setPurchasedProduct("product_ski", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_ski_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < drillerCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_driller")) {
                    Settings.setPurchasedProduct("product_driller", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_driller_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < pickaxCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_pickax")) {
                    Settings.setPurchasedProduct("product_pickax", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_pickax_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < lightsaberCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_lightsaber")) {
                    Settings.setPurchasedProduct("product_lightsaber", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_lightsaber_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

            if (currentHit < goldBullionCount) {
                if (! Settings.getPurchasedWeapon(getApplicationContext(), "product_gold_bullion")) {
                    Settings.setPurchasedProduct("product_gold_bullion", getApplicationContext());
                    String itemName = getResources().getString(R.string.get_gold_bullion_btn);
                    Snackbar.make(parentLayout, getResources().getString(R.string.snackbar_item_available, itemName), Snackbar.LENGTH_LONG).show();
                }
            }

    }


    /**
     * Reloads the animation pair for the stored equipment before each tap's playback, so the
     * listeners and start state are fresh.
     */
    public void setEquipmentImageAnimation() {

        switch (Settings.getEquipment(getApplicationContext())) {

            case "RUBBER_HAMMER":
                setRubberHammerAnimation();
                break;
            case "METAL_HAMMER":
                setMetalHammerAnimation();
                break;
            case "TENNIS_RACKET":
                setTennisRacketAnimation();
                break;
            case "BASEBALL_BAT":
                setBaseballBatAnimation();
                break;
            case "GOLF_CLUB":
                setGolfClubAnimation();
                break;
            case "CHAMPAGNE_BOTTLE":
                setChampagneBottleAnimation();
                break;
            case "GRIDDLE":
                setGriddleAnimation();
                break;
            case "KNIGHT_SWORD":
                setKnightSwordAnimation();
                break;
            case "VINTAGE_RED_PHONE":
                setVintageRedPhoneAnimation();
                break;
            case "TEASPOON":
                setTeaspoonAnimation();
                break;
            case "BOXING_GLOVE":
                setBoxingGloveAnimation();
                break;
            case "BOOTS":
                setBootsAnimation();
                break;
            case "SKI":
                setSkiAnimation();
                break;
            case "DRILLER":
                setDrillerAnimation();
                break;
            case "PICKAX":
                setPickaxAnimation();
                break;
            case "LIGHTSABER":
                setLightsaberAnimation();
                break;
            case "GOLD_BULLION":
                setGoldBullionAnimation();
                break;
            case "DIAMOND":
                setDiamondAnimation();
                break;

            // The hand, or an unknown name, clears the equipment image and loads only the central
            // shake.
            case "HAND":
            default:
                setHandAnimation();
                setEggShakeAnimation();
                break;
        }
    }

    /**
     * Starts the pair that setEquipmentImageAnimation loaded; the tap handler calls that method
     * just before this one. The swing plays on the equipment image and the shake on the central
     * image.
     */
    public void startAnimations() {
        switch (Settings.getEquipment(getApplicationContext())) {

            case "RUBBER_HAMMER":
                eqImageView.startAnimation(animRubberHammer);
                imageView.startAnimation(animEggShakeRubberHammer);
                break;
            case "METAL_HAMMER":
                eqImageView.startAnimation(animMetalHammer);
                imageView.startAnimation(animEggShakeMetalHammer);
                break;
            case "TENNIS_RACKET":
                eqImageView.startAnimation(animTennisRacket);
                imageView.startAnimation(animEggShakeTennisRacket);
                break;
            case "BASEBALL_BAT":
                eqImageView.startAnimation(animBaseballBat);
                imageView.startAnimation(animEggShakeBaseballBat);
                break;
            case "GOLF_CLUB":
                eqImageView.startAnimation(animGolfClub);
                imageView.startAnimation(animEggShakeGolfClub);
                break;
            case "CHAMPAGNE_BOTTLE":
                eqImageView.startAnimation(animChampagneBottle);
                imageView.startAnimation(animEggShakeChampagneBottle);
                break;
            case "GRIDDLE":
                eqImageView.startAnimation(animGriddle);
                imageView.startAnimation(animEggShakeGriddle);
                break;
            case "KNIGHT_SWORD":
                eqImageView.startAnimation(animKnightSword);
                imageView.startAnimation(animEggShakeKnightSword);
                break;
            case "VINTAGE_RED_PHONE":
                eqImageView.startAnimation(animVintageRedPhone);
                imageView.startAnimation(animEggShakeVintageRedPhone);
                break;
            case "TEASPOON":
                eqImageView.startAnimation(animTeaspoon);
                imageView.startAnimation(animEggShakeTeaspoon);
                break;
            case "BOXING_GLOVE":
                eqImageView.startAnimation(animBoxingGlove);
                imageView.startAnimation(animEggShakeBoxingGlove);
                break;
            case "BOOTS":
                eqImageView.startAnimation(animBoots);
                imageView.startAnimation(animEggShakeBoots);
                break;
            case "SKI":
                eqImageView.startAnimation(animSki);
                imageView.startAnimation(animEggShakeSki);
                break;
            case "DRILLER":
                eqImageView.startAnimation(animDriller);
                imageView.startAnimation(animEggShakeDriller);
                break;
            case "PICKAX":
                eqImageView.startAnimation(animPickax);
                imageView.startAnimation(animEggShakePickax);
                break;
            case "LIGHTSABER":
                eqImageView.startAnimation(animLightsaber);
                imageView.startAnimation(animEggShakeLightsaber);
                break;
            case "GOLD_BULLION":
                eqImageView.startAnimation(animGoldBullion);
                imageView.startAnimation(animEggShakeGoldBullion);
                break;
            case "DIAMOND":
                eqImageView.startAnimation(animDiamond);
                imageView.startAnimation(animEggShakeDiamond);
                break;

            // For the hand, a swing left over from an earlier item is cleared and only the shake
            // runs.
            case "HAND":
            default:
                eqImageView.clearAnimation();
                imageView.clearAnimation();
                imageView.startAnimation(animShake);
                break;

        }
    }

    /**
     * Loads the hand shake and adds an end listener that refreshes the stage image from
     * currentHit, so the cracked picture appears after the shake finishes. At zero or below, the
     * listener also stops the central animation.
     */
    public void setEggShakeAnimation() {

        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);

        //Add listener
        animShake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) imageView.clearAnimation();

            }
        });

    }

    /**
     * Clears any equipment swing left from a previous item, then loads the shake.
     */
    public void setHandAnimation() {
        eqImageView.clearAnimation();
        setEggShakeAnimation();
    }

    /**
     * Loads the rubber hammer's pair. Both end listeners refresh the stage image from currentHit.
     * The swing's listener stops the equipment image at zero or below, and the shake's listener
     * stops both views. The set...Animation methods that follow repeat this pattern with their own
     * resources.
     */
    public void setRubberHammerAnimation() {
        animRubberHammer = AnimationUtils.loadAnimation(this, R.anim.anim_rubber_hammer);

        //Add listener
        animRubberHammer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                // Reads the field, which the tap handler updated before starting the animation, so
                // the stage reflects the hit just made.
                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeRubberHammer = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_rubber_hammer);

        //Add listener
        animEggShakeRubberHammer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                // At zero the shake listener stops both views, so no animation keeps running under
                // the end screen.
                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Metal hammer pair: same listeners as the rubber hammer, with the metal hammer swing and
     * shake resources.
     */
    public void setMetalHammerAnimation() {
        animMetalHammer = AnimationUtils.loadAnimation(this, R.anim.anim_metal_hammer);

        //Add listener
        animMetalHammer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeMetalHammer = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_metal_hammer);

        //Add listener
        animEggShakeMetalHammer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Tennis racket pair, loaded from its own swing and shake resources with the same end
     * listeners.
     */
    public void setTennisRacketAnimation() {
        animTennisRacket = AnimationUtils.loadAnimation(this, R.anim.anim_tennis_racket);

        //Add listener
        animTennisRacket.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeTennisRacket= AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_tennis_racket);

        //Add listener
        animEggShakeTennisRacket.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Baseball bat pair; same end-listener behaviour.
     */
    public void setBaseballBatAnimation() {
        animBaseballBat = AnimationUtils.loadAnimation(this, R.anim.anim_baseball_bat);

        //Add listener
        animBaseballBat.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeBaseballBat = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_baseball_bat);

        //Add listener
        animEggShakeBaseballBat.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Golf club pair; same end-listener behaviour.
     */
    public void setGolfClubAnimation() {
        animGolfClub = AnimationUtils.loadAnimation(this, R.anim.anim_golf_club);

        //Add listener
        animGolfClub.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeGolfClub = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_golf_club);

        //Add listener
        animEggShakeGolfClub.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Champagne bottle pair; same end-listener behaviour.
     */
    public void setChampagneBottleAnimation() {
        animChampagneBottle = AnimationUtils.loadAnimation(this, R.anim.anim_champagne_bottle);

        //Add listener
        animChampagneBottle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeChampagneBottle = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_champagne_bottle);

        //Add listener
        animEggShakeChampagneBottle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Griddle pair; same end-listener behaviour.
     */
    public void setGriddleAnimation() {
        animGriddle = AnimationUtils.loadAnimation(this, R.anim.anim_griddle);

        //Add listener
        animGriddle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeGriddle = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_griddle);

        //Add listener
        animEggShakeGriddle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Knight sword pair; same end-listener behaviour.
     */
    public void setKnightSwordAnimation() {
        animKnightSword = AnimationUtils.loadAnimation(this, R.anim.anim_knight_sword);

        //Add listener
        animKnightSword.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeKnightSword = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_knight_sword);

        //Add listener
        animEggShakeKnightSword.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Vintage red phone pair; same end-listener behaviour.
     */
    public void setVintageRedPhoneAnimation() {
        animVintageRedPhone = AnimationUtils.loadAnimation(this, R.anim.anim_vintage_red_phone);

        //Add listener
        animVintageRedPhone.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeVintageRedPhone = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_vintage_red_phone);

        //Add listener
        animEggShakeVintageRedPhone.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Teaspoon pair; same end-listener behaviour.
     */
    public void setTeaspoonAnimation() {
        animTeaspoon = AnimationUtils.loadAnimation(this, R.anim.anim_teaspoon);

        //Add listener
        animTeaspoon.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeTeaspoon = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_teaspoon);

        //Add listener
        animEggShakeTeaspoon.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Boxing glove pair; same end-listener behaviour.
     */
    public void setBoxingGloveAnimation() {
        animBoxingGlove = AnimationUtils.loadAnimation(this, R.anim.anim_boxing_glove);

        //Add listener
        animBoxingGlove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeBoxingGlove = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_boxing_glove);

        //Add listener
        animEggShakeBoxingGlove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Boots pair; same end-listener behaviour.
     */
    public void setBootsAnimation() {
        animBoots = AnimationUtils.loadAnimation(this, R.anim.anim_boots);

        //Add listener
        animBoots.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeBoots = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_boots);

        //Add listener
        animEggShakeBoots.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Ski pair; same end-listener behaviour.
     */
    public void setSkiAnimation() {
        animSki = AnimationUtils.loadAnimation(this, R.anim.anim_ski);

        //Add listener
        animSki.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeSki = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_ski);

        //Add listener
        animEggShakeSki.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Driller pair; same end-listener behaviour.
     */
    public void setDrillerAnimation() {
        animDriller = AnimationUtils.loadAnimation(this, R.anim.anim_driller);

        //Add listener
        animDriller.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeDriller = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_driller);

        //Add listener
        animEggShakeDriller.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Pickax pair; same end-listener behaviour.
     */
    public void setPickaxAnimation() {
        animPickax = AnimationUtils.loadAnimation(this, R.anim.anim_pickax);

        //Add listener
        animPickax.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakePickax = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_pickax);

        //Add listener
        animEggShakePickax.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Lightsaber pair; same end-listener behaviour.
     */
    public void setLightsaberAnimation() {
        animLightsaber = AnimationUtils.loadAnimation(this, R.anim.anim_lightsaber);

        //Add listener
        animLightsaber.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeLightsaber = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_lightsaber);

        //Add listener
        animEggShakeLightsaber.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Gold bullion pair; same end-listener behaviour.
     */
    public void setGoldBullionAnimation() {
        animGoldBullion = AnimationUtils.loadAnimation(this, R.anim.anim_gold_bullion);

        //Add listener
        animGoldBullion.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeGoldBullion = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_gold_bullion);

        //Add listener
        animEggShakeGoldBullion.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Diamond pair; same end-listener behaviour.
     */
    public void setDiamondAnimation() {
        animDiamond = AnimationUtils.loadAnimation(this, R.anim.anim_diamond);

        //Add listener
        animDiamond.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) eqImageView.clearAnimation();

            }
        });

        animEggShakeDiamond = AnimationUtils.loadAnimation(this, R.anim.anim_egg_shake_diamond);

        //Add listener
        animEggShakeDiamond.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {}
            @Override
            public void onAnimationRepeat(Animation anim) {}
            @Override
            public void onAnimationEnd(Animation anim) {

                checkImageState(currentHit);
                if (currentHit <= 0) {
                    eqImageView.clearAnimation();
                    imageView.clearAnimation();
                }

            }
        });

    }

    /**
     * Loads an interstitial into mInterstitialAd; ref appears only in the log, naming the caller.
     * After the ad shows, fails to show or is dismissed, the content callback nulls the field and
     * starts a new load. A used ad is therefore not kept, and a replacement is requested.
     */
    public void loadInterstitialAd(String ref) {

            Log.e(TAG, "loadInterstitialAd: load | ref: " + ref);

            AdRequest adRequest = new AdRequest.Builder().build();

            // The ad unit id comes from a string resource.
            InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // Stored here so the reward dialog's dismiss listener finds it and shows it.
                    mInterstitialAd = interstitialAd;
                    Log.e(TAG, "onAdLoaded" );
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.e("TAG", "The ad was dismissed.");
                            mInterstitialAd = null;
                            loadInterstitialAd("onAdDismissedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.e("TAG", "The ad failed to show.");
                            mInterstitialAd = null;
                            loadInterstitialAd("onAdFailedToShowFullScreenContent");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd = null;
                            Log.e("TAG", "The ad was shown.");
                            loadInterstitialAd("onAdShowedFullScreenContent");
                        }
                    });

                }

                // On load failure the handle is left null, so the reward dialog's dismissal skips
                // the interstitial.
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e(TAG, loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });

    }

    /**
     * Loads the first rewarded ad into mRewardedAd; on failure the field is set to null.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(this, getString(R.string.ad_rewarded_id), adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.getMessage());
                mRewardedAd = null;
            }

                    @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                Log.d(TAG, "onAdFailedToLoad");
            }
        });
    }

    /**
     * Loads the rewarded ad that RewardedDialog offers. Once the ad is shown, or fails to show,
     * the handle is cleared. On dismissal the offer wait restarts through setReward2Start and a
     * new ad is requested, so one is ready for the next offer.
     */
    public void loadRewarded2Ad() {

        Log.e(TAG, "loadRewarded2Ad: load");

            AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(this, getString(R.string.ad_rewarded2_id), adRequest, new RewardedAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, loadAdError.getMessage());
                    mRewardedAd2 = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedAd2 = rewardedAd;
                    Log.d(TAG, "onAdToLoad Rewarded2");
                    mRewardedAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Ad was shown.");
                            // Cleared as soon as the ad shows, so the dialog's accept button
                            // cannot show it a second time.
                            mRewardedAd2 = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.d(TAG, "Ad failed to show.");
                            mRewardedAd2 = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Ad was dismissed.");
                            // Dismissal restarts the offer wait and loads the next ad.
                            setReward2Start();
                            loadRewarded2Ad();

                        }
                    });

                }
            });

    }

    /**
     * Receives the result of a launched purchase flow. Pending and unspecified purchases get a
     * toast, a cancel by the user is only logged, and other failures show a generic error.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // An OK code with a null list falls through to the generic error toast at the end.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            Log.e(TAG, "purchase item: " + purchases.size());

            // One callback can carry several purchases; each one is checked on its own.
            for (Purchase purchase : purchases) {
                Log.e(TAG, "onPurchasesUpdated: purchase: oid: " + purchase.getOrderId() + " " + purchase.getSkus().size());
                Log.e(TAG, "onPurchasesUpdated: isAck: " + purchase.isAcknowledged());
                // Only purchased items that are not yet acknowledged go on to handlePurchaseV4.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        handlePurchaseV4(purchase);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(getApplicationContext(),
                            "Purchase is Pending. Please complete Transaction.", Toast.LENGTH_SHORT)
                            .show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    Toast.makeText(getApplicationContext(),
                            "Purchase status unknown.", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e(TAG, "purchase cancelled by user");
        } else {
            Toast.makeText(this,
                    getString(R.string.billing_error_error), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Settles a completed purchase for each product id it contains. Permanent products (equipment,
     * packs, themes and "nods") are acknowledged. "product_bomb" and
     * "product_basic_equipments_consumable_test" are consumed, so they can be bought again.
     * Settings is updated only inside the success callbacks, so a failed consume or acknowledge
     * records nothing.
     */
    private void handlePurchaseV4(Purchase purchase) {

        boolean isConsume = false;
        // A purchase may hold more than one product id. Each id gets its own consume or
        // acknowledge call with the same purchase token.
        for(String purchasedItem : purchase.getSkus()) {
            Log.e(TAG, "handlePurchaseV4 1: purchase.getSkus(): " + purchasedItem);
            if ( !purchasedItem.equals("product_rubber_hammer") && !purchasedItem.equals("product_metal_hammer")
                    && !purchasedItem.equals("product_tennis_racket") && !purchasedItem.equals("product_baseball_bat")
                    && !purchasedItem.equals("product_golf_club") && !purchasedItem.equals("product_champagne_bottle")
                    && !purchasedItem.equals("product_griddle") && !purchasedItem.equals("product_knight_sword")
                    && !purchasedItem.equals("product_vintage_red_phone") && !purchasedItem.equals("product_teaspoon")
                    && !purchasedItem.equals("product_boxing_glove") && !purchasedItem.equals("product_boots")
                    && !purchasedItem.equals("product_ski") && !purchasedItem.equals("product_driller")
                    && !purchasedItem.equals("product_pickax") && !purchasedItem.equals("product_lightsaber")
                    && !purchasedItem.equals("product_gold_bullion") && !purchasedItem.equals("product_diamond")
                    && !purchasedItem.equals("nods") && !purchasedItem.equals("product_basic_equipments")
                    && !purchasedItem.equals("product_all_equipments") && !purchasedItem.equals("product_theme1")
                    && !purchasedItem.equals("product_theme2") && !purchasedItem.equals("product_theme3")
                    && !purchasedItem.equals("product_theme4") && !purchasedItem.equals("product_theme5")
                    && !purchasedItem.equals("product_theme6") && !purchasedItem.equals("product_theme7")
                    && !purchasedItem.equals("product_theme8") && !purchasedItem.equals("product_theme9")
                    && !purchasedItem.equals("product_theme_all")) {

                // Among ids outside the permanent list, only these two are marked for consumption.
                if (purchasedItem.equals("product_bomb") || purchasedItem.equals("product_basic_equipments_consumable_test")) {
                    isConsume = true;
                }
            } else {
                // A permanent id clears the flag, so it takes the acknowledge branch.
                isConsume = false;
            }

            Log.e(TAG, "handlePurchaseV4 2: " +  purchasedItem + " consume: " + isConsume );

            if (isConsume) {

                Log.e(TAG, "handlePurchaseV4 3: isConsume: " + isConsume );
                // Consuming with the purchase token ends ownership, which lets the same product be
                // bought again.
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                // On success the purchase is logged and applied. A bomb is recorded, the stored
                // bomb count goes up by one and the label is refreshed; the test product is
                // recorded and a toast is shown. Other result codes map to localized error toasts.
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                        Log.e(TAG, "onConsumeResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            Bundle params = new Bundle();
                            // The loop variable is effectively final, so each listener captures
                            // the product id it was created for.
                            params.putString("purchase", purchasedItem);
                            mFirebaseAnalytics.logEvent("purchase_" + purchasedItem, params);

                            if (purchasedItem.equals("product_bomb")) {
                                Settings.setPurchasedProduct("product_bomb", getApplicationContext());
                                Settings.incBombCount(getApplicationContext());
                                bombBtn.setText(getString(R.string.get_bomb_btn, Settings.getBombCount(getApplicationContext())));
                            } else if (purchasedItem.equals("product_basic_equipments_consumable_test")) {
                                Settings.setPurchasedProduct("product_basic_equipments_consumable_test", getApplicationContext());
                                Toast.makeText(myActivity, "Test purchased: All basic equipments",Toast.LENGTH_SHORT).show();
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_billing_unavailable), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_error), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_service_disconnected), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_service_timeout), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_service_unavailable), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_item_already_owned), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_unknown), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                };

                billingClient.consumeAsync(consumeParams, listener);

            } else {
                Log.e(TAG, "handlePurchaseV4 4:  isConsume: " + isConsume);
                // Acknowledging with the purchase token keeps the product owned.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                        // Only an OK result records the product; other codes show a toast and
                        // leave Settings unchanged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            Bundle params = new Bundle();
                            params.putString("purchase", purchasedItem);
                            mFirebaseAnalytics.logEvent("purchase_" + purchasedItem, params);

                            // Equipment name derived from the id. For example,
                            // "product_knight_sword" becomes "KNIGHT_SWORD", the form that
                            // setEquipment and setEquipmentImage use.
                            String equipmentToUpper = purchasedItem.replaceAll("product_", "").toUpperCase();

                            // Single basic items are recorded and equipped at once. Themes and
                            // "nods" are only recorded. Each pack records its own id plus every
                            // item it includes.
                            switch (purchasedItem) {
                                case "product_rubber_hammer":
                                case "product_tennis_racket":
                                case "product_metal_hammer":
                                case "product_baseball_bat":
                                case "product_golf_club":
                                case "product_champagne_bottle":

                                    Settings.setPurchasedProduct(purchasedItem, getApplicationContext());
                                    Settings.setEquipment(equipmentToUpper, getApplicationContext());
                                    checkImageState(currentHit);
                                    setEquipmentImage();

                                    break;
                                case "nods":
                                case "product_theme1":
                                case "product_theme2":
                                case "product_theme3":
                                case "product_theme4":
                                case "product_theme5":
                                case "product_theme6":
                                case "product_theme7":
                                case "product_theme8":
                                case "product_theme9":
                                case "product_theme_all":
                                    Settings.setPurchasedProduct(purchasedItem, getApplicationContext());
                                    break;
                                // The basic pack records the six basic items plus the teaspoon,
                                // griddle and knight sword.
                                case "product_basic_equipments":
                                        Settings.setPurchasedProduct(purchasedItem, getApplicationContext());

                                        Settings.setPurchasedProduct("product_rubber_hammer", getApplicationContext());
                                        Settings.setPurchasedProduct("product_metal_hammer", getApplicationContext());
                                        Settings.setPurchasedProduct("product_tennis_racket", getApplicationContext());
                                        Settings.setPurchasedProduct("product_baseball_bat", getApplicationContext());
                                        Settings.setPurchasedProduct("product_golf_club", getApplicationContext());
                                        Settings.setPurchasedProduct("product_champagne_bottle", getApplicationContext());
                                        Settings.setPurchasedProduct("product_teaspoon", getApplicationContext());
                                        Settings.setPurchasedProduct("product_griddle", getApplicationContext());
                                        Settings.setPurchasedProduct("product_knight_sword", getApplicationContext());

                                    break;
                                // The other single items are recorded and equipped, and the
                                // equipment sheet they were bought from is closed.
                                case   "product_gold_bullion":
                                case   "product_griddle":
                                case   "product_ski":
                                case     "product_boxing_glove":
                                case     "product_diamond":
                                case   "product_pickax":
                                case   "product_lightsaber":
                                case   "product_driller":
                                case   "product_vintage_red_phone":
                                case  "product_teaspoon":
                                case "product_knight_sword":
                                case  "product_boots":

                                    Settings.setPurchasedProduct(purchasedItem, getApplicationContext());
                                    Settings.setEquipment(equipmentToUpper, getApplicationContext());
                                    checkImageState(currentHit);
                                    setEquipmentImage();
                                    // Null when the purchase started from somewhere other than the
                                    // equipment sheet.
                                    if (bottomSheetDialogWeapon != null) bottomSheetDialogWeapon.dismiss();
                                    break;
                                // The full pack records its own id and all eighteen equipment
                                // product ids.
                                case    "product_all_equipments":
                                    Settings.setPurchasedProduct(purchasedItem, getApplicationContext());
                                    Settings.setPurchasedProduct("product_rubber_hammer", getApplicationContext());
                                    Settings.setPurchasedProduct("product_metal_hammer", getApplicationContext());
                                    Settings.setPurchasedProduct("product_tennis_racket", getApplicationContext());
                                    Settings.setPurchasedProduct("product_baseball_bat", getApplicationContext());
                                    Settings.setPurchasedProduct("product_golf_club", getApplicationContext());
                                    Settings.setPurchasedProduct("product_champagne_bottle", getApplicationContext());
                                    Settings.setPurchasedProduct("product_teaspoon", getApplicationContext());
                                    Settings.setPurchasedProduct("product_griddle", getApplicationContext());
                                    Settings.setPurchasedProduct("product_knight_sword", getApplicationContext());
                                    Settings.setPurchasedProduct("product_vintage_red_phone", getApplicationContext());
                                    Settings.setPurchasedProduct("product_boxing_glove", getApplicationContext());
                                    Settings.setPurchasedProduct("product_boots", getApplicationContext());
                                    Settings.setPurchasedProduct("product_ski", getApplicationContext());
                                    Settings.setPurchasedProduct("product_driller", getApplicationContext());
                                    Settings.setPurchasedProduct("product_pickax", getApplicationContext());
                                    Settings.setPurchasedProduct("product_lightsaber", getApplicationContext());
                                    Settings.setPurchasedProduct("product_gold_bullion", getApplicationContext());
                                    Settings.setPurchasedProduct("product_diamond", getApplicationContext());


                                break;
                            }

                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_billing_unavailable), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_error), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_service_disconnected), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_service_timeout), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_service_unavailable), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_item_already_owned), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.billing_error_unknown), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                };

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Builds the billing client with this activity as the purchase listener and with pending
     * purchases enabled, then connects. After a successful setup it restores owned products and
     * fetches the bundle prices. On disconnection it builds a new client and connects again.
     */
    private void connectToGooglePlayBillingV4() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(
                    @NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    // queryPurchasesV4 restores owned items; the price query fills the bundle
                    // labels in the bottom sheets.
                    queryPurchasesV4();

                    getProductDetailsPriceV4("product_theme_all");

                }

            }
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnecting rebuilds the client with the same listener before starting a new
                // connection.
                connectToGooglePlayBillingV4();
            }
        });
    }

    /**
     * Fetches the three bundle products and keeps their localized price strings for the bottom
     * sheet button labels. It launches no purchase.
     */
    private void getProductDetailsPriceV4(String item) {

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList("product_basic_equipments", "product_all_equipments","product_theme_all"))
                .setType(BillingClient.SkuType.INAPP)
                .build();

        billingClient.querySkuDetailsAsync(
                params,
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.e(TAG, "onSkuDetailsResponse: " + skuDetails);

                                if(skuDetails.getSku().equals("product_basic_equipments")) {
                                    productBasicEquipmentsPrice = skuDetails.getPrice();
                                }

                                if(skuDetails.getSku().equals("product_all_equipments")) {
                                    productAllEquipmentsPrice = skuDetails.getPrice();
                                }

                                if(skuDetails.getSku().equals("product_theme_all")) {
                                    productThemeAllPrice = skuDetails.getPrice();
                                }

                            }
                        }
                    }
                }
        );
    }

    /**
     * Fetches details for every known product id and launches the purchase flow for the one equal
     * to item; the bundle prices are refreshed along the way. An id missing from this list, or
     * absent from the returned details, starts no flow.
     */
    private void getProductDetailsV4(String item) {

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(
                        "product_rubber_hammer",
                        "product_metal_hammer",
                        "product_bomb",
                        "product_tennis_racket",
                        "product_baseball_bat",
                        "product_golf_club",
                        "product_champagne_bottle",
                        "product_griddle",
                        "product_knight_sword",
                        "product_vintage_red_phone",
                        "product_teaspoon",
                        "product_boxing_glove",
                        "product_boots",
                        "product_ski",
                        "product_driller",
                        "product_pickax",
                        "product_lightsaber",
                        "product_gold_bullion",
                        "product_diamond",
                        "nods",
                        "product_basic_equipments",
                        "product_all_equipments",
                        "product_theme1",
                        "product_theme2",
                        "product_theme3",
                        "product_theme4",
                        "product_theme5",
                        "product_theme6",
                        "product_theme7",
                        "product_theme8",
                        "product_theme9",
                        "product_theme_all",
                        "product_basic_equipments_consumable_test"))
                .setType(BillingClient.SkuType.INAPP)
                .build();

            billingClient.querySkuDetailsAsync(
                    params,
                    (billingResult, skuDetailsList) -> {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    Log.e(TAG, "onSkuDetailsResponse: " + skuDetails);

                                    if(skuDetails.getSku().equals("product_basic_equipments")) {
                                        productBasicEquipmentsPrice = skuDetails.getPrice();
                                    }

                                    if(skuDetails.getSku().equals("product_all_equipments")) {
                                        productAllEquipmentsPrice = skuDetails.getPrice();
                                    }

                                    if(skuDetails.getSku().equals("product_theme_all")) {
                                        productThemeAllPrice = skuDetails.getPrice();
                                    }

                                    // The Activity is passed as myActivity, and the purchase
                                    // result arrives later in onPurchasesUpdated.
                                    if(skuDetails.getSku().equals(item)) {
                                        Log.e(TAG, "onSkuDetailsResponse: EQUALS: " + item );
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        billingClient.launchBillingFlow(myActivity, flowParams);
                                    }
                                }
                            }
                        }
                    }
            );
    }

    /**
     * Restores owned, acknowledged products into Settings when billing connects, so products
     * bought earlier are recorded again even if the local flags were lost. Consumables such as
     * bombs are not matched here.
     */
    public void queryPurchasesV4() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An empty list leaves Settings as it is; no flag is cleared for products that
                    // are not returned.
                    if (list.size() > 0) {
                        for(Purchase purchase : list) {
                            for(String item : purchase.getSkus()) {
                                // Each id is recorded only if its purchase is acknowledged; an
                                // owned purchase that is not yet acknowledged is skipped here.
                                if (item.equals("product_rubber_hammer") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_rubber_hammer", getApplicationContext());
                                }

                                if (item.equals("product_metal_hammer") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_metal_hammer", getApplicationContext());
                                }

                                if (item.equals("product_tennis_racket") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_tennis_racket", getApplicationContext());
                                }

                                if (item.equals("product_baseball_bat") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_baseball_bat", getApplicationContext());
                                }

                                if (item.equals("product_golf_club") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_golf_club", getApplicationContext());
                                }

                                if (item.equals("product_champagne_bottle") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_champagne_bottle", getApplicationContext());
                                }

                                if (item.equals("product_griddle") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_griddle", getApplicationContext());
                                }

                                if (item.equals("product_knight_sword") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_knight_sword", getApplicationContext());
                                }

                                if (item.equals("product_vintage_red_phone") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_vintage_red_phone", getApplicationContext());
                                }

                                if (item.equals("product_teaspoon") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_teaspoon", getApplicationContext());
                                }

                                if (item.equals("product_boxing_glove") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_boxing_glove", getApplicationContext());
                                }

                                if (item.equals("product_boots") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_boots", getApplicationContext());
                                }

                                if (item.equals("product_ski") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_ski", getApplicationContext());
                                }

                                if (item.equals("product_driller") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_driller", getApplicationContext());
                                }

                                if (item.equals("product_pickax") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_pickax", getApplicationContext());
                                }

                                if (item.equals("product_lightsaber") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_lightsaber", getApplicationContext());
                                }

                                if (item.equals("product_gold_bullion") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_gold_bullion", getApplicationContext());
                                }

                                if (item.equals("product_diamond") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_diamond", getApplicationContext());
                                }

                                // "nods" also changes the layout, because onCreate showed the
                                // banner and button before billing answered.
                                if (item.equals("nods") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("nods", getApplicationContext());
                                    mAdView.setVisibility(View.GONE);
                                    noAdsBtn.setVisibility(View.GONE);
                                }

                                if (item.equals("product_basic_equipments") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_basic_equipments", getApplicationContext());
                                }

                                if (item.equals("product_all_equipments") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_all_equipments", getApplicationContext());
                                }

                                if (item.equals("product_theme_all") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme_all", getApplicationContext());
                                }

                                if (item.equals("product_theme1") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme1", getApplicationContext());
                                }

                                if (item.equals("product_theme2") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme2", getApplicationContext());
                                }

                                if (item.equals("product_theme3") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme3", getApplicationContext());
                                }

                                if (item.equals("product_theme4") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme4", getApplicationContext());
                                }

                                if (item.equals("product_theme5") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme5", getApplicationContext());
                                }

                                if (item.equals("product_theme6") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme6", getApplicationContext());
                                }

                                if (item.equals("product_theme7") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme7", getApplicationContext());
                                }

                                if (item.equals("product_theme8") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme8", getApplicationContext());
                                }

                                if (item.equals("product_theme9") && purchase.isAcknowledged()) {
                                    Settings.setPurchasedProduct("product_theme9", getApplicationContext());
                                }

                            }
                        }

                    }

                }
            }
        });
    }

    /**
     * The banner is paused before the activity pauses and resumed after it resumes.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Each resume, including a return from a full-screen ad or the store, restarts the reward
        // offer wait.
        setReward2Start();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Ends the billing connection and clears the field before the activity goes away.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        super.onDestroy();
    }

    private void setCounter(int counter) {
        hitsText.setText("" + counter);
    }

    /**
     * Restarts the offer wait, resets the stored game state, shows the default count and its stage
     * image, then recreates the activity so onCreate rebuilds the screen from the reset values.
     */
    private void restartGame(Context context) {
        setReward2Start();

        // Settings.reset runs before setCounter and checkImageState, so what they show matches the
        // stored state.
        Settings.reset(context);
        setCounter(Settings.DEFAULT_HITS);
        checkImageState(Settings.DEFAULT_HITS);
        endText.setVisibility(View.GONE);
        // After recreation, onCreate hides the end layout again because the reset count is above
        // zero.
        recreate();
    }

    /**
     * Maps a hit count to a stage image. 999900 up to Settings.DEFAULT_HITS is stage 1, 750000 to
     * 999899 stage 2, 600000 to 749999 stage 3, 450000 to 599999 stage 4, 200000 to 449999 stage
     * 5, 1 to 199999 stage 6, and zero or below stage 7. The first value of stages 2 to 6 vibrates
     * only when the count lands exactly on it; for example, 599999 gives 100 ms. Stage 7 vibrates
     * for 50 ms on every call.
     */
    private void checkImageState(int hits) {

        if (hits <= Settings.DEFAULT_HITS && hits >= 999900) {
            setBgImages(1);
        } else if (hits < 999900 && hits >= 750000) {
            setBgImages(2);
            if (hits == 999899) vibrate(50);
        } else if (hits < 750000 && hits >= 600000) {
            setBgImages(3);
            if (hits == 749999) vibrate(75);
        } else if (hits < 600000 && hits >= 450000) {
            setBgImages(4);
            if (hits == 599999) vibrate(100);
        } else if (hits < 450000 && hits >= 200000) {
            setBgImages(5);
            if (hits == 449999) vibrate(100);
        } else if (hits < 200000 && hits >= 1) {
            setBgImages(6);
            if (hits == 199999) vibrate(100);
        } else if (hits <= 0) {
            setBgImages(7);
            vibrate(50);
        }
    }

    /**
     * Resolves the stage drawable by name from the current theme and the stage number; a theme
     * stored as xyz at stage 3 looks for "xyz_state_3". checkEggCrackedStage then plays that
     * stage's crack sound once.
     */
    private void setBgImages(int stage) {
        int imageResource;
        switch (stage) {

            case 1:
                imageResource = mContext.getResources().
                        getIdentifier(Settings.getCurrentTheme(getApplicationContext()) + "_" + "state_1", "drawable",
                                mContext.getPackageName());
                imageView.setImageResource(imageResource);
                checkEggCrackedStage(getApplicationContext(), stage);
                break;
            case 2:
                imageResource = mContext.getResources().
                        getIdentifier(Settings.getCurrentTheme(getApplicationContext()) + "_" + "state_2", "drawable",
                                mContext.getPackageName());
                imageView.setImageResource(imageResource);
                checkEggCrackedStage(getApplicationContext(), stage);
                break;
            case 3:
                imageResource = mContext.getResources().
                        getIdentifier(Settings.getCurrentTheme(getApplicationContext()) + "_" + "state_3", "drawable",
                                mContext.getPackageName());
                imageView.setImageResource(imageResource);
                checkEggCrackedStage(getApplicationContext(), stage);
                break;
            case 4:

                imageResource = mContext.getResources().
                        getIdentifier(Settings.getCurrentTheme(getApplicationContext()) + "_" + "state_4", "drawable",
                                mContext.getPackageName());
                imageView.setImageResource(imageResource);
                checkEggCrackedStage(getApplicationContext(), stage);
                break;
            case 5:
                imageResource = mContext.getResources().
                        getIdentifier(Settings.getCurrentTheme(getApplicationContext()) + "_" + "state_5", "drawable",
                                mContext.getPackageName());
                imageView.setImageResource(imageResource);
                checkEggCrackedStage(getApplicationContext(), stage);
                break;
            case 6:
                imageResource = mContext.getResources().
                        getIdentifier(Settings.getCurrentTheme(getApplicationContext()) + "_" + "state_6", "drawable",
                                mContext.getPackageName());
                imageView.setImageResource(imageResource);
                checkEggCrackedStage(getApplicationContext(), stage);
                break;
            case 7:
                // A stored value of 0 means no final animal has been picked yet. One is drawn from
                // 1 to 14 and the end event is logged; later calls reuse the stored animal, so the
                // picture stays the same.
                int surpriseAnimal = Settings.getFinalAnimal(getApplicationContext());

                if (surpriseAnimal == 0) {
                    surpriseAnimal = new Random().nextInt(14) + 1;
                    Bundle params = new Bundle();
                    params.putString("egg_broken", "game_finished");
                    mFirebaseAnalytics.logEvent("egg_broken", params);
                }

                // The drawable name is "surprising_end_state_" plus the animal number, the same
                // numbers getAnimalName names.
                int surpriseResource = mContext.getResources().getIdentifier("surprising_end_state_" + surpriseAnimal, "drawable",
                        mContext.getPackageName());
                Settings.setFinalAnimal(getApplicationContext(), surpriseAnimal);
                imageView.setImageResource(surpriseResource);
                checkEggCrackedStage(getApplicationContext(), stage);
                break;
        }
    }

    /**
     * Keeps one flag character per stage in a string from Settings. A '0' at index stage minus 1
     * means the stage's sound has not played: the sound plays and the flag becomes '1'. For a
     * stored "0000000", stage 3 plays once and stores "0010000"; later calls for stage 3 stay
     * silent until the string is reset.
     */
    private void checkEggCrackedStage(Context context, int stage) {

        StringBuilder crackedStages = new StringBuilder(Settings.getEggCrackedSound(context));

        // Stages run from 1 to 7, so the index runs from 0 to 6.
        int stageIndex = stage - 1;

        if (crackedStages.charAt(stageIndex) == '0') {

            playEggCrackedSound(context, stageIndex);

            crackedStages.setCharAt(stageIndex, '1');
            Settings.setEggCrackedSound(crackedStages.toString(), context);
        }
    }

    /**
     * Picks a clip by index: 1 to 4 use cracking clips 01 to 04, and 5 to 7 reuse clips 01 to 03.
     * playSound still honours the sound setting.
     */
    private void playEggCrackedSound(Context context, int stage) {

        switch (stage) {

            case 1:
                playSound(context, "egg_cracking_01");
                break;
            case 2:
                playSound(context, "egg_cracking_02");
                break;
            case 3:
                playSound(context, "egg_cracking_03");
                break;
            case 4:
                playSound(context, "egg_cracking_04");
                break;
            case 5:
                playSound(context, "egg_cracking_01");
                break;
            case 6:
                playSound(context, "egg_cracking_02");
                break;
            case 7:
                playSound(context, "egg_cracking_03");
                break;
        }
    }

    /**
     * Uses VibrationEffect from API 26 and the older millisecond call before it; the duration is
     * in milliseconds.
     */
    public void vibrate(int duration) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            vibrator.vibrate(duration);
    }

    /**
     * Returns a view intent for the page. getPackageInfo throws when the native app package is not
     * installed, and the catch then returns the web address instead. The same click event is
     * logged on both paths.
     */
    public Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);

            Bundle params = new Bundle();
            params.putString("link_click", "redirect to link");
            mFirebaseAnalytics.logEvent("link_click", params);

            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        } catch (Exception e) {

            Bundle params = new Bundle();
            params.putString("link_click", "redirect to link");
            mFirebaseAnalytics.logEvent("link_click", params);

            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
        }
    }

    /**
     * Opens a store listing for packageName, falling back to this app's own package when the
     * argument is empty. The market scheme is tried first. ActivityNotFoundException means no
     * store app handles it, and the web listing opens instead; each path logs its own analytics
     * event.
     */
    public void redirectToGooglePlay(Context context, String packageName) {

        String package_name = context.getPackageName();

        if (packageName.equals("") && package_name != null) {
            packageName = package_name;
        }

        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            Bundle params = new Bundle();
            params.putString("own_banner_ad", "redirect to bubblingbubbles app");
            mFirebaseAnalytics.logEvent("own_banner_ad", params);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Bundle params = new Bundle();
            params.putString("own_banner_bubblingbubbles", "redirect to bubbling bubbles app");
            mFirebaseAnalytics.logEvent("own_banner_bubblingbubbles", params);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Sends the text through an ACTION_SEND intent of type text/plain.
     */
    public void shareApp(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // resolveActivity returns null when no app can receive the intent; then nothing is logged
        // or started.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {

            Bundle params = new Bundle();
            params.putString("share_app", "pushed to share");
            mFirebaseAnalytics.logEvent("share_app", params);

            startActivity(shareIntent);
        }
    }

    private void initThemeDataset() {
        mThemeDataset = Settings.THEMES;
    }

    /**
     * Builds and shows the theme sheet: a grid of Settings.THEMES through ThemeAdapter, whose
     * clicks arrive in onThemeClick, plus a buy-all button.
     */
    private void bottomSheetThemeSelector() {
        initThemeDataset();

        View themeSheet = this.getLayoutInflater().inflate(R.layout.theme_selector_bottomsheet_layout, null);

        themeRecyclerView = themeSheet.findViewById(R.id.recyclerview_theme_list);
        // Three columns; the adapter gets the application context and this activity as its click
        // listener.
        themeRecyclerView.setLayoutManager(new GridLayoutManager(this,3));

        themeAdapter = new ThemeAdapter(getApplicationContext(), mThemeDataset, this);
        themeRecyclerView.setAdapter(themeAdapter);

        Log.e(TAG, "bottomSheetThemeSelector: theme PRICE: " + productThemeAllPrice);

        MaterialButton themePack = themeSheet.findViewById(R.id.buy_all_theme);
        // The label uses the cached price, which is empty if the bundle query has not returned
        // yet.
        themePack.setText(getResources().getString(R.string.bottomsheet_theme_buy_all_theme, productThemeAllPrice));
        themePack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProductDetailsV4("product_theme_all");
            }
        });
        // The buy-all button is hidden once all themes are recorded as bought.
        if (Settings.getPurchasedAllThemes(getApplicationContext())) {
            themePack.setVisibility(View.GONE);
        } else {
            themePack.setVisibility(View.VISIBLE);
        }

        // A new sheet is created on each open; the field then refers to the latest one, which
        // onThemeClick dismisses.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setDismissWithAnimation(true);
        bottomSheetDialog.setContentView(themeSheet);
        bottomSheetDialog.show();

    }

    /**
     * Applies or offers a theme. If all themes or this theme are bought, it is applied at once.
     * Otherwise the counter decides. At or above the theme's threshold it stays locked, and the
     * snackbar offers "product_" plus the theme name; below the threshold it is applied for free.
     * Example: a threshold of 500000 is locked with 600000 left and applies with 400000 left.
     * Applying stores the theme, closes the sheet and redraws the stage.
     */
    @Override
    public void onThemeClick(View theme, int position) {

        Log.e(TAG, "onThemeClick: " + mThemeDataset.get(position));
        // Threshold from Settings.getThemeCounter for the clicked theme name.
        int themeUnlockedAt  = Settings.getThemeCounter(mThemeDataset.get(position));

        if(Settings.getPurchasedAllThemes(getApplicationContext())) {
            Snackbar.make(theme, getResources().getString(R.string.bottomsheet_theme_snackbar_theme_set), Snackbar.LENGTH_SHORT).show();
            Settings.setCurrentTheme(getApplicationContext(), mThemeDataset.get(position));
            bottomSheetDialog.dismiss();
            checkImageState(currentHit);
            Bundle params = new Bundle();
            params.putString("theme_set", Settings.getCurrentTheme(getApplicationContext()));
            mFirebaseAnalytics.logEvent("theme_set", params);

        } else if (Settings.getPurchasedTheme(getApplicationContext(), mThemeDataset.get(position) ))  {
            Snackbar.make(theme, getResources().getString(R.string.bottomsheet_theme_snackbar_theme_set), Snackbar.LENGTH_SHORT).show();
            Settings.setCurrentTheme(getApplicationContext(), mThemeDataset.get(position));
            bottomSheetDialog.dismiss();
            checkImageState(currentHit);
            Bundle params = new Bundle();
            params.putString("theme_set", Settings.getCurrentTheme(getApplicationContext()));
            mFirebaseAnalytics.logEvent("theme_set", params);

        } else {
            // Locked: the snackbar shows the threshold value and a buy action.
            if (currentHit >= themeUnlockedAt) {
                    Snackbar.make(theme,
                            getResources().
                                    getString(R.string.bottomsheet_theme_snackbar_item_available, themeUnlockedAt),
                            Snackbar.LENGTH_SHORT).
                            setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The product id is "product_" followed by the theme name
                                    // exactly as it appears in Settings.THEMES.
                                    getProductDetailsV4("product_"+ mThemeDataset.get(position) );
                                }
                            }).setActionTextColor(ContextCompat.
                            getColor(getApplicationContext(), R.color.colorSelected)).show();
            } else {
                // Free unlock: the theme is applied but not recorded as purchased, so the counter
                // check decides again on the next click.
                Snackbar.make(theme, getResources().getString(R.string.bottomsheet_theme_snackbar_theme_set), Snackbar.LENGTH_SHORT).show();
                Settings.setCurrentTheme(getApplicationContext(), mThemeDataset.get(position));
                bottomSheetDialog.dismiss();
                checkImageState(currentHit);
                Bundle params = new Bundle();
                params.putString("theme_set", Settings.getCurrentTheme(getApplicationContext()));
                mFirebaseAnalytics.logEvent("theme_set", params);
            }
        }
    }

    private void initWeaponDataset() {
        mWeaponDataset = Settings.WEAPONS;
    }

    /**
     * Builds the equipment sheet in the same way as the theme sheet, from Settings.WEAPONS through
     * WeaponAdapter, with buttons for the basic and full packs.
     */
    private void bottomSheetWeaponSelector() {
        initWeaponDataset();

        View weaponSheet = this.getLayoutInflater().inflate(R.layout.weapon_selector_bottomsheet_layout, null);

        RecyclerView weaponListRecyclerView = weaponSheet.findViewById(R.id.recyclerview_weapon_list);
        weaponListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        WeaponAdapter weaponAdapter = new WeaponAdapter(getApplicationContext(), mWeaponDataset, this);
        weaponListRecyclerView.setAdapter(weaponAdapter);

        Log.e(TAG, "bottomSheetweaponSelector: weapon PRICE: " + productBasicEquipmentsPrice);

        MaterialButton basicEquipments = weaponSheet.findViewById(R.id.buy_basic_weapons);
        basicEquipments.setText(getResources().getString(R.string.bottomsheet_weapon_buy_basic_weapons, productBasicEquipmentsPrice));
        basicEquipments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pack button starts its flow only if that pack is not yet recorded.
                if (!Settings.getPurchasedBasicEquipments(getApplicationContext())) {
                    getProductDetailsV4("product_basic_equipments");
                }
            }
        });

        MaterialButton allEquipments = weaponSheet.findViewById(R.id.buy_all_weapons);
        allEquipments.setText(getResources().getString(R.string.bottomsheet_weapon_buy_all_weapons, productAllEquipmentsPrice));

        allEquipments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Settings.getPurchasedAllEquipments(getApplicationContext())) {
                    getProductDetailsV4("product_all_equipments");
                }
            }
        });
        // Only the full-pack button is hidden after its purchase; the basic-pack button stays
        // visible.
        if (Settings.getPurchasedAllEquipments(getApplicationContext())) {
            allEquipments.setVisibility(View.GONE);
        } else {
            allEquipments.setVisibility(View.VISIBLE);
        }

        // Kept in the field so onWeaponClick and the acknowledge callback can dismiss it.
        bottomSheetDialogWeapon = new BottomSheetDialog(this);
        bottomSheetDialogWeapon.setDismissWithAnimation(true);
        bottomSheetDialogWeapon.setContentView(weaponSheet);
        bottomSheetDialogWeapon.show();

    }

    /**
     * Equips or offers an item. With the full pack or the item's own purchase, the item is
     * equipped, shown and the sheet closed. Otherwise CheckEquipmentCount decides: hits still
     * above the item's threshold show a snackbar with the value from getWeaponCounter and a buy
     * action. At or below the threshold, the item is recorded as owned and equipped.
     */
    @Override
    public void onWeaponClick(View weapon, int position) {

        Log.e(TAG, "onWeaponClick: " + mWeaponDataset.get(position));
        // The name is lower-cased here and in the product ids; for example, "BOXING_GLOVE" gives
        // "product_boxing_glove".
        int weaponPrice  = Settings.getWeaponCounter(mWeaponDataset.get(position).toLowerCase());

        if(Settings.getPurchasedAllEquipments(getApplicationContext())) {
            checkImageState(currentHit);
            Settings.setEquipment(mWeaponDataset.get(position), getApplicationContext());
            Log.e(TAG, "EQUIPMENT: " + Settings.getEquipmentHit(getApplicationContext())+ " eq: " + Settings.getEquipment(getApplicationContext()));
            setEquipmentImage();
            Bundle params = new Bundle();
            params.putString("equipment_set", Settings.getEquipment(getApplicationContext()));
            mFirebaseAnalytics.logEvent("equipment_set", params);
            bottomSheetDialogWeapon.dismiss();
        } else if (Settings.getPurchasedWeapon(getApplicationContext(), "product_" + mWeaponDataset.get(position).toLowerCase()))  {
            checkImageState(currentHit);
            Settings.setEquipment(mWeaponDataset.get(position), getApplicationContext());
            Log.e(TAG, "EQUIPMENT: " + Settings.getEquipmentHit(getApplicationContext())+ " eq: " + Settings.getEquipment(getApplicationContext()));
            setEquipmentImage();
            Bundle params = new Bundle();
            params.putString("equipment_set", Settings.getEquipment(getApplicationContext()));
            mFirebaseAnalytics.logEvent("equipment_set", params);
            bottomSheetDialogWeapon.dismiss();
        } else {

            // The item is not owned, so the remaining distance to its threshold decides between
            // offering a purchase and unlocking it.
            int itemCount = CheckEquipmentCount(mWeaponDataset.get(position));
            Log.e(TAG, "CheckEquipmentCount: " + itemCount);

            // Example: a threshold of 700 with 750 hits left gives 50, so the item is offered for
            // purchase.
            if (itemCount > 0) {
                Snackbar.make(weapon,
                        getResources().
                                getString(R.string.bottomsheet_theme_snackbar_item_available, weaponPrice),
                        Snackbar.LENGTH_SHORT).
                        setAction(getResources().getString(R.string.text_buy_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getProductDetailsV4("product_" + mWeaponDataset.get(position).toLowerCase() );
                            }
                        }).setActionTextColor(ContextCompat.
                        getColor(getApplicationContext(), R.color.colorSelected)).show();
            } else {
                // Recording the purchase flag makes later clicks take the owned branch directly.
                Settings.setPurchasedProduct("product_" + mWeaponDataset.get(position).toLowerCase(), getApplicationContext());
                Settings.setEquipment(mWeaponDataset.get(position), getApplicationContext());
                setEquipmentImage();
                Bundle params = new Bundle();
                params.putString("equipment_set", Settings.getEquipment(getApplicationContext()));
                mFirebaseAnalytics.logEvent("equipment_set", params);
                bottomSheetDialogWeapon.dismiss();
            }
        }


    }

    /**
     * Maps the final animal number, 1 to 14, to its display name for the end text. Any other
     * value, including 0 before an animal is drawn, gives an empty string.
     */
    private String getAnimalName(int id) {
        return switch (id) {
            case 1 -> "Elfi";
            case 2 -> "Hippo";
            case 3 -> "Zeno";
            case 4 -> "Leo";
            case 5 -> "Gino";
            case 6 -> "Speedy";
            case 7 -> "Crocco";
            case 8 -> "Oscar";
            case 9 -> "Pippa";
            case 10 -> "Ozzy";
            case 11 -> "Cami";
            case 12 -> "Timon";
            case 13 -> "Herbert";
            case 14 -> "Macco";
            default -> "";
        };
    }

}
