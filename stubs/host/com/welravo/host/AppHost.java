/*
 * Stand-in for the device/host: starts the backend stand-in on a free loopback port, points the
 * app at it (welravo.baseUrl), gives the device a location fix in Ganzhou with its city (GPS and
 * the platform geocoder), starts MainActivity under Robolectric, lets the home screen load, and
 * writes what the screen shows to target/start/screen.png and target/start/screen.txt.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.welravo.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravo.app.activity.MainActivity;
import com.welravo.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppHost.GanzhouGeocoder.class)
public class AppHost {

    private static final double LAT = 25.8292, LNG = 114.9336; // WGS-84, Ganzhou

    /** The device's geocoding service: every place is in Ganzhou. */
    @Implements(Geocoder.class)
    public static class GanzhouGeocoder {
        /**
         * Always true here; the platform gives true only when the device has a geocoding service.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores max and where the point is: any point gets the same single Ganzhou address, with
         * the asked latitude and longitude copied in.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAdminArea("江西省");
            a.setLocality("赣州市");
            a.setAddressLine(0, "江西省赣州市章贡区");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return Collections.singletonList(a);
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(new File("stubs/server/data.json"));
        server.start(0);
        System.setProperty("welravo.baseUrl", server.getBaseUrl());
        System.out.println("backend stand-in: " + server.getBaseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setLocationEnabled(true);

            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                shadowOf(lm).setProviderEnabled(provider, true);
                shadowOf(lm).simulateLocation(fix(provider));
            }
            // Runs the main looper in 50 ms steps for three seconds of wall time, so posted work
            // such as backend replies reaches the screen.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }

            File dir = new File("target/start");
            dir.mkdirs();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            StringBuilder texts = new StringBuilder();
            collectTexts(decor, texts);

            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                View dv = dialog.getWindow().getDecorView();
                if (dv.getWidth() == 0) {
                    dv.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                    dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
                }
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
                texts.append("-- dialog --\n");
                collectTexts(dv, texts);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) texts.append("-- toast --\n").append(toast).append('\n');

            FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            png.close();
            Writer txt = new OutputStreamWriter(new FileOutputStream(new File(dir, "screen.txt")), "UTF-8");
            txt.write(texts.toString());
            txt.close();
            System.out.println("screen: " + new File(dir, "screen.png").getAbsolutePath());
            System.out.print(texts);
        } finally {
            server.stop();
        }
    }

    private static Location fix(String provider) {
        Location l = new Location(provider);
        l.setLatitude(LAT);
        l.setLongitude(LNG);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** Texts of the TextViews (buttons too) that are shown and on screen, in view-tree order. */
    private static void collectTexts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.append(t.toString().trim()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
