/*
 * Both public methods read a feed URL from string resources and pass it to load. load downloads
 * the whole response and parses it as one JSON object.
 */
package com.music.oapp.fakecall.data;

import android.content.Context;
import android.util.Log;

import com.music.oapp.fakecall.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Loads the JSON feeds whose URLs are the apps_feed_url and items_feed_url settings. Runs on the
 * caller's thread, so callers call it off the main thread.
 */
public class RemoteDataLoader {

    /** The apps feed of the start screens, or null when the fetch or the parse fails. */
    public static JSONObject loadAppsJson(Context context) {
        return load(context.getString(R.string.apps_feed_url));
    }

    /** The items feed of the record screen, or null when the fetch or the parse fails. */
    public static JSONObject loadJson(Context context) {
        return load(context.getString(R.string.items_feed_url));
    }

    private static JSONObject load(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // body as a single token.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            // An empty body is passed as an empty string, which fails to parse, so the method
            // returns null just as for any fetch or parse failure.
            return new JSONObject(scanner.hasNext() ? scanner.next() : "");
        } catch (IOException | JSONException e) {
            Log.i("TAG", "" + e.getLocalizedMessage());
            return null;
        }
    }
}
