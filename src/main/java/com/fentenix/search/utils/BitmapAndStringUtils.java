/*
 * Turns a page icon into text and back again: PNG bytes encoded as Base64. Decoding returns null
 * for null, empty or malformed input instead of throwing.
 */
package com.fentenix.search.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 网页图标与字符串互转（PNG 的 Base64），没有图标时为 null
 */
public class BitmapAndStringUtils {

    public static String convertIconToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality hint, so the round trip keeps every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap convertStringToIcon(String st) {
        if (st == null || st.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(st, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image, so valid Base64 of
            // non-image data also gives null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
