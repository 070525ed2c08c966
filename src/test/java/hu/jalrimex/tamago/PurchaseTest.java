/*
 * Robolectric tests of how MainActivity turns billing results into unlocked items, with
 * PlayBilling put into the launched activity. Purchases reach the game either by calling
 * onPurchasesUpdated directly, as the billing library would after a flow, or through
 * queryPurchasesV4 for restore. Checks read Settings, toasts and views.
 */
package hu.jalrimex.tamago;

import static hu.jalrimex.tamago.Game.click;
import static hu.jalrimex.tamago.Game.context;
import static hu.jalrimex.tamago.Game.idle;
import static hu.jalrimex.tamago.Game.imageOf;
import static hu.jalrimex.tamago.Game.launch;
import static hu.jalrimex.tamago.Game.text;
import static hu.jalrimex.tamago.Game.visibility;
import static hu.jalrimex.tamago.PlayBilling.PENDING;
import static hu.jalrimex.tamago.PlayBilling.PURCHASED;
import static hu.jalrimex.tamago.PlayBilling.purchase;
import static hu.jalrimex.tamago.PlayBilling.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Delivers one purchased, not yet acknowledged purchase of sku with an OK result, then idles
     * so the game's follow-up work and view updates run.
     */
    private static void pay(MainActivity activity, String sku) throws Exception {
        activity.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(sku, PURCHASED, false)));
        idle();
    }

    @Test
    public void paidPurchaseUnlocksWhatItBought() throws Exception {
        MainActivity activity = launch();
        PlayBilling play = PlayBilling.into(activity);

        // With no bombs owned, the bomb button starts a purchase, which is recorded under
        // product_bomb.
        click(activity, R.id.bombBtn);
        assertEquals(List.of("product_bomb"), play.launched);
        pay(activity, "product_bomb");
        assertEquals(1, Settings.getBombCount(context()));
        assertEquals(activity.getString(R.string.get_bomb_btn, 1), text(activity, R.id.bombBtn));

        // A tool purchase also equips the tool.
        pay(activity, "product_golf_club");
        assertTrue(Settings.getPurchasedGolfClub(context()));
        assertEquals("GOLF_CLUB", Settings.getEquipment(context()));
        assertEquals(R.drawable.golf_club, imageOf(activity, R.id.imageViewEquipment));

        // Bundles also mark their member weapons as bought: the basic bundle includes the knight
        // sword, and the full one includes the diamond.
        pay(activity, "product_basic_equipments");
        assertTrue(Settings.getPurchasedBasicEquipments(context()));
        assertTrue(Settings.getPurchasedWeapon(context(), "product_knight_sword"));
        pay(activity, "product_all_equipments");
        assertTrue(Settings.getPurchasedAllEquipments(context()));
        assertTrue(Settings.getPurchasedWeapon(context(), "product_diamond"));

        pay(activity, "product_theme1");
        assertTrue(Settings.getPurchasedTheme(context(), "theme1"));
        pay(activity, "product_theme_all");
        assertTrue(Settings.getPurchasedAllThemes(context()));

        pay(activity, "nods");
        assertTrue(Settings.getPurchasedNoads(context()));
    }

    @Test
    public void pendingPurchaseAndBillingErrorsUnlockNothing() throws Exception {
        MainActivity activity = launch();
        PlayBilling play = PlayBilling.into(activity);

        // A pending purchase only shows a toast asking the player to complete the transaction.
        activity.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase("product_ski", PENDING, false)));
        assertEquals("Purchase is Pending. Please complete Transaction.", ShadowToast.getTextOfLatestToast());

        // An error result with a null list shows the error message.
        activity.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
        assertEquals(activity.getString(R.string.billing_error_error), ShadowToast.getTextOfLatestToast());

        // From here on, every PlayBilling answer, including acknowledge and consume, carries
        // ITEM_ALREADY_OWNED. The game shows that message and unlocks nothing, not even a bomb.
        play.responseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
        pay(activity, "product_ski");
        assertEquals(activity.getString(R.string.billing_error_item_already_owned), ShadowToast.getTextOfLatestToast());
        pay(activity, "product_bomb");
        assertEquals(0, Settings.getBombCount(context()));

        assertFalse(Settings.getPurchasedWeapon(context(), "product_ski"));
        assertEquals("HAND", Settings.getEquipment(context()));
    }

    @Test
    public void restoreStoresAcknowledgedPurchasesAndNoAdsHidesTheBanner() throws Exception {
        MainActivity activity = launch();
        PlayBilling play = PlayBilling.into(activity);
        // Three purchases are acknowledged and one is not, and the restore stores only the
        // acknowledged ones.
        play.owned = List.of(purchase("nods", PURCHASED, true), purchase("product_theme3", PURCHASED, true),
                purchase("product_griddle", PURCHASED, true), purchase("product_ski", PURCHASED, false));

        activity.queryPurchasesV4();

        assertTrue(Settings.getPurchasedNoads(context()));
        assertTrue(Settings.getPurchasedTheme(context(), "theme3"));
        assertTrue(Settings.getPurchasedWeapon(context(), "product_griddle"));
        assertFalse(Settings.getPurchasedWeapon(context(), "product_ski"));
        // Restoring the nods purchase hides both the banner and the no-ads button.
        assertEquals(View.GONE, visibility(activity, R.id.adGame));
        assertEquals(View.GONE, visibility(activity, R.id.noAdsBtn));
    }
}
