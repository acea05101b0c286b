/*
 * Boots the app once under Robolectric with native graphics and reports where it lands: the
 * screen's class, each of its texts, and the path of a saved PNG. The server and the contact and
 * call-log providers are set up before the launch.
 */
package com.evsafen.voip;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.CallLogProvider;
import stub.PeopleProvider;
import stub.StubServer;

/**
 * The app's start under Robolectric, its host here (left out of the normal test run):
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in server (which points the JVM's HTTP proxy at itself), registers the
 * stand-ins of the phone's contacts and call log, launches the launcher, follows the activities it starts, prints the screen it reaches and writes
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		PeopleProvider.register();
		CallLogProvider.register();
		Activity screen = Screens.launch();
		Screens.services();
		// Waits 2500 ms for work started by the launch before the screen's class and texts are
		// read.
		Screens.idle(2500);
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : Screens.texts(screen.getWindow().getDecorView()))
			System.out.println("  " + text);
		System.out.println("Picture: " + Screens.png(screen, "app-start").getAbsolutePath());
	}
}
