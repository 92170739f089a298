/*
 * Holds three device identifier strings and carries them across a Parcel. writeToParcel and the
 * Parcel constructor must keep the same order: deviceid, androidid, simno. getDeviceT is separate
 * from those fields: it reads the CID of a storage card from sysfs.
 */
package com.dalbelia.lisence;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

@SuppressWarnings("rawtypes")
public class DeviceFP implements Parcelable
{
	public String deviceid;
	public String androidid;
	public String simno;

	public DeviceFP()
	{

	};

	DeviceFP(Parcel parcel)
	{
		deviceid = parcel.readString();
		androidid = parcel.readString();
		simno = parcel.readString();
	}

	/**
	 * Raw-typed creator, which the class-level rawtypes suppression covers.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<DeviceFP>()
	{
		@Override
		public DeviceFP createFromParcel(Parcel parcel)
		{
			return new DeviceFP(parcel);
		}

		@Override
		public DeviceFP[] newArray(int size)
		{
			return new DeviceFP[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getDeviceT()
	{
		// Returns "" at once when external storage is not mounted.
		boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdcardExist)
		{
			String line = null;
			String path = null;
			String CID = "";
			try
			{
				// Probes mmcblk0, then 1, then 2. A later "sd" match overwrites path. A missing
				// type file jumps to the catch, so the remaining devices are not probed.
				BufferedReader br0 = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/type"));
				line = br0.readLine();
				if (line.toLowerCase().contentEquals("sd"))
				{
					path = "/sys/block/mmcblk0/device/";
				}
				br0 = new BufferedReader(new FileReader("/sys/block/mmcblk1/device/type"));
				line = br0.readLine();
				if (line.toLowerCase().contentEquals("sd"))
				{
					path = "/sys/block/mmcblk1/device/";
				}
				br0 = new BufferedReader(new FileReader("/sys/block/mmcblk2/device/type"));
				line = br0.readLine();
				if (line.toLowerCase().contentEquals("sd"))
				{
					path = "/sys/block/mmcblk2/device/";
				}
			}
			catch (FileNotFoundException e)
			{
			}
			catch (IOException e)
			{
			}

			try
			{
				// When no device matched, path is null and the file name becomes "nullcid", so the
				// read fails and CID stays "". An empty cid file makes readLine return null.
				BufferedReader br0 = new BufferedReader(new FileReader(path + "cid"));
				CID = br0.readLine();
			}
			catch (FileNotFoundException e)
			{

			}
			catch (IOException e)
			{
			}

			return CID;
		}
		else
		{
			return "";
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(deviceid);
		dest.writeString(androidid);
		dest.writeString(simno);
	}
}
