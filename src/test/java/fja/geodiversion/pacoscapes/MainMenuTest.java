/*
 * Drives the main menu of a fresh game through its four options and then quits with BACK. An
 * option must open only when the press is released inside it, and BACK or ESCAPE must lead back.
 * The final BACK must stop the application, which shows in LwjglApplication's private running
 * flag.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

import java.lang.reflect.Field;

import org.junit.Test;

public class MainMenuTest {

	@Test
	public void optionsOpenTheirScreensOnlyWhenReleasedInsideAndBackQuits() throws Exception {
		GameHarness h = new GameHarness();
		PacoGame g = h.game;
		MainMenuScreen menu = g.mainMenuScreen;
		// Options from the top, 160 pixels each: training, play, saved games, config.
		h.touch(menu, 240, 240, 240, 560);
		assertSame(menu, g.getScreen());

		h.tap(menu, 240, 80);
		assertSame(g.trainingMenuScreen, g.getScreen());
		h.key(g.trainingMenuScreen, Keys.BACK);
		assertSame(menu, g.getScreen());

		h.tap(menu, 240, 400);
		assertSame(g.gamesLevelsScreen, g.getScreen());
		h.key(g.gamesLevelsScreen, Keys.BACK);

		h.tap(menu, 240, 560);
		assertSame(g.configGamesScreen, g.getScreen());
		h.key(g.configGamesScreen, Keys.BACK);

		h.tap(menu, 240, 240);
		assertSame(g.gameScreen, g.getScreen());
		assertEquals(1, g.actualLevel);
		h.key(g.gameScreen, Keys.ESCAPE);
		assertSame(menu, g.getScreen());
		assertFalse(g.inPlay);

		final Field running = LwjglApplication.class.getDeclaredField("running");
		running.setAccessible(true);
		final Object app = Gdx.app;
		// The wait below lasts up to 5 s for running to clear; the JVM stays up because the
		// harness turned forceExit off.
		h.key(menu, Keys.BACK);
		long end = System.currentTimeMillis() + 5000;
		while (running.getBoolean(app) && System.currentTimeMillis() < end) Thread.sleep(50);
		assertFalse(running.getBoolean(app));
	}
}
