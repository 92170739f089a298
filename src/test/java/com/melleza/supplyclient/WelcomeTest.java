/*
 * Checks the welcome screen's update check and login against the test server. start builds the
 * screen and waits until its update dialog closes or an alert appears, whichever the version
 * answer leads to. login fills in the name and password and clicks the login button. The tests
 * cover a successful login that is remembered, empty, wrong and unreachable logins, and an update
 * that is downloaded but opened for install only when the archive's package and signature match
 * the installed app.
 */
package com.melleza.supplyclient;

import static com.melleza.supplyclient.Host.alertMessage;
import static com.melleza.supplyclient.Host.click;
import static com.melleza.supplyclient.Host.latestAlert;
import static com.melleza.supplyclient.Host.nextStarted;
import static com.melleza.supplyclient.Host.toastText;
import static com.melleza.supplyclient.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, update check and login (WelcomeActivity, UpdateManager, ApiClient.login). */
public class WelcomeTest extends AppTest {

	static WelcomeActivity start() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Kept in a final local for the lambda. The dialog closing means the version is the same,
		// and an alert means an update is offered.
		final Dialog check = activity.updateDialog;
		waitFor("the update check", () -> !check.isShowing() || latestAlert() != null);
		return activity;
	}

	static void login(WelcomeActivity activity, String name, String password) {
		((EditText) activity.findViewById(R.id.etName)).setText(name);
		((EditText) activity.findViewById(R.id.etPsd)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void sameVersionReadiesLoginAndRightLoginOpensMainAndIsRemembered() {
		WelcomeActivity activity = start();
		assertFalse(activity.updateDialog.isShowing());
		assertNull(latestAlert());

		login(activity, "1001", "123456");
		// peek leaves the intent in place, so nextStarted on the next line still reads it.
		waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("星光洗车店", ((com.melleza.application.SupplyClientApp) activity.getApplication())
				.getLoginUser().getName());

		// A second start logs in by itself from the saved login and opens the main screen again.
		WelcomeActivity again = start();
		waitFor("the login by itself", () -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void emptyWrongAndUnreachableLogins() {
		WelcomeActivity activity = start();
		login(activity, "", "");
		assertEquals("请输入用户名和密码", toastText());

		login(activity, "1001", "999999");
		waitFor("the refusal", () -> alertMessage() != null);
		assertEquals("用户名或者密码错误！", alertMessage());

		server.stop();
		// Clears the recorded dialogs, so the refusal alert from the previous login cannot end the
		// wait below.
		ShadowDialog.reset();
		login(activity, "1001", "123456");
		waitFor("the failure", () -> alertMessage() != null);
		assertEquals("网络错误或者服务器繁忙", alertMessage());
		// An unreachable server starts no screen.
		assertNull(nextStarted());
	}

	@Test
	public void newerVersionOffersUpdateThatInstallsOnlyAMatchingArchive() throws IOException {
		restartServer("\"version\": \"1.0\"", "\"version\": \"1.1\"");
		start();
		String offer = alertMessage();
		assertTrue(offer, offer.startsWith("发现新版本1.1"));
		assertTrue(offer, offer.contains("1. 车牌识别更准确\n2. 修复已知问题"));

		// A device reads the archive's package and signature from the file; here the test gives them.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The installed app gets signature bytes 1, 2, 3. The archive first carries byte 9, so the
		// first download installs nothing. The second try gives it the same signature, and an
		// install intent with the archive's MIME type and file URI follows.
		Signature signature = new Signature(new byte[] { 1, 2, 3 });
		shadowOf(pm).getInternalMutablePackageInfo("com.melleza.supplyclient").signatures = new Signature[] { signature };
		String apk = Environment.getExternalStorageDirectory() + "/demoapp/update/update.apk";
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.melleza.supplyclient";
		archive.signatures = new Signature[] { new Signature(new byte[] { 9 }) };
		shadowOf(pm).setPackageArchiveInfo(apk, archive);

		AlertDialog dialog = latestAlert();
		// The positive button starts the download, whose progress dialog is the newest dialog.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor("the download", () -> !progress.isShowing());
		assertTrue(new File(apk).length() > 0);
		assertNull("another signature installs nothing", nextStarted());

		archive.signatures = new Signature[] { signature };
		// The same offer dialog is clicked again, so a second download runs without a new version
		// check.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		ProgressDialog again = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor("the download", () -> !again.isShowing());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getDataString());
	}
}
