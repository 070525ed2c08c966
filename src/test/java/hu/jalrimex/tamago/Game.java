package hu.jalrimex.tamago;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Plays the game as a player would: launches MainActivity, taps and reads what it shows. */
final class Game {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The time in seconds, as the game stores its times. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static MainActivity launch() {
        return launchController().get();
    }

    /** Launches the game and keeps its controller, whose get() follows the screen through recreate(). */
    static ActivityController<MainActivity> launchController() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return game;
    }

    /** Lets posted work, animations and snackbars run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void tapEgg(Activity activity) {
        click(activity, R.id.imageView);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the snackbar shown in root's window, or null when none shows. */
    static String snackbar(View root) {
        TextView text = root.getRootView().findViewById(R.id.snackbar_text);
        return text == null || !text.isShown() ? null : text.getText().toString();
    }

    static String snackbarAction(View root) {
        TextView action = root.getRootView().findViewById(R.id.snackbar_action);
        return action.getText().toString();
    }
}
