/*
 * Drives the end of a treatment: the gift panel on its rope, buying and giving a gift, then the
 * result screen with score, coins, store, wallpaper, sharing, posting, rating and the
 * cross-promotion ad. cured marks every cure done so the completion check builds the panel, and
 * result goes on to give gift 1 and tap done. Screenshots land in DIR under numbered names, and
 * each file the test touches is deleted after the test.
 */
package com.melvomex.little.dentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.scene.ITouchArea;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	/**
	 * Screenshots are written here as myLittleDentist plus the number from Prefs.getFileName plus
	 * ".png".
	 */
	private static final String DIR = "/mnt/sdcard/TempmyLittleDentist/";
	private static final String NO_COINS = "You dont have sufficient coins to give gifts, Treat more patients to earn coins";
	private static final String UPLOADED = "Image uploaded successfully check your Facebook Albums.";
	private static final String NOT_POSTED = "Unable to post at this time.";
	/**
	 * Every file handed out by screenshot is collected here so that deleteScreenshots can remove
	 * it, even when an assert fails partway through.
	 */
	private final List<File> written = new ArrayList<File>();

	@After
	public void deleteScreenshots() {
		for (File file : written) {
			file.delete();
		}
	}

	/** A treatment whose cures are all marked done, so its completion check builds the gift panel. */
	private TreatmentActivity cured(String power) {
		Settings.PatientNumber = "4";
		Settings.toolpower = power;
		Settings.has_gift = false;
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		TreatmentActivity a = Game.start(TreatmentActivity.class);
		// A tag of 1 marks a cure as done; setting it on all teeth, breathin and blister lets the
		// completion check pass without using the tools.
		for (Tooth tooth : a.mTeeth) {
			tooth.setTag(1);
		}
		a.breathin.setTag(1);
		a.blister.setTag(1);
		// Running 100 ms gives the engine the updates in which it notices that everything is cured
		// and builds the gift panel.
		Game.run(100);
		return a;
	}

	/** Lowers the panel, gives the free gift 1 and taps done. */
	private TreatmentActivity result(String power, boolean ad) {
		TreatmentActivity a = cured(power);
		if (!ad) {
			// Marking the ad as already seen keeps it from covering the result screen, so the
			// buttons there can be tapped.
			Prefs.setzombiead();
		}
		Game.tap(a, a.rope);
		// 2600 ms is enough for the panel to drop on its rope; the first test checks it settles at
		// y -40 after 2700 ms.
		Game.run(2600);
		Game.tap(a, a.g1);
		Game.run(700);
		Game.tap(a, a.next);
		return a;
	}

	private File screenshot(int number) {
		File file = new File(DIR + "myLittleDentist" + number + ".png");
		// The file is deleted before the capture, so a later exists() proves it was newly written.
		file.delete();
		written.add(file);
		return file;
	}

	private static boolean areas(TreatmentActivity a, ITouchArea... areas) {
		// Passes only if every given area is currently registered with the scene.
		return a.scene.getTouchAreas().containsAll(Arrays.asList(areas));
	}

	private static boolean anyArea(TreatmentActivity a, ITouchArea... areas) {
		// Passes if at least one of the given areas is registered.
		return !Collections.disjoint(a.scene.getTouchAreas(), Arrays.asList(areas));
	}

	@Test
	public void ropeLowersGiftsWhichUnlockForCoinsPageAndGoOnThePatient() {
		TreatmentActivity a = cured("1");
		assertTrue(a.giftr.hasParent());
		// At y -937 the panel sits above the camera, out of view, until the rope is tapped.
		assertEquals(-937, a.giftr.getY(), 0.01);

		Game.tap(a, a.rope);
		Game.run(2700);
		assertEquals(-40, a.giftr.getY(), 0.01);
		assertTrue(areas(a, a.g1, a.g2, a.g3, a.g4, a.g5, a.g6, a.nextcatr, a.prevcatr));
		assertFalse(anyArea(a, a.rope, a.water, a.sucker));

		// The arrows switch between two pages of six gifts, and only the visible page's gifts stay
		// registered for touches.
		Game.tap(a, a.nextcatr);
		assertFalse(a.gift1.isVisible());
		assertTrue(a.gift2.isVisible());
		assertTrue(areas(a, a.g7, a.g8, a.g9, a.g10, a.g11, a.g12));
		assertFalse(anyArea(a, a.g1, a.g2, a.g3, a.g4, a.g5, a.g6));
		Game.tap(a, a.prevcatr);
		assertTrue(a.gift1.isVisible());
		assertFalse(a.gift2.isVisible());
		assertTrue(areas(a, a.g1, a.g2, a.g3, a.g4, a.g5, a.g6));
		assertFalse(anyArea(a, a.g7, a.g8, a.g9, a.g10, a.g11, a.g12));

		// Gift 2 is locked; no coins yet.
		int toasts = ShadowToast.shownToastCount();
		Game.tap(a, a.g2);
		Game.run(50);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(NO_COINS, Game.toast());
		assertFalse(Prefs.getunlockgift2());
		// The single child on g2 is its lock overlay; it is removed when the gift is bought.
		assertEquals(1, a.g2.getChildCount());

		Prefs.setCoins(50);
		Game.tap(a, a.g2);
		// With 50 coins, unlocking gift 2 leaves 10, so this gift costs 40.
		assertEquals(10, Prefs.getCoins());
		assertTrue(Prefs.getunlockgift2());
		assertEquals("10", a.scoretext2.getText().toString());
		assertEquals(0, a.g2.getChildCount());
		assertFalse(Settings.has_gift);

		Game.tap(a, a.g1);
		Game.run(700);
		assertTrue(Settings.has_gift);
		boolean placed = false;
		for (int i = 0; i < a.scene.getChildCount(); i++) {
			placed |= a.scene.getChildByIndex(i) instanceof AddedItems;
		}
		assertTrue(placed);
		// After a gift is given, the panel rises back to y -940 and only the done button stays
		// touchable.
		assertEquals(-940, a.giftr.getY(), 0.01);
		assertTrue(a.next.isVisible());
		assertTrue(areas(a, a.next));
		assertFalse(anyArea(a, a.g1, a.g2));
	}

	@Test
	public void doneShowsScoreAndCoinsThenGetMoreOpensStoreAndOkReturnsToSelection() {
		TreatmentActivity a = result("1", false);
		// Tool power 1 with a gift gives a score of 40. This is added to the 0 coins a fresh
		// install starts with, and one more treated patient is counted.
		assertEquals("40", a.scoretext3.getText().toString());
		assertEquals(40, Prefs.getCoins());
		assertEquals(1, Prefs.getPatientsNo());
		assertEquals("1", a.totaltext.getText().toString());
		assertEquals(1, a.coins.getCurrentTileIndex());
		assertFalse(a.next.hasParent());
		assertFalse(a.zombiead.hasParent());

		// The store opens on top of the result without finishing it, while ok below finishes it
		// and resets has_gift.
		Game.tap(a, a.getmore);
		assertEquals(StoreActivity.class.getName(), Game.started(a).getComponent().getClassName());
		assertFalse(a.isFinishing());

		Game.tap(a, a.ok);
		assertEquals(SelectionActivity.class.getName(), Game.started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertFalse(Settings.has_gift);
	}

	/** Robolectric's own WallpaperManager shadow needs an Android 16 class missing from the SDK 35 jar. */
	@Implements(WallpaperManager.class)
	public static class WallpaperShadow {
		/**
		 * Static, so the test can read the last bitmap the app passed to setBitmap without
		 * reaching the shadow instance.
		 */
		static Bitmap set;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			set = bitmap;
		}
	}

	@Test
	@Config(shadows = WallpaperShadow.class)
	public void wallpaperShareFacebookAndRate() throws Exception {
		// External storage has to read as mounted for the captures to be written to DIR.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TreatmentActivity a = result("1", false);
		// The captures are numbered in the order they happen (wallpaper 0, share 1, post 2),
		// following the counter that PrefsTest shows starting at 0.
		File first = screenshot(0);
		File second = screenshot(1);
		File third = screenshot(2);

		Game.tap(a, a.Wallpaper);
		Game.run(100);
		assertTrue(first.exists());
		assertEquals("Wallpaper has been set.", Game.toast());
		assertEquals(TreatmentActivity.CAMERA_WIDTH, WallpaperShadow.set.getWidth());
		assertEquals(TreatmentActivity.CAMERA_HEIGHT, WallpaperShadow.set.getHeight());
		assertTrue(a.bar.isVisible());

		Game.tap(a, a.Share);
		Intent chooser = Game.started(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.parse("file://" + second.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		Game.run(100);
		assertTrue(second.exists());

		Game.tap(a, a.FbWall);
		// The runner answers on its own thread; the app's handler then posts the toast.
		for (int i = 0; i < 100 && !UPLOADED.equals(Game.toast()); i++) {
			Thread.sleep(20);
			Game.run(20);
		}
		assertEquals(UPLOADED, Game.toast());
		assertTrue(third.exists());

		Game.tap(a, a.Rate);
		Intent rate = Game.started(a);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.melvomex.little.dentist", rate.getDataString());

		// A capture that can't be written leaves nothing to post; a device's decoder gives null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// A directory is created where capture 3 would go, so writing the screenshot to that path
		// fails.
		assertTrue(screenshot(3).mkdirs());
		Game.tap(a, a.FbWall);
		for (int i = 0; i < 20 && !NOT_POSTED.equals(Game.toast()); i++) {
			Game.run(20);
		}
		assertEquals(NOT_POSTED, Game.toast());
	}

	@Test
	public void crossPromotionAdCoversTheFirstResultUntilTappedOrCrossed() {
		TreatmentActivity a = result("1", true);
		assertTrue(a.zombiead.hasParent());
		// While the ad is up, only the ad and its cross are touchable, and in that order.
		assertEquals(Arrays.asList(a.zombiead, a.cross), new ArrayList<ITouchArea>(a.scene.getTouchAreas()));
		assertFalse(Prefs.getzombiead());

		Game.tap(a, a.zombiead);
		Intent page = Game.started(a);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.example.dentist.zombie", page.getDataString());
		assertFalse(a.zombiead.hasParent());
		assertTrue(areas(a, a.ok, a.getmore, a.Share, a.Wallpaper, a.FbWall, a.Rate));
		assertFalse(anyArea(a, a.zombiead, a.cross));

		// A fresh install shows the ad again; this time the cross closes it.
		Prefs.myprefEdit.clear().commit();
		TreatmentActivity b = result("1", true);
		assertTrue(b.zombiead.hasParent());
		Game.tap(b, b.cross);
		assertNull(Game.started(b));
		assertFalse(b.zombiead.hasParent());
		assertFalse(b.cross.hasParent());
		assertTrue(areas(b, b.ok, b.getmore, b.Share, b.Wallpaper, b.FbWall, b.Rate));
		assertFalse(anyArea(b, b.zombiead, b.cross));
	}

	@Test
	public void scoreAndCoinTileFollowToolPowerAndGift() {
		// Power 3 with a gift gives 80 and coin tile 3.
		TreatmentActivity a = result("3", false);
		assertEquals("80", a.scoretext3.getText().toString());
		assertEquals(3, a.coins.getCurrentTileIndex());
		assertEquals(80, Prefs.getCoins());

		// All the asserted values fit a score of 20 times the tool power plus 20 with a gift, and
		// a coin tile of score / 20 - 1. For example, power 2 with a gift gives 40 + 20 = 60, and
		// 60 / 20 - 1 = 2.
		Settings.has_gift = false;
		assertEquals(60, a.getscore());
		assertEquals(2, a.get_cointile());
		Settings.toolpower = "2";
		assertEquals(40, a.getscore());
		assertEquals(1, a.get_cointile());
		Settings.has_gift = true;
		assertEquals(60, a.getscore());
		assertEquals(2, a.get_cointile());
		Settings.toolpower = "1";
		Settings.has_gift = false;
		assertEquals(20, a.getscore());
		assertEquals(0, a.get_cointile());
	}
}
