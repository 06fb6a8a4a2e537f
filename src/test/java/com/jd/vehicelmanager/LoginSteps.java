package com.jd.vehicelmanager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jd.vehicelmanager.act.LoginActivity;
import com.jd.vehicelmanager.act.RegisterInputActivity;
import com.jd.vehicelmanager.act.RegisterNewActivity;
import com.jd.vehicelmanager.act.WoActivity;
import com.jd.vehicelmanager.frame.MainFrameActivity;
import com.jd.vehicelmanager.frame.widget.TabBarButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LoginEndpoints;

/**
 * Steps a user takes to sign in, through the app's own screens, for the tests of jobs that need a signed-in user.
 * The sign-in stand-in holds no preset account, so a user first registers a phone number (which signs them in).
 * Typical use: {@code MainFrameActivity frame = LoginSteps.frame(Start.run(5000)); String phone = LoginSteps.registerAndLogIn(frame);}
 */
public class LoginSteps {

	private static int nextPhone = 100000 + (int) (System.nanoTime() % 800000);

	/** The main frame, the last screen Start.run reached. */
	public static MainFrameActivity frame(List<Activity> reached) {
		return (MainFrameActivity) reached.get(reached.size() - 1);
	}

	/**
	 * From the main frame: Me tab, its account button, the login screen's register link, a new phone number with the
	 * agreement ticked, the SMS code the stand-in sent, confirm. The screens close and the user is back on the Me tab,
	 * signed in. Returns the phone number (the account; its password is the code, see {@link #password}).
	 */
	public static String registerAndLogIn(MainFrameActivity frame) throws Exception {
		LoginActivity login = openLogin(frame);
		RegisterInputActivity input = (RegisterInputActivity) Start.open(login, R.id.tv_login_go_register);
		String phone = "139" + String.format("%08d", nextPhone++);
		((EditText) input.findViewById(R.id.et_register_phonenum)).setText(phone);
		CheckBox agree = (CheckBox) input.findViewById(R.id.checkbox_agree_protocol);
		if (!agree.isChecked()) {
			agree.performClick();
		}
		RegisterNewActivity confirm = (RegisterNewActivity) Start.open(input, R.id.btn_get_password);
		String code = LoginEndpoints.running.sentCode(phone);
		((EditText) confirm.findViewById(R.id.et_register_new_authnum)).setText(code);
		confirm.findViewById(R.id.btn_confirm_register).performClick();
		final Activity c = confirm;
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.isFinishing();
			}
		});
		assertTrue("login screen left open", login.isFinishing());
		backTo(frame);
		passwords.put(phone, code);
		return phone;
	}

	private static final java.util.Map<String, String> passwords = new java.util.HashMap<String, String>();

	/** The password of an account registered by {@link #registerAndLogIn}: the code it was registered with. */
	public static String password(String phone) {
		return passwords.get(phone);
	}

	/** Logs in with account and password on the login screen opened from the Me tab; back on the Me tab. */
	public static void logIn(MainFrameActivity frame, String account, String password) throws Exception {
		final LoginActivity login = openLogin(frame);
		type(login, account, password);
		login.findViewById(R.id.btn_login_confirm).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		backTo(frame);
	}

	/** Me tab, Settings, the log-out button; the settings screen closes and the user is back on the Me tab, signed out. */
	public static void logOut(MainFrameActivity frame) throws Exception {
		WoActivity me = meTab(frame);
		new Instrumentation().callActivityOnPause(frame);
		final Activity settings = Start.open(me, R.id.tv_go_setting);
		settings.findViewById(R.id.btn_setting_login_out).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return settings.isFinishing();
			}
		});
		backTo(frame);
	}

	/** Types the account and password into the login screen, as a user would (the password replaces what was there). */
	public static void type(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.et_login_uname)).setText(account);
		((EditText) login.findViewById(R.id.et_login_upword)).setText(password);
	}

	/** Me tab, then its account button: the login screen over the main frame. */
	public static LoginActivity openLogin(MainFrameActivity frame) throws Exception {
		WoActivity me = meTab(frame);
		new Instrumentation().callActivityOnPause(frame);
		return (LoginActivity) Start.open(me, R.id.btn_account);
	}

	/** Shows the Me tab (tab 3) and returns it. */
	public static WoActivity meTab(MainFrameActivity frame) throws Exception {
		tab(frame, 3);
		return (WoActivity) frame.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks the tab button of the given index (0 home, 1 stores, 2 cart, 3 Me). */
	public static void tab(MainFrameActivity frame, int index) throws Exception {
		List<View> tabs = new ArrayList<View>();
		collect(frame.getWindow().getDecorView(), tabs);
		tabs.get(index).performClick();
		Start.pace(3);
	}

	/** The screens over the main frame have closed: the frame (and its current tab) resumes, as the system does. */
	public static void backTo(MainFrameActivity frame) throws Exception {
		new Instrumentation().callActivityOnResume(frame);
		Start.pace(5);
	}

	private static void collect(View v, List<View> tabs) {
		if (v instanceof TabBarButton) {
			tabs.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), tabs);
			}
		}
	}
}
