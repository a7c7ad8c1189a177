/*
 * Builds MainActivity in Robolectric, opens a tab by clicking its button and finds that tab's
 * fragment view under the fragment's class name as tag, then touches and checks that view. The
 * shop tests drag the pull-to-refresh frame up to load the next page and down to start over. The
 * list served has two pages: five shops, then one. openTab fills the fields that row relies on, so
 * it must run first.
 */
package com.welravo.app;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eclipsesource.json.JsonObject;
import com.welravo.app.activity.AvatarActivity;
import com.welravo.app.activity.ComingActivity;
import com.welravo.app.activity.LoginActivity;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.OrderActivity;
import com.welravo.app.activity.OrderDiningActivity;
import com.welravo.app.activity.PersonAddress;
import com.welravo.app.activity.ShopDetailActivity;
import com.welravo.app.activity.UserOpinionActivity;
import com.welravo.app.activity.WebActivity;
import com.welravo.app.component.Auth;
import com.welravo.app.fragment.CartFragment;
import com.welravo.app.fragment.ShoplistFragment;
import com.welravo.app.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 13 and 17: the shop-list and user tabs of MainActivity, and the shop list's last page. */
public class ShopAndUserTabTest extends AppTestCase {

	/**
	 * Kept so the user test can pause and resume this same activity after signing in.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/**
	 * setup() creates, starts and resumes the activity before the click. With no fragment under
	 * that tag, findFragmentByTag gives null and getView throws.
	 */
	private View openTab(int button, Class<?> tab) {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		click(main.findViewById(button));
		return main.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView();
	}

	/**
	 * The count must match exactly, so waiting for 5 after a refresh also proves the sixth shop
	 * from page 2 is gone.
	 */
	private GridView shopsShown(View tab, final int count) throws Exception {
		final GridView grid = (GridView) tab.findViewById(R.id.grid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == count;
			}
		});
		return grid;
	}

	@Test
	public void shopTabListsSwitchesPagesRefreshesAndOpensAShop() throws Exception {
		// The flag is static, so it is set before the activity is built, to open the tab as a
		// two-column grid.
		ReflectionHelpers.setStaticField(ShoplistFragment.class, "isListView", false);
		View tab = openTab(R.id.main_tab_shop, ShoplistFragment.class);
		View frame = tab.findViewById(R.id.pull_refresh_scrollview);
		GridView grid = shopsShown(tab, 5);
		waitForToast("1/2");
		assertEquals("食材配送", text(tab, R.id.tv_title));
		assertEquals(2, grid.getNumColumns());
		assertTrue(texts(grid).contains("赣州农家土特产店\n赣州"));

		// List mode shows one column and adds phone and address. Clicking again returns to two
		// columns without them.
		click(tab.findViewById(R.id.iv_list_type));
		assertEquals(1, grid.getNumColumns());
		assertTrue(texts(grid), texts(grid).contains("赣州农家土特产店\n电话:0797-8331001\n地址:章贡区文明大道18号"));
		click(tab.findViewById(R.id.iv_list_type));
		assertEquals(2, grid.getNumColumns());
		assertFalse(texts(grid).contains("电话:"));

		// scrolled to the end: page 2 is appended
		drag(frame, 350, 20);
		// Dragging from y 350 up to 20 reaches the end. Page 2 adds one shop, so the count goes
		// from 5 to 6.
		shopsShown(tab, 6);
		waitForToast("2/2");
		// Index 5, the sixth shop, is page 2's, appended after page 1's five.
		assertEquals("南昌干货批发部", ((JsonObject) grid.getAdapter().getItem(5)).getString("name", ""));

		// back at the top, a pull starts again from page 1
		grid.setSelection(0);
		// Idling lets the grid settle on its first row before the downward drag.
		ShadowLooper.idleMainLooper();
		drag(frame, 20, 350);
		shopsShown(tab, 5);

		// Position 1 is the second shop. Its JsonObject reaches ShopDetailActivity as the "item"
		// extra.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent opened = nextStarted(main);
		assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("章贡生鲜蔬菜铺", ((JsonObject) opened.getSerializableExtra("item")).getString("name", ""));
	}

	@Test
	public void shopListPastTheLastPageAddsNothingUntilRefreshed() throws Exception {
		ReflectionHelpers.setStaticField(ShoplistFragment.class, "isListView", false);
		View tab = openTab(R.id.main_tab_shop, ShoplistFragment.class);
		View frame = tab.findViewById(R.id.pull_refresh_scrollview);
		GridView grid = shopsShown(tab, 5);
		drag(frame, 350, 20);
		shopsShown(tab, 6);

		// There is no page 3: the third end-drag only shows the last-page toast. Neither it nor a
		// fourth drag appends anything.
		drag(frame, 350, 20);
		waitForToast("已经最后一页了");
		idle(500);
		assertEquals(6, grid.getAdapter().getCount());
		drag(frame, 350, 20);
		idle(500);
		assertEquals(6, grid.getAdapter().getCount());

		// a refresh starts over: the next end loads page 2 once more, not page 3 nor page 2 twice
		grid.setSelection(0);
		ShadowLooper.idleMainLooper();
		drag(frame, 20, 350);
		shopsShown(tab, 5);
		drag(frame, 350, 20);
		shopsShown(tab, 6);
		// Still 6 after waiting means page 2 loaded once. Item 5 being page 2's shop means the
		// refresh reset the next page to 2.
		idle(500);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("南昌干货批发部", ((JsonObject) grid.getAdapter().getItem(5)).getString("name", ""));
	}

	/**
	 * Uses the activity that openTab stored and returns what nextStarted gives for it.
	 */
	private Intent row(View tab, int id) {
		click(tab.findViewById(id));
		return nextStarted(main);
	}

	private static void assertOpens(Class<?> screen, Intent i) {
		assertEquals(screen.getName(), i.getComponent().getClassName());
	}

	@Test
	public void userTabLogsInAndOutAndOpensItsRows() throws Exception {
		View tab = openTab(R.id.main_tab_user, UserFragment.class);
		TextView name = (TextView) tab.findViewById(R.id.tv_username);
		View logout = tab.findViewById(R.id.logout);
		assertEquals("登录 / 注册", name.getText().toString());
		assertEquals(View.INVISIBLE, logout.getVisibility());
		assertOpens(LoginActivity.class, row(tab, R.id.tv_username));

		// back from a login
		signIn("13800138000", "123456");
		// The label changes only after this pause and resume, so the tab rereads the login when it
		// resumes, not when signIn runs.
		controller.pause().resume();
		assertEquals("13800138000", name.getText().toString());
		assertEquals(View.VISIBLE, logout.getVisibility());

		assertOpens(AvatarActivity.class, row(tab, R.id.iv_avatar));
		assertOpens(OrderActivity.class, row(tab, R.id.ll_my_order));
		assertOpens(OrderDiningActivity.class, row(tab, R.id.ll_my_dining_order));
		assertOpens(UserOpinionActivity.class, row(tab, R.id.ll_user_opinion));
		assertOpens(ComingActivity.class, row(tab, R.id.ll_user_members));    // no members screen yet
		assertOpens(PersonAddress.class, row(tab, R.id.ll_user_consignee));
		Intent web = row(tab, R.id.ll_user_newfood);
		assertOpens(WebActivity.class, web);
		assertEquals("http://newfood.example", web.getStringExtra("url"));
		Intent call = row(tab, R.id.ll_user_hotline);
		// The hotline row places the call at once through ACTION_CALL on a tel: URI, rather than
		// opening a dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		click(logout);
		assertEquals("您已经退出", latestToast());
		assertEquals("登录 / 注册", name.getText().toString());
		assertEquals(View.INVISIBLE, logout.getVisibility());
		assertFalse(Auth.getInstance(main).isLogined());

		click(tab.findViewById(R.id.ll_user_cart));
		// The cart row switches tabs inside the same MainActivity: the cart fragment shows, its
		// tab button is selected and the user tab hides.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName()).getView().isShown());
		assertTrue(main.findViewById(R.id.main_tab_cart).isSelected());
		assertFalse(tab.isShown());
	}
}
