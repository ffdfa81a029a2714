/*
 * Presents the buttonIcons set as a two-column grid, with a button that offers an image from the
 * device's media store instead. onCreate loads a StartApp ad, an interstitial and a banner, builds
 * the grid items, and binds the button to a pick intent. When the pick succeeds, onActivityResult
 * decodes the image, writes it as a PNG to a fixed file in an app-named folder on external
 * storage, shows a toast, and finishes. The interstitial appears as soon as it loads; if loading
 * fails, the StartApp ad is shown in its place.
 */
package com.music.oapp.fakecall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.music.oapp.fakecall.adapter.ImageAdapter;
import com.music.oapp.fakecall.model.ImageItem;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageActivity2 extends AppCompatActivity {
    /**
     * A reference to the shared buttonIcons array, not a copy; each entry becomes one grid item,
     * in order.
     */
    public static final int[] imageIds = FakeCallIcons.buttonIcons;

    Button galleryButton;
    ArrayList<ImageItem> imageItems;
    Toolbar toolbar;
    TextView titleView;
    InterstitialAd interstitialAd;
    private RecyclerView listView;
    private RecyclerView.Adapter adapter;
    /**
     * Matched in onActivityResult; results tagged with any other code are skipped.
     */
    private int requestCode = 1;
    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // Loaded early so it is ready when the interstitial fails and the listener falls back to
        // it.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();

        toolbar = (Toolbar) findViewById(R.id.mytoolbar);
        toolbar.setTitle("Select Image");
        titleView = (TextView) findViewById(R.id.tmt);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Displays the interstitial immediately on load, over the grid, with no user
                // action needed.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // fall back to a StartApp ad
                startAppAd.showAd();
            }
        });

        galleryButton = (Button) findViewById(R.id.btnRate);

        listView = (RecyclerView) findViewById(R.id.my_List_view);

        imageItems = new ArrayList<ImageItem>();

        // Builds one ImageItem per resource ID; an empty array gives an empty grid, leaving only
        // the gallery button.
        for (int i = 0; i < imageIds.length; i++) {
            ImageItem item = new ImageItem(imageIds[i]);
            imageItems.add(item);
        }

        AdRequest bannerRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView1);
        adView.loadAd(bannerRequest);

        // Two columns: 7 icons, for example, take 4 rows, and the last row has one cell.
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ImageAdapter(imageItems, this);
        listView.setAdapter(adapter);

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The request code 1 from the field identifies this pick when the result comes
                // back.
                startActivityForResult(i, requestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a foreign request code falls through, and the activity stays open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // A result without a data URI is also ignored.
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                Bitmap bitmap = null;
                try {
                    // store the picked image as sample.png in the app's folder
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                    File sdCard = Environment.getExternalStorageDirectory();
                    // The folder is named from app_name; if it cannot be created, opening the
                    // stream below throws FileNotFoundException, which is caught, so nothing is
                    // saved.
                    File dir = new File(sdCard.getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
                    dir.mkdirs();
                    // Fixed name, so every pick replaces the last; ImageActivity1 and
                    // ImageActivity3 use this same path.
                    String fileName = "sample.png";
                    File outFile = new File(dir, fileName);

                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(outFile);
                        // Quality 100 has no effect because PNG is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.ProfilePic),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Runs only after a successful write and the toast; any exception keeps
                        // the activity open.
                        finish();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // out remains null if opening failed, hence the check; any close error
                            // is printed and discarded.
                            if (out != null) out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (IOException e) {
                    // Hit when the bitmap cannot be decoded from the URI; no file is written and
                    // no message is shown.
                    e.printStackTrace();
                }

            }
        }

    }
}
