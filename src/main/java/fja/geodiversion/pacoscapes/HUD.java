package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Draws the in-game HUD: header text, target products, cart load, energy bar, and the scrolling
 * strip of bought products clipped to the top slot. It also draws the full-screen level, success
 * and game over messages. Level numbers below 0 are training levels.
 */
public class HUD {

	private boolean adviceArrows;
	private float timeAdviceArrows;
	public float speed = 0f;
	private PacoGame game;
	/**Width and height of the HUD (in world coordinates)*/ 
	public float longX, longY;
	/**X and Y position of the bottom left corner of the HUD (in world coordinates)*/
	public float originX, originY;

	/**Width and height of the top body in the HUD (in world coordinates)*/ 
	public float longTopX, longTopY;
	/**X and Y position of the bottom left corner of the top of the HUD (in world coordinates)*/
	public float originTopX, originTopY;
	public Rectangle rectangleTopHud;
	private float HUD_Y_IN_WORLD;
	private float ORIGIN_TOP_Y_IN_WORLD;
	private float deltaText;
	private float acumDelta;
	private float slideShow_x;
	/**Width in World coordinates of the needed slide show to display all the bought products.*/
	private float width_slide_show;
	/**Width in world coordinates that a product in the top HUD will ask for.*/
	private float width_hud_product;
	private int producTouched;
	private Rectangle scissors;

	private HashMap<Integer,Sprite> targetSprites; 
	private HashMap<Integer,Boolean> targetComplete; 
	private Sprite sprtMiniCarrito;
	private float HALF_HEIGHT_PRODUCT_IN_WORLD;
	private float HUD_BOTTOM_PRODUCT_GAP_IN_WORLD;
	private float HEIGHT_PRODUCT_IN_WORLD;
	private float HEIGHT_PRODUCT_IN_WORLD_09; // 0.9
	private float HEIGHT_BARRA_ENERGIA_IN_WORD;
	private float OFFSET_X_BARRA_ENERGIA_IN_WORLD;
	private float WIDTH_BARRA_ENERGIA_IN_WORD;
	/** Energy thresholds that separate the three colour levels of the energy bar */
	private int ENERGIA1,ENERGIA2;
	private ArrayList<Float> lstProductsHUDX;
	private ShapeRenderer sp;
	private Sprite backgroundSprite;
	/** Key of the HashMap represents a msg that is going to be written into messagesBox and the value of 
	 *  the HashMap is a Float representing the time the msg is going to be in the message box before desappear. */
	public HashMap<String,Float> messagesBox;
	private float OFFSET_Y_MSGBOX;
	private float HEIGHT_FONT_GAME,HEIGHT_FONT_GAME_MSG_BOX,HEIGHT_FONT_GAME_LEVEL,OFFSET_Y_MSG_LEVEL;
	/** Behaves like a semaphore to know when to print the Dialog Box */
	private boolean msgLevel;
	private float timeMsgLevel;
	private LanguagesManager lang;
	
	public HUD(PacoGame game, GameScreen gameScreen){
		this.game = game;

		longX = (game.getHUDWidth()) * game.BOX_TO_WORLD;
		longY = Constants.HUD_HEIGHT * game.BOX_TO_WORLD;
		originX = Constants.HUD_X * game.BOX_TO_WORLD;
		originY = Constants.HUD_Y * game.BOX_TO_WORLD;
		longTopX = game.getTopHUDWidth() * game.BOX_TO_WORLD;
		longTopY = Constants.HUD_TOP_HEIGHT * game.BOX_TO_WORLD;
		originTopX = originX + (Constants.HUD_GAP_X *  game.BOX_TO_WORLD);
		originTopY = originY + (0.3f *  game.BOX_TO_WORLD);
		rectangleTopHud = new Rectangle();
		rectangleTopHud.set(originTopX, originTopY, longTopX, longTopY);
		HUD_Y_IN_WORLD = Constants.HUD_Y * game.BOX_TO_WORLD;
		ORIGIN_TOP_Y_IN_WORLD = 0.3f * game.BOX_TO_WORLD;
		deltaText = 0;
		acumDelta = 0;
		slideShow_x = originTopX;
		width_slide_show= 0;
		width_hud_product = 0.51f * game.BOX_TO_WORLD;
		producTouched = -1;
		scissors = new Rectangle();
		targetSprites = new HashMap<Integer,Sprite>();
		
		if(game.actualLevel >= Level.LEVEL_LESSON_PRODUCTS){
			for(Integer type : gameScreen.superMarket.targetShoppingList.keySet()){
				Sprite sprt = new Sprite(game.assets.textureProducts[type]);
				targetSprites.put(type, sprt);
				sprt.setSize(Constants.HEIGHT_PRODUCT * game.BOX_TO_WORLD, Constants.HEIGHT_PRODUCT * game.BOX_TO_WORLD);
				sprt.setOrigin(sprt.getWidth()/2, sprt.getHeight()/2);
			}

			// Centres the row of target icons in the HUD. With longX = 6 units and 3 targets of
			// 0.51, the first icon starts at (6 - 1.53) / 2 = 2.235.
			float originXTargetSprites = (longX - width_hud_product * gameScreen.superMarket.targetShoppingList.size()) / 2;
			// Iterate again over Target Sprites and set their X Positions coordinately
			int i = 0;
			for(Integer type : targetSprites.keySet()){
				targetSprites.get(type).setPosition(i * width_hud_product + originXTargetSprites, originY);
				i++;
			}

			// Initialize TargetComplete as everything has not been completed 
			targetComplete = new HashMap<Integer,Boolean>();
			for(Integer type : gameScreen.superMarket.targetShoppingList.keySet())
				targetComplete.put(type, false);
		}
		// Initialize miniShoppingCart Sprite, textures are loaded in assets
		sprtMiniCarrito = new Sprite(game.assets.miniCarrito);
		sprtMiniCarrito.setSize(Constants.WIDTH_MINI_CARRITO*game.BOX_TO_WORLD, Constants.HEIGHT_MINI_CARRITO*game.BOX_TO_WORLD);
		sprtMiniCarrito.setPosition(originX+ game.getOffetXMiniCarrito() * game.BOX_TO_WORLD, originY);
		
		HALF_HEIGHT_PRODUCT_IN_WORLD = Constants.HALF_HEIGHT_PRODUCT * game.BOX_TO_WORLD;
		HUD_BOTTOM_PRODUCT_GAP_IN_WORLD = Constants.HUD_BOTTOM_PRODUCT_GAP * game.BOX_TO_WORLD;
		HEIGHT_PRODUCT_IN_WORLD = Constants.HEIGHT_PRODUCT * game.BOX_TO_WORLD;
		HEIGHT_PRODUCT_IN_WORLD_09 = HEIGHT_PRODUCT_IN_WORLD * 0.9f;
		HEIGHT_BARRA_ENERGIA_IN_WORD = Constants.HEIGHT_BARRA_ENERGIA * game.BOX_TO_WORLD;
		OFFSET_X_BARRA_ENERGIA_IN_WORLD = Constants.OFFSET_X_BARRA_ENERGIA * game.BOX_TO_WORLD;
		WIDTH_BARRA_ENERGIA_IN_WORD = Constants.WIDTH_BARRA_ENERGIA * game.BOX_TO_WORLD;
		// Colour thresholds are taken from the cart's energy at construction: 100 gives 50 (yellow
		// below) and 20 (red below). The int cast truncates, so 15 gives 7 and 3.
		ENERGIA1 = (int)(gameScreen.shoppingCart.energia * 0.5);
		ENERGIA2 = (int)(gameScreen.shoppingCart.energia * 0.2);

		lstProductsHUDX = new ArrayList<Float>();
		// Shape Renderer is used to draw energy bar
		sp = new ShapeRenderer();
		backgroundSprite = new Sprite(game.assets.HUDTexture);
		backgroundSprite.setSize( (game.getHUDWidth()) * game.BOX_TO_WORLD, Constants.HUD_HEIGHT * game.BOX_TO_WORLD);
		messagesBox = new HashMap<String, Float>();
		/** OFFSET_Y_MSGBOX is used to write the Msg Box above the HUD, in the middle of the Screen. */
		OFFSET_Y_MSGBOX = game.SCREEN_HEIGHT / 2f + game.assets.fontGameMsgBox.getXHeight(); 
		HEIGHT_FONT_GAME = game.assets.fontGame.getXHeight() + 5; 
		HEIGHT_FONT_GAME_MSG_BOX = game.assets.fontGameMsgBox.getXHeight() + 5;
		HEIGHT_FONT_GAME_LEVEL = game.assets.fontGameLevelMsgs.getXHeight(); 
		OFFSET_Y_MSG_LEVEL = game.SCREEN_HEIGHT - HEIGHT_FONT_GAME_LEVEL;
		msgLevel = false;
		timeMsgLevel = 0;
		
		lang = LanguagesManager.getInstance();

	}

	public void update(float delta){
		// originY depends on HUD_Y_IN_WORLD but also on game.cam.position.y
		originY = game.cam.position.y - (game.HALF_SCREEN_HEIGHT) + HUD_Y_IN_WORLD;
		originTopY = originY + ORIGIN_TOP_Y_IN_WORLD;
		// Rectangle Hud Top Y coordinate changes in each update, we have to update it here
		rectangleTopHud.set(originTopX, originTopY, longTopX, longTopY);
		if (targetSprites.size() > 0){ // To set the Y position of the target product images
			for(Integer type : targetSprites.keySet()){
				targetSprites.get(type).setY(originY);
			}
		}

		sprtMiniCarrito.setY(originY);

		slideShow_x += speed * delta;
		// Keep the slide show inside the top HUD: its right end may not move left of the slot's right edge
		// and its left end may not move right of the slot's left edge
		if (slideShow_x + width_slide_show < originTopX + longTopX){
			slideShow_x = originTopX + longTopX - width_slide_show;
			// Zeroing the speed stops a fling as soon as it hits an edge, so it does not keep
			// pushing against the clamp.
			speed = 0f;
		}
		// A slide show narrower than the slot fails the first test and is pushed right-aligned,
		// then this test pulls it back, so a short list always sticks to the left edge. With a
		// 4-unit slot and 1.02 units of products, x first becomes originTopX + 2.98 and then
		// originTopX.
		if (slideShow_x > originTopX){
			slideShow_x = originTopX;
			speed = 0f;
		}
		updatePosXCartProducts();
	}

	public void addProduct(GameScreen gameScreen){
		/** Called when a new product is added, to register the X position of that new product in the HUD slide show */
		width_slide_show = width_hud_product * gameScreen.shoppingCart.lstProducts.size();
		// The new entry starts one slot to the right of its final place (slideShow_x + n * width)
		// and slides into p * width + slideShow_x through updatePosXCartProducts.
		lstProductsHUDX.add(slideShow_x + width_slide_show);
		// Last product added will appear in the right side of the HUD so, slideShow_x must be moved out of window to make it happens: 
		slideShow_x = originTopX + longTopX - width_slide_show;
	}

	public void substractProduct(GameScreen gameScreen){
		width_slide_show = width_hud_product * gameScreen.shoppingCart.lstProducts.size();
		// Removes the X position at the touched index so lstProductsHUDX stays index-aligned with
		// lstProducts. width_slide_show is read from the cart, so the cart must already be
		// shorter. producTouched is not cleared here.
		if (producTouched >= 0) lstProductsHUDX.remove(producTouched);
	}

	public boolean checkTargetComplete(GameScreen gameScreen){
		// General check function of all the target products in PacoScapes: 
		boolean target_finished = true;
		boolean complete;
		// For levels -5 and below nothing is checked and true is returned. targetComplete is
		// created only for levels -4 and above, which is the same range for integers.
		if (game.actualLevel > Level.LEVEL_LESSON_CART){ // We are not in track training
			for(Integer type : gameScreen.superMarket.targetShoppingList.keySet()){
				complete = isTargetProductComplete(type, gameScreen);
				targetComplete.put(type, complete);
				if (complete == false) target_finished = false;
			}
		} 
		return target_finished;
	}


	private boolean isTargetProductComplete(int type, GameScreen gameScreen) {
		boolean complete = false;
		Integer n_target = gameScreen.superMarket.targetShoppingList.get(type);
		// Target product is in ShoppingList?
		if (n_target != null){
			// Counts every matching product in the cart, so the order of lstProducts does not
			// matter. A type missing from the target list counts as not complete.
			int n_now = Collections.frequency(gameScreen.shoppingCart.lstProducts, type);
			if (n_now >= n_target) complete = true; 
		}
		return complete;
	}

	/** Returns the number of remaining products of a target product */
	private int remainsTargetProduct(int type, GameScreen gameScreen) {
		int remains = 0;
		Integer n_target = gameScreen.superMarket.targetShoppingList.get(type);
		// Target product is in ShoppingList?
		if (n_target != null){
			int n_now = Collections.frequency(gameScreen.shoppingCart.lstProducts, type);
			// Goes negative when the cart holds more than the target. Callers treat anything <= 0
			// as done.
			remains = n_target - n_now; 
		}
		return remains;
	}

	public void reserveTouchedProduct(Vector3 touchPointHud, GameScreen gameScreen){
		// Loop for checking what product has just touched, by its X position
		for (int i=0 ;i < gameScreen.shoppingCart.lstProducts.size(); i++){
			float x = lstProductsHUDX.get(i);
			if (touchPointHud.x >= x && touchPointHud.x < x + width_hud_product){
				producTouched = i;
				break;
			}
		}
	}

	public void freeTouchedProduct(){
		producTouched = -1;
	}

	public boolean isProductTouched(){
		return (producTouched >= 0);
	}

	public int getProductTouchedType(GameScreen gameScreen){
		// Returns -1 when no product is touched.
		return (producTouched >= 0 ? gameScreen.shoppingCart.lstProducts.get(producTouched) : -1);
	}

	public int getProductTouchedIndex(){
		return producTouched;
	}

	private void updatePosXCartProducts(){

		for(int p=0; p< lstProductsHUDX.size(); p++){
			/** Taking 0.7 as a delay factor for fluid movement of the HUD*/
			final float X_REFERENCE = p * width_hud_product + slideShow_x;
			// Eases each product towards its slot, p * width + slideShow_x.
			lstProductsHUDX.set(p, (X_REFERENCE - lstProductsHUDX.get(p)) * 0.7f + lstProductsHUDX.get(p));
		}
	}

	/**Overlap draw function to add HUD on screen; it accepts data from GameScreen to draw the consumed products
	 * */
	// time from delta form level draw
	public void draw(SpriteBatch sb,  GameScreen gameScreen, float delta){
		acumDelta += delta;
		// deltaText is 0, so the HUD draws on every frame with a positive delta. Nothing is drawn
		// while a level message is showing.
		if(acumDelta > deltaText &&  msgLevel == false){
			acumDelta = 0;
			String hudSup;
			if (game.actualLevel > 0){
				String gameTime = formatTime(TimeUtils.millis() / 1000 - gameScreen.gameStartTime);
				hudSup = lang.getString("Game_time") + ":" + gameTime + "s     " + lang.getString("Score") + ":" + game.actualPoints;
			} else hudSup = lang.getString("IN_TRAINING");
			// Try to get a center alignment for writting the score, and Game Time
			game.assets.fontGame.draw(sb, hudSup,  originX + getMargin(game.assets.fontGame, hudSup), originY + game.SCREEN_HEIGHT - HEIGHT_FONT_GAME );
			
			writeMessagesBox(sb, delta);
			
			backgroundSprite.setPosition(originX, originY);
			backgroundSprite.draw(sb);
			// Set after the header is drawn, because getMargin resets the scale. The 0.8 scale
			// applies to the remaining counts and the cart count below.
			game.assets.fontGame.setScale(0.8f);

			// Targets Products
			int remains;
			boolean isComplete;
			if (gameScreen.level.NUMBER_PRODUCTS_TARGET > 0){
				for(Integer type : targetSprites.keySet()){
					
					remains = remainsTargetProduct(type, gameScreen);
					 if (remains <= 0) isComplete = true;
					 else isComplete = false;
					 
					Sprite sprt = targetSprites.get(type);
					if(isComplete == false) sprt.setColor(Color.GRAY.cpy());
					else sprt.setColor(Color.WHITE.cpy());
					sprt.draw(sb);
					if (isComplete)	sb.draw(game.assets.productok, sprt.getX(), sprt.getY(), HALF_HEIGHT_PRODUCT_IN_WORLD, HALF_HEIGHT_PRODUCT_IN_WORLD);
					else {
						sb.draw(game.assets.product_nok, sprt.getX(), sprt.getY(), HALF_HEIGHT_PRODUCT_IN_WORLD, HALF_HEIGHT_PRODUCT_IN_WORLD);
						// acumDelta was just reset to 0, so the count is drawn every time this
						// block runs.
						if (acumDelta == 0)	game.assets.fontGame.draw(sb,""+remains, sprt.getX(), sprt.getY() + HEIGHT_PRODUCT_IN_WORLD_09 );
					}
				}
			}

			// Mini- Shopping Cart
			int carga = gameScreen.shoppingCart.lstProducts.size();
			if(carga < gameScreen.level.MAX_PRODUCTS_CART) sprtMiniCarrito.setColor(Color.GREEN.cpy());
			else sprtMiniCarrito.setColor(Color.RED.cpy());
			sprtMiniCarrito.draw(sb);
			game.assets.fontGame.draw(sb, "" + carga + "/" + gameScreen.level.MAX_PRODUCTS_CART, sprtMiniCarrito.getX(), sprtMiniCarrito.getY() + sprtMiniCarrito.getHeight()/2);
			// Arrows to Advice player?
			if (adviceArrows){
				timeAdviceArrows -= delta;
				if (timeAdviceArrows > 0)
					sb.draw(game.assets.adviceArrows, originTopX, originTopY + HUD_BOTTOM_PRODUCT_GAP_IN_WORLD + HEIGHT_PRODUCT_IN_WORLD, longTopX, HEIGHT_PRODUCT_IN_WORLD);
				else adviceArrows = false;
			}
			// Energy

			sb.end();
			// The batch is ended before the ShapeRenderer begins and is begun again afterwards,
			// because the two cannot be active at once. draw() expects sb already begun by the
			// caller and leaves it begun.
			sp.setProjectionMatrix(game.cam.combined);
			if(gameScreen.shoppingCart.energia >= ENERGIA1) sp.setColor(Color.GREEN);
			else if(gameScreen.shoppingCart.energia >= ENERGIA2) sp.setColor(Color.YELLOW);
			else sp.setColor(Color.RED);
			sp.begin(ShapeRenderer.ShapeType.Filled);
			// Bar height scales with the remaining energy: 50 of 100 gives half of 0.75, so 0.375
			// units.
			float height_barra = HEIGHT_BARRA_ENERGIA_IN_WORD * gameScreen.shoppingCart.energia / gameScreen.level.ENERGIA_CARRITO;
			sp.rect(originX + OFFSET_X_BARRA_ENERGIA_IN_WORLD, originY, WIDTH_BARRA_ENERGIA_IN_WORD, height_barra);
			sp.end();


			// Real Shopping Cart Products
			sb.begin();
			// Use a Scissor to clip the slot of the HUD in order to simulate the slide of the products in the front of the car
			ScissorStack.calculateScissors(game.cam, sb.getTransformMatrix(), rectangleTopHud, scissors);
			ScissorStack.pushScissors(scissors);

			for (int i=0 ;i< carga ;i++){
				int type = gameScreen.shoppingCart.lstProducts.get(i);
				// Two below conditions, check if products are clipped in the slot
				if (lstProductsHUDX.get(i) > originTopX + longTopX 
						|| (lstProductsHUDX.get(i) + HEIGHT_PRODUCT_IN_WORLD) < originTopX) continue;

				sb.draw( game.assets.textureProducts[type], lstProductsHUDX.get(i), originTopY + HUD_BOTTOM_PRODUCT_GAP_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
			}
			// Flush while the scissor is still pushed; sprites left in the batch would otherwise
			// be drawn after the pop, unclipped.
			sb.flush();
			ScissorStack.popScissors(); // Take off Scissors

		}
		
	}

	/**
	 * Returns the String of a time computed in seconds in a minutes:seconds format
	 * @param lapsus is the seconds used to compute time
	 */
	private String formatTime(long lapsus) {

		String t = "";
		t += (int) (lapsus / 60);
		t += ":";
		// The fractional minute times 60 gives the seconds. Neither part is zero-padded, so
		// results look like "2:5".
		float dt = (lapsus / 60f - (int) (lapsus / 60));
		t += Math.round(dt * 60);
		return t;
	}

	/**
	 * Arrows are drawn above the product slot for 2 seconds, counted down in draw().
	 */
	public void setAdviceArrows(){
		adviceArrows = true;
		timeAdviceArrows = Constants.TIME_ADVICE_ARROWS;
	}
	
	public void setMsgBox(String msg){
		messagesBox.put(msg, Constants.TIME_MSG_BOX); // For 2 seconds
	}
	
	/**
	 * Messages are keyed by their text, so repeating a message restarts its timer instead of
	 * adding a second line. Lines stack downwards in HashMap order, not in the order they were
	 * added.
	 */
	private void writeMessagesBox(SpriteBatch sb, float delta){
		if (messagesBox.size() != 0){
			float offset_y = OFFSET_Y_MSGBOX;
			
			Iterator<Map.Entry<String, Float>> iter = messagesBox.entrySet().iterator();
			Map.Entry<String, Float> entry;
			
			while(iter.hasNext()){
				entry = iter.next();
				String msg = entry.getKey();
				float n = entry.getValue();
				
				n -= delta;
				
				// The huge font messages box is in the center shifted down
				game.assets.fontGameMsgBox.setColor(1f, 1f, 1f, n / 2); // Fade out as the remaining time runs down
				game.assets.fontGameMsgBox.draw(sb, 
						msg,
						originX + getMargin(game.assets.fontGameMsgBox, msg),
						originY + offset_y);
				game.assets.fontGameMsgBox.setColor(1f, 1f, 1f, 1f);
				offset_y -= HEIGHT_FONT_GAME_MSG_BOX;
	
				// Replacing the value of a key that is already present does not change the map's
				// structure, so the iterator stays valid. Only iter.remove() is used to drop
				// entries while iterating.
				if (n > 0) messagesBox.put(msg, n);
				else // n <= 0
					iter.remove();
		
			}
		}	
	}

	
	/**
	 * Function used to write messages for current Level in this HUD
	 * @param sb SpriteBatch to draw messages for this level
	 * @param gameScreen  is needed to access elements for writing in new Level Message, like Level Description, Products to buy.
	 * @param delta its used to subtract to time living on screen the new level message. We finish writing this message when its time runs out
	 * @return true while you are writing msg of Level
	 */
	public boolean newLevelMsg(SpriteBatch sb, GameScreen gameScreen,  float delta){
		return (game.actualLevel < 0 ? newLevelMsgTraining(sb, gameScreen, delta) : newLevelMsgPlay(sb, gameScreen, delta));
	}
	
	private boolean newLevelMsgPlay(SpriteBatch sb,  GameScreen gameScreen, float delta){

		// Returns false at once, drawing nothing, when no message is active. On the frame the
		// timer runs out the message is still drawn once and true is returned.
		if (msgLevel == false) return msgLevel;
		else timeMsgLevel -= delta;
		if (timeMsgLevel <= 0) msgLevel = false;

		// With OpenGL, we draw a dark translucent rectangle to display the message above the 
		// screen but  not taking adventages of the image background of HUD Texture.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sp.setProjectionMatrix(game.cam.combined);
		sp.setColor(0, 0, 0, 0.7f);
		sp.begin(ShapeRenderer.ShapeType.Filled);
		sp.rect(originX, originY - Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 1.5f);
		sp.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		// Unlike draw(), these message methods begin and end the batch themselves, so the caller
		// must not have it active.
		sb.begin(); // for fonts
		String msg = lang.getString("LEVEL") + " " + game.actualLevel;
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL);
		// Levels below 5 each have their own description key; from level 5 on, one shared key is
		// used.
		if (game.actualLevel < Level.LEVEL_DEFAULT) msg = lang.getString("LEVEL" + game.actualLevel + "_DESC"); 
		else msg = lang.getString("LEVEL_UPPER_DESC");
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - 1.8f* HEIGHT_FONT_GAME_LEVEL);		
		msg = lang.getString("Shopping_list");
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL  - 3 * HEIGHT_FONT_GAME_LEVEL);
		
		game.assets.fontGameLevelMsgs.setScale(game.assets.scale_font);
	
		//Draw the target products over the screen
		int i = 2;
		for(Integer type : gameScreen.superMarket.targetShoppingList.keySet()){
			int q =  gameScreen.superMarket.targetShoppingList.get(type);
			float margin = game.SCREEN_WIDTH - q * HEIGHT_PRODUCT_IN_WORLD;
			if(margin > 0){
				margin /= 2;
				for(int p = 0; p< q; p++)
					sb.draw( game.assets.textureProducts[type], p * HEIGHT_PRODUCT_IN_WORLD + originX + margin, originY + OFFSET_Y_MSG_LEVEL  - 3 * HEIGHT_FONT_GAME_LEVEL - i * HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);

			}else{ // Not enough width: wrap the products onto several lines
				// Products per row when wrapping. With a width of 480 and products 50 tall, rows
				// hold 9, so 20 products take rows of 9, 9 and 2.
				final int qp = (int)(game.SCREEN_WIDTH / HEIGHT_PRODUCT_IN_WORLD); 

				int pp = 0;
				for(int p = 0; p< q ; p++){
					sb.draw( game.assets.textureProducts[type], pp * HEIGHT_PRODUCT_IN_WORLD + originX, originY + OFFSET_Y_MSG_LEVEL  - 3 * HEIGHT_FONT_GAME_LEVEL - i * HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
					pp++;
					if(pp == qp){
						i++;
						pp = 0;
					}
				}
			}

			i++;						
		}
		// Write Timer in the bottom of Game Screen
		sb.setColor(1, 1, 1, 1);
		msg = "" + (int)(timeMsgLevel);
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - 3 * HEIGHT_FONT_GAME_LEVEL - i * HEIGHT_PRODUCT_IN_WORLD);
		
		sb.end();
		return true;
	}

	private boolean newLevelMsgTraining(SpriteBatch sb,  GameScreen gameScreen, float delta){

		if (msgLevel == false) return msgLevel;
		else timeMsgLevel -= delta;
		if (timeMsgLevel <= 0) msgLevel = false;
		// With OpenGL, we draw a dark translucent rectangle to display the message above the 
		// screen but  not taking adventages of the image background of HUD Texture.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sp.setProjectionMatrix(game.cam.combined);
		sp.setColor(0, 0, 0, 0.7f);
		sp.begin(ShapeRenderer.ShapeType.Filled);
		sp.rect(originX, originY - Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 1.5f);
		sp.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		sb.begin(); // for fonts
		String msg = lang.getString("LEVEL" + game.actualLevel);		
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL);		
		msg = lang.getString("LEVEL" + game.actualLevel + "_DESC");
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - 1.8f* HEIGHT_FONT_GAME_LEVEL);	
		
		msg = lang.getString("LEVEL" + game.actualLevel + "_DESC_EX");	
		game.assets.fontGame.setColor(0, 1, 0, 1);
		game.assets.fontGame.draw(sb, msg, originX + getMargin(game.assets.fontGame, msg), originY + OFFSET_Y_MSG_LEVEL - 3.6f* HEIGHT_FONT_GAME_LEVEL);	
		game.assets.fontGame.setColor(1, 1, 1, 1);
		int i = 2;
		// Only these two training levels show a shopping list. For the others, the timer goes
		// right below the description.
		if (game.actualLevel == Level.LEVEL_LESSON_PRODUCTS || game.actualLevel == Level.LEVEL_LESSON_REPO_ROBOT){ // Training levels with ShoppingList
			msg = lang.getString("Shopping_list");
			game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL  - 5.2f * HEIGHT_FONT_GAME_LEVEL);
			game.assets.fontGameLevelMsgs.setScale(game.assets.scale_font);

			//Draw the target products over the screen
			for(Integer type : gameScreen.superMarket.targetShoppingList.keySet()){
				int q =  gameScreen.superMarket.targetShoppingList.get(type);
				float margin = game.SCREEN_WIDTH - q * HEIGHT_PRODUCT_IN_WORLD;
				if(margin > 0){
					margin /= 2;
					for(int p = 0; p< q; p++)
						sb.draw( game.assets.textureProducts[type], p * HEIGHT_PRODUCT_IN_WORLD + originX + margin, originY + OFFSET_Y_MSG_LEVEL  - 5.2f * HEIGHT_FONT_GAME_LEVEL - i * HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
	
				}else{ // Not enough width: wrap the products onto several lines
					final int qp = (int)(game.SCREEN_WIDTH / HEIGHT_PRODUCT_IN_WORLD); 
	
					int pp = 0;
					for(int p = 0; p< q ; p++){
						sb.draw( game.assets.textureProducts[type], pp * HEIGHT_PRODUCT_IN_WORLD + originX, originY + OFFSET_Y_MSG_LEVEL  - 5.2f * HEIGHT_FONT_GAME_LEVEL - i * HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
						pp++;
						if(pp == qp){
							i++;
							pp = 0;
						}
					}
				}
				i++;						
			}
			sb.setColor(1, 1, 1, 1);
		}
		// Write Timer in the bottom of Game Screen
		msg = "" + (int)(timeMsgLevel);
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - 5.2f * HEIGHT_FONT_GAME_LEVEL - i * HEIGHT_PRODUCT_IN_WORLD);
		sb.end();
		return true;
	}
	

	public boolean successMsg(SpriteBatch sb,  GameScreen gameScreen, float delta){
		return (game.actualLevel < 0 ? successMsgTraining(sb, gameScreen, delta) : successMsgPlay(sb, gameScreen, delta));
	}

	/**
	 * Function used to write the success message of the current Level in this HUD
	 * @param sb SpriteBatch to draw messages for this level
	 * @param gameScreen  the current game screen
	 * @param delta its used to subtract to time living on screen the success message. We finish writing this message when its time runs out
	 */
	private boolean successMsgPlay(SpriteBatch sb,  GameScreen gameScreen,  float delta){

		if (msgLevel == false) return msgLevel;
		else timeMsgLevel -= delta;
		if (timeMsgLevel <= 0) msgLevel = false;

		// With OpenGL, we draw a dark translucent rectangle to display the message above the 
		// screen but  not taking adventages of the image background of HUD Texture.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sp.setProjectionMatrix(game.cam.combined);
		sp.setColor(0, 0, 0, 0.7f);
		sp.begin(ShapeRenderer.ShapeType.Filled);
		sp.rect(originX, originY - Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 1.5f);
		sp.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		sb.begin(); // for fonts
		String msg = lang.getString("WELL_DONE");
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL);

		// Write the points won for each entry of the final receipt
		Iterator<Map.Entry<String, Integer>> it = game.reciboFinal.entrySet().iterator();
		Map.Entry<String, Integer> pairs;


		float margin;

		// Receipt lines are drawn smaller and two font-lines apart, each value in red just after
		// its label. The scale goes back to 1 and the colour to white before the timer is drawn.
		game.assets.fontGameLevelMsgs.setScale(0.6f);
		int i = 2;
		while (it.hasNext()) {

			pairs = it.next();
			msg = pairs.getKey();
			game.assets.fontGameLevelMsgs.setColor(1, 1, 1, 1);
			game.assets.fontGameLevelMsgs.draw(sb, msg, originX + HEIGHT_FONT_GAME_MSG_BOX , originY + OFFSET_Y_MSG_LEVEL - i * HEIGHT_FONT_GAME_MSG_BOX);

			margin = game.assets.fontGameLevelMsgs.getBounds(msg).width +  HEIGHT_FONT_GAME_MSG_BOX;
			game.assets.fontGameLevelMsgs.setColor(1, 0, 0, 1);
			game.assets.fontGameLevelMsgs.draw(sb, "" + pairs.getValue(), originX + margin, originY + OFFSET_Y_MSG_LEVEL - i * HEIGHT_FONT_GAME_MSG_BOX);
			i += 2;
		}
		game.assets.fontGameLevelMsgs.setScale(1f);
		game.assets.fontGameLevelMsgs.setColor(1, 1, 1, 1);
		// Timer
		msg = "" + (int)(timeMsgLevel);
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - i * HEIGHT_FONT_GAME_MSG_BOX);
		sb.end();
		return true;
	}

	private boolean successMsgTraining(SpriteBatch sb,  GameScreen gameScreen,  float delta){

		if (msgLevel == false) return msgLevel;
		else timeMsgLevel -= delta;
		if (timeMsgLevel <= 0) msgLevel = false;

		// With OpenGL, we draw a dark translucent rectangle to display the message above the 
		// screen but  not taking adventages of the image background of HUD Texture.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sp.setProjectionMatrix(game.cam.combined);
		sp.setColor(0, 0, 0, 0.7f);
		sp.begin(ShapeRenderer.ShapeType.Filled);
		sp.rect(originX, originY - Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 1.5f);
		sp.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		sb.begin(); // for fonts
		String msg = lang.getString("WELL_DONE_TRAINING");
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL);

		
		game.assets.fontGameLevelMsgs.setScale(1f);
		// Timer
		msg = "" + (int)(timeMsgLevel);
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - 3 * HEIGHT_FONT_GAME_MSG_BOX);
		sb.end();
		return true;
	}
	
	public boolean gameOverMsg(SpriteBatch sb, float delta){
		return (game.actualLevel < 0 ? gameOverMsgTraining(sb, delta) : gameOverMsgPlay(sb, delta));
	}
	
	/**
	 * Function used to write the Game Over message in this HUD
	 * @param sb SpriteBatch to draw messages for this level
	 * @param delta its used to subtract to time living on screen the Game Over Message.
	 */
	private boolean gameOverMsgPlay(SpriteBatch sb, float delta){

		if (msgLevel == false) return msgLevel;
		else timeMsgLevel -= delta;
		if (timeMsgLevel <= 0) msgLevel = false;

		// With OpenGL, we draw a dark translucent rectangle to display the message above the 
		// screen but  not taking adventages of the image background of HUD Texture.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sp.setProjectionMatrix(game.cam.combined);
		sp.setColor(0, 0, 0, 0.7f);
		sp.begin(ShapeRenderer.ShapeType.Filled);
		sp.rect(originX, originY - Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 1.5f);
		sp.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		sb.begin(); // for fonts
		String msg = lang.getString("GAME_OVER");
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL);

		// Timer
		msg = "" + (int)(timeMsgLevel);
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - 3 * HEIGHT_FONT_GAME_LEVEL);
		sb.end();
		return true;
	}
	
	private boolean gameOverMsgTraining(SpriteBatch sb, float delta){

		if (msgLevel == false) return msgLevel;
		else timeMsgLevel -= delta;
		if (timeMsgLevel <= 0) msgLevel = false;

		// With OpenGL, we draw a dark translucent rectangle to display the message above the 
		// screen but  not taking adventages of the image background of HUD Texture.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sp.setProjectionMatrix(game.cam.combined);
		sp.setColor(0, 0, 0, 0.7f);
		sp.begin(ShapeRenderer.ShapeType.Filled);
		sp.rect(originX, originY - Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 1.5f);
		sp.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		sb.begin(); // for fonts
		String msg = lang.getString("GAME_OVER_LESSON");
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL);

		// Timer
		msg = "" + (int)(timeMsgLevel);
		game.assets.fontGameLevelMsgs.draw(sb, msg, originX + getMargin(game.assets.fontGameLevelMsgs, msg), originY + OFFSET_Y_MSG_LEVEL - 3 * HEIGHT_FONT_GAME_LEVEL);
		sb.end();
		return true;
	}

	public void exitMsgLevel(){
		msgLevel = false;
	}

	/**
	 * Resets the font to scale_font, then shrinks it by 10% per step until the text fits the
	 * screen width. The scale is left changed for later draws on this font. Returns half the
	 * leftover width, which centres the text: width 480 and text 400 give 40.
	 */
	private float getMargin(BitmapFont bf, String msg){
		bf.setScale(game.assets.scale_font);
		float margin = game.SCREEN_WIDTH - bf.getBounds(msg).width;
		while (margin < 0){
			bf.setScale(bf.getScaleX() * 0.9f);
			margin = game.SCREEN_WIDTH - bf.getBounds(msg).width;
		}
		return margin / 2;			
	}
	
	/**
	 * Shows a level message for 5 seconds. The countdown runs in whichever message method is
	 * called each frame.
	 */
	public void setMsgLevel(){
		msgLevel = true;
		timeMsgLevel = Constants.TIME_MSG_LEVEL;
	}

	public void dispose(){
		sp.dispose();
	}
}
