/*
 * Base for the app's Robolectric tests: runs the app against an in-process BackendServer and gives
 * helpers to drive and observe screens. resetApp starts the server once per JVM and publishes its
 * URL before any test touches RestClient, then clears the app's static singletons so each test
 * starts fresh. finishRequests drains RestClient's thread pool so no answer outlives its test. The
 * wait helpers turn the main looper while background HTTP threads work, and call talks to the
 * server directly with Auth's token so tests can set up or check server state.
 */
package com.welravo.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.welbevex.android.http.VolleyHelper;
import com.welbevex.android.model.CartHelper;
import com.welravo.app.component.Auth;
import com.welravo.app.component.User;
import com.welravo.app.http.RestClient;
import com.welravo.app.model.DiningHelper;
import com.welravo.stub.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on loopback. The server starts once
 * (RestClient reads its base URL once); the app's singletons start afresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static so every test class in the JVM shares one server; its URL cannot change once
	 * RestClient has read it.
	 */
	protected static BackendServer server;

	@Before
	public void resetApp() throws Exception {
		if (server == null) {
			server = new BackendServer(new File("stubs/server/data.json"));
			// Port 0 lets the system choose a free port, and getBaseUrl reports the one chosen.
			server.start(0);
			// Must be set before RestClient first reads it, which is why the server starts at the
			// first test's setup.
			System.setProperty("welravo.baseUrl", server.getBaseUrl());
		}
		for (Class<?> c : new Class<?>[]{Auth.class, User.class}) {
			// Each singleton rebuilds on its next getInstance, so no login or user state leaks
			// from the previous test.
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		ReflectionHelpers.setStaticField(CartHelper.class, "cart", null);
		ReflectionHelpers.setStaticField(DiningHelper.class, "cart", null);
		// Clearing the Volley helper's instance makes its next use build a fresh one for this
		// test.
		ReflectionHelpers.setStaticField(VolleyHelper.class, "mInstance", null);
		// a test ending right after a bound click leaves ButterKnife's static click gate shut
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
	}

	/**
	 * Lets the app's requests end within the test that made them: an answer arriving in the next
	 * test would find its start message gone with the old test's looper queue.
	 */
	@After
	public void finishRequests() throws Exception {
		// The app's requests run on AsyncHttpClient's pool, reached through RestClient's static
		// client field.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) ReflectionHelpers
				.getStaticField(RestClient.class, "client")).getThreadPool();
		// Once no pool thread is active, the idle below delivers the last answers posted to the
		// looper.
		waitFor(() -> pool.getActiveCount() == 0);
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds (the HTTP answers arrive on it), at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// A wall-clock limit, since the awaited answers come from real threads rather than the
		// looper's virtual clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs whatever background threads have posted to the main thread before each check.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// A short sleep gives the HTTP threads real time between looper turns.
			Thread.sleep(20);
		}
	}

	/** A finger drag on a pull-to-refresh frame, from y0 to y1 in ten steps. */
	protected static void drag(View frame, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Each step moves a tenth of the way, 50 ms apart: a drag from 20 to 350 advances 33
			// px per step.
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		// The up event comes 1000 ms after the down, 500 ms after the last move.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y1, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Waits until a toast with this text has been shown. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Lets the looper and the network settle for a while. */
	protected static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Unlike waitFor this always lasts the full time, for checking that something did not
		// happen.
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The newest dialog that is still showing, or null. */
	protected static Dialog showingDialog() {
		Dialog found = null;
		// Dialogs are listed in the order shown, so the last one still showing wins; dismissed
		// ones are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				found = d;
			}
		}
		return found;
	}

	/** A click, then the main looper runs (ButterKnife takes the next click only after that). */
	protected static void click(View v) {
		v.performClick();
		// Running the looper lets ButterKnife reopen its click gate, so the next click is not
		// dropped.
		ShadowLooper.idleMainLooper();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * A GPS fix (WGS-84) as the location client receives it, geocoded by the client's own Geocoder
	 * to the city and address line given (to nothing when the city is null).
	 */
	protected static void fixAt(double lat, double lng, String locality, String addressLine) {
		Application app = (Application) RuntimeEnvironment.getApplication();
		// Reaches through the app's location client to its inner client's Geocoder, the one it
		// calls for the address of a fix.
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(app.getLocationClient(), "mLocationClient"), "mGeocoder");
		List<Address> found = new ArrayList<Address>();
		// A null city leaves the list empty, so geocoding the fix finds no address.
		if (locality != null) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(locality);
			if (addressLine != null) {
				address.setAddressLine(0, addressLine);
			}
			found.add(address);
		}
		// Sets the addresses the Geocoder returns for any coordinates, so it must happen before
		// the fix is sent.
		shadowOf(geocoder).setFromLocation(found);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The provider must be on, or the simulated fix would not be delivered to the app's
		// listeners.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		// A current time and elapsed time make the fix look fresh to code that judges its age.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
	}

	/** Every text the view tree shows, one per line. */
	protected static String texts(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// Hidden views and everything under them are skipped, so only text a user could see is
		// collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their labels and contents are included.
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Signs in on the server directly and keeps the login as LoginActivity does. */
	protected static void signIn(String username, String password) throws Exception {
		JsonObject data = Json.parse(call("POST", "/user/login",
				"username=" + username + "&password=" + password)).asObject().get("data").asObject();
		// Stores the token, uid and username from the answer's data object, with null or 0 when a
		// field is missing.
		Auth.getInstance(RuntimeEnvironment.getApplication()).setToken(data.getString("token", null))
				.setUid(data.getInt("uid", 0)).setUsername(data.getString("username", null));
	}

	/** A plain request to the stand-in, for setting up and checking what the app sent. */
	protected static String call(String method, String path, String form) throws Exception {
		// A plain HttpURLConnection bypasses the app's client, so the app's own request counts and
		// dialogs are untouched.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setRequestMethod(method);
		String token = Auth.getInstance(RuntimeEnvironment.getApplication()).getToken();
		// Once Auth holds a token every direct call is made as that user, which is how tests check
		// what the logged-in app may see.
		if (token != null) {
			c.setRequestProperty("Authorization", "Bearer " + token);
		}
		// The form body is sent as given, so callers must escape its values themselves, for
		// example with encode.
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// Error answers of 400 and above are read too, so tests can check refusal bodies.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		// The delimiter \A matches only at the start of input, so next returns the whole body; an
		// empty body gives "".
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	protected static String encode(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}
}
