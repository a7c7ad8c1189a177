/*
 * Robolectric tests of the login and register screens against the local BackendServer. Screens are
 * built, filled in with type and click, and judged by their toasts, visible rows, started intents
 * and whether they finish, while call checks on the server what the app really stored.
 * Registration runs as steps: the mobile and a confirm dialog, then the SMS code, then the
 * password. Auth is the app's singleton login store and is reset before each test.
 */
package com.welravo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.welravo.app.activity.ComingActivity;
import com.welravo.app.activity.LoginActivity;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.RegisterActivity;
import com.welravo.app.component.Auth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Jobs 15 (login) and 16 (register, with its rules). */
public class AccountTest extends AppTestCase {

	private static Auth auth() {
		return Auth.getInstance(RuntimeEnvironment.getApplication());
	}

	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A mobile no test has registered yet (the server keeps users for the run). */
	private static String freshMobile() throws Exception {
		while (true) {
			// A random four-digit suffix, zero-padded, so the mobile always has eleven digits.
			String mobile = "1370013" + String.format("%04d", (int) (Math.random() * 10000));
			// The server answers "false" for a mobile not yet registered; otherwise the loop draws
			// another suffix.
			if (call("GET", "/user/check-mobile?mobile=" + mobile, null).contains("false")) return mobile;
		}
	}

	@Test
	public void loginRefusesWrongPasswordThenSignsInAndCloses() throws Exception {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_username, "13800138000");
		type(a, R.id.login_password, "654321");
		click(a, R.id.login);
		waitForToast("验证失败");
		assertFalse(auth().isLogined());
		assertFalse(a.isFinishing());

		// The padded right password must succeed, so the spaces around it are expected to be
		// trimmed before sending.
		type(a, R.id.login_password, " 123456 ");
		click(a, R.id.login);
		waitForToast("登录成功");
		assertTrue(a.isFinishing());
		assertEquals(1, auth().getUid());
		assertEquals("13800138000", auth().getUsername());
		assertTrue(auth().getToken().length() > 0);
		// the token kept is the one the server knows: its orders answer
		assertTrue(call("GET", "/orders", null).contains("10001"));
	}

	@Test
	public void loginEmptyFieldsAndRoutes() throws Exception {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A username of only spaces must get the empty-username toast, not go to the server.
		type(a, R.id.login_username, "  ");
		type(a, R.id.login_password, "123456");
		click(a, R.id.login);
		assertEquals("账号不能为空", latestToast());
		type(a, R.id.login_username, "13800138000");
		type(a, R.id.login_password, "");
		click(a, R.id.login);
		assertEquals("密码不能为空", latestToast());
		// Gives any request the empty-field clicks might have sent time to answer before the check
		// below.
		idle(200);
		assertFalse(auth().isLogined());

		click(a, R.id.forgot_password);
		assertEquals(ComingActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		click(a, R.id.register);
		assertEquals(RegisterActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		click(a, R.id.common_titlebar_back);
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());

		Activity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = nextStarted(b);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The hardware back key must return to the existing MainActivity by clearing the
		// activities above it.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(b.isFinishing());

		// an existing login closes the screen at once, with the account filled in
		signIn("13900139000", "abc12345");
		// An Auth already holding a login makes the login screen finish at once while still
		// filling in the kept username.
		Activity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(c.isFinishing());
		assertEquals("13900139000", text(c, R.id.login_username));
	}

	/** Sends the code to the mobile through the confirm dialog. */
	private static void sendCode(Activity a, String mobile) {
		type(a, R.id.register_username, mobile);
		click(a, R.id.btn_send_verify);
		AlertDialog confirm = (AlertDialog) showingDialog();
		// The confirm dialog has to name the mobile being sent to; its positive button starts the
		// request.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("我们将发送验证码短信到这个手机号：" + mobile));
		click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** A register screen at its password step for a fresh mobile. */
	private static Activity atPasswordStep(String mobile) throws Exception {
		final Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		sendCode(a, mobile);
		waitForToast("验证码已发送");
		// Once the code is sent, the mobile row hides and the code row and next button show.
		assertFalse(shown(a, R.id.ll_username));
		assertTrue(shown(a, R.id.ll_verify) && shown(a, R.id.btn_next));

		// A five-digit code is rejected by the server and the screen stays on the code step.
		type(a, R.id.register_verify, "12345");    // codes have six digits
		click(a, R.id.btn_next);
		waitForToast("验证码不正确");
		assertTrue(shown(a, R.id.ll_verify));
		// The server exposes the code it generated for the mobile, so the test can type the real
		// one.
		type(a, R.id.register_verify, server.verifyCode(mobile));
		click(a, R.id.btn_next);
		// Moving to the password step waits on the server's answer, hence a wait on visibility
		// rather than a single check.
		waitFor(() -> shown(a, R.id.ll_password));
		assertTrue(shown(a, R.id.ll_password_confirm) && shown(a, R.id.btn_submit));
		assertFalse(shown(a, R.id.ll_verify) || shown(a, R.id.btn_next));
		return a;
	}

	@Test
	public void registerSendsCodeChecksItAndRegisters() throws Exception {
		String mobile = freshMobile();
		Activity a = atPasswordStep(mobile);
		type(a, R.id.register_password, "pass1234");
		type(a, R.id.register_password_confirm, "pass1234");
		click(a, R.id.btn_submit);
		waitForToast("注册成功，请登录");
		assertTrue(a.isFinishing());
		assertEquals(mobile, auth().getUsername());
		// Registering stores the username but does not sign in; the user is expected to log in
		// next.
		assertFalse(auth().isLogined());
		// Logging in on the server with the chosen password proves the registration used it.
		assertTrue(call("POST", "/user/login", "username=" + mobile + "&password=pass1234").contains("token"));
	}

	@Test
	public void registerMobileRules() throws Exception {
		Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("新用户注册", text(a, R.id.tv_title));
		String[][] cases = {{" ", "手机号码不能为空"}, {"1380013800", "手机号码格式不对"}, {"23800138000", "手机号码格式不对"}};
		for (String[] c : cases) {
			type(a, R.id.register_username, c[0]);
			click(a, R.id.btn_send_verify);
			assertEquals(c[1], latestToast());
			// Each of these mobiles fails a local check, so no confirm dialog opens and nothing is
			// sent.
			assertNull(showingDialog());
		}
		sendCode(a, "13800138000");
		waitForToast("手机号码已经存在");
		// An existing mobile passes the local checks but the server refuses it without generating
		// a code.
		assertNull(server.verifyCode("13800138000"));
		assertTrue(shown(a, R.id.ll_username));
		// After the refusal the screen stays on the mobile step.
		assertFalse(shown(a, R.id.ll_verify));
	}

	@Test
	public void registerPasswordRules() throws Exception {
		String mobile = freshMobile();
		Activity a = atPasswordStep(mobile);
		String[][] cases = {
				{"", "", "密码不能为空"}, {"abc123", " ", "密码不能为空"},
				{"abc12", "abc12", "密码应该包含至少6个字符"}, {"abc123", "abc124", "二次输入密码不相同"}};
		for (String[] c : cases) {
			type(a, R.id.register_password, c[0]);
			type(a, R.id.register_password_confirm, c[1]);
			click(a, R.id.btn_submit);
			assertEquals(c[2], latestToast());
		}
		idle(200);
		assertFalse(a.isFinishing());
		// None of the refused submits registered the mobile on the server.
		assertTrue(call("GET", "/user/check-mobile?mobile=" + mobile, null).contains("false"));
	}
}
