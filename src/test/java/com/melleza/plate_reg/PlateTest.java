package com.melleza.plate_reg;

import static com.melleza.supplyclient.Host.nextStarted;
import static com.melleza.supplyclient.Host.waitFor;
import static org.junit.Assert.assertEquals;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The plate screen (PlateActivity) and its camera screen (PlateCameraActivity). */
public class PlateTest extends AppTest {

	private static void assertRecognitionRefused(PlateActivity activity) {
		waitFor("the recognition", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("识别初始化失败:" + RecogService.NO_LICENCE, ShadowToast.getTextOfLatestToast());
		assertEquals("重新拍摄 ", activity.resultText.getText().toString());
		ShadowToast.reset();
	}

	@Test
	public void everyPictureSourceMeetsTheRecognitionRefusal() throws IOException {
		PlateActivity activity = Robolectric.buildActivity(PlateActivity.class).setup().get();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the system camera writes its picture where it was asked to
		File picture = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertRecognitionRefused(activity);
		assertTrue(new File(activity.tmpPicPath).length() > 0);

		activity.onActivityResult(9, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertRecognitionRefused(activity);

		activity.onActivityResult(2, Activity.RESULT_OK,
				new Intent().putExtra("picByte", new byte[] { 1, 2, 3 }).putExtra("type", 2));
		assertRecognitionRefused(activity);
		assertEquals(2, activity.recogSource);
	}

	@Test
	public void recognisedPlateIsLookedUpAndRouted() {
		Host.loggedIn();
		PlateActivity activity = Robolectric.buildActivity(PlateActivity.class).setup().get();
		activity.recogRet = 0;
		activity.showResult(new String[] { "京a10002" });
		waitFor("the lookup", () -> activity.isFinishing());
		assertEquals(MemberYryjstoredActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void cameraScreenShootsReturnsTheFrameAndRetakes() {
		PlateCameraActivity activity = Robolectric.buildActivity(PlateCameraActivity.class).setup().get();
		for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(activity.surfaceHolder);
		}
		assertTrue(shadowOf(activity.camera).isPreviewing());

		activity.cameraButton.performClick();
		assertEquals(View.VISIBLE, activity.recogButton.getVisibility());
		byte[] frame = new byte[640 * 480 * 3 / 2];
		shadowOf(activity.camera).invokePreviewCallback(frame);

		activity.retakeButton.performClick();
		assertEquals(View.INVISIBLE, activity.recogButton.getVisibility());
		assertTrue(shadowOf(activity.camera).isPreviewing());

		activity.cameraButton.performClick();
		activity.recogButton.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(2, result.getIntExtra("type", -1));
		assertEquals(frame.length, result.getByteArrayExtra("picByte").length);
	}
}
