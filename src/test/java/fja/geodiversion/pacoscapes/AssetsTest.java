/*
 * Loads Assets on the render thread of a real game at three scales and checks by reflection that
 * no object field is left null, then frees each set before loading the next.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.junit.Test;

public class AssetsTest {

	@Test
	public void everyScaleGroupLoadsEveryRegionFontEffectAndSound() throws Exception {
		final GameHarness h = new GameHarness();
		for (final float scale : new float[] {0.5f, 1.0f, 1.6f}) {
			final Assets assets = h.call(() -> {
				Assets a = new Assets();
				a.load("data", scale, h.game);
				return a;
			});
			for (Field f : Assets.class.getDeclaredFields()) {
				// Primitive fields cannot be null, so only object fields are checked.
				if (f.getType().isPrimitive()) continue;
				f.setAccessible(true);
				Object value = f.get(assets);
				assertNotNull(scale + " " + f.getName(), value);
				// Array fields are also checked element by element, from index 1 on, with a
				// message that names the scale, the field and the index.
				if (value.getClass().isArray())
					for (int i = 1; i < Array.getLength(value); i++) assertNotNull(scale + " " + f.getName() + i, Array.get(value, i));
			}
			h.run(() -> assets.dispose());
		}
	}
}
