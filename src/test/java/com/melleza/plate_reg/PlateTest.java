/*
 * Drives the plate screen under Robolectric in three ways. First, it feeds each picture source to
 * recognition and expects the no-licence refusal every time: the system camera's file, a file Uri,
 * a gallery content Uri and the in-app camera's bytes. Second, it hands a recognised plate, with a
 * shop logged in, to the screen and expects the member screen to start. Third, it checks that the
 * in-app camera screen returns the last preview frame before each shot, also after a retake.
 */
package com.melleza.plate_reg;

import static com.melleza.supplyclient.Host.nextStarted;
import static com.melleza.supplyclient.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalbelia.plateid.RecogService;
import com.melleza.supplyclient.AppTest;
import com.melleza.supplyclient.Host;
import com.melleza.supplyclient.MemberYryjstoredActivity;
import com.melleza.supplyclient.R;
import com.melleza.supplyclient.ShadowDeviceCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** The plate screen (PlateActivity) and its camera screen (PlateCameraActivity). */
public class PlateTest extends AppTest {

	/**
	 * Waits for the refusal toast and checks its text and the result label. It then resets toasts,
	 * so that the next call waits for a new toast instead of matching this one.
	 */
	private static void assertRecognitionRefused(PlateActivity activity) {
		waitFor("the recognition", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("识别初始化失败:" + RecogService.NO_LICENCE, ShadowToast.getTextOfLatestToast());
		assertEquals("重新拍摄 ", activity.resultText.getText().toString());
		ShadowToast.reset();
	}

	@Test
	public void everyPictureSourceMeetsTheRecognitionRefusal() throws IOException {
		PlateActivity activity = Robolectric.buildActivity(PlateActivity.class).setup().get();
		// Setup starts the system camera at once, and its intent carries the Uri of the output
		// file.
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the system camera writes its picture where it was asked to
		File picture = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 320x240 dark grey JPEG written at that path gives the screen a real picture to decode.
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answering the capture request with RESULT_OK makes the screen read the file, after which
		// the file at tmpPicPath is non-empty.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertRecognitionRefused(activity);
		assertTrue(new File(activity.tmpPicPath).length() > 0);

		// Request code 9 is answered here with a file Uri, and below with a content Uri.
		activity.onActivityResult(9, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertRecognitionRefused(activity);

		// picked in a gallery app: the path is the row's DATA column, wherever its provider puts it
		Uri picked = Uri.parse("content://com.example.gallery/images/7");
		// The one row's DATA column holds the file path, and picPath shows the screen resolved the
		// content Uri through that cursor.
		RoboCursor gallery = new RoboCursor();
		gallery.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA));
		gallery.setResults(new Object[][] { { 7L, "plate.jpg", picture.getPath() } });
		shadowOf(activity.getContentResolver()).setCursor(picked, gallery);
		activity.onActivityResult(9, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picture.getPath(), activity.picPath);
		assertRecognitionRefused(activity);

		// Request code 2 carries raw bytes with type 2, the same extras the camera screen returns,
		// and recogSource then records 2.
		activity.onActivityResult(2, Activity.RESULT_OK,
				new Intent().putExtra("picByte", new byte[] { 1, 2, 3 }).putExtra("type", 2));
		assertRecognitionRefused(activity);
		assertEquals(2, activity.recogSource);
	}

	@Test
	public void recognisedPlateIsLookedUpAndRouted() {
		// loggedIn first puts the shop user and store number in place. With recogRet 0 and one
		// plate, the screen then looks the plate up and finishes, starting
		// MemberYryjstoredActivity.
		Host.loggedIn();
		PlateActivity activity = Robolectric.buildActivity(PlateActivity.class).setup().get();
		activity.recogRet = 0;
		activity.showResult(new String[] { "京a10002" });
		waitFor("the lookup", () -> activity.isFinishing());
		assertEquals(MemberYryjstoredActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** A camera screen whose preview runs, with the frames given delivered before the picture. */
	private static PlateCameraActivity shoot(byte[]... frames) {
		PlateCameraActivity activity = Robolectric.buildActivity(PlateCameraActivity.class).setup().get();
		// The fake surface holder creates no surface itself, so every registered callback gets
		// surfaceCreated by hand to start the preview.
		for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(activity.surfaceHolder);
		}
		// ShadowDeviceCamera, active through the test's @Config, lets the test push preview
		// frames.
		ShadowDeviceCamera camera = Shadow.extract(activity.camera);
		for (byte[] frame : frames) {
			camera.deliverFrame(frame);
		}
		// Pressing the shutter shows the recognise button and disables the shutter until a retake.
		activity.cameraButton.performClick();
		assertEquals(View.VISIBLE, activity.recogButton.getVisibility());
		assertFalse("the preview is stopped: the next picture waits for retake", activity.cameraButton.isEnabled());
		return activity;
	}

	private static byte[] frame(int shade) {
		// 640*480*3/2 = 460800 bytes is one 640x480 YUV 4:2:0 frame at 1.5 bytes per pixel.
		// Filling it with one shade keeps frames distinguishable.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) shade);
		return frame;
	}

	private static void assertRecogReturns(PlateCameraActivity activity, byte[] frame) {
		// Recognise finishes the screen with RESULT_OK, type 2 and the frame's bytes, which are
		// the extras PlateActivity reads under request code 2.
		activity.recogButton.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(2, result.getIntExtra("type", -1));
		assertArrayEquals(frame, result.getByteArrayExtra("picByte"));
	}

	@Test
	@Config(shadows = ShadowDeviceCamera.class)
	public void cameraScreenReturnsTheFrameOfEachPictureAndRetakes() {
		// Frames 1 and 2 arrive before the shot, and frame 2 comes back: the latest frame wins.
		assertRecogReturns(shoot(frame(1), frame(2)), frame(2));

		PlateCameraActivity activity = shoot(frame(1));
		// Retake hides recognise and restarts the preview. Frames 3 and 4 then arrive, and frame 4
		// is returned rather than the frame from before the retake.
		activity.retakeButton.performClick();
		assertEquals(View.INVISIBLE, activity.recogButton.getVisibility());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		ShadowDeviceCamera camera = Shadow.extract(activity.camera);
		camera.deliverFrame(frame(3));
		camera.deliverFrame(frame(4));
		activity.cameraButton.performClick();
		assertRecogReturns(activity, frame(4));
	}
}
