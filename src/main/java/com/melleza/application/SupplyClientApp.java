/*
 * Holds the process-wide login flag and logged-in user; the static store number is written by
 * ApiClient.login after a successful store check.
 */
package com.melleza.application;

import android.app.Application;

import com.syneto.entity.User;

public class SupplyClientApp extends Application{
	private boolean loggedIn = false;
    private static SupplyClientApp instance =  null ;
	public  static String storeNo;
	
    private User user;
    
	public User getLoginUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the static reference to the running application once onCreate has run.
        instance = this;
    }
}
