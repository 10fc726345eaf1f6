/*
 * Downloads a page with one blocking GET and returns its body decoded as UTF-8. Network calls on
 * the main thread are refused by the platform, so call this from a background thread.
 */
package com.fentenix.search.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取网页的HTML
 */
public class HtmlService {

    public static String getHtml(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setRequestMethod("GET");
        // Five-second limits on connecting and on each read; a timeout reaches the caller as an
        // exception.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            // HttpURLConnection throws here for 4xx and 5xx responses, so error pages are never
            // returned as HTML.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
