/*
 * Checks plate SDK registration from the main screen. Without a licence file, starting the screen
 * asks the licence server, which refuses, and the used-code toast never appears. After
 * Host.registered and a restart marking the code as used, the menu's registration item shows that
 * toast and leaves registerCode at "-2".
 */
package com.melleza.supplyclient;

import static com.melleza.supplyclient.Host.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registration of the plate SDK: the store's code from the server, then the licence server's answer. */
public class RegistrationTest extends AppTest {

	@Before
	public void logIn() {
		Host.loggedIn();
	}

	@Test
	public void startWithoutLicenceFileAsksTheLicenceServerWhichRefuses() {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("the licence server's answer", () -> ShadowToast.showedToast("授权验证失败-10601"));
		assertFalse(ShadowToast.showedToast("注册码已被使用"));
	}

	@Test
	public void menuItemReportsAUsedCode() throws IOException {
		Host.registered();
		restartServer("\"codeUsed\": false", "\"codeUsed\": true");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu item 2 is the registration item.
		shadowOf((ListView) activity.findViewById(R.id.listTab)).performItemClick(2);
		waitFor("the answer", () -> ShadowToast.showedToast("注册码已被使用"));
		assertTrue(activity.registerCode.equals("-2"));
	}
}
