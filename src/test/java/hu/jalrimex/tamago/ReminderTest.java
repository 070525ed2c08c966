/*
 * Checks, under Robolectric, the reminder that asks a player back. A launch after four days away
 * must schedule a wake-up alarm aimed at AlarmReceiver. Firing that alarm must post one
 * notification with the app's title and text and restamp the last-sent time, and tapping it must
 * open MainActivity. A first launch, and a second one right after it, must schedule nothing. Times
 * from now() and Settings are compared in seconds, so the alarm's milliseconds are divided by
 * 1000.
 */
package hu.jalrimex.tamago;

import static hu.jalrimex.tamago.Game.context;
import static hu.jalrimex.tamago.Game.idle;
import static hu.jalrimex.tamago.Game.launch;
import static hu.jalrimex.tamago.Game.now;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import hu.jalrimex.tamago.receiver.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Seconds in a day, 86400, the unit now() is compared in.
     */
    private static final long DAY = 24 * 60 * 60;

    @Test
    public void launchAfterDaysAwaySetsTheReminderThatAsksThePlayerBack() throws Exception {
        long fourDaysAgo = now() - 4 * DAY;
        Settings.setAppLastLaunch(fourDaysAgo, context());
        // Both stamps are set four days back before the launch, so the launch sees a long absence.
        Settings.setLastNotificationSent(fourDaysAgo, context());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);

        launch();

        ShadowAlarmManager alarms = shadowOf(context().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long inSeconds = alarm.getTriggerAtMs() / 1000 - now();
        // The window runs from just under a day (86340 s, allowing a minute's slack) to three days
        // (259200 s).
        assertTrue("alarm in " + inSeconds + " s", inSeconds > DAY - 60 && inSeconds <= 3 * DAY);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarmIntent.getComponent().getClassName());
        assertEquals("from alarm", alarmIntent.getAction());

        alarms.fireAlarm(alarm);
        idle();

        List<Notification> posted = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals(context().getString(R.string.notification_title), shadowOf(reminder).getContentTitle().toString());
        assertEquals(context().getString(R.string.notification_text), shadowOf(reminder).getContentText().toString());
        // Firing the alarm restamps the last-sent time to now, within 5 s.
        assertTrue(Math.abs(Settings.getLastNotificationSent(context()) - now()) <= 5);

        reminder.contentIntent.send();
        idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAndALaunchSoonAfterTheLastSetNoReminder() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowAlarmManager alarms = shadowOf(context().getSystemService(AlarmManager.class));

        launch();
        // A first launch sets the last-sent time to about now.
        long firstLaunch = Settings.getLastNotificationSent(context());
        assertTrue(Math.abs(firstLaunch - now()) <= 5);

        launch();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The second launch leaves that stamp exactly as the first one set it.
        assertEquals(firstLaunch, (long) Settings.getLastNotificationSent(context()));
    }
}
