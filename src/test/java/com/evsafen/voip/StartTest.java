/*
 * Launches the app through Screens.launch and checks that the first screen is UiLogin, with its
 * username field shown and its password field visible. The username field may only appear after a
 * delay, so the test waits up to 5000 before asserting.
 */
package com.evsafen.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evsafen.voip.appUi.activity.UiLogin;
import com.tordano.packet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start job: the launcher, run as the app runs it, ends on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginForm() {
		Activity screen = Screens.launch();
		assertEquals(UiLogin.class, screen.getClass());
		// waitFor's result is ignored here; if the field never shows, the assert on the next line
		// is what fails.
		Screens.waitFor(() -> screen.findViewById(R.id.view_user_login_username).isShown(), 5000);
		assertTrue(screen.findViewById(R.id.view_user_login_username).isShown());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.view_user_login_pwd).getVisibility());
	}
}
