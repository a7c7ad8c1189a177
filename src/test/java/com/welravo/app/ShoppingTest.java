/*
 * Tests the item detail, cart tab, buy-now and orders screens against the Cart that CartHelper
 * gives for the application. The add helper fills that cart before a screen is built, the screens
 * read and change it, and the tests check both the views and the cart. Items and orders come from
 * call, read from a data.items array, so expected values follow what it returns. Screens that a
 * click opens are not run: the test reads the started intent through nextStarted and builds the
 * next screen itself when needed. List rows exist only after layout has measured the window.
 */
package com.welravo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.model.Cart;
import com.welbevex.android.model.CartHelper;
import com.welbevex.android.model.CartItem;
import com.welravo.app.activity.BuynowActivity;
import com.welravo.app.activity.ItemDetailActivity;
import com.welravo.app.activity.LoginActivity;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.OrderActivity;
import com.welravo.app.adapter.ListViewCartItemAdapter;
import com.welravo.app.fragment.CartFragment;
import com.welravo.app.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 10: item detail, the cart tab, buy now and the orders list. */
public class ShoppingTest extends AppTestCase {

	@Test
	public void itemDetailShowsTheItemKeepsQuantityBoundsAndAddsToCart() throws Exception {
		Activity a = startDetail("鳜鱼");    // 鲜活鳜鱼: 45.00, stock 30
		assertEquals("鲜活鳜鱼", text(a, R.id.tv_name));
		assertEquals("￥45.00", text(a, R.id.tv_price));
		assertEquals("库存 30", text(a, R.id.tv_stock));
		// Monthly sales may vary, so only the pattern is checked.
		assertTrue(text(a, R.id.tv_deal_count).matches("月销 \\d+ 件"));
		assertTrue(text(a, R.id.tv_origin).startsWith("产地： 赣"));
		assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.iv_baby)).getAdapter().getCount());
		// The description is read from the HTML that the shadow WebView last received through
		// loadDataWithBaseURL.
		String page = shadowOf((android.webkit.WebView) a.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("赣江鲜活鳜鱼"));

		click(a, R.id.tv_reduce, 1);
		assertEquals("购买数量不能低于1件", latestToast());
		// From 1, thirty adds give 31, one more than the stock of 30, so adding to the cart is
		// refused.
		click(a, R.id.tv_add, 30);
		click(a, R.id.tv_add_to_cart, 1);
		assertEquals("亲，库存不足哦", latestToast());
		// 31 + 969 = 1000, the cap. The next add is refused and the quantity stays 1000.
		click(a, R.id.tv_add, 969);
		assertEquals("1000", text(a, R.id.tv_quantity));
		click(a, R.id.tv_add, 1);
		assertEquals("不能超过最大产品数量", latestToast());
		assertEquals("1000", text(a, R.id.tv_quantity));
		click(a, R.id.tv_add_to_cart, 1);
		assertEquals("亲，你不能购买这么多哦", latestToast());
		// Neither refusal put anything in the cart.
		assertEquals(0, cart().getItems().size());

		// 1000 − 998 = 2, so the cart gets item "11" twice: 2 × 45.00 = 90.00.
		click(a, R.id.tv_reduce, 998);
		click(a, R.id.tv_add_to_cart, 1);
		assertEquals("亲，宝贝已添加到购物车", latestToast());
		assertEquals(2, cart().getQuantity("11"));
		assertEquals("90.00", cart().getTotalPrice().toString());

		click(a, R.id.tv_goto_cart, 1);
		assertCartTabStarted(a);
	}

	@Test
	public void itemDetailFavouriteAsksBeforeCancelAndIsRemembered() throws Exception {
		Activity a = startDetail("鳜鱼");
		assertEquals(R.drawable.second_2, favouriteIcon(a));
		click(a, R.id.iv_favorite, 1);
		assertEquals("收藏成功", latestToast());
		assertEquals(R.drawable.second_2_collection, favouriteIcon(a));

		Activity b = startDetail("土鸡蛋");    // each item keeps its own favourite
		assertEquals(R.drawable.second_2, favouriteIcon(b));
		click(b, R.id.iv_favorite, 1);
		assertEquals(R.drawable.second_2_collection, favouriteIcon(b));
		// Clicking a favourite again asks first. The negative button keeps it; the positive one
		// removes it.
		click(b, R.id.iv_favorite, 1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(R.drawable.second_2_collection, favouriteIcon(b));
		click(b, R.id.iv_favorite, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(R.drawable.second_2, favouriteIcon(b));
		// A new detail screen for the fish still shows its favourite, so favourites outlive the
		// activity.
		assertEquals(R.drawable.second_2_collection, favouriteIcon(startDetail("鳜鱼")));

		click(b, R.id.common_titlebar_right, 1);
		assertCartTabStarted(b);
	}

	@Test
	public void cartTabTicksChangesDeletesAndChecksOut() throws Exception {
		// Egg 19.90 × 1, spinach 6.80 × 2 = 13.60, fish 45.00 × 1. Each total below adds up the
		// costs of the ticked rows.
		add(9, "土鸡蛋", 19.90, 1);
		add(1, "有机菠菜", 6.80, 2);
		add(11, "鲜活鳜鱼", 45.00, 1);
		ActivityController<MainActivity> main = cartTab().setup();
		Activity a = main.get();
		ListView list = (ListView) a.findViewById(R.id.listView_shopping_cart);
		// Without a layout pass the ListView has no child rows to find.
		layout(a);
		assertEquals(3, list.getChildCount());
		click(a.findViewById(R.id.tv_add_to_cart));    // nothing ticked yet
		assertEquals("请至少选择一个商品", latestToast());
		assertNull(nextStarted(a));
		View egg = row(list, "土鸡蛋"), spinach = row(list, "有机菠菜"), fish = row(list, "鲜活鳜鱼");
		assertEquals("x 2", text(spinach, R.id.tv_qty));
		assertEquals("共 ￥13.60", text(spinach, R.id.tv_cost));

		click(egg.findViewById(R.id.cb_choice));
		assertTotal(a, "19.90", 1);
		click(spinach.findViewById(R.id.cb_choice));
		// 19.90 + 13.60 = 33.50. The checkout label counts ticked rows, not units, so spinach's
		// two units count once.
		assertTotal(a, "33.50", 2);
		click(spinach.findViewById(R.id.tv_add));
		assertEquals("3", text(spinach, R.id.tv_quantity));
		// 6.80 × 3 = 20.40, and 19.90 + 20.40 = 40.30. A quantity change on a ticked row updates
		// the total at once.
		assertEquals("共 ￥20.40", text(spinach, R.id.tv_cost));
		assertEquals("合计：￥40.30", text(a, R.id.tv_total_fee));
		click(spinach.findViewById(R.id.tv_reduce));
		assertEquals("合计：￥33.50", text(a, R.id.tv_total_fee));
		// tv_qty shows "x N" and tv_quantity shows the bare number. At 1 the egg refuses to go
		// lower.
		click(egg.findViewById(R.id.tv_reduce));
		assertEquals("购买数量不能低于1件", latestToast());
		assertEquals("x 1", text(egg, R.id.tv_qty));

		click(a.findViewById(R.id.cb_cart_select_all));
		// 19.90 + 13.60 + 45.00 = 78.50 over all 3 rows, and select all ticks each row's own box.
		assertTotal(a, "78.50", 3);
		assertTrue(((CheckBox) fish.findViewById(R.id.cb_choice)).isChecked());
		click(a.findViewById(R.id.cb_cart_select_all));
		assertTotal(a, "0.00", 0);

		click(egg.findViewById(R.id.cb_choice));
		click(a.findViewById(R.id.tv_add_to_cart));
		assertEquals(BuynowActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		// The egg is still ticked from the checkout above, so with the fish two rows are ticked
		// for the delete.
		click(fish.findViewById(R.id.cb_choice));
		main.pause().resume();    // the ticks on screen keep their rows selected
		click(a.findViewById(R.id.tv_del));
		layout(a);
		assertEquals(1, cart().getItems().size());
		assertEquals("有机菠菜", cart().getItems().get(0).getName());
		assertEquals(1, list.getChildCount());
		// ll_cart is hidden while any item remains and shown once the last one is deleted.
		assertEquals(View.GONE, a.findViewById(R.id.ll_cart).getVisibility());
		click(row(list, "有机菠菜").findViewById(R.id.cb_choice));
		click(a.findViewById(R.id.tv_del));
		assertEquals(0, cart().getItems().size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_cart).getVisibility());

		click(a.findViewById(R.id.tv_goShop));
		assertTrue(a.findViewById(R.id.main_tab_home).isSelected());
		assertTrue(((MainActivity) a).getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
	}

	@Test
	public void emptyCartTabDeletesNothingAndShowsItemsThatCameMeanwhile() throws Exception {
		ActivityController<MainActivity> main = cartTab().setup();
		Activity a = main.get();
		click(a.findViewById(R.id.tv_del));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_cart).getVisibility());

		add(9, "土鸡蛋", 19.90, 1);
		// An item added while the tab exists shows only after pause and resume.
		main.pause().resume();
		layout(a);
		click(a.findViewById(R.id.cb_cart_select_all));
		assertTotal(a, "19.90", 1);
		assertEquals(View.GONE, a.findViewById(R.id.ll_cart).getVisibility());
	}

	@Test
	public void aRecycledCartRowShowsTheTickOfItsOwnItem() {
		ArrayList<CartItem> items = new ArrayList<CartItem>();
		items.add(new CartItem().setName("土鸡蛋").setQuantity(1));
		items.add(new CartItem().setName("有机菠菜").setQuantity(2));
		ListViewCartItemAdapter adapter = new ListViewCartItemAdapter(RuntimeEnvironment.getApplication(), items);
		adapter.setOnCheckedChanged((position, isChecked) -> { });
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// Passing null builds a fresh row. Handing that row back as convertView for position 1
		// reuses it, as a scrolling ListView would.
		View row = adapter.getView(0, null, parent);
		((CheckBox) row.findViewById(R.id.cb_choice)).setChecked(true);
		// The reused row must show position 1's own tick, and giving it back to position 0 must
		// restore that tick, so ticks follow items, not views.
		assertFalse(((CheckBox) adapter.getView(1, row, parent).findViewById(R.id.cb_choice)).isChecked());
		assertTrue(((CheckBox) adapter.getView(0, row, parent).findViewById(R.id.cb_choice)).isChecked());
	}

	@Test
	public void buyNowChecksTheFormPostsTheOrderAndEmptiesTheCart() throws Exception {
		// Egg 19.90 × 2 = 39.80, fish 45.00, orange 39.90. Only egg and fish get ticked, so the
		// orange stays in the cart.
		add(9, "土鸡蛋", 19.90, 2);
		add(11, "鲜活鳜鱼", 45.00, 1);
		add(12, "赣南脐橙", 39.90, 1);
		ActivityController<MainActivity> main = cartTab().setup();
		ListView list = (ListView) main.get().findViewById(R.id.listView_shopping_cart);
		layout(main.get());
		click(row(list, "土鸡蛋").findViewById(R.id.cb_choice));
		click(row(list, "鲜活鳜鱼").findViewById(R.id.cb_choice));
		click(main.get().findViewById(R.id.tv_add_to_cart));
		assertEquals(BuynowActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
		main.pause().stop();
		// buyNow builds the screen with no extras, yet it lists the two ticked items below, so
		// they reach it other than through the intent. While logged out, it first opens
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), nextStarted(buyNow()).getComponent().getClassName());

		signIn("13900139000", "abc12345");
		int before = orders().size();
		Activity a = buyNow();
		assertNull(nextStarted(a));
		assertEquals(2, ((ListView) a.findViewById(R.id.listView_dining_now)).getAdapter().getCount());
		// 39.80 + 45.00 = 84.80, and adding shipping of 3 gives 87.80. The "2" counts lines, not
		// the egg's two units.
		assertEquals("￥84.80", text(a, R.id.tv_subtotal_fee));
		assertEquals("￥3", text(a, R.id.tv_shipping_fee));
		assertEquals("共2件商品  合计：￥87.80", text(a, R.id.tv_total_fee));
		assertEquals("13900139000", text(a, R.id.tv_mobile));

		click(a.findViewById(R.id.tv_submit_order));
		assertEquals("收货人名字和地址不能为空", latestToast());
		type(a, R.id.tv_name, "李四");
		type(a, R.id.tv_address, "章贡区红旗大道1号");
		// With name and address filled, a seven-digit number is still refused. The eleven-digit
		// one below passes.
		type(a, R.id.tv_mobile, "1390013");
		click(a.findViewById(R.id.tv_submit_order));
		assertEquals("收货人手机号码不正确", latestToast());
		type(a, R.id.tv_mobile, "13900139000");
		click(a.findViewById(R.id.tv_submit_order));

		assertFalse(a.findViewById(R.id.tv_submit_order).isEnabled());    // no second order meanwhile
		// The order and the move to OrderActivity come later, so the test waits for the started
		// intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(OrderActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Only the ticked lines leave the cart; the unticked orange remains.
		assertEquals(1, cart().getItems().size());
		assertEquals("赣南脐橙", cart().getItems().get(0).getName());
		JsonArray mine = orders();
		assertEquals(before + 1, mine.size());
		JsonObject order = mine.get(0).asObject();    // newest first
		assertEquals("87.80", order.getString("total_fee", ""));
		assertEquals("李四", order.getString("receiver_name", ""));
		assertEquals("等待付款", order.getString("status", ""));    // the payment answered unpaid
		assertEquals(2, order.get("items").asArray().size());

		main.restart().resume();    // back from the orders screen: the cart as it now is, nothing ticked
		assertTotal(main.get(), "0.0", 0);
		list = (ListView) main.get().findViewById(R.id.listView_shopping_cart);
		layout(main.get());
		assertEquals(1, list.getChildCount());
		click(row(list, "赣南脐橙").findViewById(R.id.tv_add));
		// One add from 1 gives 2 × 39.90 = 79.80.
		assertEquals("共 ￥79.80", text(row(list, "赣南脐橙"), R.id.tv_cost));
	}

	@Test
	public void ordersNeedALoginThenListTheUsersOrders() throws Exception {
		Activity out = Robolectric.buildActivity(OrderActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());

		signIn("13800138000", "123456");
		// The expected row count comes from the same orders call, made after signIn.
		final int count = orders().size();
		Activity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		assertNull(nextStarted(a));
		assertEquals("我的订单", text(a, R.id.tv_title));
		final ListView list = (ListView) a.findViewById(R.id.listView_order);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		View first = null;
		// Rows are built straight from the adapter with no convertView, so every order is
		// searched, not only the rows a laid-out ListView would hold.
		for (int i = 0; i < count; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.tv_name).equals("订单号：10001")) {
				first = row;
			}
		}
		assertNotNull(first);
		assertEquals("金额 ￥42.80元", text(first, R.id.tv_price));
		assertEquals("状态： 已付款", text(first, R.id.tv_qty));
		// SimpleDateFormat uses the JVM's default time zone, so the expected text depends on the
		// machine running the test.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(1717200000000L));
		assertEquals("时间 : " + time, text(first, R.id.tv_type_color));
	}

	/**
	 * The tests rely on this being the cart the screens read: items added here appear in the cart
	 * tab.
	 */
	private static Cart cart() {
		return CartHelper.getCart(RuntimeEnvironment.getApplication());
	}

	private static void add(int id, String name, double price, int qty) {
		cart().add("" + id, new CartItem().setItemId(id).setName(name).setPrice(price), qty);
	}

	/**
	 * Not set up yet, so a test can add items first and keep the controller for pause, resume and
	 * restart. The extra names the fragment to show.
	 */
	private static ActivityController<MainActivity> cartTab() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("showFragment", CartFragment.class.getName()));
	}

	private static Activity buyNow() {
		return Robolectric.buildActivity(BuynowActivity.class).setup().get();
	}

	private static JsonArray orders() throws Exception {
		// The order checks take index 0 of this array as the newest order.
		return Json.parse(call("GET", "/orders", null)).asObject().get("data").asObject().get("items").asArray();
	}

	/**
	 * Takes the first item that the keyword search returns and passes its JsonObject as the "item"
	 * extra.
	 */
	private static Activity startDetail(String keyword) throws Exception {
		JsonObject item = Json.parse(call("GET", "/items?keyword=" + encode(keyword), null)).asObject()
				.get("data").asObject().get("items").asArray().get(0).asObject();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item", item);
		return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
	}

	/**
	 * Checks that the screen opened MainActivity on the cart tab through the showFragment extra
	 * and finished itself.
	 */
	private static void assertCartTabStarted(Activity a) {
		Intent cart = nextStarted(a);
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(CartFragment.class.getName(), cart.getStringExtra("showFragment"));
		assertTrue(a.isFinishing());
	}

	/**
	 * The icon is identified by the drawable resource id that Robolectric recorded when the image
	 * was set.
	 */
	private static int favouriteIcon(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId();
	}

	private static void answer(int button) {
		// The dialog appears through the main looper, so the looper is idled before the dialog is
		// looked up.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) showingDialog();
		assertEquals("是否取消收藏", shadowOf(dialog).getTitle().toString());
		click(dialog.getButton(button));
	}

	private static void assertTotal(Activity a, String total, int count) {
		assertEquals("合计：￥" + total, text(a, R.id.tv_total_fee));
		assertEquals("结算(" + count + ")", text(a, R.id.tv_add_to_cart));
	}

	private static void click(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			click(a.findViewById(id));
		}
	}

	/**
	 * Measures and lays out the window at a fixed 480 × 800 so ListViews create their child rows.
	 * Call it again after the list changes.
	 */
	private static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/**
	 * Searches only the children that exist after layout, so an off-screen row is not found, and
	 * no match fails the test.
	 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.tv_name).equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}
}
