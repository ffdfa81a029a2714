/*
 * Drives the app's first two screens under Robolectric: the launcher with its rating dialog, the
 * two-column app list filled from the feed served by TestSupport, the back-key rate dialog, and
 * the buttons that open later screens once the interstitial has failed. Tests read started screens
 * from the shadow's queue of started intents, where getNextStartedActivity removes the intent it
 * returns. They drive the paused main looper with TestSupport's idle helpers, since posted work
 * and list updates run only when the test lets the looper run.
 */
package com.music.oapp.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartScreensTest extends TestSupport {
    /**
     * The web store page of this app: the launcher dialog's positive button opens it, and the back
     * dialog falls back to it when nothing handles market:.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.music.oapp.fakecall";

    /** Starts the launcher activity that the manifest names, as the phone does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // which fails here with a NullPointerException. Otherwise the component's class is loaded
        // and checked to be an Activity, so the test follows whatever the manifest names rather
        // than a fixed class.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views and dialogs created at startup exist when it returns.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    static RecyclerView filledList(Activity activity) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_List_view);
        // The rows come from the feed over HTTP on a background task, so this waits up to about 10
        // s. idleUntil returns quietly on timeout, so it is the callers' count assertions that
        // fail.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Plain ints carry MeasureSpec mode bits of zero, so these are UNSPECIFIED specs.
        // Measuring and laying out creates the row views, without which
        // findViewHolderForAdapterPosition gives null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void launcherShowsRatingDialogWhoseButtonsOpenStoreOrClose() throws Exception {
        Activity start = launch();
        assertTrue(start instanceof StartActivity);
        assertNotNull(start.findViewById(R.id.goapp));
        // getLatestAlertDialog gives the last dialog built in this test, here the one shown while
        // the launcher started.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(start.getString(R.string.Rating), shadowOf(dialog).getMessage());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper before the started intent is read.
        idle();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appListShowsFeedInTwoColumnsAndOpensAppUrl() throws Exception {
        // Both screens are expected to show the same list, so the same checks run on each, and
        // each pass builds its own activity.
        for (Class<? extends Activity> screen : new Class[] {StartActivity.class, Start2.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            RecyclerView list = filledList(activity);
            assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            // Three rows, with row 1 named Voice Changer, are what the served copy of stubs/feed
            // is expected to hold; changing that feed changes these values.
            assertEquals(3, list.getAdapter().getItemCount());
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(1);
            assertEquals("Voice Changer", ((TextView) cell.itemView.findViewById(R.id.tvName)).getText().toString());
            final ImageView icon = (ImageView) cell.itemView.findViewById(R.id.ivIcon);
            // The icon arrives after the row, from a separate load, so this waits for its
            // drawable.
            idleUntil(() -> icon.getDrawable() != null);
            assertNotNull(icon.getDrawable());

            // A row click opens that app's url from the feed as an ACTION_VIEW intent.
            cell.itemView.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://play.google.com/store/apps/details?id=com.example.voicechanger", open.getDataString());
        }
    }

    @Test
    public void loadedRowsReachTheListOnlyOnTheMainThread() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected here instead of run, so the test decides when the background
        // part happens. get(0) fails with IndexOutOfBoundsException if the screen queued no task.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the first queued task on the test thread, including its HTTP request to the feed.
        // Its result still has to pass through the main looper.
        background.get(0).run();
        RecyclerView list = (RecyclerView) start.findViewById(R.id.my_List_view);
        // Nothing has reached the adapter yet, because the result is posted and the paused looper
        // has not run.
        assertEquals(0, list.getAdapter().getItemCount());
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void badFeedEntryKeepsEntriesBeforeItAndOfflineListStaysEmpty() throws Exception {
        File apps = new File(FEED, "apps.json");
        // Entry B has no url. With A, B and C the list gets 1 row: A is kept, and B and C, which
        // comes after it, are dropped.
        Files.write(apps.toPath(), ("{\"info\": [{\"name\": \"A\", \"icon\": \"x\", \"url\": \"http://a\"},"
                + " {\"name\": \"B\", \"icon\": \"x\"}, {\"name\": \"C\", \"icon\": \"x\", \"url\": \"http://c\"}]}").getBytes());
        assertEquals(1, filledList(Robolectric.buildActivity(StartActivity.class).setup().get()).getAdapter().getItemCount());
        // Puts back the original apps.json in the served copy, so the rest of this test reads the
        // normal feed.
        copyFeed();

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the activity.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(StartActivity.class).setup().get();
        // An empty list cannot be waited for, so a fixed 500 ms gives any background load time to
        // finish before the looper runs its result.
        Thread.sleep(500);
        idle();
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.my_List_view)).getAdapter().getItemCount());
    }

    @Test
    public void goAppLeadsToStart2AfterInterstitialOutcome() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The click requests the interstitial first, and no screen starts until the ad has an
        // outcome.
        start.findViewById(R.id.goapp).performClick();
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        // Moves the main looper past the interstitial's failure, after which the pending screen is
        // started.
        failInterstitial();
        assertEquals(Start2.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void start2ButtonsOpenTheirSetupScreens() throws Exception {
        Start2 start2 = Robolectric.buildActivity(Start2.class).setup().get();
        int[] buttons = {R.id.goapp1, R.id.goapp2, R.id.goapp3, R.id.goapp4};
        Class<?>[] screens = {MainActivity1.class, MainActivity2.class, MainActivity3.class, MainActivity4.class};
        // buttons[i] must open screens[i], so both arrays keep the same order. Each intent is
        // removed from the queue when read, so each pass sees only its own.
        for (int i = 0; i < buttons.length; i++) {
            start2.findViewById(buttons[i]).performClick();
            failInterstitial();
            assertEquals(screens[i].getName(), shadowOf(start2).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backShowsRateDialogThatOpensMarketOrWebPageAndCloses() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // true means the activity consumed the back key instead of closing at once.
        assertTrue(start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // checkActivities is off here, so the market: intent counts as started even though nothing
        // in the test environment resolves it.
        assertEquals("market://details?id=com.music.oapp.fakecall", shadowOf(start).getNextStartedActivity().getDataString());
        // Answering the dialog finishes the screen.
        assertTrue(start.isFinishing());

        // Where no app takes market:, the web store page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store URL gets a resolver, the fake browser, so the market: attempt fails
        // and the fallback intent is the one recorded.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, shadowOf(again).getNextStartedActivity().getDataString());
        assertTrue(again.isFinishing());

        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        later.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button opens nothing but still finishes the screen.
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        assertTrue(later.isFinishing());
    }
}
