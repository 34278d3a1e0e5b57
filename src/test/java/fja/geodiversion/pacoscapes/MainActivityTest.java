/*
 * Builds MainActivity under Robolectric and checks that the ad banner's visibility follows
 * showAds. Each change is posted to the main looper, so the looper is idled before every check.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * instrumentedPackages has Robolectric instrument the libGDX Android backend classes as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainActivityTest {

	@Test
	public void bannerStartsHiddenAndShowAdsTogglesItThroughTheHandler() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.adView.getVisibility());

		activity.showAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());

		activity.showAds(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
	}
}
