/*
 * Sets up and runs a row section with no shelves or products: two edge walls as tall as the stands
 * zone plus 2 m, a single crime image, and a group of security men. initRedada spawns
 * Constants.N_POLICES_REDADA security men at random spots in the zone through the screen's pool
 * and list. update then reports the crime as on until gameScreen.securityMen is empty.
 * canTouchProduct always reports no product, so nothing can be taken here.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.TimeUtils;

public class RowStandsRedada extends RowStands {

	private final static float HEIGTH_CRIME_SHAPE = 2.0f;  
	private final static float WIDTH_CRIME_SHAPE = 2.0f;  
	
	private final static float X_CRIME = 2.0f;  
	private final static float Y_CRIME = 2.0f;
	
	private Vector2 [] policePosition;
	private PacoGame game;
	private SuperMarket superMarket;
	AvailableProductForClient availableProductForClient;
	
	private float X_CRIME_IN_WORLD;
	
	private float Y_CRIME_ABS;
	private float Y_CRIME_IN_WORLD;
	
	private float WIDTH_CRIME_SHAPE_IN_WORLD;
	private float HEIGTH_CRIME_SHAPE_IN_WORD;
	
	public RowStandsRedada(final float posy, PacoGame game, World phWorld, SuperMarket superMarket) {
		super(game);
		this.game = game;
		this.superMarket = superMarket;
		
		originY = posy;
		originY_in_word = originY * game.BOX_TO_WORLD;
				
		// side walls over the whole stands zone, blocking bodies
		// at the screen borders
		
		final float posWallY = originY + (game.getHeightStandsZone() + 2.0f)  / 2.0f;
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
		// Each edge reaches half of (zone height + 2) above and below posWallY, so the walls run
		// from originY to originY + zone height + 2 at x = 0 and at the screen width.
		shapeWall.set(0.0f, -(game.getHeightStandsZone()+2.0f)/2.0f, 0.0f, (game.getHeightStandsZone()+2.0f)/2.0f);
		fixtureWallDef.shape = shapeWall;
		
		Body wallLeft = phWorld.createBody(bDefWallLeft);
		wallLeft.createFixture(fixtureWallDef);

		
		BodyDef bDefWallRight = new BodyDef();
		bDefWallRight.type = BodyDef.BodyType.StaticBody;
		bDefWallRight.position.set(game.getMetersScreenWidth(), posWallY);
		shapeWall.set(0.0f, -(game.getHeightStandsZone()+2.0f)/2.0f, 0.0f,(game.getHeightStandsZone()+2.0f)/2.0f);
		fixtureWallDef.shape = shapeWall;
		Body wallRight = phWorld.createBody(bDefWallRight);
		wallRight.createFixture(fixtureWallDef);

		
		shapeWall.dispose();
		
			
		availableProductForClient = new AvailableProductForClient();

		X_CRIME_IN_WORLD = X_CRIME * game.BOX_TO_WORLD;
		 
		// The crime image's lower-left corner is 2 m right of the screen edge and 2 m above
		// originY, and its size is a fixed 2 m by 2 m.
		Y_CRIME_ABS = originY + Y_CRIME;
		Y_CRIME_IN_WORLD = Y_CRIME_ABS * game.BOX_TO_WORLD;
		
		WIDTH_CRIME_SHAPE_IN_WORLD = WIDTH_CRIME_SHAPE * game.BOX_TO_WORLD;
		HEIGTH_CRIME_SHAPE_IN_WORD = HEIGTH_CRIME_SHAPE * game.BOX_TO_WORLD;
	}
	
	public void initRedada(GameScreen gameScreen)
	{
		this.policePosition = new Vector2[Constants.N_POLICES_REDADA];
		for (int pp=0;pp<Constants.N_POLICES_REDADA;pp++)
		{
			policePosition[pp] = new Vector2();
			// Math.random is in [0, 1), so each spawn x lies in [0, screen width) and each y in
			// [originY, originY + zone height).
			policePosition[pp].set((float)(game.getMetersScreenWidth()*Math.random()),(float)(originY+game.getHeightStandsZone()*Math.random()));
		}
		
		for(int p=0;p<Constants.N_POLICES_REDADA;p++){
			// Security men come from the screen's pool and are registered in
			// gameScreen.securityMen, the same list update checks.
			SecurityMan secman=gameScreen.SecurityManPool.obtain();
			secman.init(game, gameScreen.phWorld, policePosition[p].x,policePosition[p].y);			
			gameScreen.securityMen.add(secman);
		}
	}

	
	public boolean update(final float delta, GameScreen gameScreen){
		boolean crimeIsOn = true;
		// With no security men left the crime ends and the screen's securityTime is set to the
		// current time in whole seconds; each further call while the list stays empty sets it
		// again.
		if(gameScreen.securityMen.size==0) {
			
			gameScreen.securityTime = TimeUtils.millis()/1000;
			crimeIsOn = false;					
		}
		return crimeIsOn;
	}
	

	
	@Override
	public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {
		//draw the crimen
		sb.draw(game.assets.crimen_carrito, X_CRIME_IN_WORLD, Y_CRIME_IN_WORLD, WIDTH_CRIME_SHAPE_IN_WORLD, HEIGTH_CRIME_SHAPE_IN_WORD);	
	}
	
	
	
	@Override
	public AvailableProductForClient canTouchProduct(Vector2 point) {
		// This row holds no products, so the shared result always comes back with index -1.
		availableProductForClient.index = -1;
			
		return availableProductForClient; 
	}
	

}
