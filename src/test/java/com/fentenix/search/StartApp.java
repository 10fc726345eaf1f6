package com.fentenix.search;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentenix.search.bean.WeatherUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric, as a phone does: the stand-in servers first, then
 * the manifest's launcher entry (App runs before it), on a device located in Beijing. Prints what the home screen shows and saves
 * target/start-screen.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Device.Geocoding.class)
public class StartApp {

    /** Starts the stand-in servers once per JVM and points the app's HTTP at them. */
    public static synchronized void serveStandIns() throws IOException {
        if (System.getProperty("http.proxyPort") == null) {
            StubServer server = StubServer.start(0, new File("stubs/server/data"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    /**
     * Opens the launcher activity the manifest names, runs the service App started (Robolectric
     * only records it) and lets the splash time pass.
     */
    public static Activity launch() throws Exception {
        serveStandIns();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        if (service != null) {
            Class<?> started = Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(started.asSubclass(Service.class), service).create();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Runs the main looper, its clock going on by 50 ms a turn, until the condition holds, while
     * background work (io threads) goes on.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps and fails if an error reached RxJava's global handler, which on a phone
     * ends the app.
     */
    public static void withoutCrash(Steps steps) throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            steps.run();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Whether the app logged a line containing the text under its "tag" tag. */
    public static boolean logged(String text) {
        return ShadowLog.getLogsForTag("tag").stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the steps with the app's HTTP going to the proxy on the given port. */
    public static void through(int port, Steps steps) throws Exception {
        String was = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", was);
        }
    }

    /** A port nothing listens on: connecting to it fails as when the network drops. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void start() throws Exception {
        Device.locatedIn("北京市", "北京市", "海淀区");
        Activity activity = launch();
        idleUntil(() -> WeatherUpdate.getInStance().getType() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + activity.getClass().getName() + " shows:");
        print(activity.getWindow().getDecorView());
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("WebView loads " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
