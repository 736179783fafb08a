package com.calrevel.PocketMoneyMemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: runs the launcher activity under Robolectric and prints the month screen. */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.print(monthScreen(launchMain()));
	}
}
