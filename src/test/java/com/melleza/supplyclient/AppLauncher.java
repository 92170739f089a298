/*
 * Lets main run the launch test through JUnit, so that the Robolectric runner sets up the Android
 * environment, and then turns the result into the exit status. The test reuses a server already
 * listening on its port, otherwise starts one. It then prepares Host and launches the manifest's
 * launcher activity. It waits out the first dialog, then prints every shown non-empty text, any
 * open dialog and the latest toast, and saves the window as a PNG.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Starts the app under Robolectric: brings up the stand-in server unless one answers, launches the
 * manifest's launcher activity with the host's part done, waits for the update check, prints what
 * the screen shows and writes target/screen.png. Surefire's default includes skip this class.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.melleza.supplyclient.AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	public static void main(String[] args) {
		// JUnitCore honours @RunWith, which gives the test the Robolectric environment that a
		// plain main lacks.
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			// Prints the trace of each failure to stderr before exiting.
			System.err.println(failure.getTrace());
		}
		// The exit status is 0 only when the test passed, so a calling script can check it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		// A server already answering on the port is reused, and one is started on the default data
		// only when the connection fails.
		if (!answers(StandInServer.port())) {
			StandInServer.start(new File(StandInServer.DEFAULT_DATA));
			System.out.println("Started the stand-in server with " + StandInServer.DEFAULT_DATA);
		}
		Host.prepare();
		// The launch intent comes from the manifest, so the activity started is whichever one the
		// manifest marks as the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs the activity through create, start, postCreate, resume and visible.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Captures the dialog showing right after launch. The wait ends once that dialog closes or
		// a newer one replaces it.
		final Dialog update = ShadowDialog.getLatestDialog();
		Host.waitFor("the update check", () -> !update.isShowing() || ShadowDialog.getLatestDialog() != update);

		System.out.println("Launched " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		System.out.println("Latest toast: " + ShadowToast.getTextOfLatestToast());
		File png = new File("target/screen.png");
		writePng(activity.getWindow().getDecorView(), png);
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Any failure to connect, whether refused or unreachable, counts as no server.
	 * Try-with-resources closes the probe socket at once.
	 */
	private static boolean answers(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Skips hidden views along with their subtrees. The indent is passed unchanged at every depth,
	 * so the listing is flat.
	 */
	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		// Only TextViews with non-empty text print, and buttons are included because Button
		// extends TextView.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				print(((ViewGroup) view).getChildAt(k), indent);
			}
		}
	}

	private static void writePng(View decor, File file) throws IOException {
		// Draws the decor view at its laid-out size, and NATIVE graphics mode renders real pixels.
		// A view that was never laid out has width 0, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// getAbsoluteFile ensures there is a parent directory to create, even for a bare file
		// name.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
