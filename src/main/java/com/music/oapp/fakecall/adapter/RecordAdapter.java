/*
 * Fills feed cells from RecordItem objects. The name is set at once, the icon is cleared and then
 * fetched by a separate IconTask on each bind, and a tap sends an ACTION_VIEW intent for the
 * item's url. The adapter reads the list it was given directly, so the cells show whatever the
 * caller put in it.
 */
package com.music.oapp.fakecall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.oapp.fakecall.R;
import com.music.oapp.fakecall.model.RecordItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid cells of a feed: each shows the item's name and icon, and a tap opens the item's url.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
    private ArrayList<RecordItem> items;
    private Context context;

    public RecordAdapter(ArrayList<RecordItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecordItem item = items.get(position);
        holder.nameText.setText(item.getName());
        // Clears a recycled cell's old icon so it does not show while the new one loads; if the
        // fetch fails, the cell stays blank.
        holder.iconImage.setImageDrawable(null);
        // Starts a new download on every bind, including when the same item is bound again after
        // scrolling.
        new IconTask(holder.iconImage).execute(item.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;

        ViewHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.ivIcon);
            nameText = (TextView) view.findViewById(R.id.tvName);
        }
    }

    // Fetches an icon off the main thread and shows it when it arrives.
    static class IconTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView target;

        IconTask(ImageView target) {
            this.target = target;
        }

        /**
         * Reads only the first url. A failed connection or read is logged and gives null, and
         * decodeStream also returns null for data that is not an image.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            try (InputStream in = new URL(urls[0]).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.i("TAG", "" + e.getLocalizedMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result leaves the image that the bind cleared.
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            }
        }
    }
}
