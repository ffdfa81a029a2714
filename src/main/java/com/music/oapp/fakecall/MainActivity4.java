/*
 * Lets the user enter a caller name and number, pick a delay, and schedule a broadcast to
 * FakeCallReceiver through AlarmManager for that time. The screen has a name panel and a time
 * panel, which the next and previous buttons swap. Every click handler except the rate button
 * first requests the one shared interstitial ad and puts its real action in that ad's listener.
 * The action runs in onAdClosed, or in onAdFailedToLoad after the StartApp ad is shown. A preview
 * image is read from a fixed file on external storage at creation and again on each restart.
 */
package com.music.oapp.fakecall;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.Calendar;

public class MainActivity4 extends AppCompatActivity {
    Button rateButton;
    /**
     * One interstitial is shared by all clicks, and each click replaces its listener. If several
     * clicks overlap, only the listener set by the latest click receives the callbacks.
     */
    InterstitialAd interstitialAd;
    /**
     * Fallback ad, loaded once at creation and shown in every onAdFailedToLoad before that click's
     * action runs.
     */
    private StartAppAd startAppAd;
    /**
     * Next hides this panel and shows timeLayout; previous does the reverse. Both switches happen
     * only from the ad callbacks.
     */
    RelativeLayout nameLayout;
    RelativeLayout timeLayout;
    TextView titleText;
    Button nextButton;
    Button prevButton;
    ImageView previewImage;
    private RadioGroup timeGroup;
    private RadioButton tenSecondsOption;
    private RadioButton thirtySecondsOption;
    private RadioButton sixtySecondsOption;
    private EditText nameInput;
    private EditText numberInput;
    /**
     * Custom delay in seconds. It is visible only while R.id.radio is checked, and getDelaySeconds
     * reads it.
     */
    private EditText secondsInput;
    Button recordButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        startAppAd = new StartAppAd(this);
        // Loaded up front so that it can be shown at once when an interstitial later fails.
        startAppAd.loadAd();
        rateButton = (Button) findViewById(R.id.rae);
        nameLayout = (RelativeLayout) findViewById(R.id.rlName);
        timeLayout = (RelativeLayout) findViewById(R.id.rlTime);
        titleText = (TextView) findViewById(R.id.tvTitle);
        nextButton = (Button) findViewById(R.id.btnNext);
        prevButton = (Button) findViewById(R.id.btnPrev);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh request; the listener set right after it decides what
                // happens once that request settles.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);


                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is shown as soon as it loads, and the click's action then waits
                        // in onAdClosed until the user dismisses it.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The panel switch runs only from onAdClosed() or onAdFailedToLoad, never directly
                        // in the click. The name panel stays up until the ad request settles.
                        nameLayout.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // When the interstitial fails, the StartApp ad is shown and the panel
                        // still switches, so the click is not lost.
                        startAppAd.showAd();
                        nameLayout.setVisibility(View.GONE);
                        timeLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store page for this app's own package id. This is the one click that
                // does not go through an ad.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
            }
        });


        // Mirror of the next handler: once the ad settles, the name panel returns and the time
        // panel hides.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        nameLayout.setVisibility(View.VISIBLE);
                        timeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        startAppAd.showAd();
                        nameLayout.setVisibility(View.VISIBLE);
                        timeLayout.setVisibility(View.GONE);
                    }
                });
            }
        });


        /////////////// ADMOB /////////////////
        AdView myAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Bottom banner, requested once at creation and independent of the interstitial.
        myAdView.loadAd(adRequest1);

        nameInput = (EditText) findViewById(R.id.fakename);
        numberInput = (EditText) findViewById(R.id.fakenumber);
        secondsInput = (EditText) findViewById(R.id.Second);
        timeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        tenSecondsOption = (RadioButton) findViewById(R.id.radio0);
        thirtySecondsOption = (RadioButton) findViewById(R.id.radio1);
        sixtySecondsOption = (RadioButton) findViewById(R.id.radio2);
        previewImage = (ImageView) findViewById(R.id.ivpic);
        // Runs before the permission check below. Without permission, that check replaces whatever
        // this sets, including the c1 fallback, with the bundled a1 drawable.
        loadSavedImage();

        if (!hasStoragePermission()) {
            previewImage.setImageResource(R.drawable.a1);
        }
        // Tapping the preview opens ImageActivity4 after the ad, whether the ad closed or failed
        // to load.
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        Intent i = new Intent(getApplicationContext(), ImageActivity4.class);
                        startActivity(i);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        startAppAd.showAd();
                        Intent i2 = new Intent(getApplicationContext(), ImageActivity4.class);
                        startActivity(i2);
                    }
                });
            }
        });

        recordButton = (Button) findViewById(R.id.record);
        // Opens RecordActivity after the ad, on either the closed or the failed path.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        Intent i = new Intent(getApplicationContext(), RecordActivity.class);
                        startActivity(i);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        startAppAd.showAd();
                        Intent i2 = new Intent(getApplicationContext(), RecordActivity.class);
                        startActivity(i2);
                    }
                });
            }
        });

        // Checking R.id.radio reveals the custom seconds field. Any other choice hides it with
        // INVISIBLE, which keeps its layout space so the rows around it do not shift.
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio) {
                    secondsInput.setVisibility(View.VISIBLE);
                } else {
                    secondsInput.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Tapping the title opens ImageActivity1 after the ad settles.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        Intent i = new Intent(getApplicationContext(), ImageActivity1.class);
                        startActivity(i);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        startAppAd.showAd();
                        Intent i2 = new Intent(getApplicationContext(), ImageActivity1.class);
                        startActivity(i2);
                    }
                });
            }
        });

        Button fakeCallButton = (Button) findViewById(R.id.fakecalls);
        // Scheduling happens only after the interstitial closes or fails to load, so both
        // callbacks repeat the same validation and scheduling.
        fakeCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        // getDelaySeconds runs before the -1 check. With nothing selected no id
                        // matches, so it returns 0, but the -1 test comes first and the "select a
                        // time" message is the one shown.
                        int id = timeGroup.getCheckedRadioButtonId();
                        int seconds = getDelaySeconds(id);
                        if (timeGroup.getCheckedRadioButtonId() == -1) {
                            Toast.makeText(MainActivity4.this, "You must select a time", Toast.LENGTH_SHORT).show();
                        } else if (seconds == 0) {
                            Toast.makeText(MainActivity4.this, "You must add Custom Second", Toast.LENGTH_SHORT).show();
                        } else {

                            Log.d("onClick:>>>>>>>>> ", String.valueOf(seconds));
                            // The trigger time is the current wall-clock time plus the delay. For
                            // radio1, the alarm is set 30 000 ms after this moment.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.SECOND, seconds);
                            long timer = calendar.getTimeInMillis();
                            String name = nameInput.getText().toString();
                            String number = numberInput.getText().toString();
                            // The name and number are checked only after a valid delay, and both
                            // must be non-empty before anything is scheduled.
                            if (name.equals("") || number.equals("")) {
                                Toast.makeText(MainActivity4.this, "You must both name and number", Toast.LENGTH_SHORT).show();
                            } else {
                                System.out.println("Fake name" + name);
                                System.out.println("Fake number" + number);
                                scheduleFakeCall(timer, name, number);
                                // Closes this screen once the alarm is set.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        startAppAd.showAd();
                        // Same validation and scheduling as onAdClosed(), run after the StartApp fallback
                        // ad. A failed interstitial still schedules the call.
                        int id = timeGroup.getCheckedRadioButtonId();
                        int seconds = getDelaySeconds(id);
                        if (timeGroup.getCheckedRadioButtonId() == -1) {
                            Toast.makeText(MainActivity4.this, "You must select a time", Toast.LENGTH_SHORT).show();
                        } else if (seconds == 0) {
                            Toast.makeText(MainActivity4.this, "You must add Custom Second", Toast.LENGTH_SHORT).show();
                        } else {

                            Log.d("onClick:>>>>>>>>> ", String.valueOf(seconds));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.SECOND, seconds);
                            long timer = calendar.getTimeInMillis();
                            String name = nameInput.getText().toString();
                            String number = numberInput.getText().toString();
                            if (name.equals("") || number.equals("")) {
                                Toast.makeText(MainActivity4.this, "You must both name and number", Toast.LENGTH_SHORT).show();
                            } else {
                                System.out.println("Fake name" + name);
                                System.out.println("Fake number" + number);
                                scheduleFakeCall(timer, name, number);
                                finish();
                            }

                        }
                    }
                });


            }
        });

    }

    /**
     * Maps the checked radio id to a delay: R.id.radio parses the custom field, and radio0, radio1
     * and radio2 give 10, 30 and 60. Any other id, including -1, gives 0. For example, custom text
     * "45" returns 45 and "abc" returns 0.
     */
    private int getDelaySeconds(int id) {
        int seconds = 0;
        if (id == R.id.radio) {
            String temp = secondsInput.getText().toString();

            // An empty custom field leaves seconds at 0 and shows the message here. The caller
            // treats 0 as invalid, as it does a value too long for an int.
            if (temp.equals("")) {
                Toast.makeText(MainActivity4.this, "You must add Custom Second", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    seconds = Integer.parseInt(temp);
                } catch (NumberFormatException e) {
                    seconds = 0;
                }
            }
        }
        // The fixed choices are tested after the custom branch. Their ids differ from R.id.radio,
        // so at most one branch sets seconds.
        if (id == R.id.radio2) {
            seconds = 60;
        } else if (id == R.id.radio1) {
            seconds = 30;
        } else if (id == R.id.radio0) {
            seconds = 10;
        }
        return seconds;
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted. onCreate uses it to decide whether to show
     * the bundled a1 image.
     */
    private boolean hasStoragePermission() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return read == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing the drawable first makes the following setImageURI load the file again, even
        // though the URI is unchanged, so a changed file on disk is picked up.
        previewImage.setImageDrawable(null);
        loadSavedImage();
        Log.d(">>>>>>>>>>>", "onRestart: ");
    }

    /**
     * Looks for sample.png in a folder named after the app's name string under the external
     * storage root, that is <root>/<app_name>/sample.png.
     */
    private void loadSavedImage() {
        String pictureName = "sample.png";
        File folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
        File imageFile = new File(folder, pictureName);
        previewImage.setImageURI(Uri.fromFile(imageFile));
        // No drawable means the file could not be loaded, so the bundled c1 image is shown
        // instead.
        if (previewImage.getDrawable() == null) {
            previewImage.setImageResource(R.drawable.c1);
        }
    }

    /**
     * Arms a one-shot RTC_WAKEUP alarm at the given epoch milliseconds. The alarm broadcasts to
     * FakeCallReceiver with the name and number under the keys FAKENAME and FAKENUMBER.
     */
    public void scheduleFakeCall(long time, String name, String number) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(MainActivity4.this, FakeCallReceiver.class);
        intent.putExtra("FAKENAME", name);
        intent.putExtra("FAKENUMBER", number);
        // Request code 0 with FLAG_CANCEL_CURRENT means a new schedule cancels the earlier
        // matching PendingIntent, so only the latest fake call stays pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity4.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        Toast.makeText(getApplicationContext(), "Your fake call time has been set", Toast.LENGTH_SHORT).show();
    }


}
