/*
 * Robolectric tests that start the store activity, tap its scene's buttons through Game, and check
 * the coins, unlock flags, tiles, toasts and started intents. Coin items are paid from the Prefs
 * coin count. Unlock-all and coin packs go through the IabHelper stub, which succeeds only for a
 * SKU a test has marked paid, and each test delivers the purchase screen's answer between a
 * refused tap and the next one. Prefs is reached through static calls, so each test sets the coins
 * it needs, and the paid-SKU set is emptied after every test.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo.State;

import com.melvomex.little.dentist.Game;
import com.melvomex.little.dentist.Prefs;
import com.melvomex.little.dentist.Settings;
import com.tls.inAppV3.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.ITouchArea;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private static final String SHORT = "You dont have enough Coins to Purchase these Items. Get More Coins.";

	@After
	public void clearPaid() {
		IabHelper.clearPaidForTesting();
	}

	/**
	 * Both audio flags are static and are set before the activity starts, so every test begins
	 * with the same settings whatever an earlier one left.
	 */
	private static StoreActivity store() {
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		return Game.start(StoreActivity.class);
	}


	// The purchase screen's answer, as the system delivers it; re-enables the purchase buttons.
	private static void purchaseScreenReturns(StoreActivity store) {
		store.onActivityResult(10001, Activity.RESULT_OK, null);
	}

	@Test
	public void itemsBoughtWithCoinsOrRefusedAndUnlockAllOnlyWhenPaidAndGetMoreAndBack() {
		StoreActivity store = store();
		StoreScene scene = (StoreScene) Game.scene(store);
		// Worked prices: 1739 less Toolbox3 leaves 739, so it costs 1000; less Toolbox2 leaves
		// 239, so it costs 500, and 239 is too few for Gifts.
		Prefs.setCoins(1739);

		Game.tap(store, scene.Toolbox3);
		assertTrue(Prefs.getunlockToolbox3());
		assertEquals(739, Prefs.getCoins());
		// Tile index 0 shows an item as not bought and 1 as bought, and the coin label shows the
		// new count right after the tap.
		assertEquals(1, scene.Toolbox3.getCurrentTileIndex());
		assertEquals("739", scene.CoinsText.getText().toString());
		Game.tap(store, scene.Toolbox2);
		assertTrue(Prefs.getunlockToolbox2());
		assertEquals(239, Prefs.getCoins());
		assertEquals(1, scene.Toolbox2.getCurrentTileIndex());
		// Bought already: no second charge, no toast.
		Game.tap(store, scene.Toolbox2);
		Game.run(100);
		assertEquals(239, Prefs.getCoins());
		assertNull(Game.toast());

		Game.tap(store, scene.Gifts);
		Game.run(100);
		assertEquals(SHORT, Game.toast());
		assertFalse(Prefs.getunlockallgifts());
		assertEquals(0, scene.Gifts.getCurrentTileIndex());
		Prefs.setCoins(1);
		Game.tap(store, scene.Gifts);
		assertTrue(Prefs.getunlockallgifts());
		assertTrue(Prefs.getunlockgift12());
		assertEquals(0, Prefs.getCoins());
		assertEquals(1, scene.Gifts.getCurrentTileIndex());
		assertEquals("0", scene.CoinsText.getText().toString());

		// Coins are 0 here, yet unlock-all depends only on the billing answer: the first tap is
		// refused because its SKU is not marked paid, and the second succeeds once it is.
		Game.tap(store, scene.UnlockAll);
		assertFalse(Prefs.getunlockAll());
		purchaseScreenReturns(store);
		IabHelper.setPaidForTesting("mylittledentist_offer1");
		Game.tap(store, scene.UnlockAll);
		assertTrue(Prefs.getunlockAll());

		// The coin label still reads 0 when the coins are set to 50; it reads 50 after coming
		// back, so returning from the offers scene refreshes it, and the same scene object is
		// shown again.
		Prefs.setCoins(50);
		Game.tap(store, scene.GetMore);
		assertTrue(Game.scene(store) instanceof inAppScene);
		store.onBackPressed();
		assertEquals(scene, Game.scene(store));
		assertEquals("50", scene.CoinsText.getText().toString());
	}

	@Test
	public void coinPacksOnlyWhenPaidAndFacebookOfferOnceWhenOnline() {
		StoreActivity store = store();
		Game.tap(store, ((StoreScene) Game.scene(store)).GetMore);
		inAppScene offers = (inAppScene) Game.scene(store);
		Prefs.setCoins(50);

		// Offer2 is bought under the SKU mylittledentist_offer3 and adds 300 coins, 50 before and
		// 350 after; while that SKU is unmarked the tap changes nothing.
		Game.tap(store, offers.Offer2);
		assertEquals(50, Prefs.getCoins());
		purchaseScreenReturns(store);
		IabHelper.setPaidForTesting("mylittledentist_offer3");
		Game.tap(store, offers.Offer2);
		assertEquals(350, Prefs.getCoins());

		// Game.network takes two states; the offer is refused when both are DISCONNECTED, and the
		// next step shows one CONNECTED state is enough.
		Game.network(State.DISCONNECTED, State.DISCONNECTED);
		Game.tap(store, offers.FB_offer);
		Game.run(100);
		assertEquals("No Internet Connection.", Game.toast());
		assertEquals(350, Prefs.getCoins());
		assertFalse(Prefs.getFB());

		Game.network(State.DISCONNECTED, State.CONNECTED);
		// Granted once online: 20 coins (350 to 370) and a view intent for the page; the third tap
		// is refused with a toast, no coins and no new activity.
		Game.tap(store, offers.FB_offer);
		assertEquals(370, Prefs.getCoins());
		Intent page = Game.started(store);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/examplestudio", page.getDataString());

		Game.tap(store, offers.FB_offer);
		Game.run(100);
		assertEquals("Offer Already Availed.", Game.toast());
		assertEquals(370, Prefs.getCoins());
		assertNull(Game.started(store));
	}

	@Test
	public void ratingDialogTakesTouchesAndOkRatesOnlineNotNowGivesThemBack() {
		StoreActivity store = store();
		StoreScene scene = (StoreScene) Game.scene(store);
		// Copied before the dialog opens, so the later equality checks prove the store's touch
		// areas come back in their original order.
		List<ITouchArea> storeAreas = new ArrayList<ITouchArea>(scene.getTouchAreas());
		List<ITouchArea> dialog = new ArrayList<ITouchArea>();
		dialog.add(scene.OkButton);
		dialog.add(scene.NotNowButton);

		// Opening the dialog swaps the scene's touch areas for exactly OK then Not Now, and
		// attaches the gray background.
		scene.showRating();
		assertEquals(dialog, new ArrayList<ITouchArea>(scene.getTouchAreas()));
		assertTrue(scene.bgGray.hasParent());
		Game.tap(store, scene.NotNowButton);
		assertEquals(storeAreas, new ArrayList<ITouchArea>(scene.getTouchAreas()));
		assertFalse(scene.bgGray.hasParent());
		assertFalse(scene.OkButton.hasParent());
		assertFalse(Prefs.getRating());

		// Offline, OK closes the dialog without recording the rating.
		Game.network(State.DISCONNECTED, State.DISCONNECTED);
		scene.showRating();
		Game.tap(store, scene.OkButton);
		Game.run(100);
		assertEquals("No Internet Connection Available.", Game.toast());
		assertFalse(Prefs.getRating());
		assertEquals(storeAreas, new ArrayList<ITouchArea>(scene.getTouchAreas()));

		// Here the first state is CONNECTED and the second is not, the reverse of the Facebook
		// case, and OK still counts as online.
		Game.network(State.CONNECTED, State.DISCONNECTED);
		scene.showRating();
		Game.tap(store, scene.OkButton);
		assertTrue(Prefs.getRating());
		Intent market = Game.started(store);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.melvomex.little.dentist", market.getDataString());
		assertEquals(storeAreas, new ArrayList<ITouchArea>(scene.getTouchAreas()));

		// Once the rating is recorded, showRating does nothing: there is no gray background and
		// the store's touch areas stay as they were.
		scene.showRating();
		assertFalse(scene.bgGray.hasParent());
		assertEquals(storeAreas, new ArrayList<ITouchArea>(scene.getTouchAreas()));
	}
}
