/*
 * Plays a beep for PlateCameraActivity when the shutter fires, creating the activity's shared
 * ToneGenerator field on first use at minimum volume on the system stream.
 */
package com.melleza.plate_reg;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

class CameraShutterCallback implements Camera.ShutterCallback 
{
	final PlateCameraActivity cameraActivity;
	
	CameraShutterCallback(PlateCameraActivity activity)
	{
		cameraActivity =activity;
	}
	
	public void onShutter() 
	{
		 Log.i("PlateCameraActivity","shutterCallback");
		 
         // A beep sounds only while the generator field is still null; once it is set, later
         // shutters play nothing from here.
         if (cameraActivity.toneGenerator == null)
         {
             cameraActivity.toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MIN_VOLUME);
             cameraActivity.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
         }         
     }
 }
