package com.melleza.supplyclient;

import com.melleza.application.SupplyClientApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Each test runs on a device with the host's part done, against a fresh stand-in server; screens
 * are laid out with real text measures, so that a pressed button must be shown whole.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() throws IOException {
		SupplyClientApp.storeNo = null;
		Host.prepare();
		server = StandInServer.start(new File(StandInServer.DEFAULT_DATA));
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Restarts the server on a copy of the default data with one text replaced. */
	protected void restartServer(String text, String replacement) throws IOException {
		server.stop();
		String data = new String(Files.readAllBytes(new File(StandInServer.DEFAULT_DATA).toPath()), StandardCharsets.UTF_8);
		File copy = File.createTempFile("server-data", ".json");
		copy.deleteOnExit();
		Files.write(copy.toPath(), data.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		server = StandInServer.start(copy);
	}
}
