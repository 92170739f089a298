package com.melleza.supplyclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.plateid.AuthService;
import com.dalbelia.plateid.RecogService;
import com.melleza.application.SupplyClientApp;
import com.syneto.entity.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a device, for the launcher and the tests: the SD card is in, and bindService
 * reaches the services' real binders (Robolectric creates no bound services itself).
 */
public final class Host {
	private Host() {
	}

	public static void prepare() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as on a device, unbinding does not report the service disconnected
		shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
		register(AuthService.class);
		register(RecogService.class);
	}

	private static void register(Class<? extends Service> serviceClass) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, serviceClass);
		Service service = Robolectric.setupService(serviceClass);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, serviceClass),
				service.onBind(intent));
	}

	/** Idles the main looper until the condition holds, for about 15 s at most. */
	public static void waitFor(String what, BooleanSupplier condition) {
		for (int tries = 0; tries < 750; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The state that a successful login leaves (LoginResultHandler and ApiClient.login). */
	public static void loggedIn() {
		User user = new User();
		user.setName("星光洗车店");
		user.setsNo("S1001");
		user.setPassword("123456");
		SupplyClientApp app = (SupplyClientApp) RuntimeEnvironment.getApplication();
		app.setUser(user);
		app.setLoggedIn(true);
		SupplyClientApp.storeNo = "1001";
	}

	/** A device whose plate SDK is registered: AndroidWT/wt.lsc exists, so MainActivity starts no registration. */
	public static void registered() throws IOException {
		File licence = new File(Environment.getExternalStorageDirectory(), "AndroidWT/wt.lsc");
		licence.getParentFile().mkdirs();
		licence.createNewFile();
	}

	/** The latest toast's text, also of a toast that ToastUtil made with its own view. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		View view = toast == null ? null : toast.getView();
		TextView custom = view == null ? null : (TextView) view.findViewById(R.id.tvText01);
		return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The latest alert dialog shown, progress dialogs aside, or null. */
	public static AlertDialog latestAlert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int k = shown.size() - 1; k >= 0; k--) {
			if (shown.get(k) instanceof AlertDialog && !(shown.get(k) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(k);
			}
		}
		return null;
	}

	/** The message of the latest alert dialog, progress dialogs aside, or null. */
	public static String alertMessage() {
		AlertDialog dialog = latestAlert();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Waits for an alert dialog newer than the one given and answers its message. */
	public static String newAlert(AlertDialog before) {
		waitFor("a new dialog", () -> latestAlert() != before);
		return alertMessage();
	}

	/** Clicks a button of the dialog, as a person would, and lets the main looper run the click. */
	public static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the screen's button with that text, as a person would: it must be shown whole. */
	public static void press(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
				Rect shown = new Rect();
				if (!view.getGlobalVisibleRect(shown) || shown.height() < view.getMinimumHeight()) {
					fail("button " + text + " is not shown whole");
				}
				view.performClick();
				return;
			}
		}
		fail("no button " + text);
	}

	/** Clicks the screen's submit button. */
	public static void submit(Activity activity) {
		press(activity, "提交");
	}

	/** The next activity that the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
