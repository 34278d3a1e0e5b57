package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import java.io.File;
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
		config.forceExit = false;
		// Preferences live under the user's home; this path leads from there to a folder of our own.
		File prefs = new File("target/prefs-" + System.nanoTime()).getAbsoluteFile();
		config.preferencesDirectory = new File(System.getProperty("user.home")).toPath().relativize(prefs.toPath()) + "/";
		game = new PacoGame(new IActivityRequestHandler() {
			@Override
			public void showAds(boolean show) {
				if (show) adsShown++;
			}
		});
		new LwjglApplication(game, config);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return game.assetsLoaded && game.getScreen() == game.mainMenuScreen;
			}
		}, 20000);
	}

	/** Runs step on the render thread and returns its result. */
	public <T> T call(final Callable<T> step) {
		final Object[] result = new Object[1];
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = step.call();
				} catch (Throwable t) {
					failure[0] = t;
				}
				done.countDown();
			}
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("render thread did not run the step");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] instanceof Error) throw (Error) failure[0];
		if (failure[0] != null) throw new AssertionError(failure[0]);
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
	}

	public void run(final Runnable step) {
		call(new Callable<Object>() {
			@Override
			public Object call() {
				step.run();
				return null;
			}
		});
	}

	/** Waits, frame after frame, until condition holds. */
	public void waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!Boolean.TRUE.equals(Gdx.app == null ? false : call(condition))) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + millis + " ms");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Presses at (x, y) and releases at (x2, y2), in screen pixels with y down, on the render thread. */
	public void touch(final InputProcessor screen, final int x, final int y, final int x2, final int y2) {
		run(new Runnable() {
			@Override
			public void run() {
				screen.touchDown(x, y, 0, 0);
				screen.touchUp(x2, y2, 0, 0);
			}
		});
	}

	public void tap(InputProcessor screen, int x, int y) {
		touch(screen, x, y, x, y);
	}

	public void key(final InputProcessor screen, final int keycode) {
		run(new Runnable() {
			@Override
			public void run() {
				screen.keyDown(keycode);
			}
		});
	}
}
