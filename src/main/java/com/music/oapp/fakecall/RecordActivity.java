/*
 * Records microphone audio to a raw PCM file while a chronometer counts, and shows a two-column
 * grid of items read from JSON. The toggle listener starts a worker thread running recordAudio and
 * sets the volatile keepRecording flag. That thread polls the flag to know when to stop, and
 * onDestroy clears the same flag. When the device is connected at creation, LoadItemsTask reads
 * items through RemoteDataLoader off the main thread and appends them to the list the adapter
 * holds.
 */
package com.music.oapp.fakecall;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.music.oapp.fakecall.adapter.RecordAdapter;
import com.music.oapp.fakecall.data.RemoteDataLoader;
import com.music.oapp.fakecall.model.RecordItem;
import com.music.oapp.fakecall.util.ConnectivityChecker;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends AppCompatActivity {
    ImageView recordIcon;
    /**
     * Written on the main thread and polled by the recording thread; volatile makes each change
     * visible to that loop. It stays null until the first start, so it must be set before the
     * thread runs.
     */
    volatile Boolean keepRecording;
    /**
     * Samples per second. At 44100 mono 16-bit samples, one second of recording adds 88 200 bytes
     * to the file.
     */
    int sampleRate = 44100;
    Button toggleButton;
    /**
     * The same list is passed to RecordAdapter, so appending to it and notifying the adapter
     * refreshes the grid.
     */
    private ArrayList<RecordItem> items;
    TextView noticeText;
    /**
     * Main-thread record of the state, deciding which branch the next toggle click takes.
     */
    Boolean isRecording = false;
    int tickCount = 0;
    Chronometer timer;
    private RecyclerView itemList;
    private RecyclerView.Adapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        final Toolbar mytoolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(mytoolbar);
        timer = (Chronometer) findViewById(R.id.chronometer);
        AdView myAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        myAdView.loadAd(adRequest1);
        recordIcon = (ImageView) findViewById(R.id.ivrecord);
        toggleButton = (Button) findViewById(R.id.startrec);
        noticeText = (TextView) findViewById(R.id.tvnotice);
        noticeText.setText(R.string.record_msg);
        toggleButton.setOnClickListener(recordClickListener);
        itemList = (RecyclerView) findViewById(R.id.my_List_view);
        items = new ArrayList<>();
        itemList.setLayoutManager(new GridLayoutManager(this, 2));
        itemAdapter = new RecordAdapter(items, this);
        itemList.setAdapter(itemAdapter);
        // Without a connection no load is started and the grid stays empty.
        if (ConnectivityChecker.isConnected(getApplicationContext())) {

            new LoadItemsTask().execute();

        }
    }

    View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isRecording) {

                Thread recordThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        recordAudio();

                    }
                });
                noticeText.setVisibility(View.GONE);
                // Set before start() so that the new thread's first check unboxes true rather than
                // null.
                keepRecording = true;
                recordThread.start();
                toggleButton.setText("STOP");
                recordIcon.setImageResource(R.drawable.recordingstop);
                isRecording = true;
                // Setting the base right after start makes the count begin at zero from this
                // moment.
                timer.start();
                timer.setBase(SystemClock.elapsedRealtime());

            } else {
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setSelected(true);
                // The worker leaves its loop after its current read returns, then releases the
                // recorder and closes the file.
                keepRecording = false;
                toggleButton.setText("START");
                recordIcon.setImageResource(R.drawable.recordingstart);
                isRecording = false;
                timer.stop();
                // Resetting the base makes the chronometer show zero while stopped.
                timer.setBase(SystemClock.elapsedRealtime());

                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.RecordMsg), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        }
    };

    private void recordAudio() {
        // A fixed file name under the storage root. FileOutputStream truncates the file, so each
        // recording replaces the previous one.
        File file = new File(Environment.getExternalStorageDirectory(), "test.pcm");
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);
            // The minimum size is reported in bytes, and the same number serves as the length of
            // the short array and the count passed to each read.
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

            short[] audioData = new short[minBufferSize];

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

            audioRecord.startRecording();
            try {
                while (keepRecording) {
                    // read waits for up to minBufferSize samples and returns how many arrived. A
                    // negative error code makes the inner loop write nothing.
                    int numberOfShort = audioRecord.read(audioData, 0, minBufferSize);
                    for (int i = 0; i < numberOfShort; i++) {
                        // DataOutputStream writes each sample as two bytes, high byte first.
                        dataOutputStream.writeShort(audioData[i]);
                    }

                }
            } finally {
                // This finally block runs even if a write throws, so the microphone is released
                // and close() flushes the buffered bytes.
                audioRecord.stop();
                audioRecord.release();
                dataOutputStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving or rotating the screen ends a running recording, as its stop button does.
        keepRecording = false;
        super.onDestroy();
    }

    /**
     * Parses the items off the main thread and publishes them on it, so the adapter's list is only
     * changed on the main thread.
     */
    class LoadItemsTask extends AsyncTask<Void, Void, Void> {
        // Items read in the background, handed to the adapter's list on the main thread.
        private final ArrayList<RecordItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONObject mainObject = RemoteDataLoader.loadJson(getApplicationContext());
            if (mainObject != null) {
                try {
                    if (mainObject.length() > 0) {
                        // Expects a top-level "info" array of objects with string fields name,
                        // icon and url. A missing key throws and ends the loop, and the items
                        // parsed before it are kept.
                        JSONArray jsonItems = mainObject.getJSONArray("info");
                        int count = jsonItems.length();
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                RecordItem item = new RecordItem();
                                JSONObject object = jsonItems.getJSONObject(i);
                                String itemName = object.getString("name");
                                String itemIcon = object.getString("icon");
                                String itemUrl = object.getString("url");
                                item.setName(itemName);
                                item.setIcon(itemIcon);
                                item.setUrl(itemUrl);
                                loaded.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.i("TAG", "" + e.getLocalizedMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            notifyItemsLoaded(aVoid);
        }

        /**
         * Runs on the main thread through onPostExecute. Nothing is redrawn when the combined list
         * is still empty.
         */
        protected void notifyItemsLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            items.addAll(loaded);
            if (items.size() > 0)
                itemAdapter.notifyDataSetChanged();
        }
    }

}
