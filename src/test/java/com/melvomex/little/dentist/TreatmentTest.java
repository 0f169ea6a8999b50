/*
 * Tests the treatment screen, starting each test as patient "4" with tool power 1. use takes a
 * tool from the rotating wheel and holds its rectangle on a target. pressPoint finds a point where
 * the shape is the front-most touch area, so drags start on the right object. The tests cover
 * wrong and right tools on each tooth, the breath and blister cures, the gift panel, water and
 * sucker, the lamp, the wheel swipe, and the back dialog.
 */
package com.melvomex.little.dentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreatmentTest {

	private TreatmentActivity a;

	@Before
	public void startTreatment() {
		Settings.PatientNumber = "4";
		Settings.toolpower = "1";
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		a = Game.start(TreatmentActivity.class);
	}

	@Test
	public void eachToolCuresItsDiseaseAndTreatingAllOpensTheGiftPanel() {
		Tooth[] teeth = { a.t1, a.t2, a.t3, a.t4, a.t5, a.t6, a.t7, a.t8, a.t9, a.t10, a.t11, a.t12, a.t13, a.t14 };
		// treated_teeth is a static counter, so it is reset here to count only this test's
		// cleanings.
		Settings.treated_teeth = 0;
		int cleaned = 0;
		// The tool that owns a tooth's target rectangle is the one that cures that tooth.
		Tool own = (Tool) a.t1.get_tool_rect().getParent();
		// Any tool other than the owner will do as the wrong one; it must leave the tag at 0 and
		// the disease fully opaque.
		Tool wrong = a.tool1 == own ? a.tool2 : a.tool1;
		use(wrong, Game.centre(a.t1));
		assertEquals(0, a.t1.getTag());
		assertTrue(a.t1.mydisease.isVisible());
		assertEquals(1f, a.t1.mydisease.getAlpha(), 0f);

		for (Tooth t : teeth) {
			Tool tool = (Tool) t.get_tool_rect().getParent();
			// The test expects condition-0 teeth, and only those, to be paired with tool6, which
			// moves the disease 200 below the tooth instead of counting a cleaning.
			assertEquals(t.Condition_Number == 0, tool == a.tool6);
			use(tool, Game.centre(t));
			Game.run(600);
			assertEquals(t.tooth_Number, 1, t.getTag());
			assertFalse(t.tooth_Number, t.mydisease.isVisible());
			if (tool == a.tool6) {
				assertEquals(t.getY() + 200, t.mydisease.getY(), 0.01f);
			} else {
				cleaned++;
			}
		}
		// Each cleaned tooth counts once, however long the tool stays on it.
		assertEquals(cleaned, Settings.treated_teeth);

		assertEquals(0, a.breathin.getTag());
		use(a.tool7, Game.centre(a.r11));
		assertEquals(1, a.breathin.getTag());
		assertFalse(a.breathin.isVisible());
		assertFalse(a.breathout.isVisible());
		// With breath cured, the blister is still pending, so no gift panel exists yet.
		assertFalse(a.giftr.hasParent());

		use(a.tool4, Game.centre(a.blister));
		assertEquals(1, a.blister.getTag());
		assertFalse(a.blister.isVisible());
		// Curing the last item attaches the panel with its rope. It also removes the tool wheel
		// and leaves only water, sucker and rope registered, in that order.
		assertSame(a.scene, a.giftr.getParent());
		assertEquals(1, a.giftr.getTag());
		assertSame(a.giftr, a.rope.getParent());
		assertFalse(a.toolbox.hasParent());
		assertEquals(Arrays.asList(a.water, a.sucker, a.rope), new ArrayList<ITouchArea>(a.scene.getTouchAreas()));
	}

	@Test
	public void onlyConditionZeroTeethGetNoDiseaseFlag() {
		// Builds 40 teeth and expects callalpha on each to be set exactly when its
		// Condition_Number is nonzero.
		for (int i = 0; i < 40; i++) {
			Tooth t = new Tooth(0, 0, a.get_thumbSprite_region(40, 35, "teeth/0.png"),
					a.getVertexBufferObjectManager(), "0", 0, a);
			assertEquals(t.Condition_Number != 0, t.callalpha);
		}
	}

	@Test
	public void waterFillsAndSuckerDrains() {
		// Finger points that put r10 (water) and r9 (sucker) on the middle of the fill.
		Game.drag(a, pressPoint(a.water), new float[] { 260, 763 }, 1500);
		assertEquals(3, a.fill.getCurrentTileIndex());
		assertTrue(a.fill.isVisible());
		// After use, the water tool is parked at x -378, off the left edge of the camera.
		assertEquals(-378, a.water.getX(), 0f);
		assertFalse(a.sprinkler.isVisible());

		Game.drag(a, pressPoint(a.sucker), new float[] { 375, 666 }, 1500);
		assertEquals(0, a.fill.getCurrentTileIndex());
		assertFalse(a.fill.isVisible());
		assertEquals(420, a.sucker.getX(), 0f);
	}

	@Test
	public void lightButtonSwitchesLampAndDeskSwipeTurnsToolWheel() {
		Game.tap(a, a.lightbtn);
		assertEquals(1, a.Lamp.getCurrentTileIndex());
		assertEquals(1, a.lightbtn.getCurrentTileIndex());
		Game.tap(a, a.lightbtn);
		assertEquals(0, a.Lamp.getCurrentTileIndex());
		assertEquals(0, a.lightbtn.getCurrentTileIndex());

		// A 5-unit move leaves the wheel unturned. Dragging 50 right in total turns it to 6, and a
		// later 30 to the left turns it back to 3.
		Game.touch(a, TouchEvent.ACTION_DOWN, 290, 900);
		Game.touch(a, TouchEvent.ACTION_MOVE, 295, 900);
		assertEquals(0, a.toolbox.getRotation(), 0f);
		Game.touch(a, TouchEvent.ACTION_MOVE, 320, 900);
		Game.touch(a, TouchEvent.ACTION_MOVE, 340, 900);
		Game.touch(a, TouchEvent.ACTION_UP, 340, 900);
		assertEquals(6, a.toolbox.getRotation(), 0f);
		Game.touch(a, TouchEvent.ACTION_DOWN, 290, 900);
		Game.touch(a, TouchEvent.ACTION_MOVE, 260, 900);
		Game.touch(a, TouchEvent.ACTION_UP, 260, 900);
		assertEquals(3, a.toolbox.getRotation(), 0f);
	}

	@Test
	public void backAsksBeforeLeavingTheTreatment() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.bgMusic.isPlaying());
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(a.bgMusic.isPlaying());
		Game.run(100);
		assertSame(a.exitDialog, a.scene.getChildScene());

		Game.tap(a, a.exitDialog.negativeButton);
		assertFalse(a.exitDialog.hasParent());
		assertTrue(a.bgMusic.isPlaying());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Game.run(100);
		Game.tap(a, a.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), Game.started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** An on-screen point of the shape where it is the first touch area (front to back). */
	private float[] pressPoint(RectangularShape shape) {
		// The registered list is reversed so the most recently registered area, which is treated
		// here as the front one, is checked first.
		ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(a.scene.getTouchAreas());
		Collections.reverse(areas);
		// Points are sampled every 4 units across the shape in its local space.
		for (float lx = 0; lx < shape.getWidth(); lx += 4) {
			for (float ly = 0; ly < shape.getHeight(); ly += 4) {
				float[] p = shape.convertLocalToSceneCoordinates(lx, ly);
				// Points outside the 540x960 camera could not be touched, so they are skipped.
				if (p[0] < 0 || p[0] >= 540 || p[1] < 0 || p[1] >= 960) {
					continue;
				}
				for (ITouchArea area : areas) {
					if (area.contains(p[0], p[1])) {
						if (area == shape) {
							return p;
						}
						// The first area containing the point takes the touch, so if it is another
						// shape this point is rejected.
						break;
					}
				}
			}
		}
		// null means no sampled point of the shape is both on screen and uncovered.
		return null;
	}

	/** Takes the tool from the wheel and holds its rectangle's centre on the target for 1.5 s. */
	private void use(Tool tool, float[] target) {
		float[] press = pressPoint(tool);
		if (press == null) {
			// Swipe right on the desk until the tool comes up on screen.
			Game.touch(a, TouchEvent.ACTION_DOWN, 200, 900);
			// The finger moves right one unit at a time until the tool turns into view.
			for (int x = 220; (press = pressPoint(tool)) == null; x++) {
				Game.touch(a, TouchEvent.ACTION_MOVE, x, 900);
			}
			Game.touch(a, TouchEvent.ACTION_UP, 200, 900);
		}
		Game.touch(a, TouchEvent.ACTION_DOWN, press[0], press[1]);
		float[] rect = Game.centre(tool.myrect);
		// The finger's end point is the tool's middle shifted by the gap between the target and
		// the rectangle's centre, so the rectangle's centre lands on the target.
		float[] to = { target[0] - rect[0] + tool.getX() + tool.getWidthScaled() / 2,
				target[1] - rect[1] + tool.getY() + tool.getHeightScaled() / 2 };
		for (int step = 1; step <= 10; step++) {
			Game.touch(a, TouchEvent.ACTION_MOVE, press[0] + (to[0] - press[0]) * step / 10,
					press[1] + (to[1] - press[1]) * step / 10);
			Game.run(20);
		}
		Game.run(1500);
		Game.touch(a, TouchEvent.ACTION_UP, to[0], to[1]);
	}
}
