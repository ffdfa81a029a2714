/*
 * Runs the entry screen: it starts the StartApp SDK, shows a rating dialog, loads a banner ad and
 * fills a two-column grid of app entries the same way Start2 does. Its one button loads the
 * interstitial ad and opens Start2 once the ad is closed or fails to load. Pressing back does not
 * close the screen directly. It opens a dialog whose two buttons both finish the activity, one of
 * them after sending the user to the store page.
 */
package com.music.oapp.fakecall;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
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
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends  AppCompatActivity {



	private ArrayList<RecordItem> apps;
	private RecyclerView appList;
	private RecyclerView.Adapter adapter;
	Button goAppButton;
	InterstitialAd interstitialAd;
	AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		
		setContentView(R.layout.activity_start);
		

		// This dialog is built and shown on every onCreate, so it appears again whenever the
		// activity is recreated. setCancelable(false) means only its two buttons can close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.Rating));
		builder.setCancelable(false);
		builder.setPositiveButton("RATE US", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog ratingDialog = builder.create();
		ratingDialog.show();





		Toolbar toolbar = (Toolbar) findViewById(R.id.mytoolbar);
		setSupportActionBar(toolbar);
		
		adView = (AdView) findViewById(R.id.adView1);
	    
	    
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	 // Create the interstitial.
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
	    
	    
		goAppButton=(Button) findViewById(R.id.goapp);
		
		goAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// As in Start2, each press builds a new request and replaces the listener on the
				// one interstitialAd.
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
		    	interstitialAd.setAdListener(new AdListener() {
		    		@Override
		    		public void onAdLoaded() {
		    			if (interstitialAd.isLoaded()) 
		    			{
		    				interstitialAd.show();
		    			}
		    		}

		    
		    		// Both onAdClosed() and onAdFailedToLoad(int) open Start2, so the button leads there on either path.
		    		@Override
		    		public void onAdClosed() {
		    			super.onAdClosed();
				    	final Intent intent = new Intent(getApplicationContext(), Start2.class);
		    			startActivity(intent);
		    			
		    		}

		    
		    		@Override
		    		public void onAdFailedToLoad(int errorCode) {
		    			super.onAdFailedToLoad(errorCode);
				    	final Intent intent = new Intent(getApplicationContext(), Start2.class);
		    			startActivity(intent);
		    		}
		    	});
			}
		});
		
		
		appList = (RecyclerView) findViewById(R.id.my_List_view);
		apps = new ArrayList<>();
		appList.setLayoutManager(new GridLayoutManager(this, 2));
		adapter =  new RecordAdapter(apps, this);
		appList.setAdapter(adapter);
		
		// Loading starts only if a connection is reported here; when offline, the grid stays
		// empty.
		if(ConnectivityChecker.isOnline(getApplicationContext()))
		{
			new LoadAppsTask().execute();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of BACK is handled here. Returning true consumes it, so the default
		// back handling does not run and the dialog decides what happens; every other key goes to
		// super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle(getTitle());
					alert.setMessage("Yes, I love this app, let me write review for this app!!");
					alert.setPositiveButton("Yes, Rate!", new RateClickListener());
					alert.setNegativeButton("Later", new FinishClickListener());
					alert.create();
					alert.show();
					return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	class RateClickListener implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String url = "market://details?id=" + getPackageName();
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}catch ( ActivityNotFoundException e ) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}

			// The dialog is dismissed and the activity finished after either link, so rating also
			// leaves this screen.
			dialog.dismiss();

			finish();
		}
	}

	/**
	 * Handles the "Later" button: it closes the dialog and finishes the activity without opening
	 * anything.
	 */
	class FinishClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
	}

	// Fills the app list from the "info" array of the loaded JSON.
	class LoadAppsTask extends AsyncTask<Void, Void, Void> 
	{
		// Rows read in the background, handed to the adapter's list on the main thread.
		private final ArrayList<RecordItem> loaded = new ArrayList<>();

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... voids) 
		{
			// Same parsing as Start2's LoadAppsTask: a JSONException stops the loop, keeping only
			// the rows read before it.
			JSONObject json = RemoteDataLoader.loadAppsJson(getApplicationContext());
			if(json!=null)
			{
				try
				{
					if(json.length()>0)
					{
						JSONArray resultArray = json.getJSONArray("info");
						int n = resultArray.length();
						if(n>0)
						{
							for(int a=0; a< n; a++)
							{
								RecordItem row = new RecordItem();
								JSONObject entry = resultArray.getJSONObject(a);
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
					Log.i("TAG",""+e.getLocalizedMessage());
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void aVoid)
		{
			refreshList(aVoid);
		}
		
		protected void refreshList(Void aVoid)
		{
			super.onPostExecute(aVoid);
			// Appends to the list the adapter holds. The notify is skipped when the list is still
			// empty.
			apps.addAll(loaded);
			
			if(apps.size()>0)
			{
				adapter.notifyDataSetChanged();
			}
		}
	
	}
	
}
