/*
 * Builds one row of a supermarket aisle as Box2D bodies, with two static shelves at the screen's
 * left and right edges, two small square obstacles in the corridor between them and two short edge
 * walls above, then tracks product slots on each shelf. Slots are appended to lstProductsLeft
 * until it holds PRODUCTS_PER_STAND, then to lstProductsRight, and neither list ever has anything
 * removed. productTouched, clientGetProduct, clear and addProducts only flip each slot's empty
 * flag, and some of them also adjust superMarket.actualStock. Every side test compares an x in
 * meters with the left shelf's width, and draw converts meters to drawing units through
 * game.BOX_TO_WORLD.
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
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class RowStandsPaseoTrampa extends RowStands {

	/**
	 * Side of each square corridor obstacle and also the slot pitch along a shelf, so a 6 m shelf
	 * holds 12 slots and a 5 m one holds 10.
	 */
	private final static float CENTRAL_SIDE = 0.5f;
	private final static float STAND_WIDTH = 0.8f;
	private final static float HALF_STAND_WIDTH= STAND_WIDTH/2.0f;
	private SuperMarket superMarket;
	private PacoGame game;
	/**
	 * Set once in the constructor from game.SCREEN_TYPE; the all-caps name does not make it a
	 * constant.
	 */
	private float STAND_LENGTH;
	private float HALF_STAND_LENGTH;
	
	/**
	 * Free space between the shelves: screen width in meters minus both shelf widths, so the right
	 * shelf's outer edge lands on the screen's right border.
	 */
	private float CORRIDOR_WIDTH;
	
	/**
	 * Slots per shelf; each list stops growing at this size, and getCapacity doubles it.
	 */
	private int PRODUCTS_PER_STAND;
	
	private Body bodyLeft;
	private Body bodyRight;
	private Body bodyCentral1;
	private Body bodyCentral2;
	
	private ArrayList<StandProduct> lstProductsLeft;
	private ArrayList<StandProduct> lstProductsRight;
	
	/**
	 * Scratch rectangle reused by draw for every product's culling test.
	 */
	private Rectangle overlapping;
	
	/**
	 * Single shared result returned by canTouchProduct; each call overwrites it, so callers must
	 * read it before the next call.
	 */
	AvailableProductForClient availableProductForClient;

	
	
	private float STAND_WIDTH_IN_WORLD;
	private float STAND_HEIGHT_IN_WORLD;
	
	private float posX_stand_right_in_world;
	private float X_CENTRAL_IN_WORLD;
	
	private float Y_CENTRAL1;
	private float Y_CENTRAL2;
	
	private float WIDTH_CENTRAL_IN_WORLD;
	/**
	 * Constructor
	 */
	public RowStandsPaseoTrampa(final float posy, PacoGame game, World phWorld, SuperMarket superMarket) {		
		super(game);
		this.superMarket = superMarket;
		this.game = game;
		this.originY = posy;
		
		originY_in_word = originY * game.BOX_TO_WORLD;
		
		// Screen type 1 gets a 6 m shelf and any other value 5 m; PRODUCTS_PER_STAND and the wall
		// height follow from this.
		if (game.SCREEN_TYPE == 1) {
			STAND_LENGTH = 6.0f;
		} else {
			STAND_LENGTH = 5.0f;
		}
		
		HALF_STAND_LENGTH = STAND_LENGTH / 2.0f;
		
		CORRIDOR_WIDTH = game.getMetersScreenWidth() - (STAND_WIDTH*2);
		
		
		// Truncated division: 6.0 / 0.5 gives 12 slots, and 5.0 / 0.5 gives 10.
		PRODUCTS_PER_STAND =  (int) (STAND_LENGTH / CENTRAL_SIDE);
		
		//stand left (metal)				
		BodyDef bDefStandLeft = new BodyDef();
			
		bDefStandLeft.type = BodyDef.BodyType.StaticBody;
		// Box2D positions a body by its center, so this box spans 0 to 0.8 m across and originY to
		// originY + STAND_LENGTH up.
		bDefStandLeft.position.set(STAND_WIDTH/2.0f, originY + HALF_STAND_LENGTH);
		
		bodyLeft = phWorld.createBody(bDefStandLeft);
		// Each of the four bodies carries this row as user data, so code holding one of those
		// bodies can reach the row.
		bodyLeft.setUserData(this);		
					
		// 0.4f is the half of width in m
		PolygonShape shapeStand = new PolygonShape();
		shapeStand.setAsBox(HALF_STAND_WIDTH, HALF_STAND_LENGTH);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shapeStand;
		fixtureDef.density = 1f;
		fixtureDef.restitution = Constants.COEFICIENTE_RESTITUCION_ESTANTE;
		fixtureDef.friction = 1f;
		fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		fixtureDef.filter.maskBits = 15;
		bodyLeft.createFixture(fixtureDef);
		
		//stand right(metal)
		// MIRROR
		BodyDef bDefRight = new BodyDef();
		
		bDefRight.type = BodyDef.BodyType.StaticBody;
		// Mirror of the left shelf: center x = 0.8 + corridor + 0.4, which equals screen width
		// minus 0.4.
		bDefRight.position.set(STAND_WIDTH + CORRIDOR_WIDTH + STAND_WIDTH / 2.0f, originY+HALF_STAND_LENGTH);
		bodyRight = phWorld.createBody(bDefRight);
		bodyRight.setUserData(this);
		// The same fixture definition and shape are reused; Box2D copies the shape into each
		// fixture, which is why the shape can be resized below and disposed afterwards.
		fixtureDef.shape = shapeStand;
		bodyRight.createFixture(fixtureDef);
		
		//stand central up
		BodyDef bDefc1 = new BodyDef();
		bDefc1.type = BodyDef.BodyType.StaticBody;
		// Upper obstacle is centered 2.5 m above originY, at the corridor's middle x as reported
		// by the game.
		bDefc1.position.set(game.getMiddleCorridor_X(), originY + 2.5f);
		bodyCentral1 = phWorld.createBody(bDefc1);
		bodyCentral1.setUserData(this);
		
		// Resized to a 0.5 m square only after both shelf fixtures exist, so the shelves keep
		// their own copies of the long box.
		shapeStand.setAsBox(CENTRAL_SIDE/2.0f, CENTRAL_SIDE/2.0f);
		fixtureDef.shape = shapeStand;
		bodyCentral1.createFixture(fixtureDef);
		
		
		//stand central down
		BodyDef bDefc2 = new BodyDef();
		bDefc2.type = BodyDef.BodyType.StaticBody;
		// Lower obstacle center is originY + 5 - 0.25 = originY + 4.75, so its top edge is at
		// originY + 5 whatever STAND_LENGTH is.
		bDefc2.position.set(game.getMiddleCorridor_X(), originY + 5.0f - CENTRAL_SIDE/2.0f);
		bodyCentral2 = phWorld.createBody(bDefc2);
		bodyCentral2.setUserData(this);
		
		fixtureDef.shape = shapeStand;
		bodyCentral2.createFixture(fixtureDef);
		
		
		
		
		
		shapeStand.dispose();
		
		// side walls above the stands, blocking bodies
		// at the screen borders
		
		final float posWallY = originY + STAND_LENGTH + 1.0f;
		EdgeShape  shapeWall = new EdgeShape();
		FixtureDef fixtureWallDef = new FixtureDef();
		fixtureWallDef.density = 1f;
		fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
		fixtureWallDef.friction = 1f;
		fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		fixtureWallDef.filter.maskBits = 15;
		
				
		BodyDef bDefWallLeft = new BodyDef();		
		bDefWallLeft.type = BodyDef.BodyType.StaticBody;
		bDefWallLeft.position.set(0.0f, posWallY);
		// The edge runs from 1 m below to 1 m above posWallY, so each wall covers originY +
		// STAND_LENGTH to originY + STAND_LENGTH + 2, starting where the shelves end.
		shapeWall.set(0.0f, -1, 0.0f, 1);
		fixtureWallDef.shape = shapeWall;
		
		// Wall bodies are not kept in fields; they stay in the physics world with no reference
		// from this row.
		Body wallLeft = phWorld.createBody(bDefWallLeft);
		wallLeft.createFixture(fixtureWallDef);

		
		BodyDef bDefWallRight = new BodyDef();
		bDefWallRight.type = BodyDef.BodyType.StaticBody;
		// Right wall sits at the right shelf's outer edge, which is the screen width in meters.
		bDefWallRight.position.set(STAND_WIDTH+CORRIDOR_WIDTH+STAND_WIDTH, posWallY);
		shapeWall.set(0.0f, -1, 0.0f, 1);
		fixtureWallDef.shape = shapeWall;
		Body wallRight = phWorld.createBody(bDefWallRight);
		wallRight.createFixture(fixtureWallDef);

		
		shapeWall.dispose();
		
		
		// zero products in the stand	
		
		lstProductsLeft = new ArrayList<StandProduct>();
		lstProductsRight = new ArrayList<StandProduct>();
			
		overlapping = new Rectangle();	
		
		availableProductForClient = new AvailableProductForClient();

		// for drawing
		
		STAND_WIDTH_IN_WORLD = STAND_WIDTH * game.BOX_TO_WORLD;
		STAND_HEIGHT_IN_WORLD = STAND_LENGTH * game.BOX_TO_WORLD;
		originY_in_word = game.BOX_TO_WORLD * posy;
		posX_stand_right_in_world = (STAND_WIDTH + CORRIDOR_WIDTH) * game.BOX_TO_WORLD;
		
		// Drawing takes a lower-left corner, so each central square is shifted by half a side from
		// its body center.
		X_CENTRAL_IN_WORLD = (game.getMiddleCorridor_X() - CENTRAL_SIDE/2.0f) * game.BOX_TO_WORLD;
		Y_CENTRAL1 = (originY + 2.5f - CENTRAL_SIDE/2.0f) * game.BOX_TO_WORLD;
		// originY + 5 - 0.5 is the lower edge of the lower obstacle, whose center is at originY +
		// 4.75.
		Y_CENTRAL2 = (originY + 5.0f - CENTRAL_SIDE) * game.BOX_TO_WORLD;
		
		WIDTH_CENTRAL_IN_WORLD = CENTRAL_SIDE * game.BOX_TO_WORLD; 				
	}
	
	@Override
	public int getCapacity() {
		// Counts slot positions, full or empty: 24 for a 6 m shelf and 20 for a 5 m one.
		return PRODUCTS_PER_STAND * 2; 
	}
	
	
	@Override
	public boolean addProductRowStand(int typeProduct, boolean isEnergetic) {
		// A row flagged isCongelado accepts only product types 20 through 27; any other type is
		// refused before a slot is used.
		if (isCongelado==true && (typeProduct<20||typeProduct>27)){
			return false;
		}
		// Size counts empty slots too, so once a side reaches PRODUCTS_PER_STAND it stays full for
		// adding even after its products are taken.
		boolean fullLeft = (lstProductsLeft.size() == PRODUCTS_PER_STAND) ? true : false;
		boolean fullRight = (lstProductsRight.size() == PRODUCTS_PER_STAND) ? true : false;
		
		if(!fullLeft || !fullRight) {
			
			if(!fullLeft) {
				int n = lstProductsLeft.size(); 	
			
				// The shelf center minus HALF_STAND_LENGTH is originY, so slot n sits at originY +
				// n * 0.5 + 0.25, centered in its cell: n = 0 gives originY + 0.25, and n = 11
				// gives originY + 5.75.
				float _y = n* CENTRAL_SIDE + 0.5f/2.0f;

				StandProduct sp = new StandProduct(typeProduct, bodyLeft.getWorldCenter().x, bodyLeft.getWorldCenter().y + _y - HALF_STAND_LENGTH);
				sp.setEnergetic(isEnergetic);
				
				lstProductsLeft.add(sp);	
				return true;
				
			} else {
				int n = lstProductsRight.size();
			
				float _y = n* CENTRAL_SIDE + 0.5f/2.0f;
				
				StandProduct sp = new StandProduct(typeProduct, bodyRight.getWorldCenter().x, bodyRight.getWorldCenter().y + _y - HALF_STAND_LENGTH );
				sp.setEnergetic(isEnergetic);
				lstProductsRight.add(sp);
				return true;
			}					
		}
		// Reached only when both sides already hold PRODUCTS_PER_STAND entries.
		return false;
		
	}

	@Override
	public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {
		// draw the stand
		
		TextureRegion txt ;
		// The row's isCongelado flag swaps the shelf texture, and both shelves use the same one.
		if(isCongelado){
			txt= game.assets.standPaseoCongelado;
		}else{
			txt= game.assets.standPaseo;
		}
		
		sb.draw(txt, 0.0f, originY_in_word, STAND_WIDTH_IN_WORLD, STAND_HEIGHT_IN_WORLD);
							
		sb.draw(txt, posX_stand_right_in_world, originY_in_word, STAND_WIDTH_IN_WORLD, STAND_HEIGHT_IN_WORLD);

		// central sides
		
				
		sb.draw(game.assets.centralSide, X_CENTRAL_IN_WORLD, Y_CENTRAL1, WIDTH_CENTRAL_IN_WORLD, WIDTH_CENTRAL_IN_WORLD);
		sb.draw(game.assets.centralSide, X_CENTRAL_IN_WORLD, Y_CENTRAL2, WIDTH_CENTRAL_IN_WORLD, WIDTH_CENTRAL_IN_WORLD);
		
		
		// draw products LEFT side
		int i;
		for (i = 0; i < lstProductsLeft.size(); i++) {

			if (lstProductsLeft.get(i).empty == false) {

				// Each product box is 0.5 m wide, centered on the shelf's x and the slot's y, and
				// stays in meters for the overlap test until it is scaled for drawing.
				float x_bottom = (bodyLeft.getWorldCenter().x - (0.5f/2.0f));
				float y_bottom = (lstProductsLeft.get(i).y - (0.5f/2.0f));
				
				overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f);
						
				// Products outside the visible area are skipped, while the shelves and obstacles
				// above are always drawn.
				if(overlapping.overlaps(viewportRectangleInMeters)) {
					sb.draw(game.assets.textureProducts[lstProductsLeft.get(i).type], x_bottom * game.BOX_TO_WORLD,
							y_bottom * game.BOX_TO_WORLD,
							HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
				}
										
			}
			
						
		}
		sb.flush();
		
		
		// draw products RIGHT side
		for (i = 0; i < lstProductsRight.size(); i++) {

			if (lstProductsRight.get(i).empty == false) {

				float x_bottom = (bodyRight.getWorldCenter().x) - (0.5f/2.0f);
				float y_bottom = (lstProductsRight.get(i).y) - (0.5f/2.0f);
								
				overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f);
				
				if(overlapping.overlaps(viewportRectangleInMeters)) {
				
					sb.draw(game.assets.textureProducts[lstProductsRight.get(i).type], 
							x_bottom * game.BOX_TO_WORLD,
							y_bottom * game.BOX_TO_WORLD,
							HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
				} 
						
			}
			
			
			
		}
		sb.flush();
				
	}
	
	
	@Override
	public StandProduct productTouched(Vector3 touchPoint3)
	{
		
		Vector2 touchPoint2 = new Vector2();
		
		touchPoint2 = new Vector2(touchPoint3.x, touchPoint3.y);

		// Points at or left of 0.8 m search only the left shelf and any point further right
		// searches only the right one, so the touch must already be in meters.
		if(touchPoint2.x <= STAND_WIDTH) {
			for (int i=0; i<this.lstProductsLeft.size(); i++) {
								
				// The first non-empty product whose rectangle holds the point is taken: it is
				// marked empty, removed from the supermarket stock count and returned so the
				// caller gets its type and position.
				if(lstProductsLeft.get(i).empty == false && lstProductsLeft.get(i).rectangle.contains(touchPoint2)) {
					lstProductsLeft.get(i).empty = true;
					superMarket.actualStock--;
					return lstProductsLeft.get(i);
				}
			}
		} else {
			for (int i=0; i<this.lstProductsRight.size(); i++) {
				
				if(lstProductsRight.get(i).empty == false && lstProductsRight.get(i).rectangle.contains(touchPoint2)) {
					lstProductsRight.get(i).empty = true;
					superMarket.actualStock--;
					return lstProductsRight.get(i);
				}							
			}
		}
		
		// Nothing matched: the touch was on an empty slot, between products, or on a side with no
		// products.
		return null;

	}
	
	@Override
	public AvailableProductForClient canTouchProduct(Vector2 point) {
		
		// Index -1 signals no product; x and y keep whatever the previous hit left there and mean
		// nothing in that case.
		availableProductForClient.index = -1;
			
		Vector2 vc_prod = new Vector2();
		
		// The same 0.1 m margin as hasProductAround, so a product found there can be taken.
		if(point.x <= STAND_WIDTH + 0.1f) {
		
			for (int i=0; i<this.lstProductsLeft.size(); i++) {
				
				if(lstProductsLeft.get(i).empty == false) {
					
					vc_prod.set(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
					
					// sub changes vc_prod in place, which is why it is reset from the product on
					// each pass. libGDX isZero(margin) compares the squared length with the
					// margin, so a match needs a squared distance below 0.5, about 0.71 m. For
					// example, a point at x 0.9 level with a left product at x 0.4 is 0.5 m away,
					// squared 0.25, and matches.
					if(vc_prod.sub(point).isZero(CENTRAL_SIDE)) {
						availableProductForClient.x = lstProductsLeft.get(i).x;
						availableProductForClient.y = lstProductsLeft.get(i).y;
						// The index lets clientGetProduct find this slot later; nothing here marks
						// it empty or changes stock.
						availableProductForClient.index = i;
						return availableProductForClient;
					}
				}
			}
		} else {
			for (int i=0; i<this.lstProductsRight.size(); i++) {
				
				if(lstProductsRight.get(i).empty == false) {
					
					vc_prod.set(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
					
					if(vc_prod.sub(point).isZero(CENTRAL_SIDE)) {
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
		
		// Returns 1 or -1 from whether the target is above the point, with the sign mirrored for
		// the right side: left side with target above gives 1, and right side with target above
		// gives -1.
		if(point.x <= STAND_WIDTH) {
			return (point.y < targetPoint.y) ? 1: -1;
		} else {
			return (point.y < targetPoint.y) ? -1: 1;
		}
	}
	
	
	@Override
	public boolean hasProductAround(Fixture fixture, Vector2 point) {
				
			Vector2 vc_prod = new Vector2();
			
			// Same side split and distance test as canTouchProduct, but it answers only yes or no
			// and changes no state.
			if(point.x <= STAND_WIDTH + 0.1f) {
			
				for (int i=0; i<this.lstProductsLeft.size(); i++) {
					
					if(lstProductsLeft.get(i).empty == false) {
						
						vc_prod.set(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
						
						if(vc_prod.sub(point).isZero(CENTRAL_SIDE)) {							
							return true;
						}
					}
				}
			} else {
				for (int i=0; i<this.lstProductsRight.size(); i++) {
					
					if(lstProductsRight.get(i).empty == false) {
						
						vc_prod.set(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
						
						if(vc_prod.sub(point).isZero(CENTRAL_SIDE)) {
							return true;
						}
					}
				}
			}
			return false;
	}

	
	
	
	
	@Override
	public void clientGetProduct(AvailableProductForClient product) {
		
		// product.x is a slot's x, which is 0.4 m on the left shelf or screen width minus 0.4 m on
		// the right, so this strict test picks the same side as the <= tests elsewhere.
		if(product.x < STAND_WIDTH) {
			// index must come from canTouchProduct for this row, since -1 would make get throw;
			// unlike productTouched, superMarket.actualStock is left unchanged here.
			lstProductsLeft.get(product.index).empty = true;
		} else {
			lstProductsRight.get(product.index).empty = true;
		}
		
	}

	@Override
	public Vector2 getVacany() {
		
		// The left shelf is scanned before the right, so its empty slots are always offered first;
		// only slots already created by addProductRowStand can be returned, and null means every
		// existing slot is full.
		for(int i=0;i<lstProductsLeft.size(); i++) {
			if(lstProductsLeft.get(i).empty == true) {
				return new Vector2(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
			}
		}
		
		for(int i=0;i<lstProductsRight.size(); i++) {
			if(lstProductsRight.get(i).empty == true) {
				return new Vector2(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
			}
		}
		
		return null;
	}

	
	@Override
	public int clear() {		
		// Counts the products still on the shelves before emptying every slot, so 5 full of 12 on
		// the left and 4 of 4 on the right returns 9; superMarket.actualStock is not touched here.
		int c = 0;
		int i=0;
		for(i=0; i<lstProductsLeft.size(); i++) {
			if(!lstProductsLeft.get(i).empty)
				c++;
			lstProductsLeft.get(i).empty = true;
		}
		for(i=0; i<lstProductsRight.size(); i++) {
			if(!lstProductsRight.get(i).empty)
				c++;
			lstProductsRight.get(i).empty = true;
		} 
		return c;
		
	}

	@Override
	public void addProducts(Vector2 targetPoint, GameScreen gameScreen) {
	// Refills every empty slot on the side of targetPoint at once, using the same <= 0.8 m split
	// as productTouched, and never adds new slots.
	if(targetPoint.x <= STAND_WIDTH) {
		for(int i=0;i<lstProductsLeft.size(); i++) {
			if(lstProductsLeft.get(i).empty == true) {
				
				lstProductsLeft.get(i).empty = false;
				// Stock rises by one per refilled slot, matching the decrement in productTouched.
				superMarket.actualStock++;
				
				// Each refill takes one effect from the screen's pool and hands it to
				// currentEffectsList, placed at the slot center in drawing units.
				ParticleEffectPool.PooledEffect pe = gameScreen.stockboyReponePool.obtain();
				
				
				final float x = lstProductsLeft.get(i).x;
				final float y = lstProductsLeft.get(i).y;
				pe.setPosition(x* game.BOX_TO_WORLD, y* game.BOX_TO_WORLD);
				
				gameScreen.currentEffectsList.add(pe); 
			}
		}					
	} else {
		for(int i=0;i<lstProductsRight.size(); i++) {
			if(lstProductsRight.get(i).empty == true) {
				lstProductsRight.get(i).empty = false;
				superMarket.actualStock++;
				
				ParticleEffectPool.PooledEffect pe = gameScreen.stockboyReponePool.obtain();
				
				
				final float x = lstProductsRight.get(i).x;
				final float y = lstProductsRight.get(i).y;
				pe.setPosition(x* game.BOX_TO_WORLD, y* game.BOX_TO_WORLD);
				
				gameScreen.currentEffectsList.add(pe);
			}
		}
	}
	}
}
