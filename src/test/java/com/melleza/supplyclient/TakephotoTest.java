/*
 * Checks photo plate reading with ShadowDeviceCamera in place of Robolectric's camera. A focus
 * success must save a turned picture and recognition must report no licence, a plate already read
 * must be looked up and routed, and the light button and pinches must drive the torch and zoom.
 * start builds the screen and then calls each surface callback itself, and the tests then expect
 * the preview to be running. pinch and fingers build two-finger touch events, so the zoom comes
 * from the activity's own touch handling.
 */
package com.melleza.supplyclient;

import static com.melleza.supplyclient.Host.nextStarted;
import static com.melleza.supplyclient.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dalbelia.plateid.RecogService;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Photo plate reading (TakephotoActivity) on the device's camera. */
@Config(shadows = ShadowDeviceCamera.class)
public class TakephotoTest extends AppTest {

	@Before
	public void logIn() throws IOException {
		Host.loggedIn();
		Host.registered();
		// the folder that WelcomeActivity makes at the app's start
		new File(Environment.getExternalStorageDirectory(), "yryj").mkdirs();
	}

	/** Starts the screen and gives it its preview surface, as the window does on a device. */
	private TakephotoActivity start() {
		TakephotoActivity activity = Robolectric.buildActivity(TakephotoActivity.class).setup().get();
		PreviewFrameLayout preview = activity.findViewById(R.id.cameraPreview);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's fake holder never calls its callbacks, so each one gets a created surface
		// and a 480 by 640 portrait size by hand.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		return activity;
	}

	@Test
	public void focusedPictureIsSavedRotatedAndRecognitionHasNoLicence() {
		TakephotoActivity activity = start();
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertTrue(shadowOf(activity.camera).hasRequestedAutoFocus());

		// A successful focus leads to the shadow's picture of 64 by 48 being saved. The portrait
		// turn swaps the sides to 48 wide and 64 tall.
		shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
		Bitmap saved = BitmapFactory.decodeFile(new File(activity.outputUri.getPath()).getPath());
		assertEquals("portrait display: turned 90 degrees", ShadowDeviceCamera.HEIGHT, saved.getWidth());
		assertEquals(ShadowDeviceCamera.WIDTH, saved.getHeight());
		waitFor("the recognition", () -> ShadowToast.getTextOfLatestToast() != null);
		// Recognition fails to start because the SDK has no licence, and this is reported in a
		// toast.
		assertEquals("未能初始化识别:" + RecogService.NO_LICENCE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readPlateIsLookedUpAndRouted() {
		TakephotoActivity activity = start();
		// The plate and progress dialog are set directly and the activity runs as a Runnable on a
		// new thread, so the camera is skipped and only the lookup and routing are tested.
		activity.plateNo = "京A10004";
		activity.progressDialog = ProgressDialog.show(activity, "", "请稍后...", true, false);
		new Thread(activity).start();
		waitFor("the lookup", () -> activity.isFinishing());
		assertEquals(MemberSupplypersonActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void lightTogglesTheTorchAndPinchZoomsWithinRange() {
		TakephotoActivity activity = start();
		activity.findViewById(R.id.iblight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
		activity.findViewById(R.id.iblight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.camera.getParameters().getFlashMode());

		// A span growing from 200 to 300 zooms part way. 100 to 1000 stops at MAX_ZOOM, 30, and
		// 1000 back to 100 stops at 0, so the zoom stays within 0 to MAX_ZOOM.
		pinch(activity, 200, 300);
		int zoomed = activity.camera.getParameters().getZoom();
		assertTrue("zoom " + zoomed, zoomed > 0 && zoomed < ShadowDeviceCamera.MAX_ZOOM);
		pinch(activity, 100, 1000);
		assertEquals(ShadowDeviceCamera.MAX_ZOOM, activity.camera.getParameters().getZoom());
		pinch(activity, 1000, 100);
		assertEquals(0, activity.camera.getParameters().getZoom());
	}

	/** Two fingers on a horizontal line, their distance going from one span to another. */
	private static void pinch(TakephotoActivity activity, int fromSpan, int toSpan) {
		long now = SystemClock.uptimeMillis();
		int center = 400;
		activity.onTouchEvent(fingers(now, MotionEvent.ACTION_DOWN, 1, center, fromSpan));
		// Pointer index 1 is shifted into the action, so this event is the second finger going
		// down.
		activity.onTouchEvent(fingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, center, fromSpan));
		for (int step = 1; step <= 5; step++) {
			// The span moves in five integer steps; from 200 to 300 these are 220, 240, 260, 280
			// and 300.
			int span = fromSpan + (toSpan - fromSpan) * step / 5;
			activity.onTouchEvent(fingers(now + 20 * step, MotionEvent.ACTION_MOVE, 2, center, span));
		}
		activity.onTouchEvent(fingers(now + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, center, toSpan));
		activity.onTouchEvent(fingers(now + 140, MotionEvent.ACTION_UP, 1, center, toSpan));
	}

	private static MotionEvent fingers(long time, int action, int count, int center, int span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int k = 0; k < count; k++) {
			properties[k] = new MotionEvent.PointerProperties();
			properties[k].id = k;
			properties[k].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[k] = new MotionEvent.PointerCoords();
			// The fingers sit at half the span on either side of the center, so a span of 200 puts
			// them at x 300 and 500, exactly 200 apart.
			coords[k].x = center + (k == 0 ? -span / 2 : span / 2);
			coords[k].y = 400;
		}
		// Both event times are the given time, and all meta, button, device, edge, source and flag
		// values are 0, with precisions of 1.
		return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
