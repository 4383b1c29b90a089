package com.brivetro.shimeji.firefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.brivetro.shimeji.firefree.ads.AdsManager;
import com.brivetro.shimeji.firefree.ads.admob.AdmobAdsManager;
import com.brivetro.shimeji.firefree.ads.unity.UnityAdsManager;
import com.brivetro.shimeji.firefree.config.NetworkConfig;
import com.brivetro.shimeji.firefree.db.DBProxy;
import com.android.vending.billing.InAppBillingService;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The Android host's part under Robolectric: starts the launcher that the manifest names, lets
 * time pass, starts each activity that the app asks for, and serves the Drive stand-in.
 */
public class AppHost {

    /** Robolectric keeps static fields from test to test: forget the app's singletons. */
    public static void reset() throws Exception {
        Field helper = DBProxy.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(DBProxy.getInstance(RuntimeEnvironment.getApplication()))).close();
        for (Class<?> type : new Class<?>[]{AdsManager.class, UnityAdsManager.class, AdmobAdsManager.class, DBProxy.class, NetworkConfig.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field listeners = UnityAds.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    /** Background threads run in real time while the main looper's clock moves alongside. */
    public static void pass(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // the store app's billing service, which the billing library binds to
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingService());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the launcher, follows the activities it starts for three seconds, returns the last. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> current = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int i = 0; i < 60; i++) {
            pass(50);
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                current = start(next);
            }
        }
        return current;
    }

    /** Serves stubs/drive on this machine's port 8765, where the drive_list_url string points. */
    public static HttpServer serveDrive() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            try {
                byte[] body = Files.readAllBytes(Paths.get("stubs/drive", exchange.getRequestURI().getPath()));
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (NoSuchFileException e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
