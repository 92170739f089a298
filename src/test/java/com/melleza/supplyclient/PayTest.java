/*
 * Checks pay-code checking on UserpinActivity, the Xiaoyi member's payment after a plate lookup, a
 * payment the server refuses, and the shop's order list filled by an earlier wash. It reuses
 * LookupTest's lookUp, open, text and submitAndReturnToMain, so these flows go through the same
 * plate entry as the lookup tests. checkPayCode types a code, presses the verify button and
 * returns the text of the first alert newer than the one shown before the press.
 */
package com.melleza.supplyclient;

import static com.melleza.supplyclient.Host.click;
import static com.melleza.supplyclient.Host.latestAlert;
import static com.melleza.supplyclient.Host.newAlert;
import static com.melleza.supplyclient.Host.nextStarted;
import static com.melleza.supplyclient.Host.press;
import static com.melleza.supplyclient.Host.toastText;
import static com.melleza.supplyclient.Host.waitFor;
import static com.melleza.supplyclient.LookupTest.lookUp;
import static com.melleza.supplyclient.LookupTest.open;
import static com.melleza.supplyclient.LookupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Pay codes, the Xiaoyi member payment and the shop's orders. */
public class PayTest extends AppTest {

	@Before
	public void logIn() throws IOException {
		Host.loggedIn();
		Host.registered();
	}

	private String checkPayCode(UserpinActivity screen, String code) {
		((EditText) screen.findViewById(R.id.etPin)).setText(code);
		// Kept so newAlert waits for an alert from this press rather than one from the code
		// checked before.
		AlertDialog before = latestAlert();
		press(screen, "验证");
		return newAlert(before);
	}

	@Test
	public void payCodesAreCheckedAndUsedOnce() {
		UserpinActivity screen = Robolectric.buildActivity(UserpinActivity.class).setup().get();
		// With nothing typed, a toast appears and no alert.
		press(screen, "验证");
		assertEquals("请输入消费码", toastText());
		assertEquals("消费码不存在", checkPayCode(screen, "99990000"));
		assertEquals("消费码已使用过", checkPayCode(screen, "33334444"));
		assertEquals("消费码已过期", checkPayCode(screen, "55556666"));

		// Idling the main looper one second turns the countdown from 2 to 1, and the screen then
		// closes by itself.
		assertEquals("消费成功\n2秒后跳回主页面", checkPayCode(screen, "11112222"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("消费成功\n1秒后跳回主页面", Host.alertMessage());
		waitFor("the screen to close", () -> screen.isFinishing());

		UserpinActivity again = Robolectric.buildActivity(UserpinActivity.class).setup().get();
		// The same code on a fresh screen is now reported as used, so the server remembers a used
		// code.
		assertEquals("消费码已使用过", checkPayCode(again, "11112222"));
	}

	@Test
	public void xiaoyiMemberPaysWithTheFirstCandidate() {
		XiaoyiMemberActivity screen = open(XiaoyiMemberActivity.class, lookUp("C88888"));
		assertEquals("京C88888", text(screen, R.id.tvcarnumb));
		assertEquals("13900000001", text(screen, R.id.phonenum));
		assertEquals("普洗", text(screen, R.id.cartype));
		assertEquals("25.0元", text(screen, R.id.yryj_member_payment_text));
		assertEquals("小易钱包", text(screen, R.id.yryj_member_pay_money));

		Host.submit(screen);
		// Unlike the member screens, this success waits for the positive button instead of
		// counting down.
		assertEquals("消费成功,确认后跳回主页面", newAlert(null));
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		Map<String, Object> order = server.orders().get(0);
		assertEquals("京C88888", order.get("plate"));
		// The shown "25.0元" is recorded as the integer price 25.
		assertEquals(25, order.get("price"));
	}

	@Test
	public void refusedPaymentShowsTheServersReason() throws IOException {
		Intent lookedUp = lookUp("C88888");
		// The restart comes after the lookup, so the screen opens with the cash amount of 25.0
		// from that lookup while the server now holds 20.0. It then refuses the payment with its
		// own reason and records no order.
		restartServer("\"cash\": 25.0", "\"cash\": 20.0");
		XiaoyiMemberActivity screen = open(XiaoyiMemberActivity.class, lookedUp);
		Host.submit(screen);
		assertEquals("支付方式无效", newAlert(null));
		assertTrue(server.orders().isEmpty());
	}

	@Test
	public void shopOrdersListTodaysWashes() {
		LookupTest.submitAndReturnToMain(open(MemberYryjnormalActivity.class, lookUp("A10001")));
		nextStarted();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu item 0 opens the shop's order list.
		shadowOf((ListView) main.findViewById(R.id.listTab)).performItemClick(0);
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, nextStarted()).setup().get();
		assertEquals("本店工单", text(orders, R.id.titleText));
		// The list gets its adapter only once the orders have arrived, so the test waits for it.
		waitFor("the orders", () -> orders.orderList.getAdapter() != null);
		assertEquals(1, orders.orderList.getAdapter().getCount());
		View row = orders.orderList.getAdapter().getView(0, null, orders.orderList);
		// The row shows the plate with a "-001" suffix and the 30 paid for the wash above.
		assertEquals("京A10001-001", ((TextView) row.findViewById(R.id.userText)).getText().toString());
		assertEquals("30", ((TextView) row.findViewById(R.id.numText)).getText().toString());
	}
}
