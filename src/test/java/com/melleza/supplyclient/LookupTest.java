/*
 * Drives the plate-entry screen against the test server and checks which member screen each kind
 * of customer reaches, how lookup and submit failures are reported, and what each screen shows and
 * records. lookUp fills the province spinner and plate field, presses the query button, waits
 * until the entry screen finishes or a new alert appears, and returns the next started intent,
 * which is null when only an alert came. open first checks that this intent targets the expected
 * screen, so a wrong route fails there rather than later. submitAndReturnToMain is also used by
 * PayTest.
 */
package com.melleza.supplyclient;

import static com.melleza.supplyclient.Host.alertMessage;
import static com.melleza.supplyclient.Host.latestAlert;
import static com.melleza.supplyclient.Host.newAlert;
import static com.melleza.supplyclient.Host.nextStarted;
import static com.melleza.supplyclient.Host.toastText;
import static com.melleza.supplyclient.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syneto.entity.Customer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Plate entry and the member screens it opens (CarnumbEntryActivity, MemberLookupHandler, Member*Activity). */
public class LookupTest extends AppTest {

	/**
	 * Runs before each test, so every lookup is made by a logged-in store.
	 */
	@Before
	public void logIn() {
		Host.loggedIn();
	}

	/** Looks the plate up as a store would (province 京) and answers the screen that opens. */
	static Intent lookUp(String number) {
		CarnumbEntryActivity entry = Robolectric.buildActivity(CarnumbEntryActivity.class).setup().get();
		((Spinner) entry.findViewById(R.id.spinProvince)).setSelection(0);
		((EditText) entry.findViewById(R.id.etPin)).setText(number);
		// Keeping the alert shown before the press lets the wait tell a new alert from an old one.
		// Without it, an alert left from an earlier lookup in the same test would end the wait at
		// once.
		AlertDialog before = latestAlert();
		Host.press(entry, "查询");
		// Either outcome ends the wait: a found customer finishes the entry screen, while a
		// failure shows an alert and leaves it open.
		waitFor("the lookup of " + number, () -> entry.isFinishing() || latestAlert() != before);
		// Null when no screen was started, which is what the failure tests assert.
		return nextStarted();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails with both class names when the lookup routed to another screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Submits and waits for the success dialog, then for the move to the main screen. */
	static void submitAndReturnToMain(Activity activity) {
		// The same before-and-after check as in lookUp, so the success alert must come from this
		// submit and not from an earlier one.
		AlertDialog before = latestAlert();
		Host.submit(activity);
		// The message promises a two-second countdown, after which the screen must finish and
		// start MainActivity, as the next lines wait for and check.
		assertEquals("消费成功\n2秒后跳回主页面", newAlert(before));
		waitFor("the return to the main screen", () -> activity.isFinishing());
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void emptyOrInvalidPlateSendsNothing() {
		CarnumbEntryActivity entry = Robolectric.buildActivity(CarnumbEntryActivity.class).setup().get();
		Host.press(entry, "查询");
		assertEquals("请输入车牌号", toastText());
		((EditText) entry.findViewById(R.id.etPin)).setText("12");
		Host.press(entry, "查询");
		assertEquals("请输入车牌号", toastText());
		// No progress dialog was ever created, so neither press sent a request.
		assertNull(entry.progressDialog);
	}

	@Test
	public void eachKindOfCustomerOpensItsScreen() {
		// Each pair is a plate and the screen class its customer must reach. The lowercase
		// "b20000" is later expected to be shown as 京B20000.
		String[][] routes = {
				{ "C88888", XiaoyiMemberActivity.class.getName() },
				{ "A10001", MemberYryjnormalActivity.class.getName() },
				{ "A10002", MemberYryjstoredActivity.class.getName() },
				{ "A10004", MemberSupplypersonActivity.class.getName() },
				{ "A10006", MemberSupplyorgActivity.class.getName() },
				{ "b20000", MemberNonActivity.class.getName() } };
		for (String[] route : routes) {
			// The plate is the assertion message, so a failure names the route that broke.
			assertEquals(route[0], route[1], lookUp(route[0]).getComponent().getClassName());
		}
	}

	@Test
	public void lookupWithTheServerDownSaysSo() {
		// With the server stopped, no screen starts and the network-or-busy alert is shown
		// instead.
		server.stop();
		assertNull(lookUp("A10001"));
		assertEquals("网络错误或者服务器繁忙", alertMessage());
	}

	@Test
	public void lookupWithABadAnswerOrNoNetworkSaysSo() throws IOException {
		// The server is restarted with "price" changed from 30.0 to the text "thirty", which is
		// not a number, and this bad answer is reported with the same alert as a network failure.
		restartServer("\"price\": 30.0", "\"price\": \"thirty\"");
		assertNull(lookUp("C88888"));
		assertEquals("网络错误或者服务器繁忙", alertMessage());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the lookup fails with the same alert, and a toast is expected as
		// well.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(lookUp("A10001"));
		assertEquals("网络错误或者服务器繁忙", alertMessage());
		assertEquals("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nonMemberShowsPlateAndTypeAndRecordsTypedPrice() {
		MemberNonActivity screen = open(MemberNonActivity.class, lookUp("b20000"));
		assertEquals("京B20000", text(screen, R.id.tvcarnumb));
		assertEquals("SUV", ((Spinner) screen.findViewById(R.id.spinType)).getSelectedItem());
		// Submitting before a price is typed is refused with a toast and does not leave the
		// screen.
		screen.btnSubmitOnclick(null);
		waitFor("the toast", () -> toastText() != null);
		assertEquals("车牌未识别或价格未填写", toastText());

		((EditText) screen.findViewById(R.id.txtPrice)).setText("45");
		submitAndReturnToMain(screen);
		Map<String, Object> order = lastOrder();
		assertEquals("京B20000", order.get("plate"));
		assertEquals("SUV", order.get("type"));
		// The typed "45" reaches the server's order as the integer 45.
		assertEquals(45, order.get("price"));
	}

	@Test
	public void memberWithWashesRecordsAndCountsDown() {
		MemberYryjnormalActivity screen = open(MemberYryjnormalActivity.class, lookUp("A10001"));
		assertEquals("京A10001", text(screen, R.id.tvcarnumb));
		assertEquals("13800000001", text(screen, R.id.phonenum));
		assertEquals("轿车", text(screen, R.id.cartype));
		assertEquals("30", text(screen, R.id.suvprice));
		submitAndReturnToMain(screen);
		// The server's record for this plate must show 4 washes left after this one submit.
		assertEquals(4, server.member("京A10001").get("washesLeft"));
		// The recorded price is the 30 the screen showed.
		assertEquals(30, lastOrder().get("price"));
	}

	@Test
	public void storedValueMemberPaysFromBalanceOrMovesOnWhenShort() {
		MemberYryjstoredActivity screen = open(MemberYryjstoredActivity.class, lookUp("A10002"));
		// The balance of 100 becomes 60 after one wash, so this wash cost 40.
		assertEquals("100", text(screen, R.id.leavemoney));
		submitAndReturnToMain(screen);
		assertEquals(60, server.member("京A10002").get("balance"));

		// A10003's balance is too short, so its screen shows an alert and then moves on by itself.
		MemberYryjstoredActivity shortOf = open(MemberYryjstoredActivity.class, lookUp("A10003"));
		assertEquals("余额不足\n2秒后跳转", alertMessage());
		waitFor("the move to the member screen", () -> shortOf.isFinishing());
		Intent member = nextStarted();
		assertEquals(MemberYryjnormalActivity.class.getName(), member.getComponent().getClassName());
		// The customer is passed on under "cusInfo", so the next screen keeps the same plate.
		assertEquals("京A10003", ((Customer) member.getSerializableExtra("cusInfo")).getPlatNo());
	}

	@Test
	public void storeMemberWithCountRecordsOrMovesOnAtZero() {
		MemberSupplypersonActivity screen = open(MemberSupplypersonActivity.class, lookUp("A10004"));
		// The count is shown as "3次" and drops to 2 after one submit.
		assertEquals("3次", text(screen, R.id.suvprice));
		submitAndReturnToMain(screen);
		assertEquals(2, server.member("京A10004").get("washesLeft"));

		// A10005 has no washes left and is moved on to MemberYryjnormalActivity like a short
		// balance.
		MemberSupplypersonActivity none = open(MemberSupplypersonActivity.class, lookUp("A10005"));
		assertEquals("余额不足\n2秒后跳转", alertMessage());
		waitFor("the move on", () -> none.isFinishing());
		assertEquals(MemberYryjnormalActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void storeUnitMemberRecordsTypedPrice() {
		MemberSupplyorgActivity screen = open(MemberSupplyorgActivity.class, lookUp("A10006"));
		// For this customer the unit's name appears in the mpvprice field, and the price is typed
		// into the suvprice field.
		assertEquals("顺达物流公司", text(screen, R.id.mpvprice));
		((EditText) screen.findViewById(R.id.suvprice)).setText("120");
		submitAndReturnToMain(screen);
		assertEquals(120, lastOrder().get("price"));
	}

	@Test
	public void submitRefusedByTheServerFails() {
		MemberSupplyorgActivity screen = open(MemberSupplyorgActivity.class, lookUp("A10006"));
		// Submitting with no price typed gets the failure alert, and newAlert(null) accepts any
		// new alert.
		Host.submit(screen);
		assertEquals("操作失败", newAlert(null));
	}

	@Test
	public void submitWithTheServerDownFails() {
		MemberYryjnormalActivity screen = open(MemberYryjnormalActivity.class, lookUp("A10001"));
		// The server is stopped only after the screen has opened, so only the submit fails.
		server.stop();
		Host.submit(screen);
		assertEquals("网络错误或者服务器繁忙", newAlert(null));
	}

	private Map<String, Object> lastOrder() {
		List<Map<String, Object>> orders = server.orders();
		// Guards against an empty list, which would otherwise fail at get(-1) with a less clear
		// error.
		assertTrue(orders.size() > 0);
		return orders.get(orders.size() - 1);
	}
}
