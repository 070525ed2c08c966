/*
 * Robolectric tests of the main screen, played through the Game helpers. They cover the counter
 * and egg images as taps and bombs take hits off, the end screen when hits reach zero or below,
 * the restart after it, sound, tools, sharing, the page button, and the no-ads button without
 * billing. Most tests seed Settings before launching, then check both what Settings stores and
 * what the views show.
 */
package hu.jalrimex.tamago;

import static hu.jalrimex.tamago.Game.click;
import static hu.jalrimex.tamago.Game.context;
import static hu.jalrimex.tamago.Game.imageOf;
import static hu.jalrimex.tamago.Game.launch;
import static hu.jalrimex.tamago.Game.launchController;
import static hu.jalrimex.tamago.Game.snackbar;
import static hu.jalrimex.tamago.Game.snackbarAction;
import static hu.jalrimex.tamago.Game.tapEgg;
import static hu.jalrimex.tamago.Game.text;
import static hu.jalrimex.tamago.Game.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Names in the game's final animal order: final animal n, from 1 to 14, is named ANIMALS[n -
     * 1].
     */
    private static final String[] ANIMALS = {"Elfi", "Hippo", "Zeno", "Leo", "Gino", "Speedy", "Crocco", "Oscar",
            "Pippa", "Ozzy", "Cami", "Timon", "Herbert", "Macco"};

    @Test
    public void start() {
        MainActivity activity = launch();

        // A fresh game starts at 1000000 hits, on stage 1 of theme1, with no bombs and no restart
        // button.
        assertEquals("1000000", text(activity, R.id.counterTextView));
        assertEquals(R.drawable.theme1_state_1, imageOf(activity, R.id.imageView));
        assertEquals(activity.getString(R.string.get_bomb_btn, 0), text(activity, R.id.bombBtn));
        assertEquals(View.GONE, visibility(activity, R.id.resetBtn));
    }

    @Test
    public void tapTakesTheHitOffAndMovesTheEggToTheNextStage() {
        // 999900 still shows stage 1, and one tap to 999899 shows stage 2, so this pins the first
        // stage boundary.
        Settings.setHits(999900, context());
        MainActivity activity = launch();
        assertEquals(R.drawable.theme1_state_1, imageOf(activity, R.id.imageView));

        tapEgg(activity);

        assertEquals("999899", text(activity, R.id.counterTextView));
        assertEquals(999899, Settings.getHits(context()));
        assertEquals(R.drawable.theme1_state_2, imageOf(activity, R.id.imageView));
    }

    @Test
    public void lastTapBreaksTheEggAndTheEndScreenStays() {
        // With one hit left, the next tap brings the count to 0 and breaks the egg.
        Settings.setHits(1, context());
        MainActivity activity = launch();

        tapEgg(activity);

        int animal = Settings.getFinalAnimal(context());
        assertTrue(animal >= 1 && animal <= 14);
        // The end image is named surprising_end_state_<n> after the stored final animal; animal 3,
        // for example, shows surprising_end_state_3 and is named Zeno.
        assertEquals(context().getResources().getIdentifier("surprising_end_state_" + animal, "drawable", context().getPackageName()),
                imageOf(activity, R.id.imageView));
        String animalName = ANIMALS[animal - 1];
        assertEquals(activity.getString(R.string.end_text, animalName), text(activity, R.id.endText));
        assertEquals(View.VISIBLE, visibility(activity, R.id.endText));
        assertEquals(View.VISIBLE, visibility(activity, R.id.resetBtn));
        for (int id : new int[]{R.id.shopBtn, R.id.soundBtn, R.id.themeSelectorBtn, R.id.noAdsBtn, R.id.actionBtn}) {
            assertNotEquals(View.VISIBLE, visibility(activity, id));
        }

        // Launching again reads the ended game back: the end text switches to end_animal_says_1,
        // while the image and the restart button stay.
        MainActivity relaunched = launch();

        assertEquals(View.VISIBLE, visibility(relaunched, R.id.endText));
        assertEquals(activity.getString(R.string.end_animal_says_1, animalName), text(relaunched, R.id.endText));
        assertEquals(View.VISIBLE, visibility(relaunched, R.id.resetBtn));
        assertEquals(imageOf(activity, R.id.imageView), imageOf(relaunched, R.id.imageView));
        assertEquals(View.INVISIBLE, visibility(relaunched, R.id.shopBtn));
    }

    @Test
    public void restartButtonStartsANewEgg() {
        // Zero hits and a stored final animal start the game on its end screen. The purchased and
        // equipped golf club and theme4 show which of these a restart keeps.
        Settings.setHits(0, context());
        Settings.setFinalAnimal(context(), 3);
        Settings.setPurchasedProduct("product_golf_club", context());
        Settings.setEquipment("GOLF_CLUB", context());
        Settings.setCurrentTheme(context(), "theme4");
        MainActivity activity = launch();

        click(activity, R.id.resetBtn);

        // Restart refills 1000000 hits and goes back to the hand, but keeps the purchase and the
        // theme.
        assertEquals(1000000, Settings.getHits(context()));
        assertEquals("HAND", Settings.getEquipment(context()));
        assertTrue(Settings.getPurchasedGolfClub(context()));
        assertEquals("1000000", text(activity, R.id.counterTextView));
        assertEquals(R.drawable.theme4_state_1, imageOf(activity, R.id.imageView));
        assertEquals(View.GONE, visibility(activity, R.id.endText));
    }

    @Test
    public void soundButtonFlipsTheSoundAndATapPlaysTheToolsSound() {
        Settings.setPurchasedProduct("product_rubber_hammer", context());
        Settings.setEquipment("RUBBER_HAMMER", context());
        String rubberHammerSound = "android.resource://" + context().getPackageName() + "/" + R.raw.rubber_hammer;
        // Robolectric's media player needs media info registered for a data source before it can
        // play it, so this gives the rubber hammer sound a 150 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rubberHammerSound), new ShadowMediaPlayer.MediaInfo(150, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player the game creates so the tap's sound can be found afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = launch();
        // Sound starts off.
        assertEquals(R.drawable.sound_off, imageOf(activity, R.id.soundBtn));

        click(activity, R.id.soundBtn);
        assertTrue(Settings.isSound(context()));
        assertEquals(R.drawable.sound_on, imageOf(activity, R.id.soundBtn));

        tapEgg(activity);
        // A player loaded with the rubber hammer sound that has moved past IDLE shows that the tap
        // played the equipped tool's sound.
        assertTrue(players.stream().anyMatch(player -> player.getSourceResId() == R.raw.rubber_hammer
                && player.getState() != ShadowMediaPlayer.State.IDLE));

        click(activity, R.id.soundBtn);
        assertFalse(Settings.isSound(context()));
        assertEquals(R.drawable.sound_off, imageOf(activity, R.id.soundBtn));
    }

    @Test
    public void toolButtonsEquipAReachedToolAndOfferTheOthers() {
        // 975000 hits reach the rubber hammer but not the metal hammer, which the snackbar says is
        // available at 935000. Clicking the metal hammer leaves the hand equipped.
        Settings.setHits(975000, context());
        MainActivity activity = launch();
        View screen = activity.findViewById(R.id.imageView);

        click(activity, R.id.metalHammerBtn);
        assertEquals(activity.getString(R.string.snackbar_eq_count, 935000), snackbar(screen));
        assertEquals(activity.getString(R.string.text_buy_now), snackbarAction(screen));
        assertEquals("HAND", Settings.getEquipment(context()));

        click(activity, R.id.rubberHammerBtn);
        assertEquals("RUBBER_HAMMER", Settings.getEquipment(context()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.imageViewEquipment));
        assertEquals(R.drawable.rubber_hammer, imageOf(activity, R.id.imageViewEquipment));

        tapEgg(activity);
        // The rubber hammer takes 2 hits per tap, so 975000 becomes 974998.
        assertEquals("974998", text(activity, R.id.counterTextView));
    }

    @Test
    public void bombTakes25000HitsAndWithoutOneNothingIsPaid() {
        Settings.incBombCount(context());
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.get_bomb_btn, 1), text(activity, R.id.bombBtn));

        click(activity, R.id.bombBtn);
        // One bomb takes 25000 hits, so 1000000 becomes 975000, which already shows stage 2.
        assertEquals("975000", text(activity, R.id.counterTextView));
        assertEquals(975000, Settings.getHits(context()));
        assertEquals(R.drawable.theme1_state_2, imageOf(activity, R.id.imageView));
        assertEquals(activity.getString(R.string.get_bomb_btn, 0), text(activity, R.id.bombBtn));

        // With no bombs left, the click takes no hits and the bomb count stays 0. No PlayBilling
        // is put in here, so nothing is bought.
        click(activity, R.id.bombBtn);
        assertEquals(0, Settings.getBombCount(context()));
        assertEquals(975000, Settings.getHits(context()));

        Settings.incBombCount(context());
        // 20000 - 25000 leaves -5000. Hits may go below zero, and that also ends the game; the
        // controller follows the screen if it is recreated.
        Settings.setHits(20000, context());
        ActivityController<MainActivity> game = launchController();
        click(game.get(), R.id.bombBtn);
        assertEquals(-5000, Settings.getHits(context()));
        assertEquals(View.VISIBLE, visibility(game.get(), R.id.resetBtn));
        assertEquals(View.VISIBLE, visibility(game.get(), R.id.endText));
    }

    @Test
    public void shareSendsTheCounter() {
        MainActivity activity = launch();
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.messenger";
        target.activityInfo.name = "org.example.messenger.ShareActivity";
        // Registers one app for plain-text ACTION_SEND so the share intent resolves to a target.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        // One tap comes first, so the shared count is 999999.
        tapEgg(activity);

        click(activity, R.id.shareBtn);

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(activity.getString(R.string.share_text, 999999), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookButtonOpensThePageInTheAppOrOnTheWeb() {
        MainActivity activity = launch();

        // While the page's app is not installed, the button opens the page on the web.
        click(activity, R.id.facebookPageBtn);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.facebook.com/example.page", web.getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the app's package is installed, the button opens the page through the app's fb
        // scheme instead.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        click(activity, R.id.facebookPageBtn);
        assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void noAdsUnpaidKeepsTheBanner() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, visibility(activity, R.id.adGame));

        // Without a PlayBilling in place nothing gets bought, so the flag stays false and both the
        // banner and the button stay.
        click(activity, R.id.noAdsBtn);

        assertFalse(Settings.getPurchasedNoads(context()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.adGame));
        assertEquals(View.VISIBLE, visibility(activity, R.id.noAdsBtn));
    }

    @Test
    public void tapUnlocksAReachedToolOnceWithTheAvailableMessage() {
        MainActivity activity = launch();
        View screen = activity.findViewById(R.id.imageView);
        // Hits are set after launch, and the tap from 975000 unlocks the rubber hammer and shows
        // its available message.
        Settings.setHits(975000, context());

        tapEgg(activity);
        assertTrue(Settings.getPurchasedRubberHammer(context()));
        assertEquals(activity.getString(R.string.snackbar_item_available, activity.getString(R.string.get_rubber_hammer_btn)),
                snackbar(screen));

        // Five seconds let the snackbar time out. The next tap unlocks nothing new, so no message
        // comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(snackbar(screen));
        tapEgg(activity);
        assertNull(snackbar(screen));
    }
}
