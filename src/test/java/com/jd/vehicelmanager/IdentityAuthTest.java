/*
 * Starts IdentityAuthActivity directly with the extras it reads, then fills the name, ID number
 * and phone. It enters the SMS code taken from CheckoutEndpoints and checks that the unpaid toast
 * appears while the screen stays open and starts nothing.
 */
package com.jd.vehicelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jd.vehicelmanager.act.IdentityAuthActivity;
import com.jd.vehicelmanager.bean.Address;
import com.jd.vehicelmanager.bean.ServiceDetail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.CheckoutEndpoints;

/** The card quick pay nothing in the app starts, started with the extras it reads: the billing stand-in never takes the money. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IdentityAuthTest {

	@After
	public void tearDown() {
		Start.stopServer();
	}

	@Test
	public void rightSmsCodeStillLeavesThePaymentUnpaid() throws Exception {
		// The app and its server are brought up first, so the endpoints that send and check the
		// code are running.
		Start.run(4000);
		ServiceDetail trade = new ServiceDetail();
		trade.setBrand("洗车");
		Address card = new Address(); // the bank card list that fills it is not in the app
		// Sets private Address fields by name through reflection; a renamed field fails with
		// NoSuchFieldException.
		for (String[] f : new String[][] { { "street", "招商银行" }, { "zipCode", "1" }, { "province", "CMB" } }) {
			Field field = Address.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(card, f[1]);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityAuthActivity.class);
		intent.putExtra("PID", "P7001").putExtra("TradeInfo", trade).putExtra("CardNo", "6225880112345678").putExtra("CardInfo", card);
		final Activity screen = Start.start(intent);
		((EditText) screen.findViewById(R.id.et_user_name)).setText("张三");
		((EditText) screen.findViewById(R.id.et_user_identity_num)).setText("11010519491231002X");
		((EditText) screen.findViewById(R.id.et_user_phone_num)).setText("13912345678");
		screen.findViewById(R.id.btn_payment_identity_next_step).performClick();
		// The SMS code prompt is a PopupWindow, so the test waits for the latest popup to be
		// showing.
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return p != null && p.isShowing();
			}
		});
		View auth = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The masked phone keeps the first three and the last four digits.
		assertEquals("139****5678", Start.text(auth, R.id.tv_auth_phone_num));
		((EditText) auth.findViewById(R.id.et_pop_auth_num)).setText(CheckoutEndpoints.sentPayCode("13912345678"));
		auth.findViewById(R.id.btn_pay_confirm).performClick();
		Start.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "支付未成功，订单尚未支付".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(screen.isFinishing());
		// Neither finishing nor a started activity: the screen stays where it is after the
		// refusal.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
