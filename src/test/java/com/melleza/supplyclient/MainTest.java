/*
 * Checks the main screen for a store on a registered device: the titles and version it shows,
 * where its three buttons lead, how the menu slider opens and closes, the two back presses needed
 * to exit, and the menu's version check and exit items. main() logs in before building the
 * activity. The exit test instead logs in through the welcome screen, so that a saved login file
 * exists for the exit item to delete.
 */
package com.melleza.supplyclient;

import static com.melleza.supplyclient.Host.alertMessage;
import static com.melleza.supplyclient.Host.click;
import static com.melleza.supplyclient.Host.latestAlert;
import static com.melleza.supplyclient.Host.nextStarted;
import static com.melleza.supplyclient.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The main screen and its menu (MainActivity, MainSliderActivity, LeftSliderLayout). */
public class MainTest extends AppTest {

	@Before
	public void registeredDevice() throws IOException {
		Host.registered();
	}

	/**
	 * Logs in before the activity is built, so it starts with the store's user.
	 */
	private MainActivity main() {
		Host.loggedIn();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoreVersionButtonsMenuAndExitsOnSecondBack() {
		MainActivity activity = main();
		assertEquals("星光洗车店", text(activity, R.id.titleText));
		assertEquals("星光洗车店", text(activity, R.id.main_btn_below));
		assertEquals("当前版本:1.0", text(activity, R.id.main_now_version));

		activity.findViewById(R.id.btn_measure).performClick();
		assertEquals(CarnumbEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.btn_number).performClick();
		assertEquals(UserpinActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.btn_photo).performClick();
		assertEquals(TakephotoActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Opening the slider shifts child 1 right by exactly the menu list's width, and closing
		// moves it back to 0.
		activity.findViewById(R.id.openButton).performClick();
		assertTrue(activity.slider.isOpen());
		assertEquals(activity.findViewById(R.id.listTab).getWidth(),
				(int) activity.slider.getChildAt(1).getTranslationX());
		activity.findViewById(R.id.openButton).performClick();
		assertTrue(activity.slider.isClosed());
		assertEquals(0, (int) activity.slider.getChildAt(1).getTranslationX());

		// The first back press only shows a toast and keeps the screen; the second one finishes
		// it.
		activity.onBackPressed();
		assertTrue(ShadowToast.showedToast("再按一次退出"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuVersionCheckSaysNewestOrOffersUpdate() throws IOException {
		MainActivity activity = main();
		// Menu item 1 is the version check. With the same version the newest-version message
		// appears, and after a restart announcing 2.0 an update offer appears instead.
		shadowOf((ListView) activity.findViewById(R.id.listTab)).performItemClick(1);
		waitFor("the version check", () -> alertMessage() != null);
		assertEquals("您所用的已经是最新版本", alertMessage());

		restartServer("\"version\": \"1.0\"", "\"version\": \"2.0\"");
		shadowOf((ListView) activity.findViewById(R.id.listTab)).performItemClick(1);
		waitFor("the update offer", () -> alertMessage().startsWith("发现新版本2.0"));
	}

	@Test
	public void menuExitForgetsTheSavedLogin() {
		// A real login through the welcome screen writes loginfile.login, which the exit item is
		// expected to delete.
		WelcomeActivity welcome = WelcomeTest.start();
		WelcomeTest.login(welcome, "1001", "123456");
		waitFor("the main screen", () -> nextStarted() != null);
		File saved = new File(welcome.getFilesDir(), "loginfile.login");
		assertTrue(saved.exists());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu item 3 asks for confirmation; the positive button deletes the saved file and
		// finishes the screen.
		shadowOf((ListView) activity.findViewById(R.id.listTab)).performItemClick(3);
		assertEquals("是否确定退出", alertMessage());
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(saved.exists());
		assertTrue(activity.isFinishing());

		// With the file gone, a new welcome screen shows no login dialog and starts nothing by
		// itself.
		WelcomeActivity again = WelcomeTest.start();
		assertNull(again.loginDialog);
		assertNull(nextStarted());
	}
}
