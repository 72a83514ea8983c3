/*
 * Two image helpers: one downloads and decodes a picture over HTTP, the other writes a bitmap into
 * the shared image collection through MediaStore. Both catch every exception, log it through
 * Logger under one tag, and report failure as null or false instead of throwing.
 */
package com.synerel.housekeeper.yhdd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CameraFileUtil {
    private static final String TAG = "CameraFileUtil";

    /** Downloads and decodes the picture at url; null on any failure. Blocks: call off the main thread. */
    public static Bitmap returnBitMap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds to connect and 15 seconds for each wait on data.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for bytes it cannot decode, so a reply that is not an
                // image also gives null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.e(TAG, "returnBitMap " + url + ": " + e);
            return null;
        } finally {
            // Runs after the return value has been computed, on success and on failure alike.
            if (conn != null) conn.disconnect();
        }
    }

    /** Saves the bitmap as a JPEG in the device's picture collection; false when nothing was saved. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) return false;
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each save its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "yhdd_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when the provider refuses the row, and nothing is written in
            // that case.
            if (uri == null) return false;
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // Quality 100 is the highest JPEG quality; a null stream or a failed compress
                // gives false.
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            Logger.e(TAG, "saveImageToGallery: " + e);
            return false;
        }
    }
}
