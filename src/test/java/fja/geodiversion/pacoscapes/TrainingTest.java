/*
 * Drives the game through one shared harness: each test starts a lesson, ends it by completing the
 * list or draining energy, and polls game state for the outcome.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Training lessons: finishing one starts the next, finishing the last or failing one returns to
 * the training menu.
 */
public class TrainingTest {

	/**
	 * Static, so every test shares one game; each test begins with startLevel rather than relying
	 * on what earlier tests left.
	 */
	private static final GameHarness h = new GameHarness();
	private static final PacoGame g = h.game;

	/** Passes the exit with the shopping list complete, then closes the message that follows. */
	private static void finishLesson() {
		h.passExitWithListComplete();
		h.run(() -> g.gameScreen.hud.exitMsgLevel());
	}

	@Test
	public void finishingALessonStartsTheNextOne() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		finishLesson();
		h.waitFor(() -> g.actualLevel == Level.LEVEL_LESSON_PRODUCTS && g.gameScreen.newLevelMsg, 3000);
	}

	@Test
	public void afterTheLastLessonTheTrainingMenuStartsTheLessonPicked() {
		h.startLevel(Level.LEVEL_LESSON_REPO_ROBOT);
		finishLesson();
		h.waitFor(() -> g.getScreen() == g.trainingMenuScreen, 3000);
		// The first row, lesson 1.
		h.tap(g.trainingMenuScreen, 240, 160);
		// Checked straight after the tap without waiting, so the tap must switch to the game
		// screen at once.
		assertSame(g.gameScreen, g.getScreen());
		assertEquals(Level.LEVEL_LESSON_CART, g.actualLevel);
		assertTrue(g.gameScreen.newLevelMsg);
		assertTrue(g.gameScreen.shoppingCart.body.getWorldCenter().y < 2);
	}

	@Test
	public void failingALessonReturnsToTheTrainingMenu() {
		h.startLevel(Level.LEVEL_LESSON_SECURITY_MAN);
		// Negative energy alone ends the lesson, so the test needs no play to reach game over.
		h.run(() -> g.gameScreen.shoppingCart.energia = -1);
		h.waitFor(() -> g.gameScreen.gameOverState, 3000);
		h.run(() -> g.gameScreen.hud.exitMsgLevel());
		h.waitFor(() -> g.getScreen() == g.trainingMenuScreen, 3000);
	}
}
