/*
 * Robolectric tests that drive MainActivity's dialogs through the Game helpers: the reward offer
 * that a tapped egg brings up, the rate prompt with counters in its own preferences file, the
 * theme picker and the weapon shop. Each test seeds Settings or preferences, launches, clicks
 * through the views, and reads the results back from Settings, the shown views, toasts, snackbars
 * and the log. The tests set the last reward time to 0 before each tap that is expected to open an
 * offer.
 */
package hu.jalrimex.tamago;

import static hu.jalrimex.tamago.Game.click;
import static hu.jalrimex.tamago.Game.context;
import static hu.jalrimex.tamago.Game.idle;
import static hu.jalrimex.tamago.Game.imageOf;
import static hu.jalrimex.tamago.Game.launch;
import static hu.jalrimex.tamago.Game.launchController;
import static hu.jalrimex.tamago.Game.now;
import static hu.jalrimex.tamago.Game.snackbar;
import static hu.jalrimex.tamago.Game.snackbarAction;
import static hu.jalrimex.tamago.Game.tapEgg;
import static hu.jalrimex.tamago.Game.text;
import static hu.jalrimex.tamago.Game.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Reads the next offer time stored by accepting or cancelling, and checks that it lies 120 to
     * 188 seconds after from. The caller takes from just before the click, in seconds as Game.now
     * gives it.
     */
    private static void assertNextOfferIn122To188Seconds(long from) {
        long next = Settings.getLastReward2(context()) - from;
        assertTrue("next offer in " + next + " s", next >= 120 && next <= 188);
    }

    /**
     * Counts log lines under tag TAG that say an ad was shown. Tests compare the count before and
     * after a click, so earlier entries in the log do not matter.
     */
    private static long interstitialsShown() {
        return ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.equals("The ad was shown.")).count();
    }

    /**
     * Scrolls first so the list binds a holder for the position, then idles so layout runs.
     * Without this, findViewHolderForAdapterPosition returns null for rows that are not yet laid
     * out.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rewardOfferTakesItsHitsOffWhenAcceptedAndClosesWhenCancelled() {
        MainActivity activity = launch();
        // Time 0 lies far in the past, so the next tap brings up an offer.
        Settings.setLastReward2(0, context());

        tapEgg(activity);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        String offerText = ((TextView) offer.findViewById(R.id.reward_dialog_text)).getText().toString();
        // Keeps only the digits of the text, so this relies on the reward being the only number in
        // dialogRewardText.
        int reward = Integer.parseInt(offerText.replaceAll("\\D", ""));
        assertTrue(reward >= 100 && reward <= 600);
        assertEquals(activity.getString(R.string.dialogRewardText, reward), offerText);

        long shown = interstitialsShown();
        long acceptedAt = now();
        // On accepting, the tap takes hits from 1000000 to 999999 and the reward is then
        // subtracted, so a reward of 250 leaves 999749. No ad is shown.
        click(offer.findViewById(R.id.reward_dialog_positive_button));
        assertFalse(offer.isShowing());
        assertEquals(999999 - reward, Settings.getHits(context()));
        assertEquals(String.valueOf(999999 - reward), text(activity, R.id.counterTextView));
        assertEquals(activity.getString(R.string.toast_got_reward, reward), ShadowToast.getTextOfLatestToast());
        assertNextOfferIn122To188Seconds(acceptedAt);
        assertEquals(shown, interstitialsShown());

        Settings.setLastReward2(0, context());
        tapEgg(activity);
        Dialog secondOffer = ShadowDialog.getLatestDialog();
        assertNotEquals(offer, secondOffer);
        long cancelledAt = now();
        // Cancelling keeps the reward but shows one ad, so only the second tap counts and hits
        // become 999998 - reward.
        click(secondOffer.findViewById(R.id.reward_dialog_negative_button));
        assertFalse(secondOffer.isShowing());
        assertEquals(999998 - reward, Settings.getHits(context()));
        assertNextOfferIn122To188Seconds(cancelledAt);
        assertEquals(shown + 1, interstitialsShown());

        Settings.setLastReward2(0, context());
        tapEgg(activity);
        Dialog thirdOffer = ShadowDialog.getLatestDialog();
        String thirdText = ((TextView) thirdOffer.findViewById(R.id.reward_dialog_text)).getText().toString();
        click(thirdOffer.findViewById(R.id.reward_dialog_positive_button));
        // Three taps and two accepted rewards: 1000000 - 3 - reward - third reward, which is
        // written here as 999997 - reward - third reward.
        assertEquals(999997 - reward - Integer.parseInt(thirdText.replaceAll("\\D", "")), Settings.getHits(context()));
    }

    @Test
    public void rewardThatBreaksTheEggEndsTheGame() {
        // After the tap, 101 hits become 100, and the smallest reward is 100, so accepting always
        // ends at zero or below.
        Settings.setHits(101, context());
        // The controller is kept because its get() follows the screen through recreate(), so the
        // end screen is read from the current activity.
        ActivityController<MainActivity> game = launchController();
        Settings.setLastReward2(0, context());

        tapEgg(game.get());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.reward_dialog_positive_button));

        assertTrue(Settings.getHits(context()) <= 0);
        assertEquals(View.VISIBLE, visibility(game.get(), R.id.resetBtn));
        assertEquals(View.VISIBLE, visibility(game.get(), R.id.endText));
    }

    @Test
    public void ratePromptOnTheTenthLaunchAfterThreeDays() {
        // The rate prompt keeps its own counters in the AppRaterDialog preferences file, separate
        // from Settings.
        SharedPreferences rater = context().getSharedPreferences("AppRaterDialog", Context.MODE_PRIVATE);
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        // Nine earlier launches and a first launch four days back make the next launch the tenth
        // after more than three days, so the prompt shows.
        rater.edit().putLong("launch-count", 9).putLong("date-firstlaunch", fourDaysAgo).commit();

        MainActivity activity = launch();
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.dialogRateTitle), shadowOf(prompt).getTitle().toString());
        assertEquals(activity.getString(R.string.dialogRateDescription),
                ((TextView) prompt.findViewById(R.id.text_content)).getText().toString());

        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Declining resets the launch count to 0, so the prompt waits for ten more launches.
        assertEquals(0, rater.getLong("launch-count", -1));

        rater.edit().putLong("launch-count", 9).commit();
        MainActivity tenthLaunch = launch();
        android.app.AlertDialog secondPrompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(prompt, secondPrompt);
        click(secondPrompt.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(tenthLaunch).getNextStartedActivity();
        // Accepting opens the store page for this package.
        assertEquals("market://details?id=" + context().getPackageName(), store.getDataString());

        rater.edit().putLong("launch-count", 9).commit();
        launch();
        // After accepting, another tenth launch brings up no new prompt, because the latest dialog
        // is still the accepted one.
        assertEquals(secondPrompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void themePickerSetsAPassedThemeAndOffersTheOthers() {
        // 970000 hits reach theme2 but not theme9, which the snackbar says becomes available at
        // 960000.
        Settings.setHits(970000, context());
        MainActivity activity = launch();

        click(activity, R.id.themeSelectorBtn);
        RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_theme_list);
        assertEquals(9, themes.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            ImageView thumb = item(themes, i).findViewById(R.id.themeImage);
            // Thumbnails follow the theme<n>_state_1_thumb naming with n counting from 1, so row 0
            // shows theme1.
            assertEquals(context().getResources().getIdentifier("theme" + (i + 1) + "_state_1_thumb", "drawable", context().getPackageName()),
                    shadowOf(thumb.getDrawable()).getCreatedFromResId());
        }

        View theme9 = item(themes, 8);
        click(theme9);
        assertEquals(activity.getString(R.string.bottomsheet_theme_snackbar_item_available, 960000), snackbar(theme9));
        assertEquals(activity.getString(R.string.text_buy_now), snackbarAction(theme9));
        // A locked theme only offers a purchase, and the current theme stays theme1.
        assertEquals("theme1", Settings.getCurrentTheme(context()));

        click(item(themes, 1));
        assertEquals("theme2", Settings.getCurrentTheme(context()));
        // The egg redraws in the new theme at its current stage, which at 970000 hits is stage 2.
        assertEquals(R.drawable.theme2_state_2, imageOf(activity, R.id.imageView));
    }

    @Test
    public void weaponShopEquipsAReachedWeaponAndOffersTheOthers() {
        // 470000 hits reach the teaspoon but not the boxing glove, which becomes available at
        // 450000.
        Settings.setHits(470000, context());
        MainActivity activity = launch();

        click(activity, R.id.shopBtn);
        Dialog shop = ShadowDialog.getLatestDialog();
        RecyclerView weapons = shop.findViewById(R.id.recyclerview_weapon_list);
        assertEquals(12, weapons.getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            // Image and title resources are named after the weapon's WEAPONS entry in lower case;
            // TEASPOON, for example, gives ic_eq_teaspoon and get_teaspoon_btn. The list follows
            // the order of WEAPONS.
            String name = Settings.WEAPONS.get(i).toLowerCase();
            View weapon = item(weapons, i);
            int image = context().getResources().getIdentifier("ic_eq_" + name, "drawable", context().getPackageName());
            assertNotEquals(0, image);
            assertEquals(image, shadowOf(((ImageView) weapon.findViewById(R.id.weaponImage)).getDrawable()).getCreatedFromResId());
            int title = context().getResources().getIdentifier("get_" + name + "_btn", "string", context().getPackageName());
            assertEquals(activity.getString(title), ((TextView) weapon.findViewById(R.id.weaponTitle)).getText().toString());
        }

        View boxingGlove = item(weapons, Settings.WEAPONS.indexOf("BOXING_GLOVE"));
        click(boxingGlove);
        assertEquals(activity.getString(R.string.bottomsheet_theme_snackbar_item_available, 450000), snackbar(boxingGlove));
        assertEquals(activity.getString(R.string.text_buy_now), snackbarAction(boxingGlove));

        // No PlayBilling is put in, so the two bundle buttons set no purchase flags.
        click(shop.findViewById(R.id.buy_basic_weapons));
        click(shop.findViewById(R.id.buy_all_weapons));
        assertFalse(Settings.getPurchasedBasicEquipments(context()));
        assertFalse(Settings.getPurchasedAllEquipments(context()));

        click(item(weapons, Settings.WEAPONS.indexOf("TEASPOON")));
        assertEquals("TEASPOON", Settings.getEquipment(context()));
        assertEquals(R.drawable.eq_teaspoon, imageOf(activity, R.id.imageViewEquipment));
        // Picking a reached weapon also closes the shop.
        assertFalse(shop.isShowing());
        tapEgg(activity);
        // With the teaspoon equipped, a tap takes 10 hits, so 470000 becomes 469990.
        assertEquals("469990", text(activity, R.id.counterTextView));
    }
}
