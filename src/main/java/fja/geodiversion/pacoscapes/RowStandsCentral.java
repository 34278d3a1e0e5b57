/*
 * Models a central row of two back-to-back static Box2D shelves on either side of the middle
 * corridor x, plus two vertical edge walls at x = 0 and at the screen width. Products occupy 0.5 m
 * slots in two lists: left fills first, then right. After a slot is added it is never removed,
 * only flagged empty or full, so list indices stay stable for AvailableProductForClient.index.
 * Touch, reach and restock queries choose a list by comparing a point's x with the corridor x.
 * Player touches decrement and restocks increment the SuperMarket's actualStock, and draw converts
 * meter positions to pixels with BOX_TO_WORLD.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class RowStandsCentral extends RowStands {
	/**
	 * Box2D boxes take half extents, so each shelf is 0.8 m wide.
	 */
	private static final float HALF_STAND_WIDTH = 0.4f;
	private static final float STAND_WIDTH = HALF_STAND_WIDTH * 2.0f;
	private SuperMarket sm;
	private PacoGame game;
	/**
	 * Set in the constructor from game.SCREEN_TYPE: 6 m when it is 1, otherwise 5 m.
	 */
	private float STAND_LENGTH;
	private float HALF_STAND_LENGTH;
	/**
	 * One slot per 0.5 m of shelf length, so 12 for a 6 m shelf and 10 for a 5 m shelf;
	 * getCapacity doubles this for both sides.
	 */
	private int PRODUCTS_PER_STAND;
	private float CORRIDOR_WIDTH;
	private Body bodyLeft;
	private Body bodyRight;
	private ArrayList<StandProduct> lstProductsLeft;
	private ArrayList<StandProduct> lstProductsRight;
	/**
	 * Reused for every product's bounds in draw, so no rectangle is allocated per product per
	 * frame.
	 */
	private Rectangle overlapping;
	/**
	 * A single instance that canTouchProduct overwrites and returns on each call, so callers must
	 * read its fields before calling it again.
	 */
	AvailableProductForClient availableProductForClient;
	/**
	 * Pixel-space copies of meter values, computed once here so draw only multiplies product
	 * positions.
	 */
	private float HEIGHT_PRODUCT_IN_WORLD;
	private float STAND_IZQ_X;
	private float STAND_DER_X;
	private float STAND_HEIGHT_IN_WORLD;
	private float STAND_WIDTH_IN_WORLD;

	public RowStandsCentral(float posy, final PacoGame game, final World phWorld, SuperMarket _sm) {
		super(game);
		sm = _sm;
		this.game = game;
		originY = posy;
		originY_in_word = originY * game.BOX_TO_WORLD;

		if (game.SCREEN_TYPE == 1) {
			STAND_LENGTH = 6.0f;
		} else {
			STAND_LENGTH = 5.0f;
		}
		HALF_STAND_LENGTH = STAND_LENGTH / 2.0f;
		PRODUCTS_PER_STAND = (int) (STAND_LENGTH / 0.5f);
		CORRIDOR_WIDTH = game.getMiddleCorridor_X() - STAND_WIDTH;

		BodyDef bDefStandLeft = new BodyDef();
		bDefStandLeft.type = BodyType.StaticBody;
		// The left shelf's centre is 0.4 m left of the corridor x, so its right edge touches the
		// corridor line; a centre y of originY plus half the length puts its bottom edge at
		// originY.
		bDefStandLeft.position.set(game.getMiddleCorridor_X() - HALF_STAND_WIDTH, originY + HALF_STAND_LENGTH);
		bodyLeft = phWorld.createBody(bDefStandLeft);
		bodyLeft.setUserData(this);
		PolygonShape shapeStand = new PolygonShape();
		shapeStand.setAsBox(HALF_STAND_WIDTH, HALF_STAND_LENGTH);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shapeStand;
		fixtureDef.density = 1.0f;
		fixtureDef.restitution = Constants.COEFICIENTE_RESTITUCION_ESTANTE;
		fixtureDef.friction = 1f;
		fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		fixtureDef.filter.maskBits = 15;
		bodyLeft.createFixture(fixtureDef);

		BodyDef bDefRight = new BodyDef();
		bDefRight.type = BodyType.StaticBody;
		bDefRight.position.set(game.getMiddleCorridor_X() + HALF_STAND_WIDTH, originY + HALF_STAND_LENGTH);
		bodyRight = phWorld.createBody(bDefRight);
		bodyRight.setUserData(this);
		// The same FixtureDef and box shape are reused for the right body. Box2D copies the shape
		// into each fixture, which is why the shape can be disposed only after both createFixture
		// calls.
		fixtureDef.shape = shapeStand;
		bodyRight.createFixture(fixtureDef);

		shapeStand.dispose();

		// Centre of a wall spanning the stands zone height plus 2 m from originY; for a zone
		// height of 20 the centre is originY + 11 and the edge runs from -11 to +11 around it.
		float posWallY = originY + (game.getHeightStandsZone() + 2.0f) / 2.0f;
		EdgeShape shapeWall = new EdgeShape();
		FixtureDef fixtureWallDef = new FixtureDef();
		fixtureWallDef.density = 1f;
		fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
		fixtureWallDef.friction = 1f;
		fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		fixtureWallDef.filter.maskBits = 15;
		BodyDef bDefWallLeft = new BodyDef();
		bDefWallLeft.type = BodyType.StaticBody;
		bDefWallLeft.position.set(0, posWallY);
		// Edge vertices are local to the body position, so this edge is vertical and centred on
		// posWallY.
		shapeWall.set(0, -(game.getHeightStandsZone() + 2.0f) / 2.0f, 0, (game.getHeightStandsZone() + 2.0f) / 2.0f);
		fixtureWallDef.shape = shapeWall;
		Body wallLeft = phWorld.createBody(bDefWallLeft);
		wallLeft.createFixture(fixtureWallDef);
		
		BodyDef bDefWallRight = new BodyDef();
		bDefWallRight.type = BodyType.StaticBody;
		bDefWallRight.position.set(game.getMetersScreenWidth(), posWallY);
		shapeWall.set(0, -(game.getHeightStandsZone() + 2.0f) / 2.0f, 0, (game.getHeightStandsZone() + 2.0f) / 2.0f);
		fixtureWallDef.shape = shapeWall;
		Body wallRight = phWorld.createBody(bDefWallRight);
		wallRight.createFixture(fixtureWallDef);

		// Disposed only after both wall fixtures are created from it.
		shapeWall.dispose();

		lstProductsLeft = new ArrayList<StandProduct>();
		lstProductsRight = new ArrayList<StandProduct>();
		overlapping = new Rectangle();

		availableProductForClient = new AvailableProductForClient();

		HEIGHT_PRODUCT_IN_WORLD = Constants.HEIGHT_PRODUCT * game.BOX_TO_WORLD;
		// The left texture starts 0.8 m left of the corridor and the right texture starts exactly
		// at the corridor x, matching the two physics bodies.
		STAND_IZQ_X = (game.getMiddleCorridor_X() - STAND_WIDTH) * game.BOX_TO_WORLD;
		STAND_DER_X = (game.getMiddleCorridor_X()) * game.BOX_TO_WORLD;
		STAND_HEIGHT_IN_WORLD = STAND_LENGTH * game.BOX_TO_WORLD;
		STAND_WIDTH_IN_WORLD = STAND_WIDTH * game.BOX_TO_WORLD;
	}

	@Override
	public int getCapacity() {
		return PRODUCTS_PER_STAND * 2;
	}

	@Override
	public boolean addProductRowStand(int typeProduct, boolean isEnergetic) {
		// frozen stands only accept frozen products
		if (isCongelado) {
			if (!((typeProduct >= 20) && (typeProduct <= 27))) {
				return false;
			}
		}

		
		// Full means every slot was ever added, not that each is filled; emptied slots are
		// refilled only through addProducts.
		boolean fullLeft = (lstProductsLeft.size() == PRODUCTS_PER_STAND);
		boolean fullRight = (lstProductsRight.size() == PRODUCTS_PER_STAND);
		if (fullLeft && fullRight) {
			return false;
		}

		if (!fullLeft) {
			int n = lstProductsLeft.size();
			// Slot centre measured from the shelf bottom: for n = 3 this is 0.25 + 1.5 = 1.75, and
			// subtracting HALF_STAND_LENGTH from the body's centre y gives originY + 1.75.
			float _y = (0.25f + (n * 0.5f));
			StandProduct sp = new StandProduct(typeProduct, bodyLeft.getWorldCenter().x, bodyLeft.getWorldCenter().y + _y - HALF_STAND_LENGTH);
			sp.setEnergetic(isEnergetic);
			lstProductsLeft.add(sp);
		} else {
			int n = lstProductsRight.size();
			float _y = (0.25f + (n * 0.5f));
			StandProduct sp = new StandProduct(typeProduct, bodyRight.getWorldCenter().x, bodyRight.getWorldCenter().y + _y - HALF_STAND_LENGTH);
			sp.setEnergetic(isEnergetic);
			lstProductsRight.add(sp);
		}
		return true;
	}

	@Override
	public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {
		// The frozen flag picks the shelf texture for both sides.
		TextureRegion txt = (isCongelado ? game.assets.standPaseoCongelado : game.assets.standPaseo);
		sb.draw(txt, STAND_IZQ_X, originY_in_word, STAND_WIDTH_IN_WORLD, STAND_HEIGHT_IN_WORLD);
		sb.draw(txt, STAND_DER_X, originY_in_word, STAND_WIDTH_IN_WORLD, STAND_HEIGHT_IN_WORLD);
		float x_bottom;
		float y_bottom;
		for (int i = 0; i < lstProductsLeft.size(); i++) {

			if (!lstProductsLeft.get(i).empty) {
				// Bounds of a 0.5 m box centred on the slot; a slot at originY + 1.75 gets a
				// bottom edge at originY + 1.5.
				x_bottom = bodyLeft.getWorldCenter().x - 0.25f;
				y_bottom = lstProductsLeft.get(i).y - 0.25f;
				overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f);
				// Culling in meters: only slots whose box intersects the viewport are drawn, at a
				// size set by Constants.HEIGHT_PRODUCT rather than the 0.5 m box.
				if (overlapping.overlaps(viewportRectangleInMeters)) {
					sb.draw(game.assets.textureProducts[lstProductsLeft.get(i).type], x_bottom * game.BOX_TO_WORLD, y_bottom * game.BOX_TO_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);

				}
			}
		}
		sb.flush();
		for (int i = 0; i < lstProductsRight.size(); i++) {
			if (!lstProductsRight.get(i).empty) {
				x_bottom = bodyRight.getWorldCenter().x - 0.25f;
				y_bottom = lstProductsRight.get(i).y - 0.25f;
				overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f);
				if (overlapping.overlaps(viewportRectangleInMeters)) {
					sb.draw(game.assets.textureProducts[lstProductsRight.get(i).type], x_bottom * game.BOX_TO_WORLD, y_bottom * game.BOX_TO_WORLD,
							HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
				}
			}
		}
		sb.flush();
	}

	@Override
	public StandProduct productTouched(Vector3 touchPoint3) {
		// Expects a touch point in meters, since it is compared with the corridor x and the
		// products' rectangles.
		Vector2 touchPoint2;
		Vector2 touchPoint3_2D = new Vector2();
		touchPoint2 = new Vector2(touchPoint3.x, touchPoint3.y);

		// A point exactly on the corridor line is searched on the left side, as in the other side
		// checks that use <=.
		if (touchPoint2.x <= game.getMiddleCorridor_X()) {
			for (int i = 0; i < lstProductsLeft.size(); i++) {
				// The first filled slot whose rectangle holds the point is emptied and stock drops
				// by one; the same StandProduct is returned, or null if no slot matches.
				if (!lstProductsLeft.get(i).empty && lstProductsLeft.get(i).rectangle.contains(touchPoint2)) {
					lstProductsLeft.get(i).empty = true;
					sm.actualStock--;
					return lstProductsLeft.get(i);
				}
			}
		} else {
			for (int i = 0; i < lstProductsRight.size(); i++) {
				if (!lstProductsRight.get(i).empty && lstProductsRight.get(i).rectangle.contains(touchPoint2)) {
					lstProductsRight.get(i).empty = true;
					sm.actualStock--;
					return lstProductsRight.get(i);
				}
			}
		}
		return null;
	}

	@Override
	public AvailableProductForClient canTouchProduct(Vector2 point) {
		// An index of -1 tells the caller that no product is in reach; the same shared object is
		// returned whether or not a product is found.
		availableProductForClient.index = -1;
		Vector2 vc_prod = new Vector2();
		if (point.x <= game.getMiddleCorridor_X()) {
			for (int i = 0; i < lstProductsLeft.size(); i++) {
				if (!lstProductsLeft.get(i).empty) {
					vc_prod.set(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
					// sub changes vc_prod in place, so it is set again on each iteration; libGDX
					// isZero(margin) compares the squared length, so a product counts as in reach
					// when its centre is within about 0.71 m of the point.
					if (vc_prod.sub(point).isZero(0.5f)) {
						availableProductForClient.x = lstProductsLeft.get(i).x;
						availableProductForClient.y = lstProductsLeft.get(i).y;
						availableProductForClient.index = i;
						return availableProductForClient;
					}
				}
			}
		} else {
			for (int i = 0; i < lstProductsRight.size(); i++) {
				if (!lstProductsRight.get(i).empty) {
					vc_prod.set(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
					if (vc_prod.sub(point).isZero(0.5f)) {
						availableProductForClient.x = lstProductsRight.get(i).x;
						availableProductForClient.y = lstProductsRight.get(i).y;
						availableProductForClient.index = i;
						return availableProductForClient;
					}
				}
			}
		}
		return availableProductForClient;
	}

	@Override
	public int getAngleIni(Vector2 point, Vector2 targetPoint) {
		// On the left side a target above the point gives -1 and below or level gives 1; the right
		// side gives the opposite signs.
		if (point.x <= game.getMiddleCorridor_X()) {
			return (targetPoint.y > point.y) ? -1 : 1;
		} else {
			return (targetPoint.y > point.y) ? 1 : -1;
		}
	}

	@Override
	public boolean hasProductAround(Fixture fixture, Vector2 point) {
		Vector2 vc_prod = new Vector2();
		if (point.x <= game.getMiddleCorridor_X()) {
			for (int i = 0; i < lstProductsLeft.size(); i++) {
				if (!lstProductsLeft.get(i).empty) {
					vc_prod.set(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
					if (vc_prod.sub(point).isZero(0.5f)) {
						return true;
					}
				}
			}
		} else {
			for (int i = 0; i < lstProductsRight.size(); i++) {
				if (!lstProductsRight.get(i).empty) {
					vc_prod.set(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
					if (vc_prod.sub(point).isZero(0.5f)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void clientGetProduct(AvailableProductForClient product) {
		// product.index must come from canTouchProduct on this row. The slot x lies 0.4 m from the
		// corridor, so strict < still picks the right side. actualStock is not changed here.
		if (product.x < game.getMiddleCorridor_X()) {
			lstProductsLeft.get(product.index).empty = true;
		} else {
			lstProductsRight.get(product.index).empty = true;
		}

	}

	@Override
	public Vector2 getVacany() {
		for (int i = 0; i < lstProductsLeft.size(); i++) {
			if (lstProductsLeft.get(i).empty) {
				return new Vector2(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
			}
		}
		for (int i = 0; i < lstProductsRight.size(); i++) {
			if (lstProductsRight.get(i).empty) {
				return new Vector2(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
			}
		}
		return null;
	}

	@Override
	public int clear() {
		int c = 0;
		for (int i = 0; i < lstProductsLeft.size(); i++) {
			if (!lstProductsLeft.get(i).empty)
				c++;
			lstProductsLeft.get(i).empty = true;
		}
		for (int i = 0; i < lstProductsRight.size(); i++) {
			if (!lstProductsRight.get(i).empty)
				c++;
			lstProductsRight.get(i).empty = true;
		}
		return c;
	}

	@Override
	public void addProducts(Vector2 targetPoint, GameScreen gameScreen) {
		if (targetPoint.x <= game.getMiddleCorridor_X()) {
			for (int i = 0; i < lstProductsLeft.size(); i++) {
				if (lstProductsLeft.get(i).empty) {
					lstProductsLeft.get(i).empty = false;
					sm.actualStock++;
					ParticleEffectPool.PooledEffect pe = gameScreen.stockboyReponePool.obtain();
					float x = lstProductsLeft.get(i).x;
					pe.setPosition(x * game.BOX_TO_WORLD, lstProductsLeft.get(i).y * game.BOX_TO_WORLD);
					gameScreen.currentEffectsList.add(pe);
				}
			}
		} else {
			for (int i = 0; i < lstProductsRight.size(); i++) {
				if (lstProductsRight.get(i).empty) {
					lstProductsRight.get(i).empty = false;
					sm.actualStock++;
					ParticleEffectPool.PooledEffect pe = gameScreen.stockboyReponePool.obtain();
					float x = lstProductsRight.get(i).x;
					pe.setPosition(x * game.BOX_TO_WORLD, lstProductsRight.get(i).y * game.BOX_TO_WORLD);
					gameScreen.currentEffectsList.add(pe);
				}
			}
		}
	}
}
