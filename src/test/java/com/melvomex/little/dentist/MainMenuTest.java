/*
 * Starts the menu twice against the same stored preferences. This checks that the sound and music
 * choices are saved, reloaded on the next start and shown on the toggles, and that play moves on
 * to tool selection.
 */
package com.melvomex.little.dentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void playOpensToolSelectionAndSoundAndMusicSwitchAndStay() throws Exception {
		// Settings is first set to the opposite of what is expected, so the asserts that follow
		// prove the values came from Prefs and were not left over.
		Settings.SoundsEnable = false;
		Settings.MusicEnable = false;
		MainMenuActivity menu = Game.start(MainMenuActivity.class);
		assertNotNull(Game.scene(menu));
		// The saved choices (none yet: on) are loaded into Settings.
		assertTrue(Settings.SoundsEnable);
		assertTrue(Settings.MusicEnable);

		Game.tap(menu, menu.sound);
		Game.tap(menu, menu.music);
		assertFalse(Settings.SoundsEnable);
		assertFalse(Prefs.getSounds());
		assertFalse(Prefs.getMusic());
		assertEquals(1, menu.sound.getCurrentTileIndex());
		assertEquals(1, menu.music.getCurrentTileIndex());

		// Setting both to true before the restart means that reading false afterwards can only
		// come from the stored choices.
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		MainMenuActivity again = Game.start(MainMenuActivity.class);
		assertFalse(Settings.SoundsEnable);
		assertFalse(Settings.MusicEnable);
		assertEquals(1, again.music.getCurrentTileIndex());
		Game.tap(again, again.music);
		assertTrue(Prefs.getMusic());
		assertEquals(0, again.music.getCurrentTileIndex());

		Game.tap(again, again.play);
		// follow starts the intent the menu recorded; isFinishing confirms the menu also closed
		// itself.
		assertTrue(Game.follow(again) instanceof ToolSelectionActivity);
		assertTrue(again.isFinishing());
	}
}
