// Stand-in for LitePal's LitePalApplication (LitePal is not served by any registry here).
package org.litepal;

import android.app.Application;

/**
 * The app's Application extends this; App itself calls LitePal.initialize.
 */
public class LitePalApplication extends Application {
}
