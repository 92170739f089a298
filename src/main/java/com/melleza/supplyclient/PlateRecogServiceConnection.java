/*
 * Runs plate recognition on the saved photo once the recognition service is bound, then unbinds.
 * setPictureSize must be called before binding so that doRecog receives the photo size. A
 * successful read stores the upper-cased plate on the activity. A plate shorter than four
 * characters calls scheduleMessage(1000). A longer one plays a sound, shows a progress dialog and
 * runs the activity on a new thread. Failure reasons are shown in a toast.
 */
package com.melleza.supplyclient;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dalbelia.plateid.RecogService;

final class PlateRecogServiceConnection implements
ServiceConnection {
	final TakephotoActivity activity;

	PlateRecogServiceConnection(TakephotoActivity activity) {
		this.activity = activity;

	}

	private RecogService.MyBinder binder;
	/**
	 * Exceeding either limit only logs a warning in setPictureSize; the size is still used.
	 */
	private final int maxWidth = 960;
	private final int maxHeight = 1280;

	private int initCode;
	private int recogType;
	private boolean fastMode;
	private int nightMode;
	private int sensitivity;
	private int recogResult;
	private String recogKey;
	private int picWidth;
	private int picHeight;

	{
		// Settings sent to the service on every recognition. initCode and recogResult start at -1
		// until the service returns a status.
		initCode = -1;
		recogType = 1;
		fastMode = false;
		nightMode = 0;
		sensitivity = 1;
		recogResult = -1;
		recogKey = "1234";
		picWidth = 0;
		picHeight = 0;
	}

	/**
	 * Appends the plate text to result, or a reason to failReason, and returns whether recognition
	 * succeeded. Both builders are expected to be empty; non-empty ones only log a warning and
	 * keep their text.
	 */
	private boolean recognize(final StringBuilder result,
			final StringBuilder failReason) {

		if (result.length() != 0 || failReason.length() != 0) {
			Log.w("TakephotoActivity",
					"parameters not empty");
		}
		// The SDK init status is checked first. Any non-zero code is reported with its value, so
		// code 5 gives a failure text ending in ":5".
		initCode = binder.getInitPlateIDSDK();
		if (initCode != 0) {
			failReason.append("未能初始化识别:" + initCode);
			return false;
		}

		synchronized (this) {
			try {
				binder.setRecogArgu(
						activity.outputUri.getPath(), recogType, fastMode, nightMode,
						sensitivity);
				// getnRet gives the status of the last binder call, so it is read after
				// setRecogArgu and again after doRecog.
				recogResult = binder.getnRet();

				if (recogResult == 0) {
					String[] fieldvalue = binder.doRecog(
							activity.outputUri.getPath(), picWidth, picHeight,
							recogKey);
					recogResult = binder.getnRet();

					if (recogResult == 0) {
						Log.d("TakephotoActivity",
								"fieldvalue[0]: " + fieldvalue[0]);
						// A null first field still counts as success and leaves result empty, so
						// onServiceConnected sees length 0 and takes the short-plate branch.
						if (fieldvalue[0] != null) {
							result.append(fieldvalue[0]);
						}

						return true;
					} else {
						failReason.append("未能启动识别");
						return false;
					}
				} else {
					// Execution then leaves the synchronized block and reaches the final return
					// false.
					failReason.append("未能设置识别参数");
				}
			} catch (Exception e) {
				Log.e("TakephotoActivity",
						"recognize plate fail");
				Log.e("TakephotoActivity",
						e.getMessage());
				failReason.append("未能完成识别");
				return false;
			}
		}

		return false;
	}

	public void setPictureSize(int pictureWidth, int pictureHeight) {

		if (pictureWidth > maxWidth || pictureHeight > maxHeight) {
			Log.w("TakephotoActivity",
					"plate recognize may fail due to large picture size ("
							+ pictureWidth + ", " + pictureHeight + ")");
		}

		picWidth = pictureWidth;
		picHeight = pictureHeight;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.d("TakephotoActivity",
				"recognize service connected");

		binder = (RecogService.MyBinder) service;
		StringBuilder result = new StringBuilder();
		StringBuilder failReason = new StringBuilder();
		if (recognize(result, failReason)) {
			// A read of "abc123" is stored as "ABC123". Plates of fewer than four characters are
			// not passed to the lookup thread.
			activity.plateNo = result.toString().toUpperCase();
			if(activity.plateNo.length() < 4 ){
				activity.scheduleMessage(1000);
			}else{
				activity.playSound(2, 0);
				activity.progressDialog = ProgressDialog.show(activity, "", "请稍后...", true,
						false);
				// The activity's run method executes on a background thread while the progress
				// dialog stays up.
				Thread carRecog = new Thread(activity);
				carRecog.start();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), failReason.toString(),
					Toast.LENGTH_SHORT).show();
		}
		// Unbinds after every attempt, success or failure, so onServiceConnected fires again when
		// the next photo binds.
		activity.unbindService(PlateRecogServiceConnection.this);
	}

	public void onServiceDisconnected(ComponentName className) {
		Log.d("TakephotoActivity",
				"recognize service disconnected");
		binder = null;
	}

}
