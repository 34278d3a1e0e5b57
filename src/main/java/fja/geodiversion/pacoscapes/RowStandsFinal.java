/*
 * The last row of the store: it builds static Box2D walls around the zone and two checkout counter
 * bodies, then runs two queues of clients without carts. selectCola puts an arriving client in the
 * shorter queue (ties go right) and returns a point to walk to. update, called each frame, serves
 * the head of each queue and changes the product on show every 4 seconds. It removes clients who
 * finish or cross the exit line and moves each follower to a slot 0.8 below the one ahead. draw
 * paints the exit strip, both counters and the products being scanned.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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

public class RowStandsFinal extends RowStands {
	
	/**
	 * Height of the exit strip texture in box units; it is scaled to world units at the end of the
	 * constructor.
	 */
	public float HEIGHT_TEXTURE_FINAL=4.88f;
	
	private SuperMarket sm;

	public static final float WIDTH_PASILLO_CLIENTES=1;
	
	public static final float WIDTH_DIVISOR_CAJERO_DER=0.2f;
	public static final float LENGTH_DIVISOR_CAJERO_DER=1;
	public static final float LENGTH_CAJERO=2;
	/**
	 * Set in the constructor from the screen type: 1.4 for type 1, 1.0 otherwise.
	 */
	public float WIDTH_CAJERO;

	/**
	 * Counter centres in box units; Y_CAJ is measured from originY, not from the world origin.
	 */
	public float X_CAJERO_IZQ;
	public float X_CAJERO_DER;
	public float Y_CAJ;
	
	
	/**
	 * Index into game.assets.textureProducts of the item shown on each counter; the time fields
	 * count down to the next random pick.
	 */
	private int product_cheking_der;
	private int product_cheking_izq;
	private float time_checking_product_der;
	private float time_checking_product_izq;
	
	
	AvailableProductForClient availableProductForClient;
	
	/**
	 * Index 0 of each queue is the client being served, mirrored by clienteEnCajaIzq/Der once
	 * service starts.
	 */
	private ArrayList<ClienteSinCarro> colaIzq;
	private ArrayList<ClienteSinCarro> colaDer;
	
	private ClienteSinCarro clienteEnCajaIzq;
	private ClienteSinCarro clienteEnCajaDer;
	
	private PacoGame game;
	
	private float CAJ_DER_X_IN_WORD;
	private float CAJ_DER_Y_IN_WORD;
	
	private float CAJ_IZQ_X_IN_WORD;
	private float CAJ_IZQ_Y_IN_WORD;
	private float WIDTH_CAJERO_IN_WORLD;
	private float HEIGTH_CAJERO_IN_WORLD;
	private float HEIGTH_PRODUCT_IN_WORLD;
	
	/**
	 * Covers the left counter in box units and is the only test draw uses to decide whether to
	 * paint anything.
	 */
	private Rectangle rCajeroIzq;
	
	
	
	public float HEIGHT_TEXTURE_FINAL_IN_WORLD;
	private float SCREEN_WIDTH_IN_WORLD;
	
	
	public  RowStandsFinal(float posy, PacoGame _game, World phWorld, SuperMarket _sm) {
		super(_game);
		sm=_sm;
		game=_game;
		originY=posy;
		originY_in_word=originY*game.BOX_TO_WORLD;
		
		if (game.SCREEN_TYPE==1){
			WIDTH_CAJERO=1.4f;
		}else{
			WIDTH_CAJERO=1.0f;
		}
		
		// With width 1.4, the left centre is 0.7, so the counter sits flush with the left wall;
		// the right centre is 0.7+0.7+1+0.7 = 3.1, leaving a 1-unit aisle from 1.4 to 2.4.
		X_CAJERO_IZQ=WIDTH_CAJERO/2.0f ;
		X_CAJERO_DER=X_CAJERO_IZQ+WIDTH_CAJERO/2.0f+WIDTH_PASILLO_CLIENTES+WIDTH_CAJERO/2.0f;
		// Counters sit one unit below the exit line.
		Y_CAJ=game.getYExit(false)-1.0f; 

		// The walls enclose a zone getHeightStandsZone()+2 tall, starting at posy; this is its
		// vertical midpoint.
		float posWallY = posy+(game.getHeightStandsZone()+2)/2;
		
		
		EdgeShape shapeWall = new EdgeShape();

		FixtureDef fixtureWallDef = new FixtureDef();
		fixtureWallDef.density = 1f;
		fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
		fixtureWallDef.friction = 1f;
		fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		fixtureWallDef.filter.maskBits = 15;

		BodyDef bDefWallLeft = new BodyDef();
		bDefWallLeft.type = BodyDef.BodyType.StaticBody;
		bDefWallLeft.position.set(0, posWallY);
		// The edge runs from half the zone height below the body to half above, so each side wall
		// spans the whole zone.
		shapeWall.set(0,-(game.getHeightStandsZone()+2)/2,0,(game.getHeightStandsZone()+2)/2);
		fixtureWallDef.shape = shapeWall;
		Body wallLeft=phWorld.createBody(bDefWallLeft);
		wallLeft.createFixture(fixtureWallDef);

		BodyDef bDefWallRight = new BodyDef();
		bDefWallRight.type = BodyDef.BodyType.StaticBody;
		bDefWallRight.position.set(_game.getMetersScreenWidth(), posWallY);
		shapeWall.set(0,-(game.getHeightStandsZone()+2)/2,0,(game.getHeightStandsZone()+2)/2);
		fixtureWallDef.shape = shapeWall;
		Body wallRight=phWorld.createBody(bDefWallRight);
		wallRight.createFixture(fixtureWallDef);

		BodyDef bDefWallTop = new BodyDef();
		bDefWallTop.type = BodyDef.BodyType.StaticBody;
		// The top wall lies at the top of the zone and spans the screen width, centred on the
		// middle of the screen.
		bDefWallTop.position.set(_game.getMetersScreenWidth()/2, posy+(game.getHeightStandsZone()+2));
		shapeWall.set(-_game.getMetersScreenWidth()/2,0,_game.getMetersScreenWidth()/2,0);
		fixtureWallDef.shape = shapeWall;
		Body wallTop=phWorld.createBody(bDefWallTop);
		wallTop.createFixture(fixtureWallDef);
		
		// Box2D copies the shape into each fixture, so one EdgeShape can be re-set and reused for
		// all three walls and then freed.
		shapeWall.dispose();
		
		/*
		CAJEROS:
		 */

		BodyDef bDefWallCajIzq = new BodyDef();
		bDefWallCajIzq.type = BodyDef.BodyType.StaticBody;
		bDefWallCajIzq.position.set(X_CAJERO_IZQ, posy+Y_CAJ);

		PolygonShape shapeCajero = new PolygonShape();
		// setAsBox takes half-extents, so each counter is WIDTH_CAJERO wide and LENGTH_CAJERO
		// long.
		shapeCajero.setAsBox(WIDTH_CAJERO/2.0f, LENGTH_CAJERO/2.0f);

	    FixtureDef fixtureCajero = new FixtureDef();
	    fixtureCajero.density = 1f;
	    fixtureCajero.restitution = 0.5f;
	    fixtureCajero.friction = 1f;
	    fixtureCajero.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
	    fixtureCajero.filter.maskBits = 15;

	    fixtureCajero.shape = shapeCajero;
		Body cajeroIzq=phWorld.createBody(bDefWallCajIzq);
		cajeroIzq.createFixture(fixtureCajero);


		BodyDef bDefWallCajDer = new BodyDef();
		bDefWallCajDer.type = BodyDef.BodyType.StaticBody;
		bDefWallCajDer.position.set(X_CAJERO_DER, posy+Y_CAJ);
		shapeCajero.setAsBox(WIDTH_CAJERO/2.0f, LENGTH_CAJERO/2.0f);
		fixtureCajero.shape = shapeCajero;


		Body cajeroDer=phWorld.createBody(bDefWallCajDer);
		cajeroDer.createFixture(fixtureCajero);
		shapeCajero.dispose();
		
		availableProductForClient = new AvailableProductForClient();
		
		colaIzq = new ArrayList<ClienteSinCarro>();
		colaDer = new ArrayList<ClienteSinCarro>();
		
		clienteEnCajaIzq = null;
		clienteEnCajaDer= null;
		
		
		// The bottom-left corner of each counter in world units: half the width is taken off x,
		// and 1.0 (half of LENGTH_CAJERO) is taken off y.
		CAJ_DER_X_IN_WORD = (X_CAJERO_DER-WIDTH_CAJERO/2.0f)*game.BOX_TO_WORLD;
		CAJ_DER_Y_IN_WORD = (posy+Y_CAJ-1.0f)*game.BOX_TO_WORLD;
		
		CAJ_IZQ_X_IN_WORD = (X_CAJERO_IZQ-WIDTH_CAJERO/2.0f)*game.BOX_TO_WORLD;
		CAJ_IZQ_Y_IN_WORD = (posy+Y_CAJ-1.0f)*game.BOX_TO_WORLD;
		
		WIDTH_CAJERO_IN_WORLD = WIDTH_CAJERO*game.BOX_TO_WORLD;
		HEIGTH_CAJERO_IN_WORLD = LENGTH_CAJERO*game.BOX_TO_WORLD;
		HEIGTH_PRODUCT_IN_WORLD =Constants.HEIGHT_PRODUCT*game.BOX_TO_WORLD;
		
		rCajeroIzq = new Rectangle();
		rCajeroIzq.set(0, posy+Y_CAJ-1.0f, WIDTH_CAJERO,LENGTH_CAJERO);
		
		HEIGHT_TEXTURE_FINAL_IN_WORLD=HEIGHT_TEXTURE_FINAL*game.BOX_TO_WORLD;
		SCREEN_WIDTH_IN_WORLD = (game.getMetersScreenWidth())*game.BOX_TO_WORLD;
}
	@Override
	public int getCapacity() {
		return 0;
	}

	@Override
	public int clear() {
		return 0;
	}

	@Override
	public StandProduct productTouched(Vector3 y) {
		return null;
	}

	@Override
	public void clientGetProduct(
			AvailableProductForClient availableProductForClient) {
	}

	@Override
	public boolean hasProductAround(Fixture fixture, Vector2 relativeOriginVector2) {
		return false;
	}

	@Override
	public int getAngleIni(Vector2 worldCenter, Vector2 clientRef) {
		return 1;
	}


	@Override
	public AvailableProductForClient canTouchProduct(Vector2 worldCenter) {
		// Index -1 tells the caller that no product can be reached here.
		availableProductForClient.index = -1;
		return availableProductForClient;
	}
	
	@Override
	public void draw(SpriteBatch batch, Rectangle currentScreenRect) {
		// If the left counter is off screen, the exit strip, both counters and their products are
		// all skipped.
		if (currentScreenRect.overlaps(rCajeroIzq)){
			batch.draw(game.assets.y_exit,
					0, game.getYExit(true) + originY_in_word, SCREEN_WIDTH_IN_WORLD,
					HEIGHT_TEXTURE_FINAL_IN_WORLD);

			batch.draw(game.assets.cajero_izq, CAJ_IZQ_X_IN_WORD, CAJ_IZQ_Y_IN_WORD, WIDTH_CAJERO_IN_WORLD,
					HEIGTH_CAJERO_IN_WORLD);
			batch.draw(game.assets.cajero_der, CAJ_DER_X_IN_WORD, CAJ_DER_Y_IN_WORD, WIDTH_CAJERO_IN_WORLD,
					HEIGTH_CAJERO_IN_WORLD);
			if (clienteEnCajaIzq != null) {
				// The product icon sits 1.2 product heights in from the counter's right edge, at
				// 0.45 of the counter height above its bottom.
				batch.draw(game.assets.textureProducts[product_cheking_izq], CAJ_IZQ_X_IN_WORD + WIDTH_CAJERO_IN_WORLD - 1.2f * HEIGTH_PRODUCT_IN_WORLD,
						0.9f * HEIGTH_CAJERO_IN_WORLD / 2.0f + CAJ_IZQ_Y_IN_WORD, HEIGTH_PRODUCT_IN_WORLD, HEIGTH_PRODUCT_IN_WORLD);
			}
			if (clienteEnCajaDer != null) {
				batch.draw(game.assets.textureProducts[product_cheking_der], CAJ_DER_X_IN_WORD + WIDTH_CAJERO_IN_WORLD - 1.2f * HEIGTH_PRODUCT_IN_WORLD,
						0.9f * HEIGTH_CAJERO_IN_WORLD / 2.0f + CAJ_DER_Y_IN_WORD, HEIGTH_PRODUCT_IN_WORLD, HEIGTH_PRODUCT_IN_WORLD);
			}
			batch.flush();
		}
	}

	@Override
	public Vector2 getVacany() {
		return null;
	}

	@Override
	public void addProducts(Vector2 worldCenter, GameScreen gameScreen) {
	}



	public void update(float delta, GameScreen gameScreen) {
		if (colaIzq.size()!=0 || colaDer.size()!=0){
			
			if (colaIzq.size()>0){
				if(clienteEnCajaIzq==null){
					// The service spot is 0.5 to the right of the left counter, which spans x from
					// 0 to WIDTH_CAJERO.
					colaIzq.get(0).setTargetCajero(new Vector2(WIDTH_CAJERO+0.5f, originY+Y_CAJ));
					clienteEnCajaIzq = colaIzq.get(0);
					// Math.random() is in [0,1), so after rounding the index runs from MIN to MAX
					// inclusive. For MIN 2 and MAX 5, random*3 rounds to 0..3, and the end values
					// get half as much weight.
					product_cheking_izq = (int)(gameScreen.level.MIN_INDEX_PRODUCT+Math.round(Math.random()*(gameScreen.level.MAX_INDEX_PRODUCT-gameScreen.level.MIN_INDEX_PRODUCT)));
					time_checking_product_izq = 4.0f;
				}else{
					
					// A false result ends service; the client is disposed only if still enabled,
					// then dropped from the queue head.
					if(!clienteEnCajaIzq.descuentaProducto(delta)){
						if (clienteEnCajaIzq.enable){
							clienteEnCajaIzq.dispose();
						}

						clienteEnCajaIzq = null;
						colaIzq.remove(0);
					}else{
						time_checking_product_izq=time_checking_product_izq-delta;
						if (time_checking_product_izq<=0){
							product_cheking_izq = (int)(gameScreen.level.MIN_INDEX_PRODUCT+Math.round(Math.random()*(gameScreen.level.MAX_INDEX_PRODUCT-gameScreen.level.MIN_INDEX_PRODUCT)));
							time_checking_product_izq = 4.0f;
						}
						// A client who moves past the exit line is removed even while products are
						// still being counted.
						if (clienteEnCajaIzq.body.getWorldCenter().y>= originY+game.getYExit(false)){
							clienteEnCajaIzq.dispose();
							clienteEnCajaIzq=null;
							colaIzq.remove(0);
						}
					}
				}
			}
			
			
			
			if (colaDer.size()>0){
				if(clienteEnCajaDer==null){
					// The service spot is 0.5 to the right of the right counter's right edge.
					colaDer.get(0).setTargetCajero(new Vector2(X_CAJERO_DER+WIDTH_CAJERO/2.0f+0.5f, originY+Y_CAJ));
					clienteEnCajaDer = colaDer.get(0);
					product_cheking_der = (int)(gameScreen.level.MIN_INDEX_PRODUCT+Math.round(Math.random()*(gameScreen.level.MAX_INDEX_PRODUCT-gameScreen.level.MIN_INDEX_PRODUCT)));
					time_checking_product_der = 4.0f;

					
				}else{
					
					if(!clienteEnCajaDer.descuentaProducto(delta)){
						if (clienteEnCajaDer.enable){
							clienteEnCajaDer.dispose();
						}

						clienteEnCajaDer = null;
						colaDer.remove(0);

					}else{
						time_checking_product_der=time_checking_product_der-delta;
						if (time_checking_product_der<=0){
							product_cheking_der = (int)(gameScreen.level.MIN_INDEX_PRODUCT+Math.round(Math.random()*(gameScreen.level.MAX_INDEX_PRODUCT-gameScreen.level.MIN_INDEX_PRODUCT)));
							time_checking_product_der = 4.0f;
						}
						
						if (clienteEnCajaDer.body.getWorldCenter().y>= originY+game.getYExit(false)){
							clienteEnCajaDer.dispose();
							clienteEnCajaDer=null;
							colaDer.remove(0);
						}
						
					}
				}
			}

			
			
			// Each follower c is aimed 0.8*c below the counter, e.g. c=2 goes 1.6 below. When the
			// client ahead is removed, the list shifts and the loop still advances, so the next
			// client is skipped until the next frame.
			if (colaIzq.size()>1){
				for (int c=1; c < colaIzq.size(); c++){


					Body b;

					if (colaIzq.get(c-1).enable) {
						b=colaIzq.get(c-1).body;
					}else{
						colaIzq.remove(c-1);
						continue;
					}
					
						// Siguiente --> Ya ha salido
					if (b.getWorldCenter().y>= originY+game.getYExit(false)){
						colaIzq.get(c-1).dispose();
						colaIzq.remove(c-1);
					}else{
						colaIzq.get(c).setTargetCajero(new Vector2(WIDTH_CAJERO+0.5f, originY+Y_CAJ-0.8f*c));
					}
				}
			}

			// Mirrors the left queue loop, using the right counter's service x.
			if (colaDer.size()>1){
				for (int c=1; c < colaDer.size(); c++){

					Body b;

					if (colaDer.get(c-1).enable) {
						b=colaDer.get(c-1).body;
					}else{
						colaDer.remove(c-1);
						continue;
					}
						// Siguiente --> Ya ha salido
					if (b.getWorldCenter().y>= originY+game.getYExit(false)){
						colaDer.get(c-1).dispose();
						colaDer.remove(c-1);
					}else{
						colaDer.get(c).setTargetCajero(new Vector2(X_CAJERO_DER+WIDTH_CAJERO/2.0f+0.5f, originY+Y_CAJ-0.8f*c));
					}
				}
			}
		}

	}


	/**
	 * The left queue is picked only when strictly shorter than the right. If the picked queue is
	 * empty, the client starts service at once, with a product and timer, so update skips setup on
	 * the next frame.
	 */
	public Vector2 selectCola(ClienteSinCarro clienteSinCarro, GameScreen gameScreen) {
		if (colaDer.size()>colaIzq.size()){
			if (colaIzq.size()==0){
				clienteEnCajaIzq = clienteSinCarro;
				product_cheking_izq = (int)(gameScreen.level.MIN_INDEX_PRODUCT+Math.round(Math.random()*(gameScreen.level.MAX_INDEX_PRODUCT-gameScreen.level.MIN_INDEX_PRODUCT)));
				time_checking_product_izq = 4.0f;
				colaIzq.add(clienteSinCarro);
				return new Vector2(WIDTH_CAJERO+0.5f, originY+Y_CAJ);
			}else{
				colaIzq.add(clienteSinCarro);
				// The offset uses the size after adding, e.g. 2 waiting becomes 3, so the slot is
				// 2.4 below; update later re-aims the client to 0.8 times its index.
				return new Vector2(WIDTH_CAJERO+0.5f, originY+Y_CAJ-colaIzq.size()*0.8f);
			}
		} else {
			if (colaDer.size()==0){
				clienteEnCajaDer = clienteSinCarro;
				product_cheking_der = (int)(gameScreen.level.MIN_INDEX_PRODUCT+Math.round(Math.random()*(gameScreen.level.MAX_INDEX_PRODUCT-gameScreen.level.MIN_INDEX_PRODUCT)));
				time_checking_product_der = 4.0f;
				colaDer.add(clienteSinCarro);
				return new Vector2(X_CAJERO_DER+WIDTH_CAJERO/2.0f+0.5f, originY+Y_CAJ);
			}else{
				colaDer.add(clienteSinCarro);
				return new Vector2(X_CAJERO_DER+WIDTH_CAJERO/2.0f+0.5f, originY+Y_CAJ-colaDer.size()*0.8f);
			}
		}
	}
	

}
