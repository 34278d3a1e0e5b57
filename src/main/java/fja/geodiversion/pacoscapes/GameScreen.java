/*
 * Runs one level of the game and its training lessons in a Box2D world with zero gravity. render
 * draws the whole scene each frame and covers the letterbox borders. It then gives the frame to
 * logicPlayGame or logicTrainingGame, and only when that returns false does updatePlay advance
 * every entity and step the world. initWorld builds all per-level state and must run before the
 * first render; show calls it whenever game.inPlay is false. touchDown classifies a touch and
 * stores touchPoint, timeTouch and hitBody, which touchUp reads to turn a swipe into a force.
 * beginContact applies collision penalties, rewards and particle effects during the world step.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Serves as screen, input processor and contact listener at once: show registers it for input and
 * initWorld registers it on each new world, so all three roles share the same fields.
 */
public class GameScreen implements Screen, InputProcessor, ContactListener {

	public  Level			level;
	public  Array<Mancha> 	activeManchas;
	public  SuperMarket		superMarket;
	public  ArrayList<ClienteSinCarro>	lstClientes;
	public  ShoppingCart	shoppingCart;
	public  Array<SecurityMan>	securityMen;
	/**
	 * Seconds, not milliseconds (millis/1000); reset in initWorld and again when the new-level
	 * message ends, so time spent on the message is not counted toward the level time saved on
	 * success.
	 */
	public  long			gameStartTime;
	
	/**
	 * Visible part of the world in Box2D units, recomputed every frame from the camera and passed
	 * to superMarket.draw; it is created once per level to avoid per-frame allocation.
	 */
	Rectangle	viewportRectangleInMeters;
	protected   PacoGame	game;
	protected  	SpriteBatch	sb;
	private ShapeRenderer sp;
	protected  World		phWorld;
	/**
	 * Seconds at which the security-spawn timer last restarted; updatePlay spawns a guard once
	 * level.TIME_TO_POLICE seconds have passed since this value.
	 */
	protected   long		securityTime;
	protected   LanguagesManager		lang;

	private Array<ProductBullet> activeProductBullets;
	/**
	 * Set by callbackTouch during touchDown's world query and kept until touchUp so the cart
	 * impulse can be applied to it; initWorld clears it because it refers to a body of the
	 * disposed world.
	 */
	private Body hitBody=null;
	/**
	 * Pools.get returns the pool for the class, so freed bullets, manchas and security men are
	 * reused across levels rather than rebuilt.
	 */
	private final Pool<ProductBullet> productBulletPool = Pools.get(ProductBullet.class);
	private final Pool<Mancha> manchaPool = Pools.get(Mancha.class);
	public  final Pool<SecurityMan> SecurityManPool = Pools.get(SecurityMan.class);
	private Box2DDebugRenderer debugRenderer;
		
	private ParticleEffectPool productTouchedInStandPool;
	private ParticleEffectPool sharksEffectPool;
	ParticleEffectPool dustSecurityPool;
	ParticleEffectPool clientGetProductPool;
	ParticleEffectPool killSecurityPool;
	ParticleEffectPool stockboyReponePool;
	ParticleEffectPool noMoreProductsPool;
	private ParticleEffectPool securityShootedEffectPool;
	private ParticleEffectPool dustRuedasEffectPool;
	/**
	 * Active particle effects from every pool; render draws them and returns each to its pool once
	 * complete, and gameplay code anywhere in this class appends to it.
	 */
	ArrayList<ParticleEffectPool.PooledEffect> currentEffectsList;
	
	/**
	 * These border values are computed in initWorld from the window size and the game's logical
	 * screen size; for a window 1000 high and SCREEN_HEIGHT 800, the top bar starts at y 900 and
	 * each bar is 100 high.
	 */
	private float  MIDDLE_CORRIDOR_X_IN_WORLD;
	private float  TOP_BLACK_BORDER_Y;
	private float  TOP_BLACK_BORDER_HEIGHT;
	private float  LEFT_BLACK_BORDER_X;
	private float  LEFT_BLACK_BORDER_WIDTH;
	
	/**
	 * Values for touchType, set in touchDown; touchUp only acts on TOUCH_HUD and on the cart
	 * impulse flag.
	 */
	public static final int NO_TOUCH=0;
	public static final int TOUCH_HUD=1;
	public static final int TOUCH_SHOPPING_CART=2;
	public static final int TOUCH_PRODUCT_STAND=3;
	
	public int touchType;
	/**
	 * Millisecond timestamp of the touchDown, used by touchUp to measure how long a swipe took.
	 */
	private long timeTouch;
	private float timeSecs;
	/**
	 * Cart collision sound volume; each collision halves it, so from 2 it plays at 1, 0.5, 0.25
	 * and 0.125, then drops to 0.0625, is reset to 2 and plays nothing that time.
	 */
	private float vol_cart;
	private boolean impulseCart=false;
	/**
	 * Scale from swipe distance over squared swipe time to force; set in initWorld as a constant
	 * divided by game.SCALE.
	 */
	private float TOUCH_TO_FORCE_CONSTANT_SCALED;
	/**
	 * Vertical offset in world units added to the cart's y when placing the camera, so the cart
	 * sits low on screen and the aisle ahead is visible.
	 */
	private float offsetCam;
	public HUD hud;
	/**
	 * Each flag makes one training advice message appear at most once; consejosTraining sets them.
	 */
	private boolean trainingConsejo1=false;
	private boolean trainingConsejo2=false;
	private boolean trainingConsejo3=false;
	private boolean trainingConsejo4=false;
	private boolean trainingConsejo5=false;
	
	/**
	 * newLevelMsg, successMsg and gameOverMsg are true while the HUD still animates that message;
	 * the State flags make hud.setMsgLevel run only on the first frame of a message.
	 */
	protected boolean newLevelMsg,
	newLevelState,
					successMsg,
					gameOverState,
					gameOverMsg;
	/**
	 * Ensures game.calcAndSave runs once per completed level even though the success branch
	 * repeats every frame of the success message.
	 */
	protected  boolean savedGame;
	/**
	 * True for a frame whose depth buffer was prepared by activaClipping, so render restores the
	 * color mask and switches the depth test to GL_EQUAL before drawing sprites.
	 */
	private boolean postclipping;
	
	/**
	 * Makes the first collision with a security man in a level show the defense advice in
	 * training; reset in initWorld.
	 */
	private boolean firstAtack;

	// Se almacenan las coordenadas de pantalla donde se toca
	public Vector3 touchPoint = new Vector3();
	// Se define una estructura para garantizar una acción en el mundo de Box2D
	QueryCallback callbackTouch = new QueryCallback(){
		// The point is tested in Box2D units. Returning false stops the query at the first fixture
		// under the point whose body belongs to the cart, a RowStands or an ObjetoDeCliente; any
		// other hit resets hitBody and the query goes on. If nothing matches, hitBody keeps the
		// null set in touchDown.
		@Override
		public boolean reportFixture(Fixture fixture) {
			if(fixture.testPoint( touchPoint.x * game.WORLD_TO_BOX, touchPoint.y * game.WORLD_TO_BOX)){
				hitBody = fixture.getBody();
				if (hitBody.getUserData() instanceof  ShoppingCart ||
					hitBody.getUserData() instanceof  RowStands ||
					hitBody.getUserData() instanceof  ObjetoDeCliente	)
				{	return false;	}	// STOP
				else
					hitBody = null;
			}	
			return true;		// CONTINUE
		}
	};
	
	
	/**
	 * Stores only the game and language manager; the world, level and renderers do not exist until
	 * show calls initWorld.
	 */
	public GameScreen(final PacoGame game){
		this.game=game;
        lang = LanguagesManager.getInstance();
        

	}

	// Este método pertenece a la interfaz Screen. Se encarga de dibujar en la pantalla.
	// El parámetro delta indica el tiempo en segundos transcurrido desde el último frame.
	@Override
	public void render(final float delta) {
		// Borramos la pantalla con color negro opaco
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Cleared every frame so the depth setup below applies only while the supermarket is in a
		// redada.
		postclipping=false;
		if (superMarket.inRedada()) {
			// Depth writes are enabled and color writes masked before drawPoliceLights, so that
			// shape pass leaves depth values that the later GL_EQUAL test uses to limit what the
			// batch draws.
			activaClipping();
			postclipping=true;
			
			superMarket.drawPoliceLights(sp);
		}
		
		// Le decimos a la cámara que actualice sus matrices
		game.cam.position.set( MIDDLE_CORRIDOR_X_IN_WORLD, shoppingCart.body.getWorldCenter().scl(game.BOX_TO_WORLD).y + offsetCam, 0);
		game.cam.update();
		
		// El viewport es el rectángulo del mundo, en metros, que alcanzamos a ver en la ventana.
		viewportRectangleInMeters.set( 0 ,(game.cam.position.y - game.HALF_SCREEN_HEIGHT ) * game.WORLD_TO_BOX, game.getMetersScreenWidth(), game.getMetersScreenHeight());
		// Le pedimos al batch de SpriteBatch que utilice las matrices de la cámara

		sb.setProjectionMatrix(game.cam.combined.cpy());

		sb.begin();
		
		// Restores the color writes that activaClipping masked; with GL_EQUAL only fragments
		// matching the depth left by the police-light pass are drawn.
		if (postclipping) {
			Gdx.gl.glColorMask(true, true, true, true);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
			Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		}
		
			// Draw order sets layering: supermarket, security men, clients, bullets, particle
			// effects, and the cart last so it sits above the effects.
			superMarket.draw(sb, viewportRectangleInMeters, delta);
			
			// Backward loops here and below match the order used in updatePlay, where entries can
			// be removed by index during the loop.
			for(int s=securityMen.size-1;s>=0;s--)
			{
				SecurityMan secm = securityMen.get(s);
				secm.draw(sb, this);
			}

			for(int c=0;c<level.n_clientes;c++)
				if (lstClientes.get(c).enable)
					lstClientes.get(c).draw(sb, this);
			
			for(int s=activeProductBullets.size-1;s>=0;s--)
			{
				ProductBullet item = activeProductBullets.get(s);
				item.draw(sb);
			}
			// Flushing sends the bullets' sprites before the effects, which may change blend state
			// while drawing.
			if (activeProductBullets.size>0) sb.flush();
			
			
			// Iterating backward lets a completed effect be freed to its pool and removed by index
			// without skipping the next one.
			for(int i=currentEffectsList.size()-1;i>=0;i--)
			{
				ParticleEffectPool.PooledEffect effect = currentEffectsList.get(i);
				effect.draw(sb, delta);
				if (effect.isComplete()) {
					effect.free();
					currentEffectsList.remove(i);
				}
			}			
			shoppingCart.draw(sb);
			if (currentEffectsList.size()>0) sb.flush();
			
		// During the new-level message the HUD is not drawn here; logicPlayGame or
		// logicTrainingGame draws the message instead.
		if (!newLevelMsg)
			hud.draw(sb, this, delta);
		
		// Si estamos en modo debug se imprimen las siluetas de Box2D
		if (game.debug)
			debugRenderer.render(phWorld, game.cam.combined.cpy().scale(game.BOX_TO_WORLD, game.BOX_TO_WORLD, 1));

		// The batch ends before the shape renderer begins, since only one of them may be active at
		// a time.
		sb.end();
		
		// The letterbox bars are drawn after the scene so they cover anything drawn beyond the
		// game area; with VIEWPORT_ORIGIN.x 0 the bars go at top and bottom, otherwise at left and
		// right.
		sp.setColor(Color.BLACK);
		sp.begin(ShapeType.Filled);
			if ( game.VIEWPORT_ORIGIN.x == 0)  {
				sp.rect(0, TOP_BLACK_BORDER_Y, game.SCREEN_WIDTH, TOP_BLACK_BORDER_HEIGHT);
				sp.rect(0, 0, game.SCREEN_WIDTH, TOP_BLACK_BORDER_HEIGHT);			
			}
			else	{
				sp.rect(LEFT_BLACK_BORDER_X, 0, LEFT_BLACK_BORDER_WIDTH, game.SCREEN_HEIGHT);
				sp.rect(0, 0, LEFT_BLACK_BORDER_WIDTH, game.SCREEN_HEIGHT);
			}
		sp.end();
		
		// Negative levels are training lessons. A true result means a message or screen change
		// owns this frame, so the world is not advanced.
		if (game.actualLevel<0?logicTrainingGame(delta):logicPlayGame(delta))	return;
		
		// HACER EL MUNDO!
		updatePlay(delta);
	
	}

	/**
	 * Clears depth to 1, uses GL_LESS with depth writes on, and masks all color writes; render
	 * turns color writes back on after the police lights are drawn.
	 */
	private void activaClipping() {

	    Gdx.gl.glClearDepthf(1);

	    Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
	    Gdx.gl.glDepthFunc(GL20.GL_LESS);
	    Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
	    Gdx.gl.glDepthMask(true);
	    Gdx.gl.glColorMask(false, false, false, false);

	    // Render the layer here and set the colour back to true after
	}

	/**
	 * Checks in order: the new-level message, reaching the exit, and game over. It returns true
	 * whenever one of them takes over the frame, and false when normal play should continue.
	 */
	public boolean logicPlayGame(final float delta) {

		if (newLevelMsg) {
			if (!newLevelState) {
				newLevelState = true;
				hud.setMsgLevel();
			}
			// While the message plays, the HUD is updated with zero time and the world is stepped
			// so bodies settle; when the message ends both timers restart from now.
			newLevelMsg = hud.newLevelMsg(sb, this, delta);
			if (newLevelMsg == false) {
				securityTime = TimeUtils.millis() / 1000;
				gameStartTime = TimeUtils.millis() / 1000;
			}else{
				hud.update(0);
				phWorld.step(delta, 6, 2);	
				}	
			return true;
		}
		
		// Passing superMarket.longY alone only shows a reminder when the list is incomplete; the
		// level ends only once the list is complete and the cart is a further getYExit beyond
		// longY.
		if (shoppingCart.body.getWorldCenter().y > superMarket.longY)
		{
			if (!hud.checkTargetComplete(this))
				{	hud.setMsgBox(lang.getString("LIST_NOT_COMPLETED"));
				}
			else
			{
				if (shoppingCart.body.getWorldCenter().y > superMarket.longY +  game.getYExit(false))  {
					if (superMarket.inRedada()) superMarket.finishRedada();
					if (!savedGame) {
						// Elapsed seconds since gameStartTime are passed to calcAndSave; savedGame
						// keeps this to one call while the success message keeps returning true.
						game.calcAndSave((TimeUtils.millis() / 1000 - gameStartTime));
						savedGame = true;
						hud.setMsgLevel();
					}
					successMsg = hud.successMsg(sb, this, delta);
					// When the success animation ends, the level number advances and initWorld
					// rebuilds everything on this same screen.
					if (successMsg == false) {
						game.actualLevel++;
						if ( game.sndSpecialEffects ) 	game.assets.sndActionRepoRobot.stop();
						initWorld();
					}
					return true;
				}
			}
		}
		
		// Game over needs energy strictly below zero; an energy of exactly 0 keeps playing.
		if ( shoppingCart.energia < 0 )  {
			if (superMarket.inRedada()) superMarket.finishRedada();

			if (!gameOverState) {
				gameOverState = true;
				hud.setMsgLevel();
			}
			gameOverMsg = hud.gameOverMsg(sb, delta);
			if (gameOverMsg == false) {
				// Si ya terminó la animación pasa de nuevo a la pantalla MainMenu
				 game.inPlay = false;
				if ( game.sndSpecialEffects ) 	 game.assets.sndActionRepoRobot.stop();
				if ( game.sndMusic ) 	 game.assets.backgroundMusic.stop();
				 game.setScreen( game.mainMenuScreen);
			}
			return true;
		}
	
		return false;

	}

	
	/**
	 * Same flow as logicPlayGame without saving results or ending a redada. Lessons count up
	 * toward 0: from -3 the next lesson -2 is built with initWorld, while finishing -1 makes the
	 * level 0, which is replaced by 1 and returns to the training menu.
	 */
	public boolean logicTrainingGame(final float delta) {
		
		if (newLevelMsg) {
			if (!newLevelState) {
				newLevelState = true;
				hud.setMsgLevel();
			}
			newLevelMsg = hud.newLevelMsg(sb, this, delta);
			if (newLevelMsg == false) {
				securityTime = TimeUtils.millis() / 1000;
				gameStartTime = TimeUtils.millis() / 1000;
			}else{
				hud.update(0);
				phWorld.step(delta, 6, 2);	
				}	
			return true;
		}
		
		if (shoppingCart.body.getWorldCenter().y > superMarket.longY)
		{
			if (!hud.checkTargetComplete(this))
			{	hud.setMsgBox(lang.getString("LIST_NOT_COMPLETED"));
			}
			else
			{
				if (shoppingCart.body.getWorldCenter().y > superMarket.longY +  game.getYExit(false))  {
					if (!savedGame) {
						savedGame = true;
						hud.setMsgLevel();
					}
					successMsg = hud.successMsg(sb, this, delta);
					if (successMsg == false) {
						game.actualLevel++;
						if (game.actualLevel==0)	{
							game.actualLevel=1;
							game.inPlay = false;
							if ( game.sndSpecialEffects ) 	game.assets.sndActionRepoRobot.stop();
							if ( game.sndMusic ) 	 game.assets.backgroundMusic.stop();
							game.setScreen( game.trainingMenuScreen);
						}else	{
								if ( game.sndSpecialEffects ) 	game.assets.sndActionRepoRobot.stop();
								initWorld();
					}
					}
					return true;
				}
			}
		}
		
		// A failed lesson returns to the training menu rather than the main menu.
		if ( shoppingCart.energia < 0 )  {
			if (!gameOverState) {
				gameOverState = true;
				hud.setMsgLevel();
			}
			gameOverMsg = hud.gameOverMsg(sb, delta);
			if (gameOverMsg == false) {
				// Si ya terminó la animación pasa de nuevo a la pantalla de entrenamiento
				 game.inPlay = false;
				if ( game.sndSpecialEffects ) 	 game.assets.sndActionRepoRobot.stop();
				if ( game.sndMusic ) 	 game.assets.backgroundMusic.stop();
				 game.setScreen( game.trainingMenuScreen);
			}
			return true;
		}
	
		return false;
	}
	
	/**
	 * Order matters: entity logic, removals and spawns come first, then every updatePhysics call,
	 * and the world step last so forces set this frame are applied in the same step.
	 */
	private void updatePlay(final float delta) {
		shoppingCart.update();
		
		if (game.actualLevel<0)
			consejosTraining();	

		superMarket.dynActivateStands();
		superMarket.update(delta, this);
		
		// Número de guardias antes de retirar los eliminados en este frame
		int len = securityMen.size;
		// Iterates backward so a dead guard can be removed by index; a guard killed here still
		// counts in len for the spawn limit below.
		for(int s=securityMen.size-1;s>=0;s--)
		{
			SecurityMan secm = securityMen.get(s);
			secm.update(delta, this);
		  
		  if (!secm.alive)
		  {
			  if ( game.sndSpecialEffects ) 	 game.assets.sndSecurityOff.play(0.5f);
			  // The kill effect is placed at the guard's body before the guard is freed back to
			  // the pool.
			  ParticleEffectPool.PooledEffect pe = killSecurityPool.obtain();
			  pe.setDuration(100);
			  pe.setPosition(secm.body.getWorldCenter().x*game.BOX_TO_WORLD, secm.body.getWorldCenter().y*game.BOX_TO_WORLD);
			  currentEffectsList.add(pe);

			  securityMen.removeIndex(s);
			  SecurityManPool.free(secm);
			  // The same constant is added both to the points and to the cart energy.
			  game.actualPoints 	+= Constants.INC_POINTS_SECURITY_KILLED;
			  shoppingCart.addEnergia(Constants.INC_POINTS_SECURITY_KILLED);
			  hud.setMsgBox("+" + Constants.INC_POINTS_SECURITY_KILLED);

		  }
		}
		
		hud.update(delta);
		
		
		 // Example: with TIME_TO_POLICE 10 and securityTime 100, the check passes at second 110.
		 // The timer restarts even when MAX_SECURITY_MEN is reached, so the next attempt waits a
		 // full interval.
		 if ((!superMarket.inRedada())&&(level.TIME_TO_POLICE-(TimeUtils.millis()/1000 - securityTime)<=0)) {
			 securityTime = TimeUtils.millis() / 1000; 
			 if (len<Constants.MAX_SECURITY_MEN) {
				 SecurityMan secman = SecurityManPool.obtain();
				 // A guard appears at the horizontal middle. If the cart is more than 7 units
				 // before longY the guard is placed near 7 units ahead, otherwise near 14 units
				 // behind; with longY 50, a cart at 40 gives getYFree(47) and one at 45 gives
				 // getYFree(31).
				 if (shoppingCart.body.getWorldCenter().y < superMarket.longY-7)
					 secman.init( game, phWorld, game.getMetersScreenWidth()/2, superMarket.getYFree(shoppingCart.body.getWorldCenter().y+7));
				 else
					 secman.init( game, phWorld, game.getMetersScreenWidth()/2, superMarket.getYFree(shoppingCart.body.getWorldCenter().y-14));
				 
				 securityMen.add(secman);
				 // Shown each time a guard spawns in the security lesson while more than 5 are
				 // present.
				 if ( game.actualLevel==Level.LEVEL_LESSON_SECURITY_MAN && securityMen.size>5) 
				 {
					 hud.setMsgBox(lang.getString("SAL_DE_AHI_YA"));
				 }
			 }
		}
		 
		for(int c=0;c<level.n_clientes;c++)
			if (lstClientes.get(c).enable)
				lstClientes.get(c).update(delta, this);
	
		for(int s=activeProductBullets.size-1;s>=0;s--)
		{
			ProductBullet item = activeProductBullets.get(s);
			item.update(delta, this);
		  
		  // A dead bullet leaves a Mancha at its position and angle, lasting
		  // level.TIME_TO_LIVE_MANCHAS. The mancha is initialised from the bullet body before the
		  // bullet is freed to its pool.
		  if (!item.alive)
		  {
			  Mancha m = manchaPool.obtain();
			  m.init( game, item.type, item.body.getWorldCenter().x, item.body.getWorldCenter().y, item.body.getAngle(), level.TIME_TO_LIVE_MANCHAS);
			  // Eliminar la bala
			  activeProductBullets.removeIndex(s);
			  productBulletPool.free(item);
			  
			  activeManchas.add(m);
		  }
		}
		
		// Expired manchas are returned to their pool; the survivors are then given to
		// shoppingCart.resbala before the cart's physics update.
		for(int s=activeManchas.size-1;s>=0;s--)
		{
			Mancha item = activeManchas.get(s);
			item.update(delta, this);
		  
			if (!item.alive)
		  {
			  activeManchas.removeIndex(s);
			  manchaPool.free(item);
		  }
		}
		
		shoppingCart.resbala(activeManchas);
		shoppingCart.updatePhysics();

		for(int c=0;c<level.n_clientes;c++)
			if (lstClientes.get(c).enable)
				lstClientes.get(c).updatePhysics();
		 
		for(int s=securityMen.size-1;s>=0;s--) {
			SecurityMan secm = securityMen.get(s);
			secm.updatePhysics();
		}
			
		superMarket.updatePhysics();

		// The step method is the key line of this class. It advances the simulation of the World. 
		//It basically should be called within your games render method, however the step rate should 
		//not vary.
		//
		//The first parameter is the time step in seconds. It is &quot;important to use a constant time step&quot;. A low time step 
		//would cause a slow simulation and a high time step a jittery simulation.
		//
		//The second parameter is the velocity iterations. The third parameter is the position iterations.
		phWorld.step(delta, 6, 2);
	}

	

	/**
	 * Each advice shows at most once per flag, except the security lesson hint, which is re-sent
	 * every frame while the cart holds fewer than 3 products. Example: in the cart lesson, energy
	 * below 90% of ENERGIA_CARRITO triggers the collision advice.
	 */
	private void consejosTraining() {
		
		if ((game.actualLevel==Level.LEVEL_LESSON_CART) && ( TimeUtils.millis()/1000 - gameStartTime )>20
				&& !trainingConsejo1 ) 
		{
			hud.setMsgBox(lang.getString("MAS_VALE_CORTOS_Y_SEGUIDOS"));
			trainingConsejo1 = true;
		}
		if ((game.actualLevel==Level.LEVEL_LESSON_CART) && (shoppingCart.energia < level.ENERGIA_CARRITO*0.9f)
				&& !trainingConsejo2 ) 
		{
			hud.setMsgBox(lang.getString("CADA_CHOQUE_RESTA_ENERGIA"));
			trainingConsejo2 = true;
		}
		if ((game.actualLevel==Level.LEVEL_LESSON_PRODUCTS) && shoppingCart.lstProducts.size()==0
				&& ( TimeUtils.millis()/1000 - gameStartTime )>5
				&& !trainingConsejo3 ) 
		{
			hud.setMsgBox(lang.getString("TOCA_CON_EL_DEDO_LOS_PRODUCTOS"));
			trainingConsejo3 = true;
		}
		if ((game.actualLevel==Level.LEVEL_LESSON_SECURITY_MAN) && (shoppingCart.lstProducts.size()<3)) 
		{
			hud.setMsgBox(lang.getString("YO_DE_TI_CARGARIA_MAS_PRODUCTOS"));
		}
		if ((game.actualLevel==Level.LEVEL_LESSON_CLIENTS) && (shoppingCart.body.getWorldCenter().y > superMarket.longY)
				&& !trainingConsejo4 ) 
		{
			hud.setMsgBox(lang.getString("EMPUJA"));
			trainingConsejo4 = true;
		}
		if ((game.actualLevel==Level.LEVEL_LESSON_REPO_ROBOT) && ( TimeUtils.millis()/1000 - gameStartTime )>7
				&& !trainingConsejo5 ) 
		{
			hud.setMsgBox(lang.getString("NO_TE_CRUCES_EN_SU_CAMINO_ES_IMPARABLE"));
			trainingConsejo5 = true;
		}
	}
	
	

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

		 // Ads are hidden and this screen takes input; catching the back key lets keyDown handle
		 // it instead of the system.
		 game.myRequestHandler.showAds(false);

		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);	// BOTON BACK!!!
		
		if ( game.sndMusic ) 	 game.assets.backgroundMusic.play();
		if ( game.sndMusic ) 	 game.assets.backgroundMusic.setLooping(true);
				
		// A world is built only when no game is in progress, so coming back to this screen
		// mid-level keeps its state; the debug renderer is created once, on first need.
		if (!game.inPlay) {
			initWorld();
			if ( game.debug ) 
				if (debugRenderer == null) debugRenderer = new Box2DDebugRenderer();
		}
		
	}

	/**
	 * Rebuilds all per-level state: it disposes the old world, creates level, supermarket, cart
	 * and HUD, makes new effect pools and empty entity lists, and resets timers and message flags.
	 * The new-level message then opens the next frames.
	 */
	protected void initWorld() {
		// The previous level's world is freed, and with it any body still held from a touch.
		if (phWorld!=null) phWorld.dispose();
		hitBody=null;
		// El mundo de Box2D se crea sin gravedad (0,0)
		phWorld = new World(new Vector2(0,0), true);
		level = new Level( game.actualLevel,  game );	
		superMarket = new SuperMarket( game, phWorld, this );
		// The cart starts centred horizontally, 1.5 Box2D units up; its maximum product count
		// comes from the level.
		shoppingCart = new ShoppingCart( game.getMetersScreenWidth()/2, 1.5000001f, game, phWorld, this);
		shoppingCart.setMax_products( level.MAX_PRODUCTS_CART );
		// Example: with a screen 9 units wide the offset is 4.5 − 1.9 = 2.6 Box2D units, scaled to
		// world units.
		offsetCam = ( game.getMetersScreenWidth() /2 - 0.5f - 1f - 0.4f) *  game.BOX_TO_WORLD;		

		// Each effect pool starts with 1 instance and keeps at most 5 freed ones.
		productTouchedInStandPool = new ParticleEffectPool(game.assets.productTouchedInStand, 1, 5);
		sharksEffectPool = new ParticleEffectPool(game.assets.sharkEffect, 1, 5);
		clientGetProductPool = new ParticleEffectPool(game.assets.clientGetProduct, 1, 5);
		dustSecurityPool = new ParticleEffectPool(game.assets.dustSecurity, 1, 5);
		securityShootedEffectPool = new ParticleEffectPool(game.assets.securityShooted, 1, 5);
		dustRuedasEffectPool = new ParticleEffectPool(game.assets.dustRuedas, 1, 5);
		stockboyReponePool = new ParticleEffectPool(game.assets.stockboy_repone, 1, 5);
		noMoreProductsPool = new ParticleEffectPool(game.assets.no_more_products, 1, 5);
		killSecurityPool = new ParticleEffectPool(game.assets.kill_security, 1, 5);
		currentEffectsList = new ArrayList<ParticleEffectPool.PooledEffect>();
		
		// The camera is reset to the screen centre; render moves it to the cart from the first
		// frame on.
		game.cam.position.set( game.SCREEN_WIDTH/2, game.SCREEN_HEIGHT/2, 0);
		game.cam.update();
		
		// Establecer el manejador de colisiones
		phWorld.setContactListener(this);
		
		// The previous HUD is disposed before a new one is built for this level.
		if (hud!=null) hud.dispose();
		hud = new HUD(  game, this);

		// Vamos a crear estos objetos desde ahora puesto que no queremos que vayan a la basura a cada rato.
		viewportRectangleInMeters = new Rectangle();

		// Creamos las estructuras de datos
		securityMen = new Array<SecurityMan>();
		activeProductBullets = new Array<ProductBullet>();
		activeManchas = new Array<Mancha>();
		
		lstClientes = new ArrayList<ClienteSinCarro>();
		// Each client starts at a random x between 2.7 and 0.7 units left of the right edge, at
		// the free y nearest the level's start value, with the texture listed for it.
		for(int c=0; c<level.n_clientes; c++)
			lstClientes.add( new ClienteSinCarro( game, phWorld, game.getMetersScreenWidth() - 0.7f - (float)Math.random() * 2, 
													superMarket.getYFree(level.lstYstartClientes[c]),this,level.textureClientes[c]) );

		MIDDLE_CORRIDOR_X_IN_WORLD = game.getMiddleCorridor_X() * game.BOX_TO_WORLD;

		// These borders are half the difference between window and logical screen size, placing
		// the game area in the centre.
		TOP_BLACK_BORDER_Y = (Gdx.graphics.getHeight() + game.SCREEN_HEIGHT)/2;
		TOP_BLACK_BORDER_HEIGHT = (Gdx.graphics.getHeight() - game.SCREEN_HEIGHT)/2;
		LEFT_BLACK_BORDER_X = (Gdx.graphics.getWidth() + game.SCREEN_WIDTH)/2;
		LEFT_BLACK_BORDER_WIDTH = (Gdx.graphics.getWidth() - game.SCREEN_WIDTH)/2;
		
		TOUCH_TO_FORCE_CONSTANT_SCALED = 0.013331999f / game.SCALE;
		
		// Points restart from the cart energy only at level 1 or in training; later levels carry
		// points over.
		if (game.actualLevel<=1) {
			game.actualPoints=shoppingCart.energia;
		}
		
		securityTime = TimeUtils.millis() / 1000; 
		gameStartTime = TimeUtils.millis() / 1000;
		game.inPlay = true;
		// Al empezar el juego sale un mensaje de nivel
		newLevelMsg = true; 
		successMsg = false;
		gameOverMsg = false;
		savedGame = false;
		newLevelState = false;		
		gameOverState = false;		
		firstAtack = true;
		
		vol_cart = 2;	// Volumen inicial
		
		// Batches are recreated per level, with the previous ones disposed first.
		if (sb!=null) sb.dispose();
		if (sp!=null) sp.dispose();
		sb = new SpriteBatch();
		sp = new ShapeRenderer();

		
	}
	
	

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	

	
	/**
	 * Releases only what this screen created; shared assets belong to the game.
	 */
	@Override
	public void dispose() {
		// No necesitamos llamar el método dispose de todos los assets puesto que serán utilizadas en muchas clases. Por conveniencia se
		// llama desde el método dispose del juego principal.
		if (sb!=null) sb.dispose();
		if (sp!=null) sp.dispose();
		if (hud!=null) hud.dispose();
		if (phWorld!=null) phWorld.dispose();
		
	}
	
	//****************************************************************************
	// INPUTPROCESSOR METHODS
	//****************************************************************************

	@Override
	public boolean keyDown(final int keycode) {

	    // ESCAPE or BACK ends a redada, stops the sounds and clears inPlay so show builds a new
	    // world next time; positive levels return to the main menu, training levels to the
	    // training menu.
	    if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
	    	
	    	if (superMarket.inRedada()) superMarket.finishRedada();

			if ( game.sndSpecialEffects ) 	 game.assets.sndActionRepoRobot.stop();
			if ( game.sndMusic ) 	 game.assets.backgroundMusic.stop();
			 game.inPlay = false;
			if (game.actualLevel>0)
				game.setScreen( game.mainMenuScreen);
			else
				game.setScreen( game.trainingMenuScreen);
	    }
		
		return false;		
	}

	@Override
	public boolean keyUp(final int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(final char character) {
		return false;
	}

	@Override
	public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		
		// Touches are ignored while any level, success or game-over message is showing.
		if ((newLevelMsg) || (successMsg) || (gameOverMsg)) return false;
		
		touchType=NO_TOUCH;
		touchPoint.set(screenX, screenY, 0);
		// Unprojecting turns screen pixels into world units; touchPoint is kept for touchUp.
		game.cam.unproject(touchPoint);
		
		// A HUD touch starts a possible swipe or product shot, timed from now.
		if (hud.rectangleTopHud.contains(touchPoint.x, touchPoint.y))
		{
			touchType=TOUCH_HUD;
			timeTouch = TimeUtils.millis();
			hud.reserveTouchedProduct(touchPoint, this);
		}
		else {
				// hitBody and impulseCart are reset before the query so a missed touch cannot
				// reuse the previous one; the query box spans 0.1 Box2D units around the point.
				hitBody=null;
				impulseCart=false;
						
				phWorld.QueryAABB(callbackTouch, 
						touchPoint.x * game.WORLD_TO_BOX - 0.1f, 
						touchPoint.y * game.WORLD_TO_BOX - 0.1f, 
						touchPoint.x * game.WORLD_TO_BOX + 0.1f, 
						touchPoint.y * game.WORLD_TO_BOX + 0.1f
						);	
				
				if (hitBody != null)
				{
					// Touching the cart only records the start; the force is applied in touchUp
					// from the swipe.
					if (hitBody.getUserData() instanceof ShoppingCart)
					{
						touchType=TOUCH_SHOPPING_CART;
						impulseCart = true;
						timeTouch = TimeUtils.millis();
					}else 
						if (hitBody.getUserData() instanceof RowStands)
						{
							if (!shoppingCart.isFull) {
								// touchPoint is scaled in place to Box2D units here; this branch
								// leaves impulseCart false and touchType not TOUCH_HUD, so touchUp
								// does not read it.
								StandProduct prod = ((RowStands)hitBody.getUserData()).productTouched(touchPoint.scl( game.WORLD_TO_BOX ) );
								if (prod!=null)
								{
									touchType=TOUCH_PRODUCT_STAND;
									shoppingCart.addProduct( prod.type );
									hud.addProduct( this );
									
										// ---- PRODUCTOS PODRIDOS ------------
									if ((prod.type>=Constants.MIN_INDEX_CARNE_PESCADO)&&(prod.type<=Constants.MAX_INDEX_CARNE_PESCADO) && ! ((RowStands)hitBody.getUserData()).isCongelado)
									{
										shoppingCart.addEnergia(-Constants.DEC_PRODUCTO_PODRIDO);
										game.actualPoints 	-= 10;
										
										hud.setMsgBox(lang.getString("PRODUCTO_PODRIDO")+" -" + Constants.DEC_PRODUCTO_PODRIDO );
										if ( game.sndSpecialEffects ) 	 game.assets.sndPodrido.play(0.8f);
									}else if (prod.isEnergetic) {							
											shoppingCart.addEnergia(Constants.INC_POINTS_ENERGETIC_PRODUCT);
											game.actualPoints 	+= Constants.INC_POINTS_ENERGETIC_PRODUCT;
											hud.setMsgBox(lang.getString("ENERGETIC_PRODUCT")+" +" + Constants.INC_POINTS_ENERGETIC_PRODUCT );
											if ( game.sndSpecialEffects ) 	 game.assets.sndEnergetic.play(0.4f);
										} else if ( game.sndSpecialEffects ) 	 game.assets.sndEffectGetProduct.play(0.3f);

									ParticleEffectPool.PooledEffect pe = productTouchedInStandPool.obtain();
									pe.setPosition(prod.x*game.BOX_TO_WORLD,prod.y*game.BOX_TO_WORLD);
									currentEffectsList.add(pe);
								} 
							}
							else	{	
								// With a full cart nothing is added; if canTouchProduct returns an
								// index of 0 or more, a no-more-products effect is shown at the
								// product position it reports.
								Vector2 v2 = new Vector2(touchPoint.x, touchPoint.y).scl( game.WORLD_TO_BOX );
								AvailableProductForClient av = ((RowStands)hitBody.getUserData()).canTouchProduct(v2);	  // Ingreso de coordenadas del espacio UNIDADES FISICAS
								if ( av.index>=0 )	{
									ParticleEffectPool.PooledEffect pe = noMoreProductsPool.obtain();
									pe.setPosition(av.x*game.BOX_TO_WORLD, av.y*game.BOX_TO_WORLD);
									currentEffectsList.add(pe);
								}									
							}			
						}else if (hitBody.getUserData() instanceof ObjetoDeCliente){
								((ObjetoDeCliente)hitBody.getUserData()).cc.setHuntingMode();
								
						}
		
				}
		}
			
		return false;	
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		
		// A HUD touch either scrolls the HUD or shoots the held product, depending on where the
		// finger is lifted.
		if (touchType==TOUCH_HUD) {
			Vector3 touchUpHud = new Vector3(screenX, screenY, 0);
			game.cam.unproject(touchUpHud);

			if (hud.rectangleTopHud.contains(touchUpHud.x, touchUpHud.y))
				{	// Desplazamiento de las reservas del HUD
					// A horizontal move under 5% of SCREEN_WIDTH stops the scroll; example: with
					// 480 that is under 24 units. Longer moves scroll toward the swipe direction.
					if ( ( Math.abs(touchUpHud.x - touchPoint.x)/ game.SCREEN_WIDTH) < 0.05  ) 
						hud.speed=0;
					else						
						hud.speed = Constants.HUD_SLIDESHOW_SPEED * game.BOX_TO_WORLD * Math.signum(touchUpHud.x - touchPoint.x);	// 5 unidades Box2D
					
					hud.freeTouchedProduct();
				}else	{	// Disparo a objetivo!
					
					hud.speed=0;
					// A shot needs a held product and a release above the HUD rectangle's top edge
					// (y + height); otherwise the held product is released.
					if ( !hud.isProductTouched() || touchUpHud.y<=hud.rectangleTopHud.y+hud.rectangleTopHud.height ) {
						hud.freeTouchedProduct();
						return false;
					}
						
					// The 0.01 s floor keeps the division finite. Example: a 100-unit swipe in 0.2
					// s gives 100 / 0.04 = 2500 times the constant, capped to
					// MAX_MODULE_FORCE_PRODUCT_BULLET with its direction kept.
					timeSecs = (float) (TimeUtils.millis() - timeTouch)/1000;
					if (timeSecs<0.01f) timeSecs =0.01f;
					// La constante está dividida por game.SCALE para que el golpe se vea igual en todas las resoluciones
					float impX = TOUCH_TO_FORCE_CONSTANT_SCALED  *  (touchUpHud.x - touchPoint.x) / (timeSecs*timeSecs);
					float impY = TOUCH_TO_FORCE_CONSTANT_SCALED  *  (touchUpHud.y - touchPoint.y) / (timeSecs*timeSecs);
				
					Vector2 fuerza = new Vector2( impX, impY );
					
					if ( Math.abs(fuerza.len()) > Constants.MAX_MODULE_FORCE_PRODUCT_BULLET) {
						fuerza.scl( Constants.MAX_MODULE_FORCE_PRODUCT_BULLET / fuerza.len());
					}
					ProductBullet pb = productBulletPool.obtain();

					Vector3 touchUpScr = new Vector3(screenX, screenY, 0);
					game.cam.unproject(touchUpScr);
					// The bullet starts at the release point in world units, with the type of the
					// product held in the HUD.
					pb.init( game, phWorld, fuerza, hud.getProductTouchedType(this), touchUpScr.x, touchUpScr.y);

					// Agregar el producto que se lanzó!
					activeProductBullets.add(pb);
					// Quitar el producto es responsabilidad del shoppingCart!
					shoppingCart.substractProduct( hud.getProductTouchedIndex() );
					hud.substractProduct(this);
					if ( game.sndSpecialEffects ) 	 game.assets.sndEffectShootBullet.play();
				}
			
			hud.freeTouchedProduct();
		}
		
		// This release point serves the cart impulse below, compared against touchPoint from
		// touchDown.
		Vector3 touchUp = new Vector3(screenX, screenY, 0);
		game.cam.unproject(touchUp);
		

				
		if (impulseCart)
		{
			// Without a body, as after initWorld cleared it, no impulse is applied.
			if (hitBody == null) return false;

			timeSecs = (float) (TimeUtils.millis() - timeTouch)/1000;
			if (timeSecs<0.01f) timeSecs =0.01f;
			// La constante está dividida por game.SCALE para que el golpe se vea igual en todas las resoluciones
			float impX = TOUCH_TO_FORCE_CONSTANT_SCALED  *  (touchUp.x - touchPoint.x) / (timeSecs*timeSecs);
			float impY = TOUCH_TO_FORCE_CONSTANT_SCALED  *  (touchUp.y - touchPoint.y) / (timeSecs*timeSecs);
			
			Vector2 fuerza = new Vector2( impX, impY );

			// The same swipe formula as for bullets, capped at the cart's own maximum force.
			float max_force = shoppingCart.getMaxforce();
			
			// Cota máxima de la fuerza
			if ( Math.abs(fuerza.len()) > max_force ) {
				fuerza.scl( max_force / fuerza.len());
			}

			// The force is applied at the touched point in Box2D units, so an off-centre touch
			// also turns the cart.
			hitBody.applyForce( fuerza.x, fuerza.y, touchPoint.x * game.WORLD_TO_BOX, touchPoint.y * game.WORLD_TO_BOX,true);
			// Colisión producida por Fuerza!
			Vector2[] efx = shoppingCart.forceRuedasReventadas(fuerza);
			for(int r=0;r<4;r++)
				if (efx[r]!=null)
				{
					efx[r].scl(game.BOX_TO_WORLD);
					ParticleEffectPool.PooledEffect pe = dustRuedasEffectPool.obtain();
					pe.setDuration(100);
					pe.setPosition(efx[r].x,efx[r].y);
					currentEffectsList.add(pe);
				}

			// Both are cleared so a later release without a new cart touch applies no force.
			impulseCart = false;
			hitBody = null;
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(final int screenX, final int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(final int amount) {
		return false;
	}
	
	//****************************************************************************
	// CONTACTLISTENER METHODS
	//****************************************************************************
	
	@Override
	public void beginContact(final Contact contact) {
		// Ya que muchos de los objetos interactuan entre sí, necesitamos obtener los Bodies de los fixtures.
		final Body bodyColA = contact.getFixtureA().getBody();
		// The user data on each body identifies its game object; every check below tests both
		// orders, A–B and B–A.
		final Body bodyColB = contact.getFixtureB().getBody();

		if (bodyColA.getUserData() instanceof  ShoppingCart
				|| bodyColB.getUserData() instanceof  ShoppingCart	){
			
			
			// Each manifold point of a cart contact gets a spark effect, converted from Box2D
			// units to world units.
			int nc = contact.getWorldManifold().getNumberOfContactPoints();
			for(int p=0;p<nc;p++)
			{
				Vector2 pc = contact.getWorldManifold().getPoints()[p];
				pc.scl( game.BOX_TO_WORLD );
				
				// Así se pinta el Efecto Shark!
				ParticleEffectPool.PooledEffect pe = sharksEffectPool.obtain();
				pe.setDuration(100);
				pe.setPosition(pc.x, pc.y);
				
				// Añadir el efecto de partículas a su ArrayList
				currentEffectsList.add(pe);

			}

			// Any cart contact costs DEC_ENERGIA_COLISION energy and points; hitting a security
			// man costs it twice, so with a cost of d the total is 2d.
			shoppingCart.energia -= Constants.DEC_ENERGIA_COLISION;
			game.actualPoints 	-= Constants.DEC_ENERGIA_COLISION;
			
			if (bodyColA.getUserData() instanceof  SecurityMan 
					|| bodyColB.getUserData() instanceof  SecurityMan	){
				shoppingCart.energia -= Constants.DEC_ENERGIA_COLISION;
				game.actualPoints 	-= Constants.DEC_ENERGIA_COLISION;
								
				// In training the defense advice and arrows appear on the first guard collision of
				// the level only.
				if ( firstAtack ) {
					firstAtack = false;
					if ( game.actualLevel<0 ) {
						hud.setMsgBox(lang.getString("DEFENSE_ADVICE"));
						hud.setAdviceArrows();
					}
				}
			}
			
			if ( game.sndSpecialEffects ) {
				vol_cart = vol_cart/2;
				if (vol_cart > 0.1)
					game.assets.sndEffectCart.play(vol_cart);	// play the sound 
				else
					vol_cart = 2;
			}
			
		}
		
		// A wheel whose decResistencia returns true gets a dust effect. Its removal is queued,
		// since Box2D does not allow changing bodies while a contact callback runs.
		Rueda rueda = null;
		if (bodyColA.getUserData() instanceof Rueda)
		{
			rueda = (Rueda)bodyColA.getUserData();
		}
		else if (bodyColB.getUserData() instanceof Rueda)
		{
			rueda = (Rueda)bodyColB.getUserData();
		}
		
		if ((rueda!=null) && rueda.decResistencia()) {
			ParticleEffectPool.PooledEffect pe = dustRuedasEffectPool.obtain();
			pe.setDuration(100);
			Vector2 pc = shoppingCart.getWorldCoordiantesRueda(rueda.number);
			pc.scl( game.BOX_TO_WORLD );
			pe.setPosition(pc.x, pc.y);
			
			// Añadir el efecto de partículas a su ArrayList
			currentEffectsList.add(pe);
			
			// Añadir a la cola de ruedas a desinstalar!
			shoppingCart.prepareDisable( rueda.number );
		}

		SecurityMan sm = null;
		boolean shooted = false;
		// A bullet hitting a security man calls shooted and rewards the player with
		// INC_POINTS_SECURITY_SHOOTED in both points and energy.
		if (bodyColA.getUserData() instanceof SecurityMan  && bodyColB.getUserData() instanceof ProductBullet)
		{
			sm = (SecurityMan)bodyColA.getUserData(); 
			shooted = true;
		}
		else if (bodyColA.getUserData() instanceof ProductBullet  && bodyColB.getUserData() instanceof SecurityMan)
		{
			sm = (SecurityMan)bodyColB.getUserData();
			shooted = true;
		}

		if ( shooted )
		{
			sm.shooted(this);
			ParticleEffectPool.PooledEffect pe = securityShootedEffectPool.obtain();
			pe.setDuration(100);
			// The world centre is copied before scaling so the body's own vector is not changed.
			Vector2 pc = sm.body.getWorldCenter().cpy();
			pc.scl( game.BOX_TO_WORLD );
			pe.setPosition(pc.x, pc.y);
			
			// Añadir el efecto de partículas a su ArrayList
			currentEffectsList.add(pe);
			game.actualPoints 	+= Constants.INC_POINTS_SECURITY_SHOOTED;
			shoppingCart.addEnergia(Constants.INC_POINTS_SECURITY_SHOOTED);
			hud.setMsgBox("+" + Constants.INC_POINTS_SECURITY_SHOOTED);
		}
		else
		{
			// When no guard was shot, a bullet hitting a ClienteCurioso counts only while it is
			// hunting; otherwise a cart touching a client object puts that client in hunting mode.
			ClienteCurioso cliente = null;
			if 		(bodyColA.getUserData() instanceof ClienteCurioso  && bodyColB.getUserData() instanceof ProductBullet)
			{
				cliente = (ClienteCurioso)bodyColA.getUserData(); 
			}
			else if (bodyColB.getUserData() instanceof ClienteCurioso  && bodyColA.getUserData() instanceof ProductBullet)
			{
				cliente = (ClienteCurioso)bodyColB.getUserData();
			}
			if (cliente!=null) {

				if (cliente.isHunting())
				{
					cliente.setShoot();
				}
			}
			else // El cliente curioso interrumpe su  trabajo
				 {
				 	if ( 	bodyColA.getUserData() instanceof ObjetoDeCliente 
				 			&& bodyColB.getUserData() instanceof ShoppingCart)
				 	{
				 		((ObjetoDeCliente) (bodyColA.getUserData())).cc.setHuntingMode();
				 	}
				 	else if ( bodyColB.getUserData() instanceof ObjetoDeCliente
			 			&& bodyColA.getUserData() instanceof ShoppingCart)
				 	{
				 		((ObjetoDeCliente) (bodyColB.getUserData())).cc.setHuntingMode();
				 	}			
				}
		}
		
	}

	@Override
	public void endContact(final Contact contact) {

	}

	@Override
	public void preSolve(final Contact contact, final Manifold oldManifold) {

	}

	@Override
	public void postSolve(final Contact contact, final ContactImpulse impulse) {

	}

}
