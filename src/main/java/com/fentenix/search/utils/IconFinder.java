/*
 * Finds the address of a page's icon. It downloads the HTML, scans the link tags in order and
 * returns the first one whose rel contains "icon" and that has an href, resolved against the page
 * address. If the fetch fails or no tag matches, it falls back to /favicon.ico on the page's host.
 */
package com.fentenix.search.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查找网页图标的地址：页面里 rel 含 icon 的 link，没有时为站点的 /favicon.ico
 */
public class IconFinder {
    private static final Pattern LINK = Pattern.compile("<link\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Matches rel values such as "icon", "shortcut icon" or "apple-touch-icon" in either kind of
     * quote.
     */
    private static final Pattern REL = Pattern.compile("rel\\s*=\\s*[\"'][^\"']*icon[^\"']*[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern HREF = Pattern.compile("href\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    public static String getIconUrlString(String urlString) throws MalformedURLException {
        // Parsed outside the try, so a malformed address throws MalformedURLException to the
        // caller instead of falling back.
        URL url = new URL(urlString);
        try {
            Matcher link = LINK.matcher(HtmlService.getHtml(urlString));
            while (link.find()) {
                Matcher href = HREF.matcher(link.group());
                if (REL.matcher(link.group()).find() && href.find()) {
                    return new URL(url, href.group(1)).toString();
                }
            }
        } catch (Exception e) {
            L.e("tag", "-------查找网页图标失败" + e.toString());
        }
        return new URL(url, "/favicon.ico").toString();
    }
}
