/*
 * Opens the launcher screen and fills its list through StartScreensTest.filledList, then settles
 * the ads. It then prints the visible view tree, followed by the latest alert dialog's message and
 * its positive and negative button labels.
 */
package com.music.oapp.fakecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (see README): opens the launcher activity in Robolectric, with the feed
 * stand-in serving, and prints what its screen shows.
 */
public class LaunchApp extends TestSupport {

    @Test
    public void launch() throws Exception {
        Activity screen = StartScreensTest.launch();
        StartScreensTest.filledList(screen);
        settleAds();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== dialog: " + shadowOf(dialog).getMessage());
        System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
    }

    /**
     * Walks the tree depth first in child order and skips hidden views along with their subtrees.
     * TextView subclasses such as Button print their class and text, ImageViews print whether they
     * hold a drawable, and childless views print their class. For example, a layout holding a
     * Button labelled OK and an empty ImageView prints Button: OK and then ImageView: empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("ImageView: " + (((ImageView) view).getDrawable() == null ? "empty" : "picture"));
        } else if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            System.out.println(view.getClass().getSimpleName());
        } else {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
