/*
 * Tests the setup screen MainActivity4. Next and Prev swap the name and time panels, and buttons
 * open the store page and the picture, title and record screens. The caller picture falls back to
 * drawables, only the custom option shows the seconds field, and bad input is refused with a
 * toast. A valid call schedules one wake-up alarm whose broadcast shows the call notification.
 * Most actions wait for an interstitial outcome, which the tests supply with failInterstitial.
 */
package com.music.oapp.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SetupScreenTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh setup screen and runs it through create, start and resume.
     */
    private MainActivity4 open() {
        return Robolectric.buildActivity(MainActivity4.class).setup().get();
    }

    /** Chooses the option, fills the fields and taps the fake-call button; the ad then fails. */
    private MainActivity4 fakeCall(int option, String seconds, String name, String number) throws Exception {
        MainActivity4 setup = open();
        // An option of -1 leaves the radio group unchecked, to reach the missing-time check.
        if (option != -1) {
            ((RadioGroup) setup.findViewById(R.id.radioGroup1)).check(option);
        }
        ((EditText) setup.findViewById(R.id.Second)).setText(seconds);
        ((EditText) setup.findViewById(R.id.fakename)).setText(name);
        ((EditText) setup.findViewById(R.id.fakenumber)).setText(number);
        setup.findViewById(R.id.fakecalls).performClick();
        failInterstitial();
        return setup;
    }

    /**
     * The next pending alarm in the shadow manager, or null when none is scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void nextAndPrevSwitchPanelsAfterInterstitialOutcome() throws Exception {
        MainActivity4 setup = open();
        View name = setup.findViewById(R.id.rlName);
        View time = setup.findViewById(R.id.rlTime);
        assertEquals(View.GONE, time.getVisibility());
        setup.findViewById(R.id.btnNext).performClick();
        // Before the ad outcome the name panel still shows; the panels switch only after
        // failInterstitial.
        assertEquals(View.VISIBLE, name.getVisibility());
        failInterstitial();
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.VISIBLE, time.getVisibility());
        setup.findViewById(R.id.btnPrev).performClick();
        failInterstitial();
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, time.getVisibility());
    }

    @Test
    public void rateButtonOpensStorePage() {
        MainActivity4 setup = open();
        // The rae button starts a view intent for this app's store page.
        setup.findViewById(R.id.rae).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.music.oapp.fakecall",
                shadowOf(setup).getNextStartedActivity().getDataString());
    }

    @Test
    public void pictureShowsSavedSampleElseC1AndA1WithoutPermission() throws Exception {
        // Without the storage permission granted, the screen shows a1.
        ImageView denied = (ImageView) open().findViewById(R.id.ivpic);
        assertEquals(R.drawable.a1, shadowOf(denied.getDrawable()).getCreatedFromResId());

        // With the permission granted and no saved picture, it shows c1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity4> controller = Robolectric.buildActivity(MainActivity4.class).setup();
        ImageView picture = (ImageView) controller.get().findViewById(R.id.ivpic);
        assertEquals(R.drawable.c1, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // A picture screen replaces sample.png; the setup screen shows it on return.
        controller.pause().stop();
        ImageActivity2 pictures = Robolectric.buildActivity(ImageActivity2.class).setup().get();
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) pictures.findViewById(R.id.my_List_view);
        // 1920 pixels is enough here because only cell 0 is tapped.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Fake Call/sample.png").isFile());
        // Restarting and resuming reloads the picture, which is now a bitmap decoded from the
        // saved file rather than c1.
        controller.restart().resume();
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.c1, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pictureTitleAndRecordOpenTheirScreensAfterInterstitialOutcome() throws Exception {
        MainActivity4 setup = open();
        // Parallel arrays: each view id is paired with the screen class it must start.
        int[] views = {R.id.ivpic, R.id.tvTitle, R.id.record};
        Class<?>[] screens = {ImageActivity4.class, ImageActivity1.class, RecordActivity.class};
        for (int i = 0; i < views.length; i++) {
            // Each click waits for the ad outcome before a screen is started.
            setup.findViewById(views[i]).performClick();
            failInterstitial();
            assertEquals(screens[i].getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void onlyCustomOptionShowsSecondsField() {
        MainActivity4 setup = open();
        RadioGroup options = (RadioGroup) setup.findViewById(R.id.radioGroup1);
        View seconds = setup.findViewById(R.id.Second);
        options.check(R.id.radio);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        options.check(R.id.radio1);
        // INVISIBLE rather than GONE, so the field keeps its space in the layout.
        assertEquals(View.INVISIBLE, seconds.getVisibility());
    }

    @Test
    public void fakeCallRejectsMissingInput() throws Exception {
        // The checks run in order: a time option first, then the custom seconds, then both name
        // and number, each with its own toast. None of these cases schedules an alarm.
        fakeCall(-1, "", "Mom", "555");
        assertEquals("You must select a time", ShadowToast.getTextOfLatestToast());
        fakeCall(R.id.radio, "", "Mom", "555");
        assertEquals("You must add Custom Second", ShadowToast.getTextOfLatestToast());
        fakeCall(R.id.radio0, "", "", "555");
        assertEquals("You must both name and number", ShadowToast.getTextOfLatestToast());
        fakeCall(R.id.radio0, "", "Mom", "");
        assertEquals("You must both name and number", ShadowToast.getTextOfLatestToast());
        assertNull(alarm());
    }

    @Test
    public void fakeCallSchedulesAlarmAtChosenDelayAndCloses() throws Exception {
        int[] options = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio};
        // Seconds expected for each option; the 45 typed into the field counts only for the custom
        // option radio.
        int[] delays = {10, 30, 60, 45};
        for (int i = 0; i < options.length; i++) {
            long before = System.currentTimeMillis();
            MainActivity4 setup = fakeCall(options[i], "45", "Mom", "555");
            ShadowAlarmManager.ScheduledAlarm alarm = alarm();
            // RTC_WAKEUP means the trigger is a wall-clock time and the alarm wakes the device.
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            long delay = alarm.getTriggerAtMs() - before;
            // Allows up to 5 s between reading before and scheduling; for radio1 the trigger must
            // fall 30000 to 34999 ms after before.
            assertTrue(delay >= delays[i] * 1000L && delay < delays[i] * 1000L + 5000);
            assertEquals("Your fake call time has been set", ShadowToast.getTextOfLatestToast());
            assertTrue(setup.isFinishing());
        }
    }

    @Test
    public void alarmRingsAsIncomingCallFromLatestCaller() throws Exception {
        fakeCall(R.id.radio0, "", "Mom", "555");
        fakeCall(R.id.radio1, "", "Boss", "777");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two calls leave only one alarm, so the second replaces the first, and the notification
        // must carry the second caller's name and number.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Fires the alarm's PendingIntent by hand and idles so the broadcast is delivered.
        alarm().operation.send();
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification call = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Boss", shadowOf(call).getContentTitle());
        assertEquals("777", shadowOf(call).getContentText());
        // The sound must be the default ringtone, as for a real incoming call.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), call.sound);
    }
}
