/*
 * Models a pair of shelving stands facing each other across a corridor, with the products on their
 * slots, in both the Box2D world and the sprite batch. The constructor sizes the stands from the
 * screen type and creates a static box body for each stand plus two edge walls above them. Slots
 * are appended by addProductRowStand and never removed; the per-product empty flag is what later
 * methods read and flip. Each lookup first picks the left or right list by comparing an x
 * coordinate with the stand width. productTouched and addProducts also keep sm.actualStock in step
 * with the slots they change.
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

public class RowStandsPaseo extends RowStands {
		
		/**
		 * Physics sizes are in Box2D metres; the drawing code converts them with
		 * game.BOX_TO_WORLD.
		 */
		private static final float HALF_STAND_WIDTH = 0.4f;
		private static final float STAND_WIDTH = 0.8f;
		private PacoGame game;
		private SuperMarket sm;
		
		/**
		 * 6 m when game.SCREEN_TYPE is 1, otherwise 5 m; every other length and the slot count
		 * derive from it.
		 */
		private  float STAND_LENGTH;
		private  float HALF_STAND_LENGTH;
		private  float CORRIDOR_WIDTH;
		
		
		private  int PRODUCTS_PER_STAND ;
		private  Body bodyLeft, bodyRight;
		private  ArrayList<StandProduct> lstProductsLeft, lstProductsRight;
		/**
		 * One rectangle reused by draw for the cull test of every product.
		 */
		private Rectangle overlapping;
		
		/**
		 * The same instance is returned by every canTouchProduct call, so its fields are
		 * overwritten on the next call.
		 */
		AvailableProductForClient availableProductForClient;

		
		//graficos
		private float STAND_WIDTH_IN_WORLD;
		private float STAND_HEIGHT_IN_WORLD;
		
		/**
		 * Left edge of the right stand in world units, equal to the left stand width plus the
		 * corridor width.
		 */
		private float posX_stand_right_in_world;
		
		
		/**
		 * posy is the bottom of the row in metres; originY_in_word holds the same value in world
		 * units.
		 */
		public RowStandsPaseo(float posy, PacoGame game, World phWorld, SuperMarket _sm) {
			super(game);
			this.game=game;
			this.sm=_sm;
			this.originY = posy; 
			this.originY_in_word = originY * game.BOX_TO_WORLD;
			
			if(game.SCREEN_TYPE == 1)
			{
				STAND_LENGTH =6f;
			}
			else
			{
				STAND_LENGTH =5f;
			}
			HALF_STAND_LENGTH = STAND_LENGTH/ 2.0f;
			// The corridor takes whatever screen width the two stands leave; with a 4.8 m screen
			// it is 4.8 - 1.6 = 3.2 m.
			CORRIDOR_WIDTH = game.getMetersScreenWidth() - (STAND_WIDTH * 2);
			// One slot per 0.5 m of length, so 6 m gives 12 slots per stand and 5 m gives 10.
			PRODUCTS_PER_STAND = (int) ((STAND_LENGTH / 0.5f));			
			
			BodyDef bDefStandLeft = new BodyDef();
			bDefStandLeft.type = BodyDef.BodyType.StaticBody;
			// Box2D places a body by its centre, so this puts the stand's span between originY and
			// originY + STAND_LENGTH, flush with x = 0.
			bDefStandLeft.position.set(HALF_STAND_WIDTH, originY + HALF_STAND_LENGTH);
			bodyLeft = phWorld.createBody(bDefStandLeft);
			bodyLeft.setUserData(this);
			PolygonShape shapeStand = new PolygonShape();
			// setAsBox takes half extents, giving a full 0.8 m by STAND_LENGTH box.
			shapeStand.setAsBox(HALF_STAND_WIDTH, HALF_STAND_LENGTH);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shapeStand;
			fixtureDef.density = 1.0f;
			fixtureDef.restitution = Constants.COEFICIENTE_RESTITUCION_ESTANTE;
			fixtureDef.friction = 1.0f;
			fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
			fixtureDef.filter.maskBits = 15;
			bodyLeft.createFixture(fixtureDef);		
			
			
			BodyDef bDefRight = new BodyDef();
			bDefRight.type = BodyDef.BodyType.StaticBody;
			// With a 3.2 m corridor the right stand's centre is at 0.8 + 3.2 + 0.4 = 4.4 m, so its
			// outer edge meets the screen edge.
			bDefRight.position.set(STAND_WIDTH+ CORRIDOR_WIDTH + HALF_STAND_WIDTH, originY + HALF_STAND_LENGTH);
			bodyRight = phWorld.createBody(bDefRight);
			bodyRight.setUserData(this);
			fixtureDef.shape = shapeStand;
			bodyRight.createFixture(fixtureDef);	
			// Box2D copies the shape into each fixture, so disposing it is done only after both
			// createFixture calls.
			shapeStand.dispose();
			
			//creamos las paredes para que no se salgan los carritos, en ambos extremos del corredor
		
			float posWallY = originY + STAND_LENGTH + 1;
			EdgeShape shapeWall = new EdgeShape();
			FixtureDef fixtureWallDef = new FixtureDef();
			fixtureWallDef.density = 1.0f;
			fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
			fixtureWallDef.friction = 1.0f;
			fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
			fixtureWallDef.filter.maskBits = 15;
			
			BodyDef bDefWallLeft = new BodyDef();
			bDefWallLeft.type = BodyDef.BodyType.StaticBody;
			bDefWallLeft.position.set(0, posWallY);
			shapeWall.set(0,-1, 0,1);
			fixtureWallDef.shape = shapeWall;
			Body wallLeft = phWorld.createBody(bDefWallLeft);
			wallLeft.createFixture(fixtureWallDef);
						
			
			BodyDef bDefWallRight = new BodyDef();
			bDefWallRight.type = BodyDef.BodyType.StaticBody;
			// The right wall stands at the full width of both stands plus the corridor, i.e. the
			// screen's right edge.
			bDefWallRight.position.set(STAND_WIDTH + CORRIDOR_WIDTH + STAND_WIDTH, posWallY);
			shapeWall.set(0,-1, 0,1);
			fixtureWallDef.shape = shapeWall;
			Body wallRight = phWorld.createBody(bDefWallRight);
			wallRight.createFixture(fixtureWallDef);
			shapeWall.dispose();
					
			lstProductsLeft = new ArrayList<StandProduct>();
			lstProductsRight = new ArrayList<StandProduct>();
			overlapping = new Rectangle();		

			availableProductForClient = new AvailableProductForClient();
			
			
			STAND_WIDTH_IN_WORLD = STAND_WIDTH * game.BOX_TO_WORLD;
			STAND_HEIGHT_IN_WORLD = STAND_LENGTH * game.BOX_TO_WORLD;
			
			posX_stand_right_in_world = (STAND_WIDTH + CORRIDOR_WIDTH) * game.BOX_TO_WORLD;
		}
	
		@Override
		public int getCapacity() {
			// Counts the slots of both stands, whether or not they are empty.
			return PRODUCTS_PER_STAND * 2;
		}
		
		
		@Override
		public boolean addProductRowStand(int typeProduct, boolean isEnergetic)
		{						
			boolean added = false;
			// A frozen row accepts only product types 20 to 27; any other row accepts every type.
			if(!isCongelado || (isCongelado && typeProduct>=20 && typeProduct<=27))
			{
				// Slots fill the left stand completely before the right one, and nothing is added
				// once both hold PRODUCTS_PER_STAND slots.
				boolean fullLeft = lstProductsLeft.size() == PRODUCTS_PER_STAND;
				boolean fullRight = lstProductsRight.size() == PRODUCTS_PER_STAND;
				
				if(!(fullLeft && fullRight)){
					if(!fullLeft){
						int n = lstProductsLeft.size();
						// Slot n is centred 0.25 + 0.5·n m above the stand bottom; with originY =
						// 10 and n = 3 the product sits at y = 11.75.
						float y = (n * 0.5f) + 0.25f;						
						StandProduct sp = new StandProduct(typeProduct, bodyLeft.getWorldCenter().x, (bodyLeft.getWorldCenter().y +  y) - HALF_STAND_LENGTH);	 
						sp.setEnergetic(isEnergetic); 
						lstProductsLeft.add(sp);
						added = true;
					}else {
						int n = lstProductsRight.size();
						float y = (n * 0.5f) + 0.25f;
						StandProduct sp = new StandProduct(typeProduct, bodyRight.getWorldCenter().x, (bodyRight.getWorldCenter().y +  y) - HALF_STAND_LENGTH);	 
						sp.setEnergetic(isEnergetic);
						lstProductsRight.add(sp); 
						added = true;
					}
				}		
			}
			return added;
		}	
		

		@Override
		public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {					
			
			//DIBUJAMOS LOS PASEOS
			TextureRegion txt;
			// The frozen row uses its own stand texture.
			if(isCongelado)txt = game.assets.standPaseoCongelado; else txt = game.assets.standPaseo;
			sb.draw(txt, 0, originY_in_word,STAND_WIDTH_IN_WORLD,STAND_HEIGHT_IN_WORLD);
			sb.draw(txt, posX_stand_right_in_world, originY_in_word,STAND_WIDTH_IN_WORLD,STAND_HEIGHT_IN_WORLD);
			
			//DIBUJAMOS LOS PRODUCTOS
			int i;
			for(i=0; i< lstProductsLeft.size(); i++)
			{
				if(!lstProductsLeft.get(i).empty)
				{
					// Each product is a 0.5 m square centred on the stand's centre x and its slot
					// y, so its corner is 0.25 m lower and to the left.
					float x_bottom = bodyLeft.getWorldCenter().x - 0.25f;
					float y_bottom = lstProductsLeft.get(i).y - 0.25f;
					
					overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f);
					// Only the draw call depends on this test: products outside the viewport
					// rectangle, which is in metres, are skipped.
					if(overlapping.overlaps(viewportRectangleInMeters))
					
					sb.draw(game.assets.textureProducts[lstProductsLeft.get(i).type],
						    x_bottom * game.BOX_TO_WORLD, 
							y_bottom * game.BOX_TO_WORLD,
							HEIGHT_PRODUCT_IN_WORLD, 
							HEIGHT_PRODUCT_IN_WORLD);
				}
			}
			
			sb.flush();
			
			for(i=0; i< lstProductsRight.size(); i++)
			{
				if(!lstProductsRight.get(i).empty)
				{
					float x_bottom = bodyRight.getWorldCenter().x - 0.25f;
					float y_bottom = lstProductsRight.get(i).y - 0.25f;
					
					overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f);
					if(overlapping.overlaps(viewportRectangleInMeters))
					
							sb.draw(game.assets.textureProducts[lstProductsRight.get(i).type],
								    x_bottom * game.BOX_TO_WORLD, 
									y_bottom * game.BOX_TO_WORLD,
									HEIGHT_PRODUCT_IN_WORLD, 
									HEIGHT_PRODUCT_IN_WORLD);
				}
			}
			sb.flush();
		}
		
		@Override
		public StandProduct productTouched(Vector3 touchPoint3)
		{
			new Vector2();
			Vector2 touchPoint2 = new Vector2(touchPoint3.x, touchPoint3.y);

			// Points with x up to 0.8 m search the left stand and all others the right; the first
			// non-empty product whose rectangle holds the point is emptied, lowers the stock and
			// is returned, else null.
			if(touchPoint2.x <= STAND_WIDTH)
			{	
				for(int i=0; i<lstProductsLeft.size(); i++)
				{
					if(!lstProductsLeft.get(i).empty)
					{
						if(lstProductsLeft.get(i).rectangle.contains(touchPoint2))
						{
							lstProductsLeft.get(i).empty = true;
							sm.actualStock --;
							return lstProductsLeft.get(i);							
						}
					}
				}
			}
			else				
			{	
				for(int i=0; i<lstProductsRight.size(); i++)
				{
					if(!lstProductsRight.get(i).empty){
						if(lstProductsRight.get(i).rectangle.contains(touchPoint2)){
							lstProductsRight.get(i).empty=true;
							sm.actualStock --;
							return lstProductsRight.get(i);
						}
						
					}
					
				}
				
			}		
			return null;
		}

		
		@Override
		public AvailableProductForClient canTouchProduct(Vector2 point)
		{
			// An index of -1 tells the caller nothing was found, since the same object is returned
			// in both cases.
			availableProductForClient.index = -1;
			
			Vector2 vc_prod;
			vc_prod = new Vector2();
			
			// The same 0.1 m margin as hasProductAround, so a product found there can be taken.
			if(point.x <= STAND_WIDTH + 0.1f){				
				for(int i=0; i<lstProductsLeft.size(); i++){
					if(!lstProductsLeft.get(i).empty){
						vc_prod.set(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
						vc_prod.sub(point);
						// libGDX isZero(margin) compares the squared length with the margin, so a
						// product counts when it lies under about 0.71 m away; a product at (0.4,
						// 11.75) and a point at (0.9, 11.75) give 0.25 < 0.5.
						if(vc_prod.isZero(0.5f)){
							availableProductForClient.x = lstProductsLeft.get(i).x;
							availableProductForClient.y = lstProductsLeft.get(i).y;
							availableProductForClient.index = i;
							return availableProductForClient;
						}
					}
				}
			}else {
				for(int i=0; i<lstProductsRight.size(); i++){
					if(!lstProductsRight.get(i).empty){
						vc_prod.set(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
						vc_prod.sub(point);
						if(vc_prod.isZero(0.5f)){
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
		public int getAngleIni(Vector2 point, Vector2 targetPoint)
		{
			// The sign is reversed between the stands: on the left it is 1 when the point lies
			// below the target, on the right when it lies at or above it.
			if(point.x <= STAND_WIDTH)
			{
				if(point.y < targetPoint.y)return  1;				
			}
			else				
			{
				if(!(point.y < targetPoint.y))return  1;
			}
			return  -1;
		}
		

		@Override
		public boolean hasProductAround(Fixture fixture, Vector2 point) {
			Vector2 vc_prod = new Vector2();
			
			// The 0.1 m margin past STAND_WIDTH means points with x between 0.8 and 0.9 search the
			// left stand here and in canTouchProduct.
			if(point.x <= STAND_WIDTH + 0.1f)
			{	
				for(int i=0; i<lstProductsLeft.size(); i++)
				{
					if(!lstProductsLeft.get(i).empty)
					{
						vc_prod.set(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);
						vc_prod.sub(point);
						if(vc_prod.isZero(0.5f)){
							return true;
						}
					}
				}
			}
			else				
			{	
				for(int i=0; i<lstProductsRight.size(); i++)
				{
					if(!lstProductsRight.get(i).empty)
					{
						vc_prod.set(lstProductsRight.get(i).x, lstProductsRight.get(i).y);
						vc_prod.sub(point);
						if(vc_prod.isZero(0.5f)){
							return true;
						}
					}					
				}				
			}
			return false;
			
		}
	
	
		@Override
		public void clientGetProduct(AvailableProductForClient product)
		{
			// product.x is a slot centre, 0.4 m on the left and beyond the corridor on the right,
			// so this test picks the list reliably; product.index must be a real slot as set by
			// canTouchProduct.
			if(product.x < STAND_WIDTH){
				lstProductsLeft.get(product.index).empty = true;
			}
			else lstProductsRight.get(product.index).empty = true;
		}
		
		@Override
		public Vector2 getVacany(){
			
			for(int i=0; i<lstProductsLeft.size(); i++)
			{
				if(lstProductsLeft.get(i).empty)
				{
					return new Vector2(lstProductsLeft.get(i).x, lstProductsLeft.get(i).y);				
				}
			}
			
			for(int i=0; i<lstProductsRight.size(); i++)
			{
				if(lstProductsRight.get(i).empty)
				{
					return new Vector2(lstProductsRight.get(i).x, lstProductsRight.get(i).y);				
				}
			}
			return null;	
		}


		@Override
		public int clear(){
			// Returns how many slots held a product before all were emptied; sm.actualStock is
			// left unchanged here.
			int c = 0;
			for(int i = 0; i<lstProductsLeft.size(); i++){
				if(!lstProductsLeft.get(i).empty)c++;
				lstProductsLeft.get(i).empty = true;
			}					
			for(int i = 0; i<lstProductsRight.size(); i++){
				if(!lstProductsRight.get(i).empty)c++;
				lstProductsRight.get(i).empty = true;
			}				
			return c;
		}
		
        @Override
        public void addProducts(Vector2 targetPoint, GameScreen gameScreen){
			
        	ParticleEffectPool.PooledEffect pe; 
        	
			if(targetPoint.x <= STAND_WIDTH)
			{	
				for(int i=0; i<lstProductsLeft.size(); i++)
				{
					if(lstProductsLeft.get(i).empty)
					{
						lstProductsLeft.get(i).empty = false;
						sm.actualStock ++;
						
						pe=gameScreen.stockboyReponePool.obtain();
						float 	x = lstProductsLeft.get(i).x;
						pe.setPosition(x * game.BOX_TO_WORLD,lstProductsLeft.get(i).y * game.BOX_TO_WORLD);
						gameScreen.currentEffectsList.add(pe);
						
					}
				}
			}
			else				
			{	
				for(int i=0; i<lstProductsRight.size(); i++)
				{
					if(lstProductsRight.get(i).empty){
						lstProductsRight.get(i).empty=false;
						sm.actualStock ++;
						
						pe=gameScreen.stockboyReponePool.obtain();
						float 	x = lstProductsRight.get(i).x;
						pe.setPosition(x * game.BOX_TO_WORLD,lstProductsRight.get(i).y * game.BOX_TO_WORLD);
						gameScreen.currentEffectsList.add(pe);
						
					}
				}				
			}			
		}
}
