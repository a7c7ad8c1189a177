/*
 * Drives the restaurant detail, dining checkout, order list and shop detail screens under
 * Robolectric, against the server reached through the inherited call helper. Rows are fetched from
 * the server the way the list screens get them and handed to a screen through open, so each screen
 * sees the same JsonObject the server listed. Menu rows are found by dish name with inRow, and tap
 * and quantity build on it. The call-button check and the page helpers are shared by the
 * restaurant and shop tests. The dining test signs in first, because the order form and the order
 * count read the signed-in user's data.
 */
package com.welravo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.location.CoordinateConversion;
import com.welbevex.android.location.GPSPoint;
import com.welbevex.android.location.GPSUtils;
import com.welravo.app.activity.DiningnowActivity;
import com.welravo.app.activity.ItemDetailActivity;
import com.welravo.app.activity.OrderDiningActivity;
import com.welravo.app.activity.RestaurantDetailActivity;
import com.welravo.app.activity.SearchRestaurantActivity;
import com.welravo.app.activity.ShopDetailActivity;
import com.welravo.app.custom.xListview.XListView;
import com.welravo.app.model.DiningHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 (restaurant detail), 12 (dining order) and 14 (shop detail). */
@Config(qualifiers = "w360dp-h1600dp")
public class RestaurantTest extends AppTestCase {

	/** The rows of a list's first two pages as the server lists them (absolute image URLs). */
	private static JsonArray listed(String path) throws Exception {
		// Joins the "data.items" arrays of pages 1 and 2 in order, so index 0 is the first row of
		// page 1; rows past page 2 are never seen.
		JsonArray all = new JsonArray();
		for (int page = 1; page <= 2; page++) {
			// The path must already carry a query string, since "&page=N" is appended to it; the
			// shop path's empty x parameter is there to meet this.
			for (JsonValue v : Json.parse(call("GET", path + "&page=" + page, null)).asObject()
					.get("data").asObject().get("items").asArray()) {
				all.add(v);
			}
		}
		return all;
	}

	/**
	 * Scans both pages for the row whose "id" equals id. A row with no id reads as 0, and a miss
	 * fails the test with an AssertionError naming the path and the id.
	 */
	private static JsonObject listed(String path, int id) throws Exception {
		for (JsonValue v : listed(path)) {
			if (v.asObject().getInt("id", 0) == id) return v.asObject();
		}
		throw new AssertionError("no " + path + " id " + id);
	}

	/** Starts a detail screen as the lists start it: the row under "item". */
	private static <T extends Activity> T open(Class<T> screen, JsonObject item) throws Exception {
		// The row travels as a Serializable extra under "item" inside a bundle, as the lists pass
		// it; setup takes the activity through create, start and resume before the idle.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		intent.putExtras(bundle);
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		idle(300);
		return a;
	}

	private static JsonObject restaurant(int id) throws Exception {
		// Restaurants come from the city list for 360700, so only rows on its first two pages can
		// be opened.
		return listed("/restaurants?city_id=360700", id);
	}

	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Both call buttons (text and icon) start a call to the number. */
	private static void install(Activity a, String packageName) {
		// Registers a bare PackageInfo with the shadow package manager, so a lookup by this
		// package name finds it installed; the navigation test uses this to make map apps present.
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		shadowOf(a.getPackageManager()).installPackage(app);
	}

	private static void assertBothCallButtonsDial(Activity a, String tel) {
		// Each button is clicked in turn and must start an ACTION_CALL whose data is exactly tel.
		for (int id : new int[]{R.id.tv_dail, R.id.iv_dail}) {
			click(a, id);
			Intent dial = nextStarted(a);
			assertEquals(Intent.ACTION_CALL, dial.getAction());
			assertEquals(tel, dial.getDataString());
		}
	}

	/** The view of a tab's page, found under the tag FragmentPagerAdapter gives it. */
	private static View page(Activity a, int index) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so index 1 here is the notice page and index 2 the introduction page.
		return ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
	}

	private static String pageHtml(Activity a, int index) {
		WebView web = (WebView) page(a, index).findViewById(R.id.content_webview);
		// Reads the HTML of the page's last loadDataWithBaseURL call from the WebView shadow,
		// without rendering it.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The view with this id in the menu row of the dish (the list shows every row). */
	private static View inRow(View v, String dish, int id) {
		// Searches depth first for the menu_item_name TextView whose text equals the dish. It then
		// climbs parents until one contains the wanted id, which is that dish's row, so one dish's
		// button is never taken for another's.
		if (v.getId() == R.id.menu_item_name && ((TextView) v).getText().toString().equals(dish)) {
			while (v.findViewById(id) == null) v = (View) v.getParent();
			return v.findViewById(id);
		}
		// Only ViewGroups are descended; null comes back when no matching name view lies below v.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = inRow(((ViewGroup) v).getChildAt(i), dish, id);
			if (found != null) return found;
		}
		return null;
	}

	/** Clicks + or - on the menu row of the dish, then lets the list lay out again. */
	private static void tap(Activity a, String dish, int button) {
		click(inRow(a.getWindow().getDecorView(), dish, button));
	}

	private static String quantity(Activity a, String dish) {
		// Returns the row's quantity text as shown, for example "0" for a dish never added.
		return ((TextView) inRow(a.getWindow().getDecorView(), dish, R.id.menu_item_quantity)).getText().toString();
	}

	@Test
	public void restaurantDetailShowsPlaceTabsAndDistanceOnFix() throws Exception {
		Activity a = open(RestaurantDetailActivity.class, restaurant(1));
		assertEquals("客家土菜馆", text(a, R.id.common_titlebar_title));
		assertEquals("地址：章贡区文清路88号", text(a, R.id.tv_address));
		assertEquals("营业时间：10:00至22:00", text(a, R.id.tv_time));
		assertEquals("电话号码：0797-8221001", text(a, R.id.tv_phone));

		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.tab_strip);
		// The expected string puts each tab's text on its own line: order, notice and
		// introduction, in that order.
		assertEquals("点餐\n公告\n介绍\n", texts(tabs));
		// Clicking the third tab must move the pager to page 2 and mark that tab selected. Page 1
		// stays beside it under the default off-screen limit, so the HTML of both pages can be
		// read.
		tabs.getChildAt(2).performClick();
		idle(100);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertEquals("客家土菜馆：本周每天10:00开门营业。", pageHtml(a, 1));
		assertEquals("客家土菜馆，地道的家常风味，欢迎光临。", pageHtml(a, 2));

		// a fix in Ganzhou (WGS-84) with its street address
		fixAt(25.8292, 114.9336, "赣州市", "江西省赣州市章贡区");
		TextView distance = (TextView) a.findViewById(R.id.tv_distance);
		// The distance text is filled only after a fix arrives, so the test polls for it instead
		// of reading it at once.
		waitFor(() -> distance.getText().length() > 0);
		assertEquals("我的位置：江西省赣州市章贡区", text(a, R.id.tv_position));
		// the restaurant is given in BD-09: about 0.8 km from the fix
		GPSPoint to = CoordinateConversion.bd09ToGps84(25.8315, 114.9412);
		double metres = GPSUtils.getDistance(25.8292, 114.9336, to.getLat(), to.getLng());
		String shown = distance.getText().toString();
		assertTrue(shown, shown.matches("距离您：\\d+m"));
		// Stripping every non-digit from, for example, "距离您：812m" leaves "812", which must lie
		// within 5 m of the computed distance.
		assertEquals(metres, Double.parseDouble(shown.replaceAll("\\D", "")), 5);
	}

	@Test
	public void restaurantDetailNavigatesDialsAndSearches() throws Exception {
		Activity a = open(RestaurantDetailActivity.class, restaurant(1));
		// With no map app installed, navigation only toasts and starts nothing.
		click(a, R.id.tv_navigation);
		assertEquals("没有安装地图应用", latestToast());
		assertNull(nextStarted(a));

		install(a, "com.autonavi.minimap");
		click(a, R.id.tv_navigation);
		// With only the first map app present, the route is handed to it through that app's own
		// URI scheme.
		assertTrue(nextStarted(a).getDataString().startsWith("androidamap://route?"));

		install(a, "com.baidu.BaiduMap");    // Baidu Maps goes first
		click(a, R.id.iv_navigation);
		// The intent is pinned to that package, and its destination carries the row's coordinates
		// and the URI-encoded name.
		Intent map = nextStarted(a);
		assertEquals("com.baidu.BaiduMap", map.getPackage());
		assertTrue(map.getDataString(), map.getDataString().contains("destination=latlng:25.8315,114.9412|name:" + Uri.encode("客家土菜馆")));

		// The dash of the shown phone number is dropped in the dial URI.
		assertBothCallButtonsDial(a, "tel:07978221001");

		click(a, R.id.common_titlebar_right);
		assertEquals(SearchRestaurantActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		// restaurant(1) fetches a fresh copy on each call, so removing "phone" touches no other
		// row. Without a phone, both buttons still dial, with an empty number.
		JsonObject noPhone = restaurant(1);
		noPhone.remove("phone");
		assertBothCallButtonsDial(open(RestaurantDetailActivity.class, noPhone), "tel:");
	}

	@Test
	public void diningOrderFromMenuToOrderList() throws Exception {
		signIn("13800138000", "123456");
		// The count is read before ordering, so the later check is relative to the orders already
		// on the server.
		int before = diningOrders().size();
		Activity menu = open(RestaurantDetailActivity.class, restaurant(1));
		TextView total = (TextView) menu.findViewById(R.id.food_cart_total_price);
		tap(menu, "客家酿豆腐", R.id.menu_item_add);
		tap(menu, "客家酿豆腐", R.id.menu_item_add);
		tap(menu, "米饭", R.id.menu_item_add);
		// Two of the first dish and one rice come to 58.00. After one dish is taken off, the total
		// falls to 30.00, which puts the dish at 28.00 and the rice at 2.00.
		assertEquals("￥58.00", total.getText().toString());
		assertEquals("2", quantity(menu, "客家酿豆腐"));
		tap(menu, "客家酿豆腐", R.id.menu_item_reduce);
		tap(menu, "梅菜扣肉", R.id.menu_item_reduce);    // not in the cart: nothing changes
		assertEquals("￥30.00", total.getText().toString());
		assertEquals("1", quantity(menu, "客家酿豆腐"));
		assertEquals("0", quantity(menu, "梅菜扣肉"));

		// Checkout hands the cart to the order form and finishes the menu screen.
		click(menu, R.id.tv_checkout);
		Intent next = nextStarted(menu);
		assertEquals(DiningnowActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(menu.isFinishing());

		// The form is built from the exact intent the menu started, so it reads the same extras.
		Activity d = Robolectric.buildActivity(DiningnowActivity.class, next).setup().get();
		// The count of 2 is one dish plus one rice, the lines left after the reductions.
		assertEquals("共2件商品  合计：￥30.00", text(d, R.id.tv_total_fee));
		assertEquals("餐厅地址：章贡区文清路88号", text(d, R.id.tv_address));
		// The mobile field is filled in from the signed-in account.
		assertEquals("13800138000", text(d, R.id.tv_mobile));
		type(d, R.id.tv_name, "李四");
		// the picker starts at the date typed and gives back date and time
		EditText when = (EditText) d.findViewById(R.id.et_datetime);
		when.setText("2030-02-27");
		click(d, R.id.btn_select_datetime);
		AlertDialog picker = (AlertDialog) showingDialog();
		((NumberPicker) picker.findViewById(com.welbevex.android.R.id.hour)).setValue(18);
		((NumberPicker) picker.findViewById(com.welbevex.android.R.id.min)).setValue(30);
		// Confirming the dialog writes the picked date and time back into the field in the form
		// "yyyy-MM-dd HH:mm".
		click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("2030-02-27 18:30", when.getText().toString());

		// Zero diners is refused with a toast.
		type(d, R.id.tv_people, "0");
		click(d, R.id.tv_submit_order);
		assertEquals("就餐人数不能小于1", latestToast());
		type(d, R.id.tv_people, "3");
		click(d, R.id.tv_submit_order);
		assertFalse(d.findViewById(R.id.tv_submit_order).isEnabled());    // no second order meanwhile
		// A one-slot array lets the lambda store the started intent, since a lambda may capture
		// only effectively final locals.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted(d)) != null);
		assertEquals(OrderDiningActivity.class.getName(), started[0].getComponent().getClassName());
		// A successful order empties the dining cart.
		assertEquals(0, DiningHelper.getCart(d).getItems().size());
		JsonArray mine = diningOrders();
		assertEquals(before + 1, mine.size());
		// The new order is expected at index 0, the head of the list. Every field is compared as a
		// string, totals and people included.
		JsonObject order = mine.get(0).asObject();
		assertEquals("1", order.getString("restaurant_id", ""));
		assertEquals("30.00", order.getString("total_fee", ""));
		assertEquals("2030-02-27 18:30", order.getString("dinner_time", ""));
		assertEquals("3", order.getString("dinner_people", ""));
		assertEquals("李四", order.getString("receiver_name", ""));
		// One line per distinct dish, not one per unit.
		assertEquals(2, order.get("items").asArray().size());

		Activity list = Robolectric.buildActivity(OrderDiningActivity.class, started[0]).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView_order);
		int count = mine.size();
		// Polls until the adapter count equals the server's order count, then idles once more
		// before the rows are read.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
		idle(100);
		assertTrue(texts(rows).contains("订单号：" + order.getString("id", "")));
		// Order 20001 already exists for this user, so the list shows old orders beside the new
		// one.
		assertTrue(texts(rows).contains("订单号：20001"));
	}

	private static JsonArray diningOrders() throws Exception {
		// Lists only the first page of the signed-in user's dining orders, as data.items of the
		// answer.
		return Json.parse(call("GET", "/dining-orders", null)).asObject().get("data").asObject().get("items").asArray();
	}

	@Test
	public void diningChecksRefuseUnsignedRestaurantAndBadFields() throws Exception {
		signIn("13900139000", "abc12345");
		// Adding to restaurant 2's cart still works, but checkout only toasts, starts nothing and
		// keeps the menu open.
		Activity menu = open(RestaurantDetailActivity.class, restaurant(2));
		tap(menu, "瓦罐汤", R.id.menu_item_add);
		assertEquals("￥12.00", text(menu, R.id.food_cart_total_price));
		click(menu, R.id.tv_checkout);
		assertEquals("非签约餐厅不支持点餐", latestToast());
		assertNull(nextStarted(menu));
		assertFalse(menu.isFinishing());

		// The form is started directly with restaurant 3 as the "item" extra, so the field checks
		// are tested on their own.
		Intent intent = new Intent(menu, DiningnowActivity.class);
		intent.putExtra("item", restaurant(3));
		Activity d = Robolectric.buildActivity(DiningnowActivity.class, intent).setup().get();
		int before = diningOrders().size();
		// Each case breaks exactly one field: empty name, a ten-digit mobile, empty time or empty
		// people. All four fields are retyped on every pass, so no earlier case carries over.
		String[][] cases = {
				// name, mobile, time, people, message
				{"", "13900139000", "2030-01-01 12:00", "2", "名字不能为空"},
				{"王五", "1390013900", "2030-01-01 12:00", "2", "手机号码不正确"},
				{"王五", "13900139000", "", "2", "就餐时间不能为空"},
				{"王五", "13900139000", "2030-01-01 12:00", "", "就餐人数不能小于1"},
		};
		for (String[] c : cases) {
			type(d, R.id.tv_name, c[0]);
			type(d, R.id.tv_mobile, c[1]);
			type(d, R.id.et_datetime, c[2]);
			type(d, R.id.tv_people, c[3]);
			click(d, R.id.tv_submit_order);
			assertEquals(c[4], latestToast());
		}
		// After the idle, the server's count must be unchanged and no screen may have started, so
		// none of the refused submits created an order.
		idle(300);
		assertEquals(before, diningOrders().size());
		assertNull(nextStarted(d));
	}

	@Test
	public void shopDetailShowsShopItemsDescriptionAndDials() throws Exception {
		// Shop 2 is looked up in the first two pages of the shop list.
		Activity a = open(ShopDetailActivity.class, listed("/shops?x=", 2));
		assertEquals("章贡生鲜蔬菜铺", text(a, R.id.common_titlebar_title));
		assertEquals("章贡区东阳山路9号", text(a, R.id.tv_address));
		assertEquals("0797-8331002", text(a, R.id.tv_phone));
		ImageView banner = (ImageView) a.findViewById(R.id.iv_banner);
		waitFor(() -> {    // the served 48 px picture, not the 160 px placeholder
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);    // the loader batches its answers
			return banner.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 48;
		});
		assertEquals("章贡生鲜蔬菜铺，产地直供，当日配送。", pageHtml(a, 1));

		// the items tab lists /items?shop_id=2: 8 items over two pages
		XListView list = (XListView) page(a, 0).findViewById(R.id.listView_mall);
		// The first page shows 5 items; the adapter count also holds the header and footer views,
		// so they are added on.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		((TextView) list.findViewById(R.id.xlistview_footer_hint)).performClick();
		waitFor(() -> list.getAdapter().getCount() == 8 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		JsonArray items = listed("/items?shop_id=2");
		assertTrue(texts(list).contains(items.get(0).asObject().getString("name", "?")));
		// Position 8 must open the row at index 7, the last of the 8 items, and the extra must
		// equal the server's row exactly.
		list.performItemClick(null, 8, 8);
		Intent detail = nextStarted(a);
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		JsonObject last = (JsonObject) detail.getSerializableExtra("item");
		assertEquals(items.get(7), last);
		assertEquals(2, last.getInt("shop_id", 0));

		assertBothCallButtonsDial(a, "tel:07978331002");

		// When the shop row lacks "phone", both buttons still dial an empty number, as for
		// restaurants.
		JsonObject noPhone = listed("/shops?x=", 2);
		noPhone.remove("phone");
		assertBothCallButtonsDial(open(ShopDetailActivity.class, noPhone), "tel:");
	}
}
