package com.calrevel.PocketMoneyMemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: runs the launcher activity under Robolectric and prints the month screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppTestSupport.resetDatabase();
		System.out.print(AppTestSupport.monthScreen(AppTestSupport.launchMain()));
	}
}
