/*
 * Robolectric tests of MainActivity's home tab: its grids, the banner carousel and indicator dots,
 * the city title driven by GPS fixes, the version-update dialog and the screens its shortcuts
 * open. Time-based behaviour is advanced with ShadowLooper on virtual time, while server-driven
 * changes are awaited with waitFor. Screens a shortcut opens are read from the next started intent
 * and its serialized intentParams.
 */
package com.welravo.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welbevex.android.widget.jazzviewpager.JazzyViewPager;
import com.welravo.app.activity.ComingActivity;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.OrderActivity;
import com.welravo.app.activity.SearchMallActivity;
import com.welravo.app.activity.SearchRestaurantActivity;
import com.welravo.app.component.User;
import com.welravo.app.fragment.HomeFragment;
import com.welravo.app.fragment.ShoplistFragment;
import com.welravo.app.http.RestClient;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: the home tab of MainActivity, its city title, the update dialog and its routes. */
public class HomeTabTest extends AppTestCase {

	private MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static View tab(FragmentActivity a, Class<?> tab) {
		// Fragments are added under their class name as tag, so a tab is found by its class.
		return a.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView();
	}

	private static int dot(LinearLayout indicator, int i) {
		// The resource id the dot's background was created from tells the current dot from the
		// others.
		return shadowOf(indicator.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	private static Dialog waitForDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return showingDialog() != null;
			}
		});
		return showingDialog();
	}

	@Test
	public void startShowsHomeWithCarouselGridsAndUpdateCheck() throws Exception {
		MainActivity a = start();
		View home = tab(a, HomeFragment.class);
		assertTrue(home.isShown());
		// Before any fix, the city title shows its waiting text.
		assertEquals("定位中", text(home, R.id.tv_top_city));
		assertEquals(8, ((AdapterView<?>) home.findViewById(R.id.gridview_cuisine)).getAdapter().getCount());
		assertEquals(9, ((AdapterView<?>) home.findViewById(R.id.gridview_hot)).getAdapter().getCount());

		JazzyViewPager pager = (JazzyViewPager) home.findViewById(R.id.home_slideshow);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.home_slideshow_indicator);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.android_activities_cur, dot(dots, 0));
		// the activities strip plays the same five pictures every 3 s
		ViewPager strip = (ViewPager) ((ViewGroup) home.findViewById(R.id.viewPager_menu)).getChildAt(0);
		assertEquals(5, strip.getAdapter().getCount());
		// At 2900 ms of virtual time no turn has happened; the next 100 ms reach the 3000 ms
		// period and turn both the banner and the strip.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, strip.getCurrentItem());
		assertEquals(R.drawable.android_activities_cur, dot(dots, 1));
		assertEquals(R.drawable.android_activities_bg, dot(dots, 0));
		// after the last banner it starts over
		for (int i = 2; i <= 5; i++) {
			ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
			// Pages 2, 3, 4 and then 5 % 5 = 0: after the fifth banner the carousel returns to the
			// first.
			assertEquals(i % 5, pager.getCurrentItem());
		}
		assertEquals(R.drawable.android_activities_cur, dot(dots, 0));
		// The indicator follows the wrap, the last dot off and the first on again.
		assertEquals(R.drawable.android_activities_bg, dot(dots, 4));

		// the server's version 2 is above the app's 1
		Dialog d = waitForDialog();
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("发现新版本") && shown.contains("新增点餐功能"));

		// a pull at the top refreshes
		drag(home.findViewById(R.id.pull_refresh_scrollview), 20, 350);
		assertEquals("刷新成功", latestToast());
	}

	@Test
	public void cityFixSetsTitleAndLooksTheIdUpOnce() throws Exception {
		Application app = (Application) RuntimeEnvironment.getApplication();
		// Without these grants the app would not start listening for fixes.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity a = start();
		final TextView city = (TextView) tab(a, HomeFragment.class).findViewById(R.id.tv_top_city);
		final User user = User.getInstance(a);
		// Before any fix, User holds the default city id.
		assertEquals("360700", user.getString("city_id"));

		fix("南昌市");
		// The id comes from a server lookup, so this waits for it rather than checking once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "360100".equals(user.getString("city_id"));
			}
		});
		// The title drops the last character of the geocoded name and appends a space and a mark.
		assertEquals("南昌 \ufe40", city.getText().toString());
		assertEquals("南昌", user.getString("city"));

		// a later city shows in the title but is not looked up again
		fix("吉安市");
		waitForTitle(city, "吉安 \ufe40");
		// Gives a second lookup time to happen if it would, before checking the kept city is
		// unchanged.
		idle(500);
		assertEquals("360100", user.getString("city_id"));
		assertEquals("南昌", user.getString("city"));

		// a fix without a city shows the kept one
		fix(null);
		// A fix with no geocoded city falls back to the city User kept.
		waitForTitle(city, "南昌 \ufe40");

		// a number kept in User reads back after a restart, when the map comes from JSON
		user.set("visits", 3);
		ReflectionHelpers.setStaticField(User.class, "instance", null);
		// The value must come back as an Integer, not some other number type, after the store is
		// read from JSON again.
		assertEquals(Integer.valueOf(3), User.getInstance(a).getInteger("visits"));
	}

	@Test
	public void leavingHomeStopsTheCarousel() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Handler carousel = ReflectionHelpers.getField(c.get().getSupportFragmentManager()
				.findFragmentByTag(HomeFragment.class.getName()), "mHandler");
		// The carousel's pending turn is message 1 on HomeFragment's own handler.
		assertTrue(carousel.hasMessages(1));
		c.pause().stop().destroy();
		// Taking the activity through pause, stop and destroy must remove the pending turn.
		assertFalse(carousel.hasMessages(1));
	}

	@Test
	public void overlappingRequestsEachCloseTheirOwnLoadingDialog() throws Exception {
		Activity a = Robolectric.buildActivity(ComingActivity.class).setup().get();
		int[] answers = {0};
		RestClient.get("/shops", new RequestParams(), a, response -> answers[0]++);
		RestClient.get("/items", new RequestParams(), a, response -> answers[0]++);
		waitFor(() -> answers[0] == 2);
		// Each request shows a loading dialog; none may stay open once both answers have arrived.
		assertNull(showingDialog());
	}

	private void waitForTitle(final TextView city, final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(city.getText().toString());
			}
		});
	}

	/** A GPS fix near Ganzhou, geocoded to the given city (none when null). */
	private void fix(String locality) {
		// Advances virtual time past the location client's 5 s scan span so the next fix is taken
		// up.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // past the 5 s scan span
		fixAt(25.8292, 114.9336, locality, null);
	}

	@Test
	public void updateDialogFromUserRowAndNotForSameVersion() throws Exception {
		MainActivity a = start();
		// The startup update dialog is dismissed first so the next showing dialog comes from the
		// row click.
		waitForDialog().dismiss();
		a.findViewById(R.id.main_tab_user).performClick();
		tab(a, com.welravo.app.fragment.UserFragment.class).findViewById(R.id.ll_user_check_update).performClick();
		Dialog d = waitForDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("发现新版本"));
		d.dismiss();

		// an app already at the server's version gets no dialog
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
		tab(a, com.welravo.app.fragment.UserFragment.class).findViewById(R.id.ll_user_check_update).performClick();
		idle(1500);
		assertNull(showingDialog());
	}

	private static Intent click(Activity a, View home, int id) {
		click(home.findViewById(id));
		return nextStarted(a);
	}

	private static Intent clickCell(Activity a, View home, int grid, int position) {
		AdapterView<?> g = (AdapterView<?>) home.findViewById(grid);
		// The position doubles as the item id for the click.
		g.performItemClick(g.getChildAt(position), position, position);
		return nextStarted(a);
	}

	private static void assertOpens(Class<?> screen, String keyword, Intent i) {
		assertEquals(screen.getName(), i.getComponent().getClassName());
		if (keyword != null) {
			// Screens read their search options from the serialized intentParams extra, so the
			// keyword is checked there.
			String params = i.getSerializableExtra("intentParams").toString();
			assertTrue(params, params.contains("keyword=" + keyword));
		}
	}

	@Test
	public void homeRoutesOpenTheirScreensWithKeywords() throws Exception {
		MainActivity a = start();
		View home = tab(a, HomeFragment.class);
		assertOpens(SearchRestaurantActivity.class, null, click(a, home, R.id.tv_title));
		assertOpens(CaptureActivity.class, null, click(a, home, R.id.iv_shao));
		assertOpens(SearchMallActivity.class, "蔬菜", click(a, home, R.id.shortcut_2));
		Intent restaurants = click(a, home, R.id.shortcut_1);    // without the keyword of the last route
		assertOpens(SearchRestaurantActivity.class, null, restaurants);
		// A route's keyword must not carry over into the next route's intent.
		assertFalse(restaurants.getSerializableExtra("intentParams").toString().contains("keyword"));
		assertOpens(OrderActivity.class, null, click(a, home, R.id.shortcut_4));
		assertOpens(SearchMallActivity.class, "食材", click(a, home, R.id.recommend_1));
		assertOpens(SearchMallActivity.class, "鳜鱼", click(a, home, R.id.ttc_3));
		assertOpens(SearchMallActivity.class, "紫皮大蒜", clickCell(a, home, R.id.gridview_hot, 7));
		assertOpens(SearchMallActivity.class, "酒水", clickCell(a, home, R.id.gridview_cuisine, 3));
		assertOpens(SearchRestaurantActivity.class, null, clickCell(a, home, R.id.gridview_cuisine, 0));
		assertOpens(ComingActivity.class, null, clickCell(a, home, R.id.gridview_cuisine, 6));

		// Cuisine cell 4 starts no screen; it switches MainActivity to the shop tab instead.
		assertNull(clickCell(a, home, R.id.gridview_cuisine, 4));
		assertTrue(tab(a, ShoplistFragment.class).isShown());
		assertTrue(a.findViewById(R.id.main_tab_shop).isSelected());
		assertTrue(!home.isShown());
	}
}
