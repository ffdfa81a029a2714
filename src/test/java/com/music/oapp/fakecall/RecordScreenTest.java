/*
 * Drives the record screen. The toggle starts and stops microphone capture into test.pcm on
 * external storage, switching its label, icon, notice and chronometer as it does. Leaving the
 * screen also ends the capture. With a network, the grid shows the items feed and opens an item's
 * url when tapped.
 */
package com.music.oapp.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RecordScreenTest extends TestSupport {
    private final File pcm = new File(Environment.getExternalStorageDirectory(), "test.pcm");
    /**
     * Thread-safe, because the source provider may be called from a thread other than the test
     * thread.
     */
    private final Set<AudioRecord> recorders = ConcurrentHashMap.newKeySet();

    @Before
    public void watchRecorders() {
        // Collects every AudioRecord that Robolectric builds and gives each one a source with
        // default behaviour, so reads need no real microphone.
        ShadowAudioRecord.setSourceProvider(recorder -> {
            recorders.add(recorder);
            return new ShadowAudioRecord.AudioRecordSource() {};
        });
    }

    /** Once recording has ended, the file no longer grows and the recorder is released. */
    private void assertRecordingEnded() throws Exception {
        // The waits give the capture thread time to act. An even, non-zero length after 300 ms
        // that is unchanged 200 ms later means writing stopped. A single recorder in the
        // uninitialized state means it was released.
        Thread.sleep(300);
        long length = pcm.length();
        assertTrue(length > 0 && length % 2 == 0);
        Thread.sleep(200);
        assertEquals(length, pcm.length());
        assertEquals(1, recorders.size());
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorders.iterator().next().getState());
    }

    @Test
    public void startRecordsMicrophoneAndStopEndsIt() throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        Button toggle = (Button) record.findViewById(R.id.startrec);
        ImageView icon = (ImageView) record.findViewById(R.id.ivrecord);
        TextView notice = (TextView) record.findViewById(R.id.tvnotice);
        Chronometer timer = (Chronometer) record.findViewById(R.id.chronometer);
        pcm.delete();

        toggle.performClick();
        assertEquals("STOP", toggle.getText().toString());
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(R.drawable.recordingstop, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Lets the capture thread start writing before the clock is advanced.
        Thread.sleep(300);
        // Advances the main looper by 5.5 s so the chronometer ticks; it shows whole seconds, so
        // the text reads 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:05", timer.getText().toString());

        toggle.performClick();
        assertEquals("START", toggle.getText().toString());
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(R.drawable.recordingstart, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(record.getString(R.string.RecordMsg), ShadowToast.getTextOfLatestToast());
        // After stop, the chronometer must still read 00:00 three seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00", timer.getText().toString());
        assertRecordingEnded();
    }

    @Test
    public void leavingTheScreenEndsTheRecording() throws Exception {
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        pcm.delete();
        screen.get().findViewById(R.id.startrec).performClick();
        Thread.sleep(300);
        // Pauses, stops and destroys the screen without tapping STOP, so only the lifecycle can
        // end the capture.
        screen.pause().stop().destroy();
        assertRecordingEnded();
    }

    @Test
    public void connectedGridShowsItemsFeed() throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The grid from filledList must hold the feed's two items, with the first labelled
        // Ringtones, and tapping that cell must open its store page.
        RecyclerView grid = StartScreensTest.filledList(record);
        assertEquals(2, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ringtones", ((TextView) cell.findViewById(R.id.tvName)).getText().toString());
        cell.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.ringtones",
                shadowOf(record).getNextStartedActivity().getDataString());
    }
}
