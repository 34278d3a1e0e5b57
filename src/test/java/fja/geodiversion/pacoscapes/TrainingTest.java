package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Training lessons: finishing one starts the next, finishing the last or failing one returns to
 * the training menu.
 */
public class TrainingTest {

	private static GameHarness h;
	private static PacoGame g;

	@BeforeClass
	public static void start() {
		h = new GameHarness();
		g = h.game;
	}

	/** Fills the lesson's shopping list and passes the exit, then closes the message that follows. */
	private static void finishLesson() {
		h.run(() -> {
			for (Map.Entry<Integer, Integer> e : g.gameScreen.superMarket.targetShoppingList.entrySet())
				for (int n = 0; n < e.getValue(); n++) h.addToCart(e.getKey());
		});
		h.moveCartTo(g.gameScreen.superMarket.longY + g.getYExit(false) + 0.5f);
		h.waitFor(() -> g.gameScreen.savedGame, 3000);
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
		assertSame(g.gameScreen, g.getScreen());
		assertEquals(Level.LEVEL_LESSON_CART, g.actualLevel);
		assertTrue(g.gameScreen.newLevelMsg);
		assertTrue(g.gameScreen.shoppingCart.body.getWorldCenter().y < 2);
	}

	@Test
	public void failingALessonReturnsToTheTrainingMenu() {
		h.startLevel(Level.LEVEL_LESSON_SECURITY_MAN);
		h.run(() -> g.gameScreen.shoppingCart.energia = -1);
		h.waitFor(() -> g.gameScreen.gameOverState, 3000);
		h.run(() -> g.gameScreen.hud.exitMsgLevel());
		h.waitFor(() -> g.getScreen() == g.trainingMenuScreen, 3000);
	}
}
