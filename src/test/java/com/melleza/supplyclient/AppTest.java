package com.melleza.supplyclient;

import com.melleza.application.SupplyClientApp;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Each test runs on a device with the host's part done, against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	StandInServer server;

	@Before
	public void startServer() throws IOException {
		SupplyClientApp.serverUrl = null;
		Host.prepare();
		server = StandInServer.start(new File(StandInServer.DEFAULT_DATA));
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}
}
