/*
 * Reads app settings: the installed package's version name, and string entries from a
 * config.properties resource on the classpath. Each URL or file getter calls loadProperties again,
 * so the resource is read anew on every call and nothing parsed is kept between calls. A getter
 * returns null for a key the file lacks.
 */
package com.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
	/**
	 * Asks the package manager for this app's own package info, with flags 0. On any exception it
	 * logs the stack trace and returns the empty string set on the first line.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	//从classpath加载config.properties，失败时返回null
	public static Properties loadProperties() {
		Properties properties = new Properties();
		// Try-with-resources closes the resource stream once load finishes.
		try (InputStream stream = AppConfig.class.getClassLoader()
				.getResourceAsStream("config.properties")) {
			properties.load(stream);
		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException takes this branch; other exceptions propagate to the caller.
			properties = null;
		}
		return properties;
	}

	/**
	 * Each getter loads the whole file for a single key.
	 */
	public static String getUrl() {
		Properties properties = loadProperties();
		String url = properties.getProperty("url");
		return url;
	}

	public static String getDownLoadUrl() {
		Properties properties = loadProperties();
		String downLoadUrl = properties.getProperty("downLoadUrl");
		return downLoadUrl;
	}

	public static String getVersionUrl() {
		Properties properties = loadProperties();
		String versionUrl = properties.getProperty("versionUrl");
		return versionUrl;
	}

	public static String getRestUrl() {
		Properties properties = loadProperties();
		String restUrl = properties.getProperty("restUrl");
		return restUrl;

	}
	public static String getAuthUrl() {
        Properties properties = loadProperties();
        String authUrl = properties.getProperty("authUrl");
        return authUrl;
    }
	public static String getCerFile() {
        Properties properties = loadProperties();
        String cerFile = properties.getProperty("cerFile");
        return cerFile;
    }
	public static String getCompile() {
        Properties properties = loadProperties();
        String compile = properties.getProperty("compile");
        return compile;
    }
 
}
