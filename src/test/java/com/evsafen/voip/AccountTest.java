package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsafen.voip.appUi.activity.MainDial;
import com.evsafen.voip.appUi.activity.UiLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import unnamed.SessionState;

/**
 * Account jobs from the login screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void loginOpensMainTabs() {
		server.addAccount("alice01", "secret1");
		Activity screen = Screens.login(Screens.launch(), "alice01", "secret1", 15000);
		assertEquals(MainDial.class, screen.getClass());
		assertEquals(Long.valueOf(server.accounts.get("alice01").id), Long.valueOf(SessionState.userId));
	}
}
