package com.dalbelia.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the plate-recognition SDK's recognition engine (native, not rebuilt). There is
 * never a licence here, so initialisation always answers NO_LICENCE, getnRet answers it too, and
 * doRecog reads no plate.
 */
public class RecogService extends Service {

	/** The code answered while no licence is granted: always. */
	public static final int NO_LICENCE = -10103;

	public class MyBinder extends Binder {
		public int getInitPlateIDSDK() {
			return NO_LICENCE;
		}

		public void setRecogArgu(String path, int type, boolean fastMode, int nightMode, int sensitivity) {
		}

		public int getnRet() {
			return NO_LICENCE;
		}

		public String[] doRecog(String path, int maxHeight, int maxWidth, String key) {
			return new String[0];
		}

		public String[] doRecog(byte[] picture, int maxHeight, int maxWidth, String key) {
			return new String[0];
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}
}
