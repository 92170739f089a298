package com.dalbelia.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalbelia.lisence.CallWebService;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the plate-recognition SDK's licence service (the SDK can't be had): getAuth asks
 * the licence server through the project's own CallWebService and answers the code it returns,
 * 0 meaning authorised. The licence server's stand-in always refuses.
 */
public class AuthService extends Service {

	public class MyBinder extends Binder {
		public int getAuth(String sn, String channel) throws XmlPullParserException {
			return Integer.parseInt(CallWebService.post(sn, "", channel, "").trim());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}
}
