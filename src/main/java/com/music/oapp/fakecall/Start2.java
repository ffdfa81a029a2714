/*
 * Shows a screen with a banner ad, four buttons and a two-column grid of app entries. Each button
 * click starts loading the one shared interstitial ad and installs a listener. That listener shows
 * the ad once it has loaded and opens the button's own activity (MainActivity1 to MainActivity4)
 * when the ad is closed or fails to load. The grid's adapter is bound to the apps list in
 * onCreate. If ConnectivityChecker reports a connection, LoadAppsTask reads JSON from
 * RemoteDataLoader off the main thread, then appends the parsed rows to apps and notifies the
 * adapter on the main thread.
 */
package com.music.oapp.fakecall;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.music.oapp.fakecall.adapter.RecordAdapter;
import com.music.oapp.fakecall.model.RecordItem;
import com.music.oapp.fakecall.data.RemoteDataLoader;
import com.music.oapp.fakecall.util.ConnectivityChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Start2 extends  AppCompatActivity {

    /**
     * This is the single list given to RecordAdapter in onCreate, and LoadAppsTask adds to this
     * same object. Assigning a new list later would leave the adapter showing the old one.
     */
    private ArrayList<RecordItem> apps;
    private RecyclerView appList;
    private RecyclerView.Adapter adapter;

    Button app1Button;
    Button app2Button;
    Button app3Button;
    Button app4Button;

    /**
     * Shared by all four button handlers. Each click calls loadAd again and replaces the listener,
     * so the button pressed last decides which activity opens when the ad closes or fails.
     */
    InterstitialAd interstitialAd;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);

        // The banner is requested once per onCreate. It is separate from the interstitial, which
        // loads only on a button press.
        adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
         // The unit id is set here, before any click can call loadAd on this instance.
         interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));




        // These ids must exist in activity_start2. A missing one makes findViewById return null,
        // and the setOnClickListener call below then throws NullPointerException.
        app1Button=(Button) findViewById(R.id.goapp1);
        app2Button=(Button) findViewById(R.id.goapp2);
        app3Button=(Button) findViewById(R.id.goapp3);
        app4Button=(Button) findViewById(R.id.goapp4);


        app1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new request is built on every click, so each press starts its own load.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Once shown, the ad leads to onAdClosed when the user dismisses it, and
                        // that is where the target activity opens.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }


                    // Both onAdClosed() and onAdFailedToLoad(int) open MainActivity1, so the button reaches its target on
                    // either path. If neither is called, the click opens nothing.
                    @Override
                    public void onAdClosed() {
                            super.onAdClosed();
                        final Intent intent = new Intent(getApplicationContext(), MainActivity1.class);
                        startActivity(intent);


                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        final Intent intent = new Intent(getApplicationContext(), MainActivity1.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // Same flow as app1Button; only the target differs, which is MainActivity2.
        app2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }


                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        final Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
                        startActivity(intent);


                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        final Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
                        startActivity(intent);
                    }
                });
            }
        });



        // Same flow, with MainActivity3 as the target.
        app3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }


                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        final Intent intent = new Intent(getApplicationContext(), MainActivity3.class);
                        startActivity(intent);


                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        final Intent intent = new Intent(getApplicationContext(), MainActivity3.class);
                        startActivity(intent);
                    }
                });
            }
        });



        // Same flow, with MainActivity4 as the target.
        app4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }


                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        final Intent intent = new Intent(getApplicationContext(), MainActivity4.class);
                        startActivity(intent);


                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        final Intent intent = new Intent(getApplicationContext(), MainActivity4.class);
                        startActivity(intent);
                    }
                });
            }
        });





        // The adapter gets the apps list while it is still empty. LoadAppsTask later appends to
        // apps and then calls adapter.notifyDataSetChanged(), so the list shows no rows until the task ends.
        appList = (RecyclerView) findViewById(R.id.my_List_view);
        // Created before the adapter, so the adapter holds this exact list from the start.
        apps = new ArrayList<>();
        // Two columns: entries fill each row left to right, two per row, so five entries take
        // three rows.
        appList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter =  new RecordAdapter(apps, this);
        appList.setAdapter(adapter);



        // Loading runs only when a connection is reported at creation. Otherwise nothing fills
        // apps, and the grid stays empty until onCreate runs again.
        if(ConnectivityChecker.isOnline(getApplicationContext()))
        {
            new LoadAppsTask().execute();
        }

    }

    // Fills the app list from the "info" array of the loaded JSON.
    class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        // Rows read in the background, handed to the adapter's list on the main thread.
        private final ArrayList<RecordItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the background thread. A null result skips parsing and leaves loaded empty.
            JSONObject json = RemoteDataLoader.loadAppsJson(getApplicationContext());
            if(json!=null)
            {
                try
                {
                    if(json.length()>0)
                    {
                        // getJSONArray throws JSONException when "info" is missing or is not an
                        // array, and the catch below then ends parsing with no rows.
                        JSONArray resultArray = json.getJSONArray("info");
                        int n = resultArray.length();
                        if(n>0)
                        {
                            // Entries are copied in array order, so an "info" array of three
                            // objects yields three rows in the same order.
                            for(int a=0; a< n; a++)
                            {
                                RecordItem row = new RecordItem();
                                JSONObject entry = resultArray.getJSONObject(a);
                                // If any of the three keys is missing, getString throws and the
                                // catch ends the loop. Rows already added stay and later ones are
                                // dropped; for example, a bad entry at index 2 of 5 keeps rows 0
                                // and 1.
                                String name = entry.getString("name");
                                String icon = entry.getString("icon");
                                String url = entry.getString("url");
                                row.setName(name);
                                row.setIcon(icon);
                                row.setUrl(url);
                                loaded.add(row);
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    // The error is only logged. onPostExecute still runs and shows whatever rows
                    // were collected before it.
                    Log.i("TAG",""+e.getLocalizedMessage());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread. That is why apps, which the adapter reads, is
            // changed only from here and not in doInBackground.
            refreshList(aVoid);
        }

        protected void refreshList(Void aVoid) {
            super.onPostExecute(aVoid);
            // Rows are appended, not swapped in. onCreate starts the task at most once, so each
            // activity instance adds them once.
            apps.addAll(loaded);

            // With no rows there is nothing to notify, since the adapter already shows the empty
            // list.
            if(apps.size()>0)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }



}
