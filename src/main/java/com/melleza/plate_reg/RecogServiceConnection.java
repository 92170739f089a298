/*
 * Runs plate recognition when the recognition service binds to PlateActivity: it initializes the
 * SDK, sets arguments from the activity's fields, recognizes either the compressed file or the
 * captured bytes depending on recogSource, hands the outcome to showResult and then unbinds.
 */
package com.melleza.plate_reg;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.dalbelia.plateid.RecogService;

class RecogServiceConnection implements ServiceConnection {
	final PlateActivity activity;

	RecogServiceConnection(PlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.recogBinder = (RecogService.MyBinder) service;
		// 调用识别初始化函数
		activity.initResult = activity.recogBinder.getInitPlateIDSDK();

		// 初始化结果为失败时，提示用户并显示错误码
		if (activity.initResult != 0) {
			// A nonzero init code skips recognition and goes to showResult as a one-element array.
			Toast toast = Toast.makeText(activity.getApplicationContext(), "识别初始化失败:"
					+ activity.initResult, Toast.LENGTH_SHORT);
			toast.show();
			String[] recogResultTmp = new String[1];
			recogResultTmp[0] = activity.initResult + "";
			activity.showResult(recogResultTmp);

		} else {
			// Holding this object's lock lets notify in finally wake any thread waiting on it,
			// whether recognition returned or threw.
			synchronized (this) {
				try {
					// 设置识别参数
					activity.recogBinder.setRecogArgu(activity.tmpPicPath, activity.recogType, activity.fastMode,
							activity.nightMode, activity.sensitivity);

					// 获取返回值
					activity.recogRet = activity.recogBinder.getnRet();
					activity.recogKey = "1234";
					// 进行图片识别
					if (activity.recogSource == 1) {
						// Source 1 reads tmpPicPath, the 1280 by 960 copy written by
						// saveThumbnail; source 2 uses the preview bytes returned by
						// PlateCameraActivity.
						activity.recogResult = activity.recogBinder.doRecog(activity.tmpPicPath,
								activity.maxHeight, activity.maxWidth, activity.recogKey);
					} else if (activity.recogSource == 2) {
						activity.recogResult = activity.recogBinder.doRecog(activity.picBytes,
								activity.maxHeight, activity.maxWidth, activity.recogKey);
					} else {
						// The code below still runs after this call, reading getnRet and calling
						// showResult.
						activity.finish();
					}
					// 获取识别结果
					activity.recogRet = activity.recogBinder.getnRet();

					// Only 0 counts as success; showResult then starts the upload thread and
					// resets recogRet to -1.
					if (activity.recogRet != 0) {
						String[] recogResultTmp = new String[1];
						recogResultTmp[0] = activity.recogRet + "";
						activity.showResult(recogResultTmp);
					} else {
						activity.showResult(activity.recogResult);
					}

				} catch (Exception ex) {
				} finally {
					// 通知等待该对象的线程
					notify();
				}
			}
		}

		// 解除绑定识别服务
		if (activity.recogBinder != null) {
			// Each attempt unbinds, so every new picture binds again from onActivityResult.
			activity.unbindService(activity.recogConnection);
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.recogConnection = null;
	}
}
