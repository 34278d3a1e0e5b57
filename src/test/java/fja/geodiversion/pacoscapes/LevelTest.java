package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Playing a level: the cart, the stands, the HUD strip, the exit, game over, stains, the raid and
 * the saved scores.
 */
public class LevelTest {

	/** Screen y of the middle of the HUD strip, which stays at the bottom of the screen. */
	private static final int HUD_Y = 735;

	private static final GameHarness h = new GameHarness();
	private static final PacoGame g = h.game;

	private static GameScreen gs() {
		return g.gameScreen;
	}

	private static List<Integer> cart() {
		return h.call(() -> new ArrayList<Integer>(gs().shoppingCart.lstProducts));
	}

	/** Puts products of these types on the left stand of the first row (empty in lesson 1) and taps each. */
	private static void takeFromStand(int... types) {
		for (final int type : types) {
			// Every product taken so far came from this stand, one slot after another.
			int slot = cart().size();
			h.run(() -> {
				try {
					Field f = SuperMarket.class.getDeclaredField("lstStands");
					f.setAccessible(true);
					RowStands row = (RowStands) ((List<?>) f.get(gs().superMarket)).get(0);
					row.addProductRowStand(type, type == 19);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			});
			int[] p = h.toScreen(0.4f, 0.25f + slot * 0.5f);
			h.tap(gs(), p[0], p[1]);
		}
	}

	@Test
	public void aSwipeOnTheCartPushesIt() {
		h.startLevel(1);
		Vector2 c = h.call(() -> gs().shoppingCart.body.getWorldCenter().cpy());
		int[] p = h.toScreen(c.x, c.y);
		h.touch(gs(), p[0], p[1], p[0], p[1] - 100);
		h.frames(500);
		assertTrue(h.call(() -> gs().shoppingCart.body.getWorldCenter().y) > c.y + 0.2f);
	}

	@Test
	public void tappedStandProductsGoToTheCartRottenCostingAndEnergeticGivingEnergy() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		int energy = gs().shoppingCart.energia;
		takeFromStand(21);
		assertEquals(energy - 20, gs().shoppingCart.energia);
		takeFromStand(19);
		assertEquals(energy - 20 + 10, gs().shoppingCart.energia);
		takeFromStand(3);
		assertEquals(energy - 10, gs().shoppingCart.energia);
		assertEquals(Arrays.asList(21, 19, 3), cart());
	}

	@Test
	public void aProductDraggedUpFromTheHudIsThrownAndLeavesTheCart() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		takeFromStand(3, 8);
		h.frames(300);
		h.touch(gs(), 105, HUD_Y, 105, HUD_Y - 200);
		assertEquals(Arrays.asList(8), cart());
	}

	@Test
	public void aHudPressReleasedBesideTheStripLeavesNothingToThrowLater() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		takeFromStand(3, 8);
		h.frames(300);
		h.touch(gs(), 105, HUD_Y, 450, HUD_Y);
		h.touch(gs(), 350, HUD_Y, 350, HUD_Y - 200);
		assertEquals(Arrays.asList(3, 8), cart());
	}

	@Test
	public void passingTheExitWithTheListIncompleteOnlyWarns() {
		h.startLevel(1);
		h.moveCartTo(gs().superMarket.longY + 1);
		h.frames(300);
		assertTrue(gs().hud.messagesBox.containsKey(LanguagesManager.getInstance().getString("LIST_NOT_COMPLETED")));
		assertFalse(gs().savedGame);
		assertEquals(1, g.actualLevel);
	}

	@Test
	public void passingTheExitWithTheListCompleteSavesAndStartsTheNextLevel() {
		h.startLevel(1);
		h.passExitWithListComplete();
		assertEquals(g.actualPoints, (int) g.reciboFinal.get("TOTAL="));
		List<PacoGame.SavedGame> saved = g.lstSavedGames.get(2);
		assertEquals(g.actualPoints, saved.get(saved.size() - 1).score);
		h.run(() -> gs().hud.exitMsgLevel());
		h.waitFor(() -> g.actualLevel == 2 && gs().newLevelMsg && !gs().savedGame, 3000);
	}

	@Test
	public void energyBelowZeroEndsTheGameInTheMainMenu() {
		h.startLevel(1);
		h.run(() -> gs().shoppingCart.energia = -1);
		h.waitFor(() -> gs().gameOverState, 3000);
		h.run(() -> gs().hud.exitMsgLevel());
		h.waitFor(() -> g.getScreen() == g.mainMenuScreen, 3000);
		assertFalse(g.inPlay);
	}

	/** Whether resbala gives some wheel a push, with a stain centred at (x, y) meters. */
	private static boolean slipsWithStainAt(final float dx, final float dy) {
		return h.call(() -> {
			Rueda front = null;
			for (Body b : h.cartBodies()) {
				b.setLinearVelocity(0, 1);
				if (b.getUserData() instanceof Rueda && ((Rueda) b.getUserData()).number == 1) front = (Rueda) b.getUserData();
			}
			Vector2 c = front.body.getWorldCenter();
			Mancha m = new Mancha();
			m.init(g, 1, c.x + dx, c.y + dy, 0, 10);
			Array<Mancha> manchas = new Array<Mancha>();
			manchas.add(m);
			gs().shoppingCart.resbala(manchas);
			boolean slipped = false;
			for (Body b : h.cartBodies())
				if (b.getUserData() instanceof Rueda && b.getLinearVelocity().y > 1.001f) slipped = true;
			return slipped;
		});
	}

	@Test
	public void aWheelOnTheSpotWhereAProductStoppedSlipsAndOneClearOfTheStainDoesNot() {
		h.startLevel(1);
		assertTrue(slipsWithStainAt(0, 0));
		assertFalse(slipsWithStainAt(-0.5f, -0.5f));
	}

	@Test
	public void withMusicOffTheMusicStaysOffAfterARaid() {
		h.run(() -> {
			g.sndMusic = false;
			g.assets.backgroundMusic.stop();
			g.actualPoints = 1000;
		});
		h.startLevel(Level.LEVEL_CARNE_PESCADO);
		int raidRow = 0;
		while (gs().level.standTypes[raidRow] != Level.ROW_STAND_REDADA) raidRow++;
		// Into the free lower part of the raid row, with the row below it at the bottom of the screen.
		h.moveCartTo(raidRow * (g.getHeightStandsZone() + 2) + 1);
		h.waitFor(() -> gs().superMarket.inRedada() && gs().securityMen.size > 0, 10000);
		h.run(() -> {
			for (SecurityMan s : gs().securityMen) s.alive = false;
		});
		h.waitFor(() -> !gs().superMarket.inRedada(), 3000);
		h.frames(5000);
		boolean playing = h.call(() -> g.assets.backgroundMusic.isPlaying());
		h.run(() -> g.sndMusic = true);
		assertFalse(playing);
	}

	@Test
	public void calcAndSaveBuildsTheReceiptAndKeepsTheLastThreeGamesOfEachLevelBucket() {
		h.startLevel(1);
		h.run(() -> {
			for (int type = 1; type <= 3; type++) h.addToCart(type);
			g.actualPoints = 100;
			g.calcAndSave(130);
		});
		// Points, 100 over whole minutes, 15 a product, 15 a good wheel, total.
		assertEquals(Arrays.asList(100, 50, 45, 60, 255), new ArrayList<Integer>(g.reciboFinal.values()));
		h.run(() -> {
			g.actualPoints = 0;
			g.calcAndSave(59);
		});
		assertEquals(Arrays.asList(0, 100, 45, 60, 205), new ArrayList<Integer>(g.reciboFinal.values()));

		h.run(() -> {
			for (int i = 1; i <= 4; i++) {
				g.actualPoints = i;
				g.calcAndSave(600);
			}
			g.actualLevel = 6;
			g.calcAndSave(600);
		});
		final PacoGame copy = new PacoGame(null);
		h.run(() -> {
			copy.create();
			g.setScreen(g.mainMenuScreen);
		});
		for (PacoGame game : new PacoGame[] {g, copy}) {
			List<Integer> scores = new ArrayList<Integer>();
			for (PacoGame.SavedGame s : game.lstSavedGames.get(2)) scores.add(s.score);
			assertEquals(Arrays.asList(117, 118, 119), scores);
			List<PacoGame.SavedGame> five = game.lstSavedGames.get(5);
			assertEquals(7, five.get(five.size() - 1).realLevel);
		}
	}
}
