/*
 * Binds a list of drawable ids to grid cells. On a tap it writes that drawable as sample.png into
 * a folder on external storage named after the app_name string, shows the ProfilePic toast and
 * finishes the hosting screen. Each bind sets a fresh click listener that captures that cell's own
 * id, so a recycled cell never saves the previous item's picture.
 */
package com.music.oapp.fakecall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.music.oapp.fakecall.R;
import com.music.oapp.fakecall.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid cells of a picture screen. Tapping a picture saves it as the caller picture, the same
 * sample.png that the screen's gallery pick writes, and closes the screen.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private ArrayList<ImageItem> images;
    private Context context;

    /**
     * The context must be the hosting Activity, because a successful save casts it to Activity to
     * finish the screen.
     */
    public ImageAdapter(ArrayList<ImageItem> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int imageId = images.get(position).getImageId();
        holder.image.setImageResource(imageId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAsCallerPicture(imageId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Overwrites any earlier sample.png, and mkdirs creates the folder only when it is missing;
     * its result is not checked. On an IOException the trace is printed, no toast appears and the
     * screen stays open, while the finally block still closes the stream.
     */
    private void saveAsCallerPicture(int imageId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageId);
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + context.getString(R.string.app_name) + "/");
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "sample.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            Toast toast = Toast.makeText(context.getApplicationContext(), context.getString(R.string.ProfilePic),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            ((Activity) context).finish();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the cell's ImageView so a bind does not have to look it up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivImage);
        }
    }
}
