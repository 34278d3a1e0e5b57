/*
 * Plays levels in one shared desktop game and checks their rules through the screen's objects.
 * Taps and drags go through GameHarness on the render thread, and state is read back, private
 * fields by reflection. The harness is static, so screen, level, points, settings and saved games
 * carry over between tests; each test starts the level it needs and sets what it depends on. Some
 * tests build rows, guards and customers in a separate World of their own and dispose of it at the
 * end.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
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

	/**
	 * Created once when the class loads, so every test shares the same window and game.
	 */
	private static final GameHarness h = new GameHarness();
	private static final PacoGame g = h.game;

	private static GameScreen gs() {
		return g.gameScreen;
	}

	private static List<Integer> cart() {
		// Copied on the render thread, so the test reads a snapshot that later frames do not
		// change.
		return h.call(() -> new ArrayList<Integer>(gs().shoppingCart.lstProducts));
	}

	/** The value of a private field of owner. */
	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class, not its superclasses, so name must
			// be declared there.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Puts products of these types on the left stand of the first row (empty in lesson 1) and taps each. */
	private static void takeFromStand(int... types) {
		for (final int type : types) {
			// Every product taken so far came from this stand, one slot after another.
			int slot = cart().size();
			// The product is placed on the render thread with true as the second argument only for
			// type 19; the tap follows in later calls.
			h.run(() -> ((RowStands) ((List<?>) field(gs().superMarket, "lstStands")).get(0)).addProductRowStand(type, type == 19));
			// The tap point is in meters, at x 0.4 and y 0.25 plus half a meter per slot: the
			// third product (slot 2) is tapped at y 1.25.
			int[] p = h.toScreen(0.4f, 0.25f + slot * 0.5f);
			h.tap(gs(), p[0], p[1]);
		}
	}

	@Test
	public void aSwipeOnTheCartPushesIt() {
		h.startLevel(1);
		Vector2 c = h.call(() -> gs().shoppingCart.body.getWorldCenter().cpy());
		int[] p = h.toScreen(c.x, c.y);
		// Released 100 pixels higher on screen, which is an upward swipe; within half a second the
		// cart must move more than 0.2 m toward greater y.
		h.touch(gs(), p[0], p[1], p[0], p[1] - 100);
		h.frames(500);
		assertTrue(h.call(() -> gs().shoppingCart.body.getWorldCenter().y) > c.y + 0.2f);
	}

	@Test
	public void tappedStandProductsGoToTheCartRottenCostingAndEnergeticGivingEnergy() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		int energy = gs().shoppingCart.energia;
		// Energy trace from E: type 21 costs 20 (E-20), type 19 gives back 10 (E-10), and type 3
		// leaves it at E-10.
		takeFromStand(21);
		assertEquals(energy - 20, gs().shoppingCart.energia);
		takeFromStand(19);
		assertEquals(energy - 20 + 10, gs().shoppingCart.energia);
		takeFromStand(3);
		assertEquals(energy - 10, gs().shoppingCart.energia);
		// Products enter the cart list in the order they were taken.
		assertEquals(Arrays.asList(21, 19, 3), cart());
	}

	@Test
	public void aProductDraggedUpFromTheHudIsThrownAndLeavesTheCart() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		takeFromStand(3, 8);
		// Gives the HUD strip time to show the new products before it is touched.
		h.frames(300);
		// A drag from x 105 up 200 pixels takes product 3, the first one taken, off the strip and
		// out of the cart.
		h.touch(gs(), 105, HUD_Y, 105, HUD_Y - 200);
		assertEquals(Arrays.asList(8), cart());
		// The spinning product is drawn turned as far as its body, in degrees.
		h.frames(200);
		// Draws the first flying product with a real SpriteBatch, so draw sets the sprite's
		// rotation, then compares it with the body's angle: an angle of π/2 radians must give 90
		// degrees.
		h.run(() -> {
			ProductBullet pb = (ProductBullet) ((Array<?>) field(gs(), "activeProductBullets")).first();
			SpriteBatch sb = new SpriteBatch();
			sb.begin();
			pb.draw(sb);
			sb.end();
			sb.dispose();
			assertEquals(pb.body.getAngle() * 180 / Math.PI, pb.sprite.getRotation(), 0.01);
		});
	}

	@Test
	public void aHudPressReleasedBesideTheStripLeavesNothingToThrowLater() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		takeFromStand(3, 8);
		h.frames(300);
		// This press starts on the strip and is released at x 450 on the same row. The next drag,
		// starting at x 350, must find nothing to throw, so both products stay in the cart.
		h.touch(gs(), 105, HUD_Y, 450, HUD_Y);
		h.touch(gs(), 350, HUD_Y, 350, HUD_Y - 200);
		assertEquals(Arrays.asList(3, 8), cart());
	}

	@Test
	public void passingTheExitWithTheListIncompleteOnlyWarns() {
		h.startLevel(1);
		// One meter past longY, without the list filled.
		h.moveCartTo(gs().superMarket.longY + 1);
		h.frames(300);
		// messagesBox is keyed by the text shown, so the key is looked up in the current language.
		assertTrue(gs().hud.messagesBox.containsKey(LanguagesManager.getInstance().getString("LIST_NOT_COMPLETED")));
		assertFalse(gs().savedGame);
		assertEquals(1, g.actualLevel);
	}

	@Test
	public void passingTheExitWithTheListCompleteSavesAndStartsTheNextLevel() {
		h.startLevel(1);
		h.passExitWithListComplete();
		// The receipt's values are drawn in red; the timer and later messages are white again.
		Color font = g.assets.fontGameLevelMsgs.getColor();
		// Green and blue near 1 rule out the red left over from the receipt.
		assertTrue(font.g > 0.99f && font.b > 0.99f);
		assertEquals(g.actualPoints, (int) g.reciboFinal.get("TOTAL="));
		// The game finished at level 1 is read back from list 2, and its newest entry carries the
		// points held now.
		List<PacoGame.SavedGame> saved = g.lstSavedGames.get(2);
		assertEquals(g.actualPoints, saved.get(saved.size() - 1).score);
		// Closing the receipt must lead, within 3 s, to level 2 with its banner up and the saved
		// flag cleared.
		h.run(() -> gs().hud.exitMsgLevel());
		h.waitFor(() -> g.actualLevel == 2 && gs().newLevelMsg && !gs().savedGame, 3000);
	}

	@Test
	public void energyBelowZeroEndsTheGameInTheMainMenu() {
		h.startLevel(1);
		// Energy is set below zero on the render thread; game over must follow within 3 s, and
		// closing its message must return to the main menu with inPlay false.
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
				// Every cart body first gets velocity (0, 1), so a wheel pushed by resbala shows a
				// y velocity above 1.001.
				b.setLinearVelocity(0, 1);
				// front is the wheel numbered 1; the stain goes at its centre plus dx and dy.
				if (b.getUserData() instanceof Rueda && ((Rueda) b.getUserData()).number == 1) front = (Rueda) b.getUserData();
			}
			Vector2 c = front.body.getWorldCenter();
			Mancha m = new Mancha();
			m.init(g, 1, c.x + dx, c.y + dy, 0, 10);
			Array<Mancha> manchas = new Array<Mancha>();
			manchas.add(m);
			// resbala is given a list that holds only this stain.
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
		// A stain on the front wheel's centre makes a wheel slip; half a meter to the left of it
		// and below it, no wheel slips.
		assertTrue(slipsWithStainAt(0, 0));
		assertFalse(slipsWithStainAt(-0.5f, -0.5f));
	}

	@Test
	public void withMusicOffTheMusicStaysOffAfterARaid() {
		h.run(() -> {
			// Music is switched off and stopped. 1000 points give the cart 1000 energy in this
			// level, as RulesTest shows with 250.
			g.sndMusic = false;
			g.assets.backgroundMusic.stop();
			g.actualPoints = 1000;
		});
		h.startLevel(Level.LEVEL_CARNE_PESCADO);
		// Index of the first row whose stand type is the raid.
		int raidRow = 0;
		while (gs().level.standTypes[raidRow] != Level.ROW_STAND_REDADA) raidRow++;
		// Into the free lower part of the raid row, with the row below it at the bottom of the screen.
		h.moveCartTo(raidRow * (g.getHeightStandsZone() + 2) + 1);
		// Waits up to 10 s for the raid to begin with at least one SecurityMan.
		h.waitFor(() -> gs().superMarket.inRedada() && gs().securityMen.size > 0, 10000);
		h.run(() -> {
			// Marking the guards not alive ends the raid; after it ends, the game gets five
			// seconds in which it could restart the music.
			for (SecurityMan s : gs().securityMen) s.alive = false;
		});
		h.waitFor(() -> !gs().superMarket.inRedada(), 3000);
		h.frames(5000);
		boolean playing = h.call(() -> g.assets.backgroundMusic.isPlaying());
		// sndMusic is set back before the assert, so a failure does not leave music off for later
		// tests sharing the game.
		h.run(() -> g.sndMusic = true);
		assertFalse(playing);
	}

	@Test
	public void aWheelsSpinIsDampedNotDoubled() {
		h.startLevel(1);
		float spin = h.call(() -> {
			// Every wheel gets spin 1, then one updatePhysics runs; afterwards the fastest wheel's
			// spin must be within 0.01 of zero.
			for (Body b : h.cartBodies())
				if (b.getUserData() instanceof Rueda) b.setAngularVelocity(1);
			gs().shoppingCart.updatePhysics();
			float most = 0;
			for (Body b : h.cartBodies())
				if (b.getUserData() instanceof Rueda) most = Math.max(most, Math.abs(b.getAngularVelocity()));
			return most;
		});
		assertEquals(0, spin, 0.01);
	}

	@Test
	public void calcAndSaveBuildsTheReceiptAndKeepsTheLastThreeGamesOfEachLevelBucket() {
		h.startLevel(1);
		h.run(() -> {
			// Three products go into the cart and stay there for every calcAndSave below.
			for (int type = 1; type <= 3; type++) h.addToCart(type);
			g.actualPoints = 100;
			// 130 s is 2 whole minutes: 100 points, 100/2=50 for time, 3x15=45 for products, 60
			// for wheels, so the total is 255.
			g.calcAndSave(130);
		});
		// Points, 100 over whole minutes, 15 a product, 15 a good wheel, total.
		assertEquals(Arrays.asList(100, 50, 45, 60, 255), new ArrayList<Integer>(g.reciboFinal.values()));
		h.run(() -> {
			g.actualPoints = 0;
			// 59 s is under one whole minute, and the time entry is 100: 0+100+45+60=205.
			g.calcAndSave(59);
		});
		assertEquals(Arrays.asList(0, 100, 45, 60, 205), new ArrayList<Integer>(g.reciboFinal.values()));

		h.run(() -> {
			// At 600 s (10 minutes) each total is i+10+45+60, so 116 to 119; only the last three,
			// 117, 118 and 119, must remain in list 2.
			for (int i = 1; i <= 4; i++) {
				g.actualPoints = i;
				g.calcAndSave(600);
			}
			// A game saved at level 6 must show up last in list 5 with realLevel 7.
			g.actualLevel = 6;
			g.calcAndSave(600);
		});
		// A second game with no ad handler is created on the render thread and reads the saved
		// games back from the harness's preferences, which shows they were written there and not
		// only kept in memory.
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

	@Test
	public void aCustomerLeavingPastTheExitAndTheSideIsRemovedOnce() {
		h.startLevel(Level.LEVEL_LESSON_CLIENTS);
		int[] bodies = h.call(() -> {
			ClienteSinCarro c = gs().lstClientes.get(0);
			int before = gs().phWorld.getBodyCount();
			// The customer is placed left of the side, at x -1, and one meter past the exit; a
			// single update must remove exactly one body.
			c.body.setTransform(-1, gs().superMarket.originYStandFinal + g.getYExit(false) + 1, 0);
			c.update(0.5f, gs());
			return new int[] {before, gs().phWorld.getBodyCount()};
		});
		assertEquals(bodies[0] - 1, bodies[1]);
	}

	@Test
	public void aProductFoundBesideTheLeftStandCanBeTakenThere() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		h.run(() -> {
			World w = new World(new Vector2(), true);
			// Both kinds of row are built at row 0 in a separate World, each holding product 3.
			for (RowStands row : new RowStands[] {new RowStandsPaseo(0, g, w, gs().superMarket), new RowStandsPaseoTrampa(0, g, w, gs().superMarket)}) {
				row.addProductRowStand(3, false);
				// A customer's ray meets the left stand's edge at x = 0.8, give or take a rounding.
				Vector2 beside = new Vector2(0.85f, 0.25f);
				// The point lies 0.05 m to the right of that edge, outside the stand, yet both
				// lookups must reach the product in slot 0.
				assertTrue(row.hasProductAround(null, beside));
				assertEquals(0, row.canTouchProduct(beside).index);
			}
			w.dispose();
		});
	}

	@Test
	public void restaurantTablesAreDrawnTurnedAsFarAsTheirBodies() {
		h.startLevel(Level.LEVEL_LESSON_CART);
		List<Float> rotations = h.call(() -> {
			World w = new World(new Vector2(), true);
			RowStands row = new RowStandsRestaurante(0, g, w, gs().superMarket);
			Array<Body> bodies = new Array<Body>();
			w.getBodies(bodies);
			// Only bodies whose user data is an ObjetoDeCliente are turned, to 0.5 radians.
			for (Body b : bodies)
				if (b.getUserData() instanceof ObjetoDeCliente) b.setTransform(b.getPosition(), 0.5f);
			final List<Float> drawn = new ArrayList<Float>();
			// This batch records the rotation passed to the rotating draw overload instead of
			// drawing.
			SpriteBatch sb = new SpriteBatch() {
				@Override
				public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
						float scaleX, float scaleY, float rotation) {
					drawn.add(rotation);
				}
			};
			row.draw(sb, gs().viewportRectangleInMeters);
			sb.dispose();
			w.dispose();
			return drawn;
		});
		// Six such draws are expected, each at 0.5 rad, about 28.65 degrees.
		assertEquals(6, rotations.size());
		for (float r : rotations) assertEquals(0.5 * 180 / Math.PI, r, 0.01);
	}

	private static void wall(World w, float x, float y, float halfWidth, float halfHeight) {
		// A BodyDef is static by default, so the wall never moves; its fixture has density 0.
		BodyDef def = new BodyDef();
		def.position.set(x, y);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(halfWidth, halfHeight);
		w.createBody(def).createFixture(shape, 0);
		// Box2D copies the shape into the fixture, so the shape can be disposed at once.
		shape.dispose();
	}

	@Test
	public void walkersBlockedByAWallSidestepAlongItAfterOtherRaysAndABoxedInGuardBacksOff() {
		h.startLevel(1);
		h.run(() -> {
			Vector2 cart = gs().shoppingCart.body.getWorldCenter().cpy();
			World w = new World(new Vector2(), true);
			// A wall 0.5 m above a guard and a customer, who both head up (to the cart, and 2 m
			// ahead), and a wall on the left of a point to the right of the cart.
			wall(w, cart.x + 0.6f, cart.y - 2.45f, 1.5f, 0.05f);
			wall(w, cart.x + 2.45f, cart.y, 0.05f, 1);
			// Returning 0 from the callback ends each ray cast at the first fixture it hits.
			RayCastCallback first = (fixture, point, normal, fraction) -> 0;
			SecurityMan guard = new SecurityMan();
			// Both walkers start 3 m below the cart, the customer 1.2 m to the right of the guard.
			guard.init(g, w, cart.x, cart.y - 3);
			ClienteSinCarro customer = new ClienteSinCarro(g, w, cart.x + 1.2f, cart.y - 3, gs(), 0);
			guard.update(0.3f, gs());
			customer.update(0.4f, gs());
			// Others' rays meet the side wall between two steering steps; the free way is along
			// the wall above.
			w.rayCast(first, new Vector2(cart.x + 3, cart.y), cart);
			guard.update(0.3f, gs());
			w.rayCast(first, new Vector2(cart.x + 3, cart.y), cart);
			customer.update(0.4f, gs());
			// One physics step turns the steering into velocities; both walkers must be moving
			// right, along the upper wall, at more than 0.1 m/s.
			w.step(1 / 60f, 6, 2);
			assertTrue(guard.body.getLinearVelocity().x > 0.1f);
			assertTrue(customer.body.getLinearVelocity().x > 0.1f);

			// Walls on four sides: ahead, both sidesteps, then back off.
			Vector2 c = new Vector2(cart.x - 2, cart.y - 6);
			// Walls stand 0.45 m from c on all four sides.
			wall(w, c.x, c.y + 0.45f, 0.5f, 0.025f);
			wall(w, c.x, c.y - 0.45f, 0.5f, 0.025f);
			wall(w, c.x + 0.45f, c.y, 0.025f, 0.5f);
			wall(w, c.x - 0.45f, c.y, 0.025f, 0.5f);
			SecurityMan boxed = new SecurityMan();
			boxed.init(g, w, c.x, c.y);
			// No assertion follows: four steering steps of 0.3 s must finish without an exception.
			for (int tick = 0; tick < 4; tick++) boxed.update(0.3f, gs());
			w.dispose();
		});
	}
}
