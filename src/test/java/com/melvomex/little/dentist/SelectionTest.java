/*
 * Covers the two selection screens. On tool selection, toolboxes set the tool power or send the
 * player to the store, and a bought toolbox unlocks on return. On patient selection, the
 * experience count decides whether a patient opens or a toast explains why not, drags scroll the
 * list without opening patients, and reaching a patient count unlocks the next patient with a
 * dialog. The back key on both screens pauses the music and asks before returning to the main
 * menu.
 */
package com.melvomex.little.dentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.function.BooleanSupplier;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

	/**
	 * Reads the class name of the screen the activity last started; this fails if nothing was
	 * started.
	 */
	private static String next(Activity activity) {
		return Game.started(activity).getComponent().getClassName();
	}

	@Test
	public void toolboxesSetPowerOrOpenStoreAndUnlockOnReturn() {
		// toolpower starts at "0", so the later "1" can only have come from tapping toolbox1.
		Settings.toolpower = "0";
		ToolSelectionActivity tools = Game.start(ToolSelectionActivity.class);
		Game.tap(tools, tools.toolbox1);
		assertEquals("1", Settings.toolpower);
		assertEquals("1", Prefs.getToolsPower());
		assertEquals(SelectionActivity.class.getName(), next(tools));
		assertTrue(tools.isFinishing());

		// The controller is kept so the screen can be paused and resumed, as it would be when
		// leaving for the store and coming back.
		ActivityController<ToolSelectionActivity> controller = Robolectric.buildActivity(ToolSelectionActivity.class).setup();
		Game.run(1500);
		ToolSelectionActivity locked = controller.get();
		Game.tap(locked, locked.toolbox2);
		assertEquals(StoreActivity.class.getName(), next(locked));
		assertEquals("1", Settings.toolpower);
		assertFalse(locked.isFinishing());
		// Bought in the store: the toolbox unlocks when the screen comes back.
		controller.pause();
		Prefs.setunlockToolbox2();
		controller.resume();
		Game.run(100);
		Game.tap(locked, locked.toolbox2);
		assertEquals("2", Prefs.getToolsPower());
		assertEquals(SelectionActivity.class.getName(), next(locked));

		// Here the unlock is set before the screen starts, so toolbox 3 is open from the first
		// frame.
		Prefs.setunlockToolbox3();
		ToolSelectionActivity bought = Game.start(ToolSelectionActivity.class);
		Game.tap(bought, bought.toolbox3);
		assertEquals("3", Settings.toolpower);
		assertEquals(SelectionActivity.class.getName(), next(bought));
	}

	@Test
	public void patientsOpenOrToastAndListScrolls() throws Exception {
		Settings.p4locked = false;
		Settings.PatientNumber = "0";
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		// With 3 treated patients, the experience label shows 3 and p3 still refuses to open.
		Prefs.setPatientsNo(3);
		SelectionActivity select = Game.start(SelectionActivity.class);
		SelectionScene scene = select.scene;
		assertEquals("3", scene.experience_text.getText().toString());

		// p3 reaches below the screen: tap its visible top.
		Game.tap(select, Game.centre(scene.p3)[0], 920);
		Game.run(100);
		assertEquals("You dont have enough Experience to treat this patient. Gain More Experience!", Game.toast());
		assertEquals("0", Settings.PatientNumber);

		Game.tap(select, scene.p1);
		assertEquals("4", Settings.PatientNumber);
		assertEquals(TreatmentActivity.class.getName(), next(select));
		assertTrue(select.isFinishing());

		// Drag up on card m2, left of its rectangle.
		Game.touch(select, TouchEvent.ACTION_DOWN, 50, 800);
		// Ten moves of 30 each take the finger from y 800 up to 500, a drag of 300.
		for (int step = 1; step <= 10; step++) {
			Thread.sleep(5);
			Game.touch(select, TouchEvent.ACTION_MOVE, 50, 800 - 30 * step);
			Game.run(20);
		}
		Game.touch(select, TouchEvent.ACTION_UP, 50, 500);
		Game.run(500);
		// After the list settles, its parent has moved above the top edge, which shows the drag
		// scrolled it.
		assertTrue(scene.m1.getParent().getY() < 0);
	}

	@Test
	public void aDragOnATapTargetOnlyScrollsAndTheNextStartsAtItsPress() {
		Settings.p4locked = false;
		Settings.PatientNumber = "0";
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		SelectionActivity select = Game.start(SelectionActivity.class);
		SelectionScene scene = select.scene;
		IEntity list = scene.m1.getParent();

		// A drag that starts on p1 scrolls (here against the top edge) and opens no patient.
		float[] p1 = Game.centre(scene.p1);
		// Dragging down from p1 pushes against the top of the list, so after settling the list
		// stays at y 0.
		Game.touch(select, TouchEvent.ACTION_DOWN, p1[0], p1[1]);
		for (int step = 1; step <= 3; step++) {
			Game.touch(select, TouchEvent.ACTION_MOVE, p1[0], p1[1] + 30 * step);
			Game.run(20);
		}
		Game.touch(select, TouchEvent.ACTION_UP, p1[0], p1[1] + 90);
		// touchUp records that the release ended a drag; no patient was chosen and no screen was
		// started.
		assertTrue(scene.touchUp);
		assertNull(Game.started(select));
		assertEquals("0", Settings.PatientNumber);
		Game.run(500);
		assertEquals(0, list.getY(), 0f);

		// The next drag is measured from its own press, so a small move doesn't jump the list.
		Game.touch(select, TouchEvent.ACTION_DOWN, 50, 300);
		Game.touch(select, TouchEvent.ACTION_MOVE, 50, 295);
		Game.touch(select, TouchEvent.ACTION_UP, 50, 295);
		Game.run(200);
		assertEquals(0, list.getY(), 0f);
	}

	@Test
	public void patientCountsUnlockTheNextPatientWithADialog() {
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		Prefs.setPatientsNo(6);
		// With 6 patients no dialog appears and patient3 stays flagged.
		SelectionActivity none = Game.start(SelectionActivity.class);
		assertNull(Game.scene(none).getChildScene());
		assertTrue(Prefs.getpatient3());

		// counts, locks and the cards below are paired by index. For example, at exactly 5
		// patients, patient3's flag clears, card m3 loses its lock and the unlock dialog opens.
		int[] counts = { 5, 10, 15, 20 };
		BooleanSupplier[] locks = { Prefs::getpatient3, Prefs::getpatient4, Prefs::getpatient5, Prefs::getpatient6 };
		for (int i = 0; i < counts.length; i++) {
			assertTrue(locks[i].getAsBoolean());
			Prefs.setPatientsNo(counts[i]);
			SelectionActivity select = Game.start(SelectionActivity.class);
			assertFalse(locks[i].getAsBoolean());
			mugshots[] cards = { select.scene.m3, select.scene.m4, select.scene.m5, select.scene.m6 };
			assertNull(cards[i].mLock);
			MyDialogs dialog = select.unlockedDialog;
			assertSame(dialog, Game.scene(select).getChildScene());
			assertTrue(dialog.hasParent());
			Game.tap(select, dialog.positiveButton);
			assertFalse(dialog.hasParent());
		}
	}

	@Test
	public void backAsksBeforeLeavingToolAndPatientSelection() {
		Settings.MusicEnable = true;
		ToolSelectionActivity tools = Game.start(ToolSelectionActivity.class);
		exitDialog(tools, tools.exitDialog, tools.bgMusic);
		SelectionActivity select = Game.start(SelectionActivity.class);
		exitDialog(select, select.exitDialog, select.bgMusic);
	}

	/**
	 * Back pauses the music and shows the dialog. The negative button closes the dialog and
	 * resumes the music, leaving the screen open. A second back followed by the positive button
	 * starts the main menu and finishes the screen.
	 */
	private static void exitDialog(BaseGameActivity screen, MyDialogs dialog, Music music) {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(music.isPlaying());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(music.isPlaying());
		Game.run(100);
		assertSame(dialog, Game.scene(screen).getChildScene());

		Game.tap(screen, dialog.negativeButton);
		assertFalse(dialog.hasParent());
		assertTrue(music.isPlaying());
		assertFalse(screen.isFinishing());

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Game.run(100);
		Game.tap(screen, dialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), next(screen));
		assertTrue(screen.isFinishing());
	}
}
