/*
 * Shows a two-column grid of built-in images and lets the user pick one from the gallery, saving
 * it as a PNG on external storage before closing. onCreate builds one ImageItem per entry of
 * imageIds for ImageAdapter, and wires the button to launch the system picker with
 * pickRequestCode. onActivityResult matches that same code, decodes the returned URI into a bitmap
 * and writes it out. Two ad networks share the screen: the interstitial shows itself once loaded,
 * and if it fails the StartApp ad loaded in onCreate is shown instead.
 */
package com.music.oapp.fakecall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.music.oapp.fakecall.adapter.ImageAdapter;
import com.music.oapp.fakecall.model.ImageItem;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageActivity4 extends AppCompatActivity {


    private RecyclerView imageList;
    private RecyclerView.Adapter adapter;
    Button galleryButton;
    Toolbar toolbar;
    TextView titleView;
    ArrayList<ImageItem> images;
    InterstitialAd interstitialAd;
    /**
     * Sent with the gallery intent; onActivityResult ignores any result carrying a different code.
     */
    private int pickRequestCode =1;
    private StartAppAd startAppAd;

    /**
     * Holds the same array object as FakeCallIcons.backgroundIcons, not a copy, so the grid
     * follows that array's order.
     */
    public static final int[] imageIds = FakeCallIcons.backgroundIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image);

        // Loaded up front so it is ready as the fallback when the interstitial fails to load.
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
                // show the interstitial once it is ready
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fallback path: only reached when the interstitial request fails.
                startAppAd.showAd();
            }
        });

        galleryButton=(Button)findViewById(R.id.btnRate) ;

        imageList=(RecyclerView)findViewById(R.id.my_List_view);
        images=new ArrayList<ImageItem>();
        // One ImageItem per id, in array order; an empty array yields an empty grid.
        for(int i=0;i< imageIds.length; i++){
            ImageItem img=new ImageItem(imageIds[i]);
            images.add(img);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest3);

        imageList.setLayoutManager(new GridLayoutManager(this,2));
        adapter=new ImageAdapter(images,this);
        imageList.setAdapter(adapter);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gallery=
                        new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(gallery, pickRequestCode);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with a non-null URI is saved; any other result does
        // nothing.
        if(requestCode == pickRequestCode
                && resultCode == RESULT_OK
                && data != null
                && data.getData() != null){

            Uri uri = data.getData();

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                File pictureFileDir = Environment.getExternalStorageDirectory();

                // The target folder is named after the app string and sits at the external storage
                // root.
                File dir = new File(pictureFileDir.getAbsolutePath() + "/"
                        +getString(R.string.app_name)+"/");
                // The return value is ignored; if the folder cannot be created, the failure
                // surfaces as a FileNotFoundException when the stream opens.
                dir.mkdirs();
                // The name is fixed, so each successful pick overwrites the previous sample.png.
                String filename = "sample.png";
                File outFile = new File(dir, filename);
                FileOutputStream outFileStream = null;
                try {
                    outFileStream = new FileOutputStream(outFile);
                    // PNG is lossless, so the quality value 100 has no effect here.
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outFileStream);
                    outFileStream.flush();

                    Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.ProfilePic),
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The activity closes only after a successful write; on any exception it stays
                    // open and the user sees no message.
                    finish();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing in finally releases the stream on both the success and error
                        // paths.
                        if (outFileStream != null) outFileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


}
