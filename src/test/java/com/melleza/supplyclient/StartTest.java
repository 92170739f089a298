/*
 * Checks that the package's launch intent opens WelcomeActivity and that, right after create, an
 * update dialog is showing above a form with name, password and login views.
 */
package com.melleza.supplyclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsUpdateCheckAndLoginForm() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.melleza.supplyclient");
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		// Only create() runs, so the screen is checked before it is started and resumed.
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).create().get();
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertNotNull(activity.findViewById(R.id.etName));
		assertNotNull(activity.findViewById(R.id.etPsd));
		assertNotNull(activity.findViewById(R.id.btnLogin));
	}
}
