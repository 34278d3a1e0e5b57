/*
 * Runs the real game in a desktop window for tests and lets them act on it from the render thread,
 * between frames. The constructor blocks until assets are loaded and the main menu is showing.
 * call posts a step with postRunnable and waits on a latch for it, and the other helpers are built
 * on call. waitFor polls a condition about every 50 ms of real time. The level helpers drive the
 * game screen's cart, HUD and physics world directly.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game in a 480x800 desktop window, as DesktopLauncher does, with preferences of
 * its own under target/, and runs test steps on the game's render thread.
 */
public class GameHarness {

	public final PacoGame game;
	/** Number of showAds(true) calls so far. */
	public volatile int adsShown;

	public GameHarness() {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		// With forceExit on, closing the application (as BACK on the main menu does) would end the
		// JVM and the test run with it.
		config.forceExit = false;
		// Preferences live under the user's home; this path leads from there to a folder of our own.
		File prefs = new File("target/prefs-" + System.nanoTime()).getAbsoluteFile();
		config.preferencesDirectory = new File(System.getProperty("user.home")).toPath().relativize(prefs.toPath()) + "/";
		// Counts only showAds(true) calls, which arrive on the render thread; adsShown is volatile
		// so the test thread sees the count.
		game = new PacoGame(show -> {
			if (show) adsShown++;
		});
		new LwjglApplication(game, config);
		// Blocks the test thread for up to 20 s and fails with an AssertionError if the main menu
		// has not come up by then.
		waitFor(() -> game.assetsLoaded && game.getScreen() == game.mainMenuScreen, 20000);
	}

	/** Runs step on the render thread and returns its result. */
	public <T> T call(final Callable<T> step) {
		// One-element arrays carry the step's result or failure out of the lambda to the waiting
		// thread; await on the latch makes those writes visible there.
		final Object[] result = new Object[1];
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = step.call();
			} catch (Throwable t) {
				failure[0] = t;
			}
			// Counted down after the catch, so the latch opens whether the step returned or threw.
			done.countDown();
		});
		try {
			// A step that does not run within 20 s, for example because the render loop has
			// stopped, fails the test instead of hanging it.
			if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("render thread did not run the step");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Errors, including failed assertions inside the step, are rethrown unchanged, so JUnit
		// reports them as they were; other throwables are wrapped.
		if (failure[0] instanceof Error) throw (Error) failure[0];
		if (failure[0] != null) throw new AssertionError(failure[0]);
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
	}

	public void run(final Runnable step) {
		call(() -> {
			step.run();
			return null;
		});
	}

	/** Waits, frame after frame, until condition holds. */
	public void waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before the deadline is looked at, so a condition that already
		// holds passes even with millis 0. With millis 3000 it is checked up to about 60 times.
		while (!call(condition)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + millis + " ms");
			frames(50);
		}
	}

	/** Presses at (x, y) and releases at (x2, y2), in screen pixels with y down, on the render thread. */
	public void touch(final InputProcessor screen, final int x, final int y, final int x2, final int y2) {
		run(() -> {
			// Press and release are in one runnable, so both land in the same frame, as pointer 0
			// and button 0.
			screen.touchDown(x, y, 0, 0);
			screen.touchUp(x2, y2, 0, 0);
		});
	}

	public void tap(InputProcessor screen, int x, int y) {
		touch(screen, x, y, x, y);
	}

	public void key(final InputProcessor screen, final int keycode) {
		run(() -> screen.keyDown(keycode));
	}

	/** Starts level as the menus do, and closes its banner once the game has shown it. */
	public void startLevel(final int level) {
		run(() -> {
			game.actualLevel = level;
			game.inPlay = false;
			game.setScreen(game.gameScreen);
		});
		// Each check runs on the render thread. Once the level banner is up, exitMsgLevel closes
		// it, and the wait ends when newLevelMsg drops; it fails after 5 s.
		waitFor(() -> {
			if (game.gameScreen.newLevelState) game.gameScreen.hud.exitMsgLevel();
			return !game.gameScreen.newLevelMsg;
		}, 5000);
	}

	/** Screen pixels, y down, of the point (x, y) in meters, as the game's camera shows it now. */
	public int[] toScreen(final float x, final float y) {
		return call(() -> {
			// Meters are scaled by BOX_TO_WORLD into world units and projected by the camera.
			// project gives y upward from the bottom, so y is flipped against the window height: a
			// projected y of 100 in the 800-pixel window becomes screen y 700.
			Vector3 p = game.cam.project(new Vector3(x * game.BOX_TO_WORLD, y * game.BOX_TO_WORLD, 0));
			return new int[] {Math.round(p.x), Math.round(Gdx.graphics.getHeight() - p.y)};
		});
	}

	/** Lets the game render for about millis. */
	public void frames(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Bodies of the cart and its wheels. */
	public List<Body> cartBodies() {
		Array<Body> bodies = new Array<Body>();
		game.gameScreen.phWorld.getBodies(bodies);
		List<Body> cart = new ArrayList<Body>();
		// A body belongs to the cart when its user data is the ShoppingCart or a Rueda.
		for (Body b : bodies)
			if (b.getUserData() instanceof ShoppingCart || b.getUserData() instanceof Rueda) cart.add(b);
		return cart;
	}

	/** Moves the cart, wheels and all, so that its centre is at height y (meters). */
	public void moveCartTo(final float y) {
		run(() -> {
			// The offset comes from the cart body's centre and is added to every cart body, so the
			// wheels keep their places relative to the cart; x and the angles are left unchanged.
			// Example: a centre at y 3 and a target of 10 give dy 7.
			float dy = y - game.gameScreen.shoppingCart.body.getWorldCenter().y;
			for (Body b : cartBodies()) b.setTransform(b.getPosition().x, b.getPosition().y + dy, b.getAngle());
		});
	}

	/** Puts a product in the cart and in the HUD strip, as a tap on a stand does. */
	public void addToCart(int type) {
		// Touches the game screen directly without posting, so the caller must already be on the
		// render thread, as run and the tests' own steps are.
		game.gameScreen.shoppingCart.addProduct(type);
		game.gameScreen.hud.addProduct(game.gameScreen);
	}

	/** Fills the level's shopping list, takes the cart past the exit and waits for the level to end. */
	public void passExitWithListComplete() {
		run(() -> {
			// Each entry maps a product type to a count, and the type is added that many times.
			for (Map.Entry<Integer, Integer> e : game.gameScreen.superMarket.targetShoppingList.entrySet())
				for (int n = 0; n < e.getValue(); n++) addToCart(e.getKey());
		});
		// The cart is moved in a later call than the filling, to half a meter beyond longY plus
		// the exit offset.
		moveCartTo(game.gameScreen.superMarket.longY + game.getYExit(false) + 0.5f);
		// Fails if the game has not saved within 3 s.
		waitFor(() -> game.gameScreen.savedGame, 3000);
	}
}
