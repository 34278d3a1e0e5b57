/*
 * Checks the config, training and saved games screens of one shared game by tapping at fixed
 * pixels and reading the game's fields. The harness keeps its state across tests, so each test
 * opens its screen first. Saved games are put into lstSavedGames directly instead of being played.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The config, training and saved games screens, at screen pixels of the 480x800 window.
 */
public class MenuScreensTest {

	private static final GameHarness h = new GameHarness();
	private static final PacoGame g = h.game;

	@Test
	public void configRowsFlipEffectsAndMusicAndBackReturnsToTheMainMenu() {
		h.run(() -> g.setScreen(g.configGamesScreen));
		boolean effects = g.sndSpecialEffects;
		boolean music = g.sndMusic;
		// The row at y 120 flips only the effects flag, and the row at y 190 only the music flag.
		h.tap(g.configGamesScreen, 240, 120);
		assertEquals(!effects, g.sndSpecialEffects);
		assertEquals(music, g.sndMusic);
		h.tap(g.configGamesScreen, 240, 190);
		assertEquals(!effects, g.sndSpecialEffects);
		assertEquals(!music, g.sndMusic);
		h.key(g.configGamesScreen, Keys.BACK);
		assertSame(g.mainMenuScreen, g.getScreen());
	}

	@Test
	public void eachTrainingRowOpensItsLessonAndBackReturnsToTheTrainingMenu() {
		// Rows are about 107 pixels apart from 160 down; row i opens LEVEL_LESSON_CART + i, so the
		// third row, at y 373, opens LEVEL_LESSON_CART + 2.
		int[] rows = {160, 267, 373, 480, 587};
		for (int i = 0; i < rows.length; i++) {
			h.run(() -> g.setScreen(g.trainingMenuScreen));
			h.tap(g.trainingMenuScreen, 240, rows[i]);
			assertSame(g.gameScreen, g.getScreen());
			assertEquals(Level.LEVEL_LESSON_CART + i, g.actualLevel);
			h.key(g.gameScreen, Keys.BACK);
			assertSame(g.trainingMenuScreen, g.getScreen());
		}
	}

	private static PacoGame.SavedGame saved(int level, int score) {
		// SavedGame is an inner class, so it is created through the game instance; level and
		// realLevel get the same value.
		PacoGame.SavedGame s = g.new SavedGame();
		s.level = level;
		s.realLevel = level;
		s.score = score;
		s.date = "today";
		return s;
	}

	@Test
	public void savedGamesWindowResumesAnEntryStartsLevelOneAnewAndClosesWhenEmpty() {
		h.run(() -> {
			ArrayList<PacoGame.SavedGame> three = new ArrayList<PacoGame.SavedGame>();
			three.add(saved(3, 150));
			three.add(saved(3, 200));
			g.lstSavedGames.put(3, three);
			g.setScreen(g.gamesLevelsScreen);
		});
		GamesLevelsScreen screen = g.gamesLevelsScreen;
		// The window's top edge stands six cap heights above world y 544; entries are two apart.
		float cap = h.call(() -> new BitmapFont().getCapHeight());
		h.tap(screen, 360, 352);
		// Screen y is 800 minus world y: with a cap height of 10 this taps at 800-574=226.
		h.tap(screen, 240, Math.round(800 - (544 + 3 * cap)));
		assertSame(g.gameScreen, g.getScreen());
		assertEquals(3, g.actualLevel);
		// The tap resumes level 3 with 200 points, the second entry stored.
		assertEquals(200, g.actualPoints);
		h.key(g.gameScreen, Keys.BACK);

		h.run(() -> g.setScreen(screen));
		// After a tap at (120, 352), BACK keeps this screen current. After a second such tap, the
		// entry spot no longer starts a game, and only the next BACK returns to the main menu.
		h.tap(screen, 120, 352);
		h.key(screen, Keys.BACK);
		assertSame(screen, g.getScreen());
		h.tap(screen, 120, 352);
		h.tap(screen, 240, Math.round(800 - (544 + 3 * cap)));
		assertSame(screen, g.getScreen());
		h.key(screen, Keys.BACK);
		assertSame(g.mainMenuScreen, g.getScreen());

		h.run(() -> g.setScreen(screen));
		// Taps at (120, 160) and then (240, 240) start level 1 with inPlay true.
		h.tap(screen, 120, 160);
		h.tap(screen, 240, 240);
		assertSame(g.gameScreen, g.getScreen());
		assertEquals(1, g.actualLevel);
		assertTrue(g.inPlay);
		h.key(g.gameScreen, Keys.BACK);
	}
}
