/*
 * Starts PacoGame in an LWJGL desktop window: main fills a 480x800 configuration and hands it to
 * LwjglApplication, together with a game built around an ad handler that ignores every call.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the game in a desktop window of a phone's size (480x800). It stands in for the phone:
 * the desktop has no ad banner, so showAds does nothing here.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		new LwjglApplication(new PacoGame(new IActivityRequestHandler() {
			@Override
			public void showAds(boolean show) {
			}
		}), config);
	}
}
