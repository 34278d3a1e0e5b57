/*
 * Checks the start of the game: the harness constructor returns at the main menu only after a
 * splash of at least three seconds, and half a second later showAds(true) has been called exactly
 * once.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void splashThenMainMenuWhichAsksForAdsOnce() throws Exception {
		long start = System.currentTimeMillis();
		GameHarness h = new GameHarness();
		// The splash stays for more than three whole seconds, and the menu shows under it.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(h.game.mainMenuScreen, h.game.getScreen());
		Thread.sleep(500);
		assertEquals(1, h.adsShown);
	}
}
