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

/**
 * Three static stands placed alternately: stand 1 right of the middle corridor at originY, stand 2
 * from the left edge at originY + 2, stand 3 right at originY + 5, between two edge walls.
 */
public class RowStandsRiver extends RowStands{

	private static final float HALF_STAND_WIDTH  = 0.4f;   
	// el largo depende si la tablet es Normal o Fire 
	private static float HALF_STAND_LENGTH;
	
	private static final float STAND_WIDTH  = 0.8f;
	// 2.4 o 2 metros
	private static float STAND_LENGTH;

	// depende del largo del estante (0.5 metros por producto)
	private static int PRODUCTS_PER_STAND; 
	
	private SuperMarket sm;
	private PacoGame game;
	
	// hay 3 stands
	private Body bodyH1;
	private Rectangle rH1;
	private Body bodyH2;
	private Rectangle rH2;
	private Body bodyH3;
	private Rectangle rH3;
	
	private ArrayList<StandProduct> lstProductsH1;  // cada stand tiene productos
	private ArrayList<StandProduct> lstProductsH2;  // cada stand tiene productos
	private ArrayList<StandProduct> lstProductsH3;  // cada stand tiene productos
	private Rectangle overlapping;
	
	AvailableProductForClient availableProductForClient;
	
	private float STAND_WIDTH_IN_WORLD;
	private float STAND_LENGTH_IN_WORLD;
	private float originX_H1_in_word;     // para que se dibuje 
	private float originY_H2_in_word;     // para que se dibuje al revés
	private float originY_H3_in_word;    
	
	/**
	 * Crea 3 estantes ubicados en forma alternada con sus respectivos cuerpos y productos
	 * 
	 * @param posy
	 * @param game
	 * @param phWorld
	 * @param _sm
	 */
	public RowStandsRiver(float posy, PacoGame game, World phWorld, SuperMarket _sm){

		super(game);
		
		// These statics are shared by every instance, so each new row resets the length and
		// capacity for all rows already built.
		if (game.SCREEN_TYPE == 1){
			STAND_LENGTH      = 2.4f;
		}else {
			STAND_LENGTH      = 2.0f;
		}
		
		HALF_STAND_LENGTH = STAND_LENGTH / 2f; 
		
		// The cast truncates: 2.4 / 0.5 = 4.8 gives 4 slots, and 2.0 / 0.5 also gives 4.
		PRODUCTS_PER_STAND = (int)( STAND_LENGTH / 0.5f);
 
		sm = _sm;
		
		this.game = game;
		
		// Coordenada y de la linea de estantes
		originY = posy;
		originY_in_word = game.BOX_TO_WORLD * posy;
		
		// STAND 1
		// Creamos el cuerpo del stand y lo ubicamos a la derecha
		BodyDef bDefStandH1 = new BodyDef();
		bDefStandH1.type = BodyDef.BodyType.StaticBody;
		// The body centre is half a stand past the middle corridor, so the stand's left edge lies
		// on the corridor and its lower edge on originY.
		bDefStandH1.position.set(   game.getMiddleCorridor_X() + HALF_STAND_LENGTH, originY + HALF_STAND_WIDTH );
		bodyH1 = phWorld.createBody(bDefStandH1);
		bodyH1.setUserData(this);
		// Creamos su pixture 
		PolygonShape shapeStand = new PolygonShape();
		shapeStand.setAsBox(HALF_STAND_LENGTH, HALF_STAND_WIDTH);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shapeStand;
		fixtureDef.density = 1; 
		fixtureDef.restitution = Constants.COEFICIENTE_RESTITUCION_ESTANTE; 
		fixtureDef.friction = 1;
		// es el cero de la talla y pertenece a todos (golpe con pacolitos)
		fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;  
		// With category 4 and mask 15 the stands accept contacts from categories 1, 2, 4 and 8,
		// when those fixtures' own masks include 4.
		fixtureDef.filter.maskBits = 15;  
		bodyH1.createFixture(fixtureDef); 
		
		// rectangulo del estante (en metros)
		rH1 = new Rectangle(); 
		// The rectangle repeats the body's box in metres; getAngleIni uses it to test whether a
		// product lies on this stand.
		rH1.set(bDefStandH1.position.x - HALF_STAND_LENGTH , bDefStandH1.position.y- HALF_STAND_WIDTH ,  STAND_LENGTH, STAND_WIDTH);
		
		// STAND 2
		// Creamos el cuerpo del stand y lo ubicamos a la izquierda
		BodyDef bDefH2 = new BodyDef();
		bDefH2.type = BodyDef.BodyType.StaticBody;
		bDefH2.position.set(   HALF_STAND_LENGTH, originY + 2f + HALF_STAND_WIDTH );
		bodyH2 = phWorld.createBody(bDefH2);
		bodyH2.setUserData(this);
		// Creamos su pixture 
		fixtureDef.shape = shapeStand;
		bodyH2.createFixture(fixtureDef); 
		
		// rectangulo del estante (en metros)
		rH2 = new Rectangle(); 
		rH2.set(bDefH2.position.x - HALF_STAND_LENGTH , bDefH2.position.y- HALF_STAND_WIDTH ,  STAND_LENGTH, STAND_WIDTH);
		
		// STAND 3
		// Creamos el cuerpo del stand y lo ubicamos a la derecha
		BodyDef bDefH3 = new BodyDef();
		bDefH3.type = BodyDef.BodyType.StaticBody;
		bDefH3.position.set(   game.getMiddleCorridor_X() + HALF_STAND_LENGTH, originY + 5f + HALF_STAND_WIDTH ); 
		bodyH3 = phWorld.createBody(bDefH3);
		bodyH3.setUserData(this);
		// Creamos su pixture 
		fixtureDef.shape = shapeStand;
		bodyH3.createFixture(fixtureDef); 
		
		// rectangulo del estante (en metros)
		rH3 = new Rectangle(); 
		rH3.set(bDefH3.position.x - HALF_STAND_LENGTH , bDefH3.position.y- HALF_STAND_WIDTH ,  STAND_LENGTH, STAND_WIDTH);
			
		// Box2D copies the shape into each fixture, so the single box shared by all three stands
		// can be disposed once the last fixture exists.
		shapeStand.dispose();
		
		// Paredilla
		// posicion de las paredes en la mitad de la ZOna de ESTANTES
		// para que se vea si las posiciono entre zonas de cuadrante necesito saber la 
		// altura del cuadrante
		float posWallY = originY + (game.getHeightStandsZone() + 2) / 2;
		
		EdgeShape shapeWall = new EdgeShape();
		FixtureDef fixtureWallDef = new FixtureDef();
		fixtureWallDef.density = 1; 
		fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES; 
		fixtureWallDef.friction = 1;
		fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;  // es el cero de la talla y pertenece a todos (golpe con pacolitos)
		fixtureWallDef.filter.maskBits = 15;  
		
		// a la izquierda
		BodyDef bDefWallLeft = new BodyDef();
		bDefWallLeft.type = BodyDef.BodyType.StaticBody;
		bDefWallLeft.position.set(0f, posWallY);
		// Edge points are relative to the body, so the wall runs half the zone height plus 1 metre
		// above and below posWallY, spanning originY to originY + height + 2.
		shapeWall.set(0f, - ( game.getHeightStandsZone() + 2 ) /2, 0f, ( game.getHeightStandsZone() + 2 ) /2  );
		fixtureWallDef.shape = shapeWall;
		Body wallLeft = phWorld.createBody(bDefWallLeft);
		wallLeft.createFixture(fixtureWallDef);
			
		// a la derecha
		BodyDef bDefWallRight = new BodyDef();
		bDefWallRight.type = BodyDef.BodyType.StaticBody;
        bDefWallRight.position.set(game.getMetersScreenWidth(), posWallY);
        // Setting the shape again is fine because the left wall's fixture already holds its own
        // copy.
        shapeWall.set(0f, - ( game.getHeightStandsZone() + 2 ) /2, 0f, ( game.getHeightStandsZone() + 2 ) /2  );
		fixtureWallDef.shape = shapeWall;
		Body wallRight = phWorld.createBody(bDefWallRight);
		wallRight.createFixture(fixtureWallDef);	
			
		shapeWall.dispose();
		
		lstProductsH1 = new ArrayList<StandProduct>();
		lstProductsH2 = new ArrayList<StandProduct>();
		lstProductsH3 = new ArrayList<StandProduct>();
		overlapping = new Rectangle();
		
		availableProductForClient = new AvailableProductForClient();
		
		STAND_WIDTH_IN_WORLD = STAND_WIDTH  * game.BOX_TO_WORLD;
		STAND_LENGTH_IN_WORLD = STAND_LENGTH  * game.BOX_TO_WORLD;
	
		// Textures for stands 1 and 3 are placed so their right edge meets the screen width, in
		// world units.
		originX_H1_in_word = ((game.getMetersScreenWidth() - STAND_LENGTH))  * game.BOX_TO_WORLD;                                 
		originY_H2_in_word = originY_in_word + (2f * game.BOX_TO_WORLD);                               
		originY_H3_in_word = originY_in_word + (5f * game.BOX_TO_WORLD);
	}
	
	@Override
	public int getCapacity(){
		// Three stands of PRODUCTS_PER_STAND each: 3 × 4 = 12.
		return PRODUCTS_PER_STAND * 3;
	}
	
	/**
	 * Crea un producto en la fila y lo agrega a un stand 
	 * 
	 * @param typeProduct
	 * @param isEnergetic
	 * 
	 * @return true si hubo espacio, sino false
	 */
	@Override
	public boolean addProductRowStand(int typeProduct, boolean isEnergetic){
		
		// A frozen row refuses any type outside 20 to 27 before checking for room.
		boolean resultAddProduct = true;
		 
		// Si es congelado solo se pueden cargar productos congelados
		if (isCongelado && !((typeProduct >= 20) && (typeProduct <= 27))){  // 20 a 27 son los helados
			
			return false;
		
		} else {
			
			boolean fullStandH1;
			// Lists only grow here and only while below PRODUCTS_PER_STAND, so equality marks a
			// full stand.
			if (lstProductsH1.size() == PRODUCTS_PER_STAND){
				fullStandH1 = true;
			}else{
				fullStandH1 = false;
			}
			
			boolean fullStandH2;
			if (lstProductsH2.size() == PRODUCTS_PER_STAND){
				fullStandH2 = true;
			}else{
				fullStandH2 = false;
			}  
		
			boolean fullStandH3;
			if (lstProductsH3.size() == PRODUCTS_PER_STAND){
				fullStandH3 = true;
			}else{
				fullStandH3 = false;
			}  
			
			if (fullStandH1 && fullStandH2 && fullStandH3 ){
				
				resultAddProduct = false;
			
			} else {
			
				float _x;
				StandProduct sp;
				
				// Fill order is stand 1, then 2, then 3; a stand is used only once the previous
				// one is full.
				if (!fullStandH1){  // cargamos primero H1, después H2 y por último H3
					int n = lstProductsH1.size();

					// Slots are half a metre wide and each product sits at its slot centre; for n
					// = 2 the x is the corridor plus 1.25 metres.
					_x = game.getMiddleCorridor_X() + (n * 0.5f) + 0.25f;
					sp = new StandProduct(typeProduct, _x, bodyH1.getWorldCenter().y);
					sp.setEnergetic(isEnergetic);
					lstProductsH1.add(sp);
					
				} else if (!fullStandH2){ 
					 int n = lstProductsH2.size();
					 // Stand 2 starts at x = 0, so its slots run from the left screen edge.
					 _x = (n * 0.5f) + 0.25f;
					 sp = new StandProduct(typeProduct, _x, bodyH2.getWorldCenter().y);
					 sp.setEnergetic(isEnergetic);
					 lstProductsH2.add( sp );
				} else {
					int n = lstProductsH3.size();
					 _x = game.getMiddleCorridor_X() + (n * 0.5f) + 0.25f;
					 sp = new StandProduct(typeProduct, _x, bodyH3.getWorldCenter().y);
					 sp.setEnergetic(isEnergetic);
					 lstProductsH3.add( sp );
				}
			}
		}
	
		return resultAddProduct; 
	}
	

	@Override
	public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {
		
		TextureRegion txt;
		
		if (isCongelado){
			txt = game.assets.standRiverCongelado;
		}else{
			txt = game.assets.standRiver;
		}
		
		// Dibujamos los 3 estantes (siempre)
		sb.draw(txt, originX_H1_in_word, originY_in_word,  STAND_LENGTH_IN_WORLD, STAND_WIDTH_IN_WORLD);   
		sb.draw(txt, 0,  originY_H2_in_word, STAND_LENGTH_IN_WORLD, STAND_WIDTH_IN_WORLD);
		sb.draw(txt, originX_H1_in_word,  originY_H3_in_word,  STAND_LENGTH_IN_WORLD, STAND_WIDTH_IN_WORLD);

		// Dibujamos productos del STAND 1
		int i;
		for (i=0; i < lstProductsH1.size(); i++){
			
			if (!lstProductsH1.get(i).empty){   // si el producto esta disponible
				
				// x e y de la textura
				float x_bottom = lstProductsH1.get(i).x - 0.25f;   // lo desplazamos en x
				float y_bottom = bodyH1.getWorldCenter().y - 0.25f;   // lo desplazamos en y
					
				// Idenfitifcamos si esta incluido en el la grilla actual
				overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f);
				
				if (overlapping.overlaps(viewportRectangleInMeters)){
					sb.draw(game.assets.textureProducts[ lstProductsH1.get(i).type ], x_bottom * game.BOX_TO_WORLD, y_bottom * game.BOX_TO_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
				}
			}
		}
		
		sb.flush();
		
		for (i=0; i < lstProductsH2.size(); i++){
			
			if (!lstProductsH2.get(i).empty){   // si el producto esta disponible
				
				// x e y de la textura
				float x_bottom = lstProductsH2.get(i).x - 0.25f;     // lo desplazamos en x
				float y_bottom = bodyH2.getWorldCenter().y - 0.25f;  // lo desplazamos en y
					
				// Idenfitifcamos si esta incluido en el la grilla actual
				overlapping.set(x_bottom, y_bottom, 0.5f , 0.5f );
				
				if (overlapping.overlaps(viewportRectangleInMeters)){
					sb.draw(game.assets.textureProducts[ lstProductsH2.get(i).type ], x_bottom * game.BOX_TO_WORLD, y_bottom * game.BOX_TO_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
				}
			}
		}
		
		sb.flush();
		
		
		for (i=0; i < lstProductsH3.size(); i++){
			
			if (!lstProductsH3.get(i).empty){   // si el producto esta disponible
				
				// x e y de la textura
				float x_bottom = lstProductsH3.get(i).x - 0.25f;     // lo desplazamos en x
				float y_bottom = bodyH3.getWorldCenter().y - 0.25f;  // lo desplazamos en y
					
				// Idenfitifcamos si esta incluido en el la grilla actual
				overlapping.set(x_bottom, y_bottom, 0.5f, 0.5f );
				
				if (overlapping.overlaps(viewportRectangleInMeters)){
					// Stand 3 products are drawn as a half-metre square scaled to world units.
					sb.draw(game.assets.textureProducts[ lstProductsH3.get(i).type ], x_bottom * game.BOX_TO_WORLD, y_bottom * game.BOX_TO_WORLD, 0.5f  * game.BOX_TO_WORLD, 0.5f  * game.BOX_TO_WORLD);
				}
			}
		}	
		
		sb.flush();
		
	}

	/**
	 * Devuelve el producto tomado
	 * Solo busca entre aquellos productos que se pueden tomar (para evitar bugs de toques)
	 * 
	 */
	@Override
	public StandProduct productTouched(Vector3 touchPoint3) {
		
		Vector2 touchPoint2 = new Vector2(touchPoint3.x, touchPoint3.y);
		
		// The row is chosen by y bands only: up to originY + 0.8 is stand 1, up to originY + 2.8
		// is stand 2, and anything higher is stand 3.
		if (touchPoint2.y <= (originY + 0.8f)){   // 0.8 es el ancho del stand
			int i;
			for (i=0; i < lstProductsH1.size(); i++){
				// The first occupied product whose rectangle holds the touch is marked empty and
				// the market stock drops by one; null means nothing was taken.
				if ((!lstProductsH1.get(i).empty) && (lstProductsH1.get(i).rectangle.contains(touchPoint2))){
					lstProductsH1.get(i).empty= true;
					sm.actualStock--;
					return lstProductsH1.get(i);
				}
			}
		}else if (touchPoint2.y <= (originY + 2 + 0.8f)) {
			int i;
			for (i=0; i < lstProductsH2.size(); i++){
				if ((!lstProductsH2.get(i).empty) && (lstProductsH2.get(i).rectangle.contains(touchPoint2))){
					lstProductsH2.get(i).empty= true;
					sm.actualStock--;
					return lstProductsH2.get(i);
				}
			}
		}else {
			int i;
			for (i=0; i < lstProductsH3.size(); i++){
				// el rectan contiene al producto seleccionado
				if ((!lstProductsH3.get(i).empty) && (lstProductsH3.get(i).rectangle.contains(touchPoint2))){
					// el producto touch se hace "empty" para que no se pueda tomar
					// y poder reaparecer en otro stand
					lstProductsH3.get(i).empty= true;
					sm.actualStock--;
					return lstProductsH3.get(i);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Para determinar desde donde se puede iniciar la canasta y retornar los coordenadas del
	 * producto tomado
	 * 
	 */
	@Override
	public AvailableProductForClient canTouchProduct(Vector2 point) {

		// default
		availableProductForClient.index = -1; 
		
		// The same object is reused and returned on every call, with index -1 meaning no product
		// was in reach; read it before the next call.
		Vector2 vc_prod = new Vector2();
		
		if (point.y <= (originY + 0.8f)){   // 0.8 es el ancho del stand
			int i;
			for (i=0; i < lstProductsH1.size(); i++){
				if (!lstProductsH1.get(i).empty){
					vc_prod.set( lstProductsH1.get(i).x, lstProductsH1.get(i).y );
					// vc_prod.sub(point) overwrites vc_prod, and isZero(0.5f) compares the squared
					// distance with 0.5, so a product counts when it lies within about 0.71 metres
					// of the point.
					if(vc_prod.sub(point).isZero(0.5f)){
						availableProductForClient.x = lstProductsH1.get(i).x;
						availableProductForClient.y = lstProductsH1.get(i).y;
						availableProductForClient.index = i;
						return availableProductForClient;
					}
				}
			}
		}else if (point.y <= (originY + 2 + 0.8f)) {
			int i;
			for (i=0; i < lstProductsH2.size(); i++){
				if (!lstProductsH2.get(i).empty){
					vc_prod.set( lstProductsH2.get(i).x, lstProductsH2.get(i).y );
					if(vc_prod.sub(point).isZero(0.5f)){
						availableProductForClient.x = lstProductsH2.get(i).x;
						availableProductForClient.y = lstProductsH2.get(i).y;
						availableProductForClient.index = i;
						return availableProductForClient;
					}
				}
			}
		}else {
			int i;
			for (i=0; i < lstProductsH3.size(); i++){
				if (!lstProductsH3.get(i).empty){
					vc_prod.set( lstProductsH3.get(i).x, lstProductsH3.get(i).y );
					if(vc_prod.sub(point).isZero(0.5f)) {
						availableProductForClient.x = lstProductsH3.get(i).x;
						availableProductForClient.y = lstProductsH3.get(i).y;
						availableProductForClient.index = i;
						return availableProductForClient;
					}
				}
			}
		}
		
		return availableProductForClient;
	}
	
	/** 
	 * Verificamos de que lado viene el cliente para tomar un producto en la fila
	 */
	@Override
	public int getAngleIni(Vector2 pClient, Vector2 pProduct){
    	
		int iangle = -1;
	
		// Returns -1 unless a rule below sets 1. Stand 1: a client at or below the product gives
		// -1; above it gives 1 when the product is off the stand box or the client is to its
		// right.
		if (pClient.y <= originY + 0.8f) {  // RIVER STAND 1
			
			if (pClient.y <= pProduct.y){  // por abajo
			}else if (rH1.contains(pProduct)){   // es vertical
				// si esta por la derecha
				if (pClient.x <= pProduct.x){
				}else{
					iangle = 1;
				}
			} else {  // esta al otro lado
				iangle = 1;
			}
		
		} else if (pClient.y <= originY + 2 + 0.8f) {  // RIVER STAND 2 (esta al revés)

			// Stand 2 is mirrored: a client strictly below gives 1, and a client above gives 1
			// only when the product lies in rH2 and the client is to its right.
			if (pClient.y < pProduct.y){  // por abajo
				iangle = 1;
			}else if (rH2.contains(pProduct)){   // es posible que este vertical
				
				// si esta por la derecha
				if (pClient.x <= pProduct.x){
				}else{
					iangle = 1;
				}
			}
				
		} else {   // RIVER STAND 3

			// Stand 3 follows the same rules as stand 1.
			if (pClient.y <= pProduct.y ){  // por abajo
				
			}else if (rH3.contains(pProduct)){   // es vertical
				// si esta por la derecha
				if (pClient.x <= pProduct.x){
				}else{
					iangle = 1;
				}
			} else {  // esta al otro lado
				iangle = 1;
			}

		}
			
		return iangle;
	}

	@Override
	public boolean hasProductAround(Fixture fixture, Vector2 point) {
		
		Vector2 vc_prod = new Vector2();
		
		if (point.y <= (originY + 0.8f)){   // 0.8 es el ancho del stand
			int i;
			for (i=0; i < lstProductsH1.size(); i++){
				if (!lstProductsH1.get(i).empty){
					vc_prod.set( lstProductsH1.get(i).x, lstProductsH1.get(i).y );
					if(vc_prod.sub(point).isZero(0.5f)){
						return true;
					}
				}
			}
		}else if (point.y <= (originY + 2 + 0.8f)) {
			int i;
			for (i=0; i < lstProductsH2.size(); i++){
				if (!lstProductsH2.get(i).empty){
					vc_prod.set( lstProductsH2.get(i).x, lstProductsH2.get(i).y );
					if(vc_prod.sub(point).isZero(0.5f)){
						return true;
					}
				}
			}
		}else {
			int i;
			for (i=0; i < lstProductsH3.size(); i++){
				if (!lstProductsH3.get(i).empty){
					vc_prod.set( lstProductsH3.get(i).x, lstProductsH3.get(i).y );
					if(vc_prod.sub(point).isZero(0.5f)){
						return true;
					}
				}
			}
		}
		
		return false;   // no hay ningún producto debajo del cliente
		
	}
	
	/**
	 * set empty = true
	 */
	@Override
	public void clientGetProduct(AvailableProductForClient product) {
		
		// product.index must come from canTouchProduct on the same row, since the row is picked
		// again from product.y; this method does not touch the market stock.
		if (product.y <= (originY + 0.8f)) {
			lstProductsH1.get( product.index ).empty = true;
			
		} else if (product.y <= (originY + 2 + 0.8f)) {
			lstProductsH2.get( product.index ).empty = true;
		} else {
			lstProductsH3.get( product.index ).empty = true;
		}
		
	}
	
	
	@Override
	public Vector2 getVacany() {
		
		int i;
		
		// Returns the first empty slot searching stands 1, 2, 3 in order, as a new vector, or null
		// when every slot is filled.
		for (i=0; i < lstProductsH1.size(); i++){
			if (lstProductsH1.get(i).empty){
				return new Vector2(lstProductsH1.get(i).x,lstProductsH1.get(i).y );
			}
		}
		
		for (i=0; i < lstProductsH2.size(); i++){
			if (lstProductsH2.get(i).empty){
				return new Vector2(lstProductsH2.get(i).x,lstProductsH2.get(i).y );
			}
		}
		
		for (i=0; i < lstProductsH3.size(); i++){
			if (lstProductsH3.get(i).empty){
				return new Vector2(lstProductsH3.get(i).x,lstProductsH3.get(i).y );
			}
		}
		
		return null;
		
	}	

	/**
	 * Vaicia los productos de los 3 stands
	 * Devuelve cantidad de elementos borrados
	 */
	@Override
	public int clear() {
		
		int c = 0;
		int i;
		
		// Only occupied slots are counted, then every slot is marked empty; the market stock is
		// not changed here.
		for (i=0; i < lstProductsH1.size(); i++){
			if (!lstProductsH1.get(i).empty) {   // aumento el contador de los que hay
				c++; 
			}
			lstProductsH1.get(i).empty = true;
		}
		
		for (i=0; i < lstProductsH2.size(); i++){
			if (!lstProductsH2.get(i).empty) {   // aumento el contador de los que hay
				c++; 
			}
			lstProductsH2.get(i).empty = true;
		}
		
		for (i=0; i < lstProductsH3.size(); i++){
			if (!lstProductsH3.get(i).empty) {   // aumento el contador de los que hay
				c++; 
			}
			lstProductsH3.get(i).empty = true;
		}
		
		return c;
	}
	
	/**
	 * El stockboy repone los productos de la fila 
	 */
	@Override
	public void addProducts(Vector2 point, GameScreen gameScreen) {
		
		ParticleEffectPool.PooledEffect pe;
		
		// Every empty slot on the chosen row is refilled, each adding one to the market stock and
		// one pooled particle effect at the slot, in world units.
		if (point.y <= (originY + 0.8f)) {
			
			int i;
			for (i=0; i < lstProductsH1.size(); i++){
				if (lstProductsH1.get(i).empty){
					
					// agregamos 1 producto
					lstProductsH1.get(i).empty = false;
					sm.actualStock++;
					
					// Generamos el efecto visual de reponer en el stand
					pe = gameScreen.stockboyReponePool.obtain();  // una nueva instancia o recuperamos del pool
					float x = lstProductsH1.get(i).x;
					pe.setPosition(x * game.BOX_TO_WORLD, (lstProductsH1.get(i).y * game.BOX_TO_WORLD) );
					gameScreen.currentEffectsList.add(pe);
				}
			}
			
		} else if (point.y <= (originY + 2 + 0.8f)) {    // STAND 2
			
			int i;
			for (i=0; i < lstProductsH2.size(); i++){
				if (lstProductsH2.get(i).empty){
					
					// agregamos 1 producto
					lstProductsH2.get(i).empty = false;
					sm.actualStock++;
					
					// Generamos el efecto visual de reponer en el stand
					pe = gameScreen.stockboyReponePool.obtain();  // una nueva instancia o recuperamos del pool
					float x = lstProductsH2.get(i).x;
					pe.setPosition(x * game.BOX_TO_WORLD, (lstProductsH2.get(i).y * game.BOX_TO_WORLD) );
					gameScreen.currentEffectsList.add(pe);
				}
			}
			
		} else {   // STAND 3
			
			int i;
			for (i=0; i < lstProductsH3.size(); i++){
				if (lstProductsH3.get(i).empty){
					
					// agregamos 1 producto
					lstProductsH3.get(i).empty = false;
					sm.actualStock++;
					
					// Generamos el efecto visual de reponer en el stand
					pe = gameScreen.stockboyReponePool.obtain();  // una nueva instancia o recuperamos del pool
					float x = lstProductsH3.get(i).x;
					pe.setPosition(x * game.BOX_TO_WORLD, (lstProductsH3.get(i).y * game.BOX_TO_WORLD) );
					gameScreen.currentEffectsList.add(pe);
				}
			}
		}	
	}
	
}
