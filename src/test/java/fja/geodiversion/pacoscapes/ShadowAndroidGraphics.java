/*
 * Robolectric uses this method in place of the backend's own only in tests that list this class as
 * a shadow, so libGDX's Android graphics can start.
 */
package fja.geodiversion.pacoscapes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GPU check: Robolectric has no EGL driver to ask, so libGDX's
 * AndroidGraphics is told that OpenGL ES 2.0 is there.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
