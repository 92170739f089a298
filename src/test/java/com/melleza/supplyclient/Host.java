package com.melleza.supplyclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dalbelia.plateid.AuthService;
import com.dalbelia.plateid.RecogService;
import com.melleza.application.SupplyClientApp;
import com.syneto.entity.User;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of a device, for the launcher and the tests: the SD card is in, and bindService
 * reaches the services' real binders (Robolectric creates no bound services itself).
 */
final class Host {
	private Host() {
	}

	static void prepare() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		register(AuthService.class);
		register(RecogService.class);
	}

	private static void register(Class<? extends Service> serviceClass) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, serviceClass);
		Service service = Robolectric.setupService(serviceClass);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, serviceClass),
				service.onBind(intent));
	}

	/** Idles the main looper until the condition holds, for about 15 s at most. */
	static void waitFor(String what, BooleanSupplier condition) {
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
	static void loggedIn() {
		User user = new User();
		user.setName("星光洗车店");
		user.setsNo("S1001");
		user.setPassowrd("123456");
		SupplyClientApp app = (SupplyClientApp) RuntimeEnvironment.getApplication();
		app.setUser(user);
		app.setLoggedIn(true);
		SupplyClientApp.serverUrl = "1001";
	}
}
