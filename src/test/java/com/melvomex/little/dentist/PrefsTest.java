/*
 * Checks the static Prefs store against the Robolectric application, initialising it before each
 * test. The tests cover the default gift and toolbox locks and unlock-all, the counter behind
 * screenshot file names, and how network state decides whether a rating is kept.
 */
package com.melvomex.little.dentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	@Before
	public void initialise() {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the getter name from n, so 7 calls getunlockgift7; one loop then covers all twelve
	 * gifts, unboxing the returned Boolean.
	 */
	private static boolean gift(int n) throws Exception {
		return (Boolean) Prefs.class.getMethod("getunlockgift" + n).invoke(null);
	}


	@Test
	public void giftOneOpenByDefaultAndUnlockAllWinsOverEveryItem() throws Exception {
		assertTrue(gift(1));
		for (int n = 2; n <= 12; n++) {
			assertFalse("gift " + n, gift(n));
		}
		assertFalse(Prefs.getunlockallgifts());
		assertFalse(Prefs.getunlockToolbox2());
		assertFalse(Prefs.getunlockToolbox3());

		Prefs.setunlockAll();
		for (int n = 1; n <= 12; n++) {
			assertTrue("gift " + n, gift(n));
		}
		assertTrue(Prefs.getunlockallgifts());
		assertTrue(Prefs.getunlockToolbox2());
		assertTrue(Prefs.getunlockToolbox3());
	}

	@Test
	public void fileNamesCountUpFromZero() {
		// Each call returns the next number, starting from 0 on fresh preferences; ResultTest
		// relies on this to know the screenshot names.
		assertEquals(0, Prefs.getFileName());
		assertEquals(1, Prefs.getFileName());
		assertEquals(2, Prefs.getFileName());
	}

	@Test
	public void ratingRecordedOnlyWhenOnlineOrConnecting() {
		// The first argument is the mobile state and the second the Wi-Fi state. The test expects
		// a rating to be refused when both are disconnected, and to be accepted when only Wi-Fi is
		// connecting.
		Game.network(State.DISCONNECTED, State.DISCONNECTED);
		Prefs.setRating();
		assertFalse(Prefs.getRating());

		Game.network(State.DISCONNECTED, State.CONNECTING);
		Prefs.setRating();
		assertTrue(Prefs.getRating());
	}
}
