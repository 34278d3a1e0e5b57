/*
 * Checks wheel wear and level building on bare objects, with no window and no render thread. The
 * wheel test sets Gdx.files by hand before building a GameScreen and a Level. The level test sets
 * SCREEN_TYPE and actualPoints on a bare game, then reads each Level's fields directly.
 */
package fja.geodiversion.pacoscapes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;

import org.junit.Test;

/**
 * The rules under the levels, with no window: wheels and the building of levels and lessons.
 */
public class RulesTest {

	@Test
	public void aWheelIsDisabledExactlyWhenItsResistanceReachesZero() {
		Gdx.files = new LwjglFiles();
		PacoGame game = new PacoGame(null);
		GameScreen screen = new GameScreen(game);
		screen.level = new Level(Level.LEVEL_FRUTA_VERDURA, game);
		Rueda wheel = new Rueda(1, screen);
		// Hits 1 to 99 all return false and leave the wheel enabled. The 100th returns true and
		// disables it, and every hit after that returns false.
		for (int hit = 1; hit < 100; hit++) assertFalse(wheel.decResistencia());
		assertTrue(wheel.enable);
		assertTrue(wheel.decResistencia());
		assertFalse(wheel.enable);
		assertFalse(wheel.decResistencia());
	}

	@Test
	public void levelsAndLessonsGetTheirFixedParametersAndEndWithTheFinalRow() {
		PacoGame game = new PacoGame(null);
		game.SCREEN_TYPE = 1;
		// Every lesson has the same five row kinds, ending with the final row.
		for (int lesson = Level.LEVEL_LESSON_CART; lesson <= Level.LEVEL_LESSON_REPO_ROBOT; lesson++)
			assertArrayEquals(new int[] {0, 0, Level.ROW_STAND_CENTRAL, Level.ROW_STAND_RIVER, Level.ROW_STAND_FINAL},
					new Level(lesson, game).standTypes);
		assertEquals(0, new Level(Level.LEVEL_LESSON_CART, game).n_clientes);
		assertEquals(20, new Level(Level.LEVEL_LESSON_CLIENTS, game).n_clientes);

		Level one = new Level(Level.LEVEL_FRUTA_VERDURA, game);
		// Level one has 17 rows, so index 16, the last one, holds the final row.
		assertEquals(17, one.n_row_stands);
		assertEquals(Level.ROW_STAND_CRIMEN, one.standTypes[2]);
		assertEquals(Level.ROW_STAND_CAFETERIA, one.standTypes[8]);
		assertEquals(Level.ROW_STAND_FINAL, one.standTypes[16]);
		assertEquals(6, one.NUMBER_PRODUCTS_TARGET);

		game.actualPoints = 250;
		Level three = new Level(Level.LEVEL_CARNE_PESCADO, game);
		// With 250 points set before the level is built, level three's cart energy equals those
		// points.
		assertEquals(250, three.ENERGIA_CARRITO);
		assertEquals(Level.ROW_STAND_REDADA, three.standTypes[13]);
		assertEquals(Level.ROW_STAND_FINAL, three.standTypes[18]);

		Level seven = new Level(7, game);
		// For level 7 only a range of row counts is checked. The final row sits at the last index,
		// there are twice as many clients as rows, and the cart holds 28 products, twice the
		// target of 14.
		assertTrue(seven.n_row_stands >= 21 && seven.n_row_stands <= 31);
		assertEquals(Level.ROW_STAND_FINAL, seven.standTypes[seven.n_row_stands - 1]);
		assertEquals(2 * seven.n_row_stands, seven.n_clientes);
		assertEquals(14, seven.NUMBER_PRODUCTS_TARGET);
		assertEquals(28, seven.MAX_PRODUCTS_CART);
		assertEquals(14, seven.TIME_TO_POLICE);
		assertEquals(6, seven.NUMBER_LIFES_SECURITY_MAN);
	}
}
