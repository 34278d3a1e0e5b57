/*
 * Builds two circular static stands stacked vertically at the corridor's middle x, plus an edge
 * wall at each side of the screen, and keeps a ring of product slots around each stand. Slots fill
 * the lower ring first, then the upper one. Slots are never removed from the lists; only their
 * empty flag changes. Touch, reach and restock queries choose a ring by comparing y with the upper
 * stand's bottom edge. Stock in superMarket drops when the player takes a product and rises on
 * restock.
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
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class RowStandsExpo extends RowStands {

	private static final float STAND_RATIO = 1.0f;
	/**
	 * Ring radius is this value plus 0.25, about 0.7036 m from the stand centre, which stays
	 * inside the stand's 1 m radius.
	 */
	private static final float INTERNAL_RATIO = (float) (.1f + .25*Math.sqrt(2));
	/**
	 * Angular step between slots: twice the angle whose tangent is 0.125 / INTERNAL_RATIO, about
	 * 0.5379 rad.
	 */
	private static final float INC_ANGLE_PRODUCTS = (float) (Math.atan(.25f / ( 2 * INTERNAL_RATIO))*2);
	/**
	 * 2π / 0.5379 is about 11.68, truncated to 11 slots per stand.
	 */
	private static final int PRODUCTS_PER_STAND = (int) (2 * Math.PI / INC_ANGLE_PRODUCTS);
	private Rectangle rectangleOne ;
	private Rectangle rectangleTwo ;

	private SuperMarket superMarket;
	private PacoGame game;
	/**
	 * Free vertical space between the two stands, in meters: 2 when SCREEN_TYPE is 1, otherwise 1.
	 */
	private float GAP_EXPOS ;
	private float DISTANCE_BETWEEN_CENTERS; // in meters
	private float DISTANCE_BETWEEN_CENTERS_IN_WORD; // in word units
	private Body bodyExpoInf;
	private Body bodyExpoSup;
	private ArrayList<StandProduct> lstProductsInf;
	private ArrayList<StandProduct> lstProductsSup;
	/**
	 * Scratch rectangle reused by draw for viewport culling, so no rectangle is allocated per
	 * product per frame.
	 */
	private Rectangle overlapping ;
	/**
	 * Single result object shared by every canTouchProduct call, so each call overwrites the
	 * values returned by the previous one.
	 */
	AvailableProductForClient availableProductForClient;
	private float STAND_WIDTH_IN_WORLD;
	private float STAND_HEIGHT_IN_WORLD;
	/**
	 * Left edge of both stands in world units. Both stands share this x and differ only in y.
	 */
	private float STAND_X_IN_WORD;




	public RowStandsExpo(float posy, PacoGame game, World phWorld, SuperMarket _sm) {
		super(game);
		superMarket = _sm;
		this.game = game;
		originY = posy;
		originY_in_word = game.BOX_TO_WORLD * originY;
		if (game.SCREEN_TYPE == 1) GAP_EXPOS = 2.0f; 
		else GAP_EXPOS = 1.0f;
		
		// Centre-to-centre distance. For example, with GAP_EXPOS 1 it is 3 m, so the centres sit
		// at originY+1 and originY+4.
		DISTANCE_BETWEEN_CENTERS =  STAND_RATIO * 2 + GAP_EXPOS;
		DISTANCE_BETWEEN_CENTERS_IN_WORD = DISTANCE_BETWEEN_CENTERS * game.BOX_TO_WORLD;
		BodyDef bDefStandInf = new BodyDef();
		bDefStandInf.type = BodyDef.BodyType.StaticBody;
		bDefStandInf.position.set(game.getMiddleCorridor_X(), originY + STAND_RATIO);
		bodyExpoInf = phWorld.createBody(bDefStandInf);
		bodyExpoInf.setUserData(this);

		CircleShape shapeStand = new CircleShape();
		shapeStand.setRadius(STAND_RATIO);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shapeStand;
		fixtureDef.density = 1;
		fixtureDef.restitution = Constants.COEFICIENTE_RESTITUCION_ESTANTE; // Make it bounce a little bit
		fixtureDef.friction = 1;
		fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		// The same fixtureDef and circle shape are reused for the upper stand. The shape is
		// disposed only after both fixtures exist, because Box2D copies the shape when
		// createFixture runs.
		fixtureDef.filter.maskBits = 15;
		bodyExpoInf.createFixture(fixtureDef);

		BodyDef bDefStandSup = new BodyDef();
		bDefStandSup.type = BodyDef.BodyType.StaticBody;
		bDefStandSup.position.set(game.getMiddleCorridor_X(), originY + STAND_RATIO + DISTANCE_BETWEEN_CENTERS);
		bodyExpoSup = phWorld.createBody(bDefStandSup);
		bodyExpoSup.setUserData(this);
		fixtureDef.shape = shapeStand;
		bodyExpoSup.createFixture(fixtureDef);
		shapeStand.dispose();

		// paredes laterales
		float posWallY = originY + ((game.getHeightStandsZone() + 2) / 2);
		//Edge Shape
		EdgeShape shapeWall = new EdgeShape();
		//fixture Definition
		FixtureDef fixtureWallDef = new FixtureDef();
		fixtureWallDef.density = 1;
		fixtureWallDef .restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES; // Make it bounce a little bit
		fixtureWallDef .friction = 1;
		fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		fixtureWallDef.filter.maskBits = 15;

		BodyDef bDefWallLeft = new BodyDef();
		bDefWallLeft.type = BodyDef.BodyType.StaticBody;
		bDefWallLeft.position.set(0,posWallY);
		// The edge runs from -(h+2)/2 to +(h+2)/2 around posWallY, so each wall spans originY to
		// originY+h+2.
		shapeWall.set(0,-(game.getHeightStandsZone()+2)/2, 0,(game.getHeightStandsZone()+2)/2);
		fixtureWallDef.shape = shapeWall;
		Body wallLeft = phWorld.createBody(bDefWallLeft);
		wallLeft.createFixture(fixtureWallDef);

		BodyDef bDefWallRight = new BodyDef();
		bDefWallRight.type = BodyDef.BodyType.StaticBody;
		bDefWallRight.position.set(game.getMetersScreenWidth(),posWallY);
		shapeWall.set(0,-(game.getHeightStandsZone()+2)/2, 0,(game.getHeightStandsZone()+2)/2);
		fixtureWallDef.shape = shapeWall;
		Body wallRight = phWorld.createBody(bDefWallRight);
		wallRight.createFixture(fixtureWallDef);
		// Both walls reuse one EdgeShape, so it is disposed only after the second fixture is
		// created.
		shapeWall.dispose();

		lstProductsInf = new ArrayList<StandProduct>();
		lstProductsSup = new ArrayList<StandProduct>();
		overlapping = new Rectangle();
		availableProductForClient = new AvailableProductForClient();
		STAND_WIDTH_IN_WORLD = STAND_RATIO * 2 * game.BOX_TO_WORLD;
		STAND_HEIGHT_IN_WORLD = STAND_RATIO * 2 * game.BOX_TO_WORLD;
		STAND_X_IN_WORD = (game.getMiddleCorridor_X() - STAND_RATIO) * game.BOX_TO_WORLD;

	}
	@Override
	public int getCapacity() {
		// Two rings of 11 slots give 22.
		return PRODUCTS_PER_STAND * 2;
	}

	@Override
	public boolean addProductRowStand(int typeProduct, boolean isEnergetic) {
		// A frozen stand accepts only product types 20 to 27 inclusive. Any other type is refused
		// before the capacity is checked.
		if(isCongelado &&
				!( (typeProduct >= 20) &&
						(typeProduct <= 27) ) 
				) return false;
		boolean fullInf = (lstProductsInf.size() == PRODUCTS_PER_STAND) ? true : false;
		boolean fullSup = (lstProductsSup.size() == PRODUCTS_PER_STAND) ? true : false;
		if(fullInf && fullSup) return false;
		// A new product goes into the lower ring until it reaches PRODUCTS_PER_STAND, and only
		// then into the upper ring.
		if(!fullInf) {
			int n = lstProductsInf.size();
			// The slot index n sets the angle. Because both the angle and inc_y are negated, slots
			// advance counterclockwise from +x. For n=1, an is -0.5379, giving an offset of
			// (0.6065, 0.3605).
			float an = - n * INC_ANGLE_PRODUCTS;
			float inc_x = (float) ((INTERNAL_RATIO + .25f)* Math.cos(an));
			float inc_y = (float) (- (INTERNAL_RATIO + .25f)* Math.sin(an));
			StandProduct sp = new StandProduct(typeProduct, bodyExpoInf.getWorldCenter().x + inc_x, 
					bodyExpoInf.getWorldCenter().y + inc_y, an);
			sp.setEnergetic(isEnergetic);
			lstProductsInf.add(sp);
		} else {
			int n = lstProductsSup.size();
			float an = - n * INC_ANGLE_PRODUCTS;
			float inc_x = (float) ((INTERNAL_RATIO + .25f)* Math.cos(an));
			float inc_y = (float) (- (INTERNAL_RATIO + .25f )* Math.sin(an));
			StandProduct sp = new StandProduct(typeProduct, bodyExpoSup.getWorldCenter().x + inc_x, 
					bodyExpoSup.getWorldCenter().y + inc_y, an);
			sp.setEnergetic(isEnergetic);
			lstProductsSup.add(sp);
		}
		return true;


	}

	@Override
	public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {

		TextureRegion txt ; 
		if(isCongelado) txt = game.assets.standExpoCongelado;
		else txt = game.assets.standExpo;
		// Rotation origin for the product sprite, truncated to whole world units. It is passed as
		// originX and originY to SpriteBatch.draw.
		float half_height = (int) ( .25f * game.BOX_TO_WORLD);

		sb.draw(txt, STAND_X_IN_WORD, originY_in_word, STAND_WIDTH_IN_WORLD, STAND_HEIGHT_IN_WORLD);
		sb.draw(txt, STAND_X_IN_WORD, 
				originY_in_word + DISTANCE_BETWEEN_CENTERS_IN_WORD,
				STAND_WIDTH_IN_WORLD, STAND_HEIGHT_IN_WORLD);

		for( int i = 0 ; i < lstProductsInf.size() ; i++) {
			// Empty slots are skipped. Each filled slot is drawn only if its 0.5 m square around
			// (x,y) overlaps the viewport, both in meters.
			if(lstProductsInf.get(i).empty) continue;
			float x_bottom = lstProductsInf.get(i).x - .25f;
			float y_bottom = lstProductsInf.get(i).y - .25f;
			overlapping.set(x_bottom,y_bottom,.5f,.5f);
			if(overlapping.overlaps(viewportRectangleInMeters)) {
				sb.draw(game.assets.textureProducts[lstProductsInf.get(i).type],
						x_bottom * game.BOX_TO_WORLD,
						y_bottom * game.BOX_TO_WORLD,
						half_height, half_height, 
						HEIGHT_PRODUCT_IN_WORLD, 
						HEIGHT_PRODUCT_IN_WORLD, 
						1, 1, 
						-(float)(lstProductsInf.get(i).angle * 180 / Math.PI) + 90
						);
			}
		}
		sb.flush();
		for( int i = 0 ; i < lstProductsSup.size() ; i++) {
			if(lstProductsSup.get(i).empty) continue;
			float x_bottom = lstProductsSup.get(i).x - .25f;
			float y_bottom = lstProductsSup.get(i).y - .25f;
			overlapping.set(x_bottom,y_bottom,.5f,.5f);
			if(overlapping.overlaps(viewportRectangleInMeters)) {
				sb.draw(game.assets.textureProducts[lstProductsSup.get(i).type],
						x_bottom * game.BOX_TO_WORLD,
						y_bottom * game.BOX_TO_WORLD, 
						half_height, half_height, 
						HEIGHT_PRODUCT_IN_WORLD, 
						HEIGHT_PRODUCT_IN_WORLD, 
						1, 1, 
						-(float)(lstProductsSup.get(i).angle * 180 / Math.PI) + 90
						);
			}
		}
		sb.flush();
	}

	@Override
	public StandProduct productTouched(Vector3 touchPoint3) {
		Vector2 touchPoint2= new Vector2();
		touchPoint2.set(touchPoint3.x, touchPoint3.y);
		// touchPoint3 must be in meters, since it is compared with originY. Points at or below the
		// upper stand's bottom edge search the lower ring; all others search the upper ring.
		if(touchPoint2.y <= originY + STAND_RATIO * 2 + GAP_EXPOS) {
			for(int i = 0 ; i < lstProductsInf.size() ; i++) {
				if(lstProductsInf.get(i).empty) continue;
				if(lstProductsInf.get(i).rectangle.contains(touchPoint2)) {
					// The first filled slot whose rectangle contains the point is emptied and
					// removes one unit from the supermarket stock. The same StandProduct is
					// returned, and null is returned if nothing matches.
					lstProductsInf.get(i).empty = true;
					superMarket.actualStock--;
					return lstProductsInf.get(i);
				}
			}

		} else {
			for(int i = 0 ; i < lstProductsSup.size() ; i++) {
				if(lstProductsSup.get(i).empty) continue;
				if(lstProductsSup.get(i).rectangle.contains(touchPoint2)) {
					lstProductsSup.get(i).empty = true;
					superMarket.actualStock--;
					return lstProductsSup.get(i);
				}
			}
		}

		return null;
	}



	@Override
	public AvailableProductForClient canTouchProduct(Vector2 point) {

		// An index of -1 tells the caller that no product is in reach. The x and y from an earlier
		// call are left as they were.
		availableProductForClient.index = -1;
		Vector2 vc_prod = new Vector2();
		if(point.y <= originY + STAND_RATIO * 2 + GAP_EXPOS) {
			for(int i = 0 ; i < lstProductsInf.size() ; i++) {
				if(lstProductsInf.get(i).empty) continue;
				vc_prod.set(lstProductsInf.get(i).x, lstProductsInf.get(i).y);
				// Vector2.isZero(margin) compares the squared length with the margin, so a product
				// counts as reachable when it is closer than about 0.707 m. sub changes vc_prod,
				// which is why it is set again on each pass.
				if(vc_prod.sub(point).isZero(.5f)) {
					availableProductForClient.x = lstProductsInf.get(i).x;
					availableProductForClient.y = lstProductsInf.get(i).y;
					availableProductForClient.index = i;
					return availableProductForClient;
				}
			}

		} else {
			for(int i = 0 ; i < lstProductsSup.size() ; i++) {
				if(lstProductsSup.get(i).empty) continue;
				vc_prod.set(lstProductsSup.get(i).x, lstProductsSup.get(i).y);
				if(vc_prod.sub(point).isZero(.5f)) {
					availableProductForClient.x = lstProductsSup.get(i).x;
					availableProductForClient.y = lstProductsSup.get(i).y;
					availableProductForClient.index = i;
					return availableProductForClient;
				}
			}
		}
		return availableProductForClient;
	}


	@Override
	public int getAngleIni(Vector2 point, Vector2 targetPoint) {
		// Returns the constant 1 whatever points are passed.
		return 1;
	}
	@Override
	public boolean hasProductAround(Fixture fixture, Vector2 point) {
		Vector2 vc_prod = new Vector2();
		if(point.y <= originY + STAND_RATIO * 2 + GAP_EXPOS) {
			for(int i = 0 ; i < lstProductsInf.size() ; i++) {
				if(lstProductsInf.get(i).empty) continue;
				vc_prod.set(lstProductsInf.get(i).x, lstProductsInf.get(i).y);
				if(vc_prod.sub(point).isZero(.5f)) return true;
			}

		} else {
			for(int i = 0 ; i < lstProductsSup.size() ; i++) {
				if(lstProductsSup.get(i).empty) continue;
				vc_prod.set(lstProductsSup.get(i).x, lstProductsSup.get(i).y);
				if(vc_prod.sub(point).isZero(.5f)) return true;
			}
		}
		return false;
	}

	@Override
	public void clientGetProduct(AvailableProductForClient product) {
		// The ring is chosen from the product's own y, and index must come from an earlier
		// canTouchProduct that found a product (not -1). Unlike productTouched, this leaves
		// actualStock unchanged.
		if(product.y <= originY + STAND_RATIO * 2 + GAP_EXPOS) {
			lstProductsInf.get(product.index).empty = true;
		} else {
			lstProductsSup.get(product.index).empty = true;
		}
	}

	@Override
	public Vector2 getVacany() {
		// Returns the position of the first empty slot, checking the lower ring first. It returns
		// a new vector, or null when every slot is filled.
		for(int i = 0 ; i < lstProductsInf.size() ; i++ ) {
			if(lstProductsInf.get(i).empty) return new Vector2(lstProductsInf.get(i).x,lstProductsInf.get(i).y);
		}
		for(int i = 0 ; i < lstProductsSup.size() ; i++ ) {
			if(lstProductsSup.get(i).empty) return new Vector2(lstProductsSup.get(i).x,lstProductsSup.get(i).y);
		}
		return null;
	}

	@Override
	public int clear() {
		int c = 0;
		for(int i = 0 ; i < lstProductsInf.size() ; i++ ) {
			if(!lstProductsInf.get(i).empty) c++;
			lstProductsInf.get(i).empty = true;
		}
		for(int i = 0 ; i < lstProductsSup.size() ; i++ ) {
			if(!lstProductsSup.get(i).empty) c++;
			lstProductsSup.get(i).empty = true;
		}
		return c;
	}

	@Override
	public void addProducts(Vector2 targetPoint, GameScreen gameScreen) {
		// Refills every empty slot in the ring chosen by targetPoint.y. Each refill adds one to
		// stock and starts a pooled particle effect at the slot, converted to world units. The
		// effect goes into the screen's current effects list, which is responsible for it from
		// then on.
		if(targetPoint.y <= originY + STAND_RATIO * 2 + GAP_EXPOS) {
			for(int i = 0 ; i < lstProductsInf.size() ; i++ ) {
				if(lstProductsInf.get(i).empty){
					lstProductsInf.get(i).empty = false;
					superMarket.actualStock++;
					ParticleEffectPool.PooledEffect pe = gameScreen.stockboyReponePool.obtain();
					float x = lstProductsInf.get(i).x;
					pe.setPosition(game.BOX_TO_WORLD * x,
							lstProductsInf.get(i).y * game.BOX_TO_WORLD);
					gameScreen.currentEffectsList.add(pe);
				}
			}
		} else {
			for(int i = 0 ; i < lstProductsSup.size() ; i++ ) {
				if(lstProductsSup.get(i).empty) {
					lstProductsSup.get(i).empty = false;
					superMarket.actualStock++;
					ParticleEffectPool.PooledEffect pe = gameScreen.stockboyReponePool.obtain();
					float x = lstProductsSup.get(i).x;
					pe.setPosition(game.BOX_TO_WORLD * x,
							lstProductsSup.get(i).y * game.BOX_TO_WORLD);
					gameScreen.currentEffectsList.add(pe);
				}
			}
		}
	}

}
