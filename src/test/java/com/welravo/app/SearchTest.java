/*
 * Drives the item search and restaurant search screens under Robolectric, checking rows, keyword
 * searches, pull-to-refresh, page loading and row clicks against the test server. The row helpers
 * skip or subtract the list's header and footer views, so row indexes count data rows only. row
 * builds each row afresh through the adapter. The restaurant test sets a city on User and delivers
 * a location fix before the screen starts, because its rows are checked for order by distance from
 * that fix.
 */
package com.welravo.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eclipsesource.json.JsonObject;
import com.loopj.android.http.RequestParams;
import com.welbevex.android.http.VolleyHelper;
import com.welbevex.android.location.BDLocationUtils;
import com.welravo.app.activity.ItemDetailActivity;
import com.welravo.app.activity.RestaurantDetailActivity;
import com.welravo.app.activity.SearchMallActivity;
import com.welravo.app.activity.SearchRestaurantActivity;
import com.welravo.app.component.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: item and restaurant search, and the paging end of the item list. */
public class SearchTest extends AppTestCase {

	@Test
	public void itemSearchListsSearchesRefreshesAndOpensAnItem() throws Exception {
		// startItemSearch waits for the first page's 5 rows, so the list is filled before any row
		// is read.
		Activity a = startItemSearch("蔬菜");
		final ListView list = (ListView) a.findViewById(R.id.listView_search);
		View first = row(list, 0);
		assertEquals("有机菠菜", text(first, R.id.name));
		assertEquals("￥6.80元", text(first, R.id.price));

		search(a, "土鸡", list, 2);
		assertEquals("土鸡蛋", text(row(list, 0), R.id.name));
		assertEquals("散养土鸡", text(row(list, 1), R.id.name));
		// Position 1 is the first data row, because the pull header sits at position 0. That row
		// opens item detail with its item as the "item" extra.
		list.performItemClick(row(list, 0), 1, 0);
		Intent detail = nextStarted(a);
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("土鸡蛋", ((JsonObject) detail.getSerializableExtra("item")).getString("name", ""));
		list.performItemClick(null, 0, 0);    // the pull header opens nothing
		assertNull(nextStarted(a));

		pull(list);
		waitForRows(list, 5);    // the keyword is dropped: every item, page 1
		assertEquals("", text(a, R.id.ed_search));

		// A keyword with no match leaves zero rows and shows the empty text.
		search(a, "没有", list, 0);
		TextView empty = (TextView) a.findViewById(R.id.tv_empty);
		assertEquals("没有搜索到商品", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());

		// started with extras but no search parameters: every item
		Intent plain = new Intent(RuntimeEnvironment.getApplication(), SearchMallActivity.class).putExtra("from", "home");
		waitForRows((ListView) Robolectric.buildActivity(SearchMallActivity.class, plain).setup().get().findViewById(R.id.listView_search), 5);
	}

	@Test
	public void itemSearchLoadsMoreUntilTheLastPage() throws Exception {
		Activity a = startItemSearch("蔬菜");
		ListView list = (ListView) a.findViewById(R.id.listView_search);
		// The footer hint asks for page 2, which adds 2 rows to the 5, and a "page/total" toast
		// reads 2/2.
		loadMore(list);
		waitForRows(list, 7);
		assertTrue(ShadowToast.showedToast("2/2"));
		assertEquals("野生香菇", text(row(list, 6), R.id.name));

		loadMore(list);
		// On the last page a further request only toasts and leaves the count at 7.
		assertEquals("已经最后一页了", latestToast());
		idle(300);
		assertEquals(7, rows(list));

		// a new search starts again at page 1 of its own page count (one page here)
		search(a, "土鸡", list, 2);
		// Earlier toasts are cleared, so latestToast below can only be the new search's last-page
		// toast.
		ShadowToast.reset();
		loadMore(list);
		assertEquals("已经最后一页了", latestToast());
		idle(300);
		assertEquals(2, rows(list));
	}

	@Test
	public void restaurantSearchListsNearestFirstWithDistances() throws Exception {
		// The screen filters by the city_id stored on the user, so it is set before the screen
		// starts.
		User.getInstance(RuntimeEnvironment.getApplication()).set("city_id", "360700");
		fixAt(25.853, 114.921);    // by 八境台私房菜, the one restaurant on page 2
		Activity a = Robolectric.buildActivity(SearchRestaurantActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchRestaurantActivity.class).putExtra("from", "home")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView_search);
		waitForRows(list, 5);
		assertNearestFirst(list);
		String names = "";
		for (int i = 0; i < 5; i++) {
			names += text(row(list, i), R.id.name);
		}
		assertTrue(names, names.contains("客家土菜馆") && names.contains("郁孤台客家茶餐厅"));
		assertTrue(text(row(list, 0), R.id.address).startsWith("章贡区"));

		loadMore(list);
		// Page 2 brings in the nearest restaurant, which must land at the top, so rows are sorted
		// across pages instead of appended.
		waitForRows(list, 6);
		assertNearestFirst(list);
		// The served name carries a trailing space and is shown as it is.
		assertEquals("八境台私房菜 ", text(row(list, 0), R.id.name));

		search(a, "客家", list, 2);
		// Position 2 is the second data row after the header.
		list.performItemClick(row(list, 1), 2, 0);
		Intent detail = nextStarted(a);
		assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(((JsonObject) detail.getSerializableExtra("item")).getString("name", "").contains("客家"));

		pull(list);
		waitForRows(list, 5);
		// A refresh stamps the header's time in the form MM-dd HH:mm.
		assertTrue(text(list, R.id.xlistview_header_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// a row taken over by another restaurant keeps that one's logo, not the late one of the first
		ReflectionHelpers.setStaticField(VolleyHelper.class, "mInstance", null);    // nothing in memory
		// The test waits until the second row's logo is no longer the launcher placeholder, so
		// that row's served bitmap is known.
		ImageView second = (ImageView) row(list, 1).findViewById(R.id.iv_logo);
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);    // the loader batches its answers
			return shadowOf(second.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher;    // the served logo
		});
		// Row 0 is built fresh, which starts its own logo load, and is at once reused as
		// convertView for row 1. After pumping both loopers, it must show row 1's bitmap and not
		// one delivered late for row 0.
		View reused = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		list.getAdapter().getView(1 + list.getHeaderViewsCount(), reused, list);
		for (int i = 0; i < 10; i++) {
			idle(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertSame(((BitmapDrawable) second.getDrawable()).getBitmap(),
				((BitmapDrawable) ((ImageView) reused.findViewById(R.id.iv_logo)).getDrawable()).getBitmap());
	}

	private Activity startItemSearch(String keyword) throws Exception {
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMallActivity.class);
		intent.putExtra("intentParams", params);
		Activity a = Robolectric.buildActivity(SearchMallActivity.class, intent).setup().get();
		waitForRows((ListView) a.findViewById(R.id.listView_search), 5);
		return a;
	}

	private void search(Activity a, String keyword, ListView list, int expected) throws Exception {
		type(a, R.id.ed_search, keyword);
		a.findViewById(R.id.btn_search).performClick();
		waitForRows(list, expected);
		idle(200);
		assertEquals(expected, rows(list));
	}

	/** Each row shows its distance in its own view, and the distances rise down the list. */
	private static void assertNearestFirst(ListView list) {
		// A start of -1 lets the first row pass the rising check.
		double last = -1;
		for (int i = 0; i < rows(list); i++) {
			String shown = text(row(list, i), R.id.distance);
			assertTrue(shown, shown.startsWith("距离您  "));
			// Skipping the five-character prefix leaves, for example, "1.2km", read as 1200 m, or
			// "850m", read as 850. Each must be over 0, under 20000 and no less than the row
			// before.
			String d = shown.substring(5);
			double metres = d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) * 1000
					: Double.parseDouble(d.replace("m", ""));
			assertTrue(shown, metres > 0 && metres < 20000 && metres >= last);
			last = metres;
		}
	}

	/** A location fix from the device (WGS-84), as the location client receives it. */
	private static void fixAt(double lat, double lng) throws Exception {
		com.welravo.app.Application app = (com.welravo.app.Application) RuntimeEnvironment.getApplication();
		// The client is stopped, the providers enabled and the client started again, so it
		// registers while the providers are already on.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		final BDLocationUtils client = app.getLocationClient();
		client.stopMonitor();
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			shadowOf(lm).setProviderEnabled(provider, true);
		}
		client.startMonitor();
		fixAt(lat, lng, null, null);
		// The inherited fixAt sends the fix with no city or address, and the wait ends only once
		// the client holds a location.
		waitFor(() -> client.getLocation() != null);
	}

	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		float y = 10;
		// Drags downward: down at y 10, twelve moves of 40 px each to y 490, then up there, with
		// rising event times.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 0; i < 12; i++) {
			y += 40;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y, 0));
	}

	private static void loadMore(ListView list) {
		list.findViewById(R.id.xlistview_footer_hint).performClick();
	}

	private static void waitForRows(final ListView list, final int n) throws Exception {
		// Polls until the adapter exists and exactly n data rows are present; a count past n keeps
		// waiting.
		waitFor(() -> list.getAdapter() != null && rows(list) == n);
	}

	private static int rows(ListView list) {
		// The adapter count includes header and footer views, which are taken away to count data
		// rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Passing null as convertView makes the adapter inflate a new row on each call, so it
		// reads the current data without touching the list's shown children.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}
}
