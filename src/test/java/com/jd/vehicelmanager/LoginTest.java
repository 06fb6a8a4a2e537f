/*
 * Drives the app's sign-in and registration screens under Robolectric and checks the screens,
 * toasts and the server's request log. Each test reaches the main frame through Start and
 * LoginSteps, and most first register and sign in a new phone so that they begin from a known
 * account. The server is stopped after every test. The private helper lastStarted drains the queue
 * of started activities, and submit presses login and waits for the request to end. One test feeds
 * a reply built by hand straight to the SDK's PacketReader.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.act.LoginActivity;
import com.jd.vehicelmanager.act.ProtocolActivity;
import com.jd.vehicelmanager.act.RegisterInputActivity;
import com.jd.vehicelmanager.act.RegisterNewActivity;
import com.jd.vehicelmanager.act.WebActivity;
import com.jd.vehicelmanager.act.WoActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.frame.MainFrameActivity;

import java.util.concurrent.Callable;

import jd.wjlogin_sdk.login.PacketReader;
import jd.wjlogin_sdk.util.ByteBuffer2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LoginEndpoints;

/** Login and registration through the sign-in stand-in, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * JUnit runs this after every test, passing or failing, so a failed assertion still stops that
	 * test's server.
	 */
	@After
	public void stopServer() {
		Start.stopServer();
	}

	@Test
	public void registerWithThePrintedCodeSignsInAndTheMeTabShowsTheAccount() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		// registerAndLogIn returns the phone it registered, and the Me tab must show exactly that
		// number as the user name.
		String phone = LoginSteps.registerAndLogIn(frame);
		WoActivity me = LoginSteps.meTab(frame);
		TextView name = (TextView) me.findViewById(R.id.tv_username);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(phone, name.getText().toString());
		assertEquals(View.GONE, me.findViewById(R.id.btn_account).getVisibility());
		// The log text is the assertion message, so a failure prints every request the server saw.
		assertTrue(Start.server.log.toString(), Start.server.log.contains("wjlogin 4/2"));
	}

	@Test
	public void logOutFromSettingsSignsOutAndTheCartAsksForLogin() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginSteps.registerAndLogIn(frame);
		LoginSteps.logOut(frame);
		assertTrue(Start.server.log.contains("wjlogin 3/3"));
		WoActivity me = LoginSteps.meTab(frame);
		assertEquals(View.VISIBLE, me.findViewById(R.id.btn_account).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv_username).getVisibility());
		// With no session, opening tab 2 must start the login screen instead of the cart.
		LoginSteps.tab(frame, 2);
		assertEquals(LoginActivity.class.getName(), lastStarted());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneSignsInAndOpensTheCart() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		String phone = LoginSteps.registerAndLogIn(frame);
		LoginSteps.logOut(frame);
		final LoginActivity login = LoginSteps.openLogin(frame);
		LoginSteps.type(login, phone, "wrong-password");
		// A refused password only shows a toast, and the login screen stays open for another try.
		assertEquals("账号或密码不正确", submit(login));
		assertFalse(login.isFinishing());

		LoginSteps.type(login, phone, LoginSteps.password(phone));
		login.findViewById(R.id.btn_login_confirm).performClick();
		// A successful sign-in finishes LoginActivity, so waiting on isFinishing waits for the
		// server's answer.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		LoginSteps.backTo(frame);
		assertTrue(Start.server.log.contains("loginRecord "));
		assertEquals(phone, ((TextView) LoginSteps.meTab(frame).findViewById(R.id.tv_username)).getText().toString());
		// The result is ignored: this call only empties the queue, so the check below sees nothing
		// but what tab 2 starts.
		lastStarted();
		LoginSteps.tab(frame, 2);
		Start.pace(5);
		assertTrue(Start.server.log.contains("wjlogin 3/1"));
		// Signed in, tab 2 starts no login screen, so the queue stays empty and lastStarted
		// returns null.
		assertNull(lastStarted());
	}

	@Test
	public void repeatedWrongPasswordsBringAPictureCaptchaThatMustBeAnswered() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		String phone = LoginSteps.registerAndLogIn(frame);
		LoginSteps.logOut(frame);
		final LoginActivity login = LoginSteps.openLogin(frame);
		View captchaRow = login.findViewById(R.id.layout_autoCodeLayout);
		// Each of the three rounds checks that the captcha row is still hidden before a wrong
		// password; after the third it must show, with a picture loaded.
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, captchaRow.getVisibility());
			LoginSteps.type(login, phone, "wrong" + i);
			assertEquals("账号或密码不正确", submit(login));
		}
		assertEquals(View.VISIBLE, captchaRow.getVisibility());
		ImageView picture = (ImageView) login.findViewById(R.id.imageViewAutoCode);
		assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
		// The answer to the picture shown before the refresh, kept so that a stale answer can be
		// typed below.
		String first = LoginEndpoints.running.captchaShown(phone);

		login.findViewById(R.id.btnrefcheckcode).performClick();
		Start.pace(5);
		assertTrue(Start.server.log.contains("wjlogin 2/7"));
		String shown = LoginEndpoints.running.captchaShown(phone);
		assertNotNull(shown);

		LoginSteps.type(login, phone, LoginSteps.password(phone));
		EditText answer = (EditText) login.findViewById(R.id.et_autoCode);
		// Types an answer that is never the current one: if the refresh kept the answer "ab12",
		// "x" is typed, and if it changed it to "cd34", the old "ab12" is typed. The password is
		// right, so only the captcha can be refused.
		answer.setText(first.equals(shown) ? "x" : first);
		assertEquals("验证码错误", submit(login));
		assertFalse(login.isFinishing());

		// The current answer together with the right password must end the login.
		answer.setText(LoginEndpoints.running.captchaShown(phone));
		login.findViewById(R.id.btn_login_confirm).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	@Test
	public void anExpiredSessionSignsInAgainWithTheStoredPassword() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		// Only sessions made while this is 1 last one second, so the value goes back to 3600 right
		// after registering. Sleeping one second lets that first session expire, and the Me tab
		// then shows the account button again.
		Start.server.data.getJSONObject("login").put("sessionSeconds", 1);
		String phone = LoginSteps.registerAndLogIn(frame);
		Start.server.data.getJSONObject("login").put("sessionSeconds", 3600);
		Thread.sleep(1000);
		LoginSteps.tab(frame, 0);
		WoActivity me = LoginSteps.meTab(frame);
		assertEquals(View.VISIBLE, me.findViewById(R.id.btn_account).getVisibility());

		final LoginActivity login = LoginSteps.openLogin(frame);
		// The login screen comes filled with the phone and a stored password, so one press of the
		// button signs in again.
		assertEquals(phone, ((EditText) login.findViewById(R.id.et_login_uname)).getText().toString());
		assertTrue(((EditText) login.findViewById(R.id.et_login_upword)).getText().length() > 0);
		login.findViewById(R.id.btn_login_confirm).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		LoginSteps.backTo(frame);
		assertEquals(View.VISIBLE, LoginSteps.meTab(frame).findViewById(R.id.tv_username).getVisibility());
	}

	@Test
	public void startingTheAppAgainRefreshesAnExpiredToken() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		// Same pattern for the token: it lives one second, and running the start again must send a
		// refresh that leaves it unexpired.
		Start.server.data.getJSONObject("login").put("tokenSeconds", 1);
		LoginSteps.registerAndLogIn(frame);
		Start.server.data.getJSONObject("login").put("tokenSeconds", 3600);
		Thread.sleep(1000);
		assertTrue(VMApplication.loginManager.isTokenExpired());
		Start.run(3000);
		assertTrue(Start.server.log.contains("wjlogin 3/2"));
		assertFalse(VMApplication.loginManager.isTokenExpired());
	}

	@Test
	public void registrationRefusesAWrongCodeARepeatRequestAndARegisteredPhone() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		String registered = LoginSteps.registerAndLogIn(frame);
		LoginSteps.logOut(frame);
		LoginActivity login = LoginSteps.openLogin(frame);
		RegisterInputActivity input = (RegisterInputActivity) Start.open(login, R.id.tv_login_go_register);
		EditText phone = (EditText) input.findViewById(R.id.et_register_phonenum);
		// Before the agreement box is ticked the code button only asks for agreement; the next
		// click ticks the box.
		input.findViewById(R.id.btn_get_password).performClick();
		assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
		input.findViewById(R.id.checkbox_agree_protocol).performClick();

		phone.setText(registered);
		// Toasts are reset before each step so that waitForToast cannot match a message left from
		// an earlier step.
		ShadowToast.reset();
		input.findViewById(R.id.btn_get_password).performClick();
		waitForToast("该手机号已注册");

		phone.setText("13700000001");
		// A phone not yet registered moves on to the confirmation screen, and sentCode reads the
		// code the server issued for it.
		RegisterNewActivity confirm = (RegisterNewActivity) Start.open(input, R.id.btn_get_password);
		String code = LoginEndpoints.running.sentCode("13700000001");
		((EditText) confirm.findViewById(R.id.et_register_new_authnum)).setText(code.equals("000000") ? "111111" : "000000");
		ShadowToast.reset();
		confirm.findViewById(R.id.btn_confirm_register).performClick();
		waitForToast("验证码错误");
		assertFalse(confirm.isFinishing());

		ShadowToast.reset();
		// A second request for the same phone this soon is refused, the button stays disabled, and
		// the server still holds the first code.
		input.findViewById(R.id.btn_get_password).performClick();
		waitForToast("验证码发送过于频繁，请等待");
		assertFalse(input.findViewById(R.id.btn_get_password).isEnabled());
		assertEquals(code, LoginEndpoints.running.sentCode("13700000001"));
	}

	@Test
	public void loginAndRegisterScreensOpenFindPasswordAndTheAgreements() throws Exception {
		MainFrameActivity frame = LoginSteps.frame(Start.run(5000));
		LoginActivity login = LoginSteps.openLogin(frame);
		WebActivity web = (WebActivity) Start.open(login, R.id.tv_login_find_password);
		assertTrue(web.getIntent().getStringExtra("CurrentUrl").endsWith("/findloginpassword/fillAccountName.action"));
		RegisterInputActivity input = (RegisterInputActivity) Start.open(login, R.id.tv_login_go_register);
		// Parallel arrays: link i must open the agreement titled titles[i] from asset pages[i],
		// and that page's own title tag must name the same agreement.
		int[] links = { R.id.tv_register_protocol, R.id.tv_use_protocol };
		String[] titles = { "用户注册协议", "用户使用协议" };
		String[] pages = { "register_pro.html", "use_pro.html" };
		for (int i = 0; i < 2; i++) {
			Activity page = Start.open(input, links[i]);
			assertTrue(page instanceof ProtocolActivity);
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title_model_text)).getText().toString());
			WebView view = (WebView) page.findViewById(R.id.webview_protocol);
			assertEquals("file:///android_asset/html/" + pages[i], shadowOf(view).getLastLoadedUrl());
			String html = new String(readAll(page.getAssets().open("html/" + pages[i])), "UTF-8");
			assertTrue(html.contains("<title>" + titles[i] + "</title>"));
		}
	}

	/** The class name of the last screen the app asked to start since the previous call; null when none. */
	private static String lastStarted() {
		String last = null;
		// Each getNextStartedActivity call removes one intent from the queue, so the loop empties
		// it and keeps only the last class name.
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null; i = shadowOf(
				RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
			last = i.getComponent().getClassName();
		}
		return last;
	}

	/** Presses the login button; the message shown once the request is over. */
	private static String submit(final LoginActivity login) throws Exception {
		// Reset first so that an older toast is not returned as the reply to this press.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login_confirm).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The loading row hides when the request ends, whatever its result, so this waits
				// for success and failure alike.
				return login.findViewById(R.id.layout_login_loading).getVisibility() != View.VISIBLE;
			}
		});
		// One more pace lets pending work run before the latest toast is read.
		Start.pace(1);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A field of a reply that the SDK reads nowhere (one a newer server adds) is skipped: the fields after it are read. */
	@Test
	public void aReplyFieldTheSdkDoesNotKnowIsSkipped() throws Exception {
		// Writes the header in the order it is read: a short, a long, three ints, four shorts and
		// a byte. Then come field 99, which the SDK does not read, and field 30, which holds the
		// session data. The session value is only found if reading steps past field 99.
		ByteBuffer2 reply = new ByteBuffer2();
		reply.writeShort((short) 0); // the header: flag, sequence, version, request number, status, ...
		reply.writeLong(1L);
		reply.writeInt(1);
		reply.writeInt(1);
		reply.writeInt(0);
		for (int i = 0; i < 4; i++) { // command, subcommand, app id, protocol version
			reply.writeShort((short) 1);
		}
		reply.writeByte((byte) 0);
		reply.writeShort((short) 99);
		reply.writeString("a field added later");
		reply.writeShort((short) 30);
		reply.writeString("session token");
		PacketReader reader = new PacketReader(reply.toByteArray());
		// readModel consumes the header, so that readTlvs starts at the first field.
		reader.readModel();
		assertEquals("session token", reader.readTlvs().getSessionData().getValue());
	}

	private static void waitForToast(final String text) throws Exception {
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String shown = ShadowToast.getTextOfLatestToast();
				// Matching by prefix lets a toast with text after the expected message pass; while
				// no toast has appeared, it keeps waiting.
				return shown != null && shown.startsWith(text);
			}
		});
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies 4096-byte chunks until read returns 0 or -1, then closes the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
