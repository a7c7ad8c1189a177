/*
 * Exercises screens outside the main flows: the avatar picker with its camera, gallery and crop
 * round trips, the placeholder and web screens, two simple forms, and screens built directly
 * instead of by navigation. Activity results are fed back through the shadow's receiveResult, so
 * each step acts on the intent the step before started. Bitmap helpers build solid squares, write
 * them as JPEG and test a centre pixel for red. pixel, touch and find let the scratch-card and
 * old-menu checks draw, drag and collect views.
 */
package com.welravo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import com.welbevex.android.app.activity.WelcomeActivity;
import com.welravo.app.activity.AvatarActivity;
import com.welravo.app.activity.ComingActivity;
import com.welravo.app.activity.DiningnowActivity;
import com.welravo.app.activity.LocationCityActivity;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.PersonAddress;
import com.welravo.app.activity.RestaurantDetailActivityOld;
import com.welravo.app.activity.TestActivity;
import com.welravo.app.activity.UserLifeActivity;
import com.welravo.app.activity.UserOpinionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 (avatar), 19 (small screens) and 20 (screens started directly). */
public class ScreensTest extends AppTestCase {

	@Test
	public void avatarFromCameraAndGalleryIsCroppedSavedAndShownOnUserTab() throws Exception {
		signIn("13800138000", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The user tab holds the avatar ImageView, which must not show red before any pick.
		click(main.findViewById(R.id.main_tab_user));
		idle(200);
		ImageView tabAvatar = (ImageView) main.findViewById(R.id.iv_avatar);
		assertFalse(isRed(tabAvatar));
		click(tabAvatar);
		// The avatar screen is started for a result; the main screen needs that result before it
		// refreshes the tab image.
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AvatarActivity.class.getName(), opened.intent.getComponent().getClassName());

		// With external storage reported as removed, the camera choice only toasts. Storage is
		// mounted again before the next try.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AvatarActivity avatar = Robolectric.buildActivity(AvatarActivity.class, opened.intent).setup().get();
		click(avatar.findViewById(R.id.click_camera));
		assertEquals("未找到存储卡，无法存储照片！", latestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// the camera writes its photo to the file it is given, which then goes to the crop
		click(avatar.findViewById(R.id.click_camera));
		Intent camera = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A blue 200 px JPEG is written to the output path, as the camera would write it.
		// RESULT_OK with no data then sends that same Uri to the crop.
		write(square(Color.BLUE), new File(photo.getPath()));
		shadowOf(avatar).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		// The crop asks for 200 px output and for the bitmap back in the result's "data" extra.
		assertEquals(200, crop.getIntExtra("outputX", 0));
		assertTrue(crop.getBooleanExtra("return-data", false));

		// the gallery's pick goes to the crop; the cropped picture is saved and shown
		click(avatar.findViewById(R.id.click_local));
		Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery answers with a content Uri as its data, and the crop must receive that Uri
		// unchanged.
		shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		// The crop returns a red bitmap. The screen shows it and saves it over the camera's photo
		// path, so decoding that file reads red too.
		shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square(Color.RED)));
		ImageView shown = (ImageView) avatar.findViewById(R.id.header_item_banner);
		assertTrue(isRed(shown));
		assertTrue(isRed(BitmapFactory.decodeFile(photo.getPath())));

		// A fresh avatar screen with no extras reads the saved picture back.
		AvatarActivity again = Robolectric.buildActivity(AvatarActivity.class).setup().get();
		assertTrue(isRed((ImageView) again.findViewById(R.id.header_item_banner)));
		// The tab keeps its old image until the main screen receives the result of its request.
		assertFalse(isRed(tabAvatar));
		shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
		assertTrue(isRed(tabAvatar));
	}

	@Test
	public void comingAndWebPageOpen() throws Exception {
		ComingActivity coming = Robolectric.buildActivity(ComingActivity.class).setup().get();
		assertTrue(texts(coming.getWindow().getDecorView()).contains("敬请期待"));
		click(coming.findViewById(R.id.common_titlebar_back));
		assertTrue(coming.isFinishing());

		// Only the loaded URL is compared, so any server path serves.
		String url = server.getBaseUrl() + "/update/check-android";
		Activity web = Robolectric.buildActivity(com.welravo.app.activity.WebActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		WebView view = (WebView) web.findViewById(R.id.content_webview);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// A page title reported through the WebChromeClient replaces the title bar text.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "新品");
		assertEquals("新品", text(web, R.id.tv_title));
	}

	@Test
	public void consigneeIsSavedAndShownAgain() throws Exception {
		PersonAddress form = Robolectric.buildActivity(PersonAddress.class).setup().get();
		type(form, R.id.et_consignee_name, "张三");
		type(form, R.id.et_consignee_mobile, "13700137001");
		type(form, R.id.et_consignee_address, "章贡区文清路1号");
		click(form.findViewById(R.id.btn_save_consignee));
		assertEquals("保存成功", latestToast());
		assertTrue(form.isFinishing());

		// A new instance shows the three saved values, so they outlive the form that saved them.
		PersonAddress again = Robolectric.buildActivity(PersonAddress.class).setup().get();
		assertEquals("张三", text(again, R.id.et_consignee_name));
		assertEquals("13700137001", text(again, R.id.et_consignee_mobile));
		assertEquals("章贡区文清路1号", text(again, R.id.et_consignee_address));
	}

	@Test
	public void opinionIsSentAndEmptyTextRefused() throws Exception {
		UserOpinionActivity form = Robolectric.buildActivity(UserOpinionActivity.class).setup().get();
		// Text of spaces only counts as empty and is refused without finishing.
		type(form, R.id.et_opinion, "  ");
		click(form.findViewById(R.id.btn_submit_opinion));
		assertEquals("请输入您的意见", latestToast());
		assertFalse(form.isFinishing());

		type(form, R.id.et_opinion, "送货很快");
		click(form.findViewById(R.id.btn_submit_opinion));
		// Sending is asynchronous, so the test waits for the success toast before checking that
		// the form closed.
		waitForToast("提交成功，谢谢您的意见");
		assertTrue(form.isFinishing());
	}

	/**
	 * Native graphics mode makes drawing into a Canvas produce real pixels, which the scratch-card
	 * check reads through pixel.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void offRouteScreensOpenWhenStartedDirectly() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View splash = ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(splash.getBackground() instanceof BitmapDrawable);
		// The back key finishes the welcome screen.
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(welcome.isFinishing());

		// the scratch card is covered until it is rubbed
		UserLifeActivity life = Robolectric.buildActivity(UserLifeActivity.class).setup().get();
		View card = life.findViewById(R.id.tv_Scratch);
		idle(100);
		// The idle lets layout give the card a size first; pixel needs a non-zero width and height
		// for createBitmap.
		int cx = card.getWidth() / 2, cy = card.getHeight() / 2;
		assertEquals(0xFFCECED1, pixel(card, cx, cy));
		touch(card, MotionEvent.ACTION_DOWN, 0, cy);
		// A drag along the middle line, from x 0 to the right edge in 10 px steps, clears the
		// cover under it, while row 1 near the top edge stays covered.
		for (int x = 10; x < card.getWidth(); x += 10) {
			touch(card, MotionEvent.ACTION_MOVE, x, cy);
		}
		touch(card, MotionEvent.ACTION_UP, card.getWidth(), cy);
		assertNotEquals(0xFFCECED1, pixel(card, cx, cy));
		assertEquals(0xFFCECED1, pixel(card, cx, 1));

		// the old restaurant screen: its menu fills the dining cart, checkout opens the order form
		signIn("13800138000", "123456");
		// The row for restaurant 1 is sought on page 1 only; restaurant stays null if it is not
		// there.
		JsonObject restaurant = null;
		for (JsonValue r : Json.parse(call("GET", "/restaurants?city_id=360700&page=1", null)).asObject()
				.get("data").asObject().get("items").asArray()) {
			if (r.asObject().getInt("id", 0) == 1) {
				restaurant = r.asObject();
			}
		}
		RestaurantDetailActivityOld old = Robolectric.buildActivity(RestaurantDetailActivityOld.class,
				new Intent().putExtra("item", restaurant)).setup().get();
		idle(100);
		String shown = texts(old.getWindow().getDecorView());
		assertTrue(shown, shown.contains("客家土菜馆") && shown.contains("地址：章贡区文清路88号")
				&& shown.contains("营业时间：10:00至22:00") && shown.contains("梅菜扣肉"));
		// find collects every add button in layout order. The dishes of the first two rows are
		// added once each, for a total of 76.00.
		List<View> adds = find(old.getWindow().getDecorView(), R.id.menu_item_add, new ArrayList<View>());
		click(adds.get(0));
		click(adds.get(1));
		assertEquals("￥76.00", text(old, R.id.food_cart_total_price));
		click(old.findViewById(R.id.tv_checkout));
		Intent checkout = nextStarted(old);
		assertEquals(DiningnowActivity.class.getName(), checkout.getComponent().getClassName());
		DiningnowActivity dining = Robolectric.buildActivity(DiningnowActivity.class, checkout).setup().get();
		assertEquals("共2件商品  合计：￥76.00", text(dining, R.id.tv_total_fee));

		// a city pick is returned as the result
		LocationCityActivity city = Robolectric.buildActivity(LocationCityActivity.class).setup().get();
		ListView list = (ListView) city.findViewById(R.id.city_list);
		// The pick at position 1 comes back as the "city" extra with RESULT_OK, and the screen
		// finishes.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		assertEquals("南昌", shadowOf(city).getResultIntent().getStringExtra("city"));
		assertTrue(city.isFinishing());

		// The test screen only has to build and stay open.
		assertFalse(Robolectric.buildActivity(TestActivity.class).setup().get().isFinishing());
	}

	private static Bitmap square(int color) {
		// A 200 by 200 ARGB_8888 bitmap filled with one color.
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static void write(Bitmap b, File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// JPEG at quality 100 keeps the centre near the pure color, inside isRed's bounds.
		b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	private static boolean isRed(ImageView v) {
		Drawable d = v.getDrawable();
		return d instanceof BitmapDrawable && isRed(((BitmapDrawable) d).getBitmap());
	}

	private static boolean isRed(Bitmap b) {
		// Only the centre pixel is tested, with bounds loose enough to absorb JPEG rounding: red
		// above 220, green and blue below 40.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(p) > 220 && Color.green(p) < 40 && Color.blue(p) < 40;
	}

	private static int pixel(View v, int x, int y) {
		// Draws the view into a fresh bitmap of its own size and reads one pixel. The view must
		// already be laid out, since a zero width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and the event time are the same instant, with meta state 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static List<View> find(View v, int id, List<View> out) {
		// Walks in pre-order, adding a view before its children, so the list follows layout order.
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
		return out;
	}
}
