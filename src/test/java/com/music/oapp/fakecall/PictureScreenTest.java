/*
 * Exercises the four picture screens: each grid has two columns and shows its FakeCallIcons set in
 * order. Tapping a cell, or returning a gallery pick, writes Fake Call/sample.png on external
 * storage, shows the ProfilePic toast and finishes the screen. A cancelled pick writes nothing.
 */
package com.music.oapp.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PictureScreenTest extends TestSupport {
    /**
     * Both the grid tap and the gallery pick overwrite this file, so the tests delete it first and
     * a leftover file cannot pass the check.
     */
    private final File sample = new File(Environment.getExternalStorageDirectory(), "Fake Call/sample.png");

    private static RecyclerView grid(Activity screen) {
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.my_List_view);
        // The tall layout height binds every cell, so findViewHolderForAdapterPosition returns a
        // holder for each index instead of null for cells off screen.
        grid.measure(1080, 100000);
        grid.layout(0, 0, 1080, 100000);
        return grid;
    }

    @Test
    public void eachScreenShowsItsSetTwoToARowAndATapSavesThePicture() {
        Class<?>[] screens = {ImageActivity1.class, ImageActivity2.class, ImageActivity3.class, ImageActivity4.class};
        int[][] sets = {FakeCallIcons.avatarIcons, FakeCallIcons.buttonIcons, FakeCallIcons.badgeIcons, FakeCallIcons.backgroundIcons};
        for (int s = 0; s < screens.length; s++) {
            Activity screen = Robolectric.buildActivity(screens[s].asSubclass(Activity.class)).setup().get();
            RecyclerView grid = grid(screen);
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(sets[s].length, grid.getAdapter().getItemCount());
            for (int i = 0; i < sets[s].length; i++) {
                ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView;
                // Checks the order: cell i must be created from drawable sets[s][i].
                assertEquals(sets[s][i], shadowOf(cell.getDrawable()).getCreatedFromResId());
            }
            sample.delete();
            // Taps the last cell, the one furthest down, which also shows that the tall layout
            // reached it.
            grid.findViewHolderForAdapterPosition(sets[s].length - 1).itemView.performClick();
            Bitmap saved = BitmapFactory.decodeFile(sample.getPath());
            Bitmap expected = BitmapFactory.decodeResource(screen.getResources(), sets[s][sets[s].length - 1]);
            // Compares one pixel of the saved file with the same pixel of the decoded drawable;
            // PNG is lossless, so they match only when the right picture was written.
            assertEquals(expected.getPixel(24, 24), saved.getPixel(24, 24));
            assertEquals(screen.getString(R.string.ProfilePic), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void galleryPickIsSavedAndCancelledPickSavesNothing() throws Exception {
        ImageActivity3 screen = Robolectric.buildActivity(ImageActivity3.class).setup().get();
        // On this screen btnRate starts an ACTION_PICK for images in the media store.
        screen.findViewById(R.id.btnRate).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        sample.delete();
        // A cancelled result with null data must leave no file and keep the screen open.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(sample.exists());
        assertFalse(screen.isFinishing());

        // Robolectric's MediaStore hands back a bitmap of its own for the picked uri.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(BitmapFactory.decodeFile(sample.getPath()).getWidth() > 0);
        assertEquals(screen.getString(R.string.ProfilePic), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
