/*
 * A customer tied to one row of stands that switches between two modes: showing, where it walks to
 * a display point handed out by the row, and hunting, where it chases the shopping cart's body
 * centre. It starts in showing mode. Hunting ends after a fixed number of setShoot calls, which
 * switch it back to showing. A client with either special texture spreads each mode change to
 * every client in its row, and updatePhysics picks the damping from the current mode and arrival
 * flag.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class ClienteCurioso extends ClienteSinCarro {
	
	private GameScreen gameScreen;
	private RowStands myRowStand;
	private boolean hunt_state;
	private boolean showing_state;
	private boolean inTarget;
	private int shooted;
	private Vector2 force_anti_static;
	
	/**
	 * Client type index, also passed to the superclass. It is compared with the special-client
	 * constants to decide whether a mode change spreads to the whole row.
	 */
	private int texture; //Para animaciones especiales segun sea el tipo de cliente
	
	public ClienteCurioso (PacoGame mygame, World world,  float x, float y, GameScreen gameScreen, int textureClientes,RowStands Rs) {

		super(mygame, world, x, y, gameScreen, textureClientes);
		this.gameScreen = gameScreen;
		myRowStand = Rs;
		hunt_state = false;
		showing_state = true;
		inTarget = false;
		targetPoint = null;
		shooted = 0;
		force_anti_static = new Vector2();
		texture = textureClientes;
		
	}
	
	/**
	 * The flag is set before the row is called, so a call coming back from the row finds
	 * hunt_state already true and does not spread the change again.
	 */
	public void setHuntingMode() {
		
		if ((texture == Constants.CHICA_STAND_MUESTRA || texture == Constants.COCINERO_STAND_RESTAURANTE) && !hunt_state) {  //Es un cliente especial, con cara
			hunt_state = true;
			myRowStand.setAllClientsInHuntingMode();
		}
		hunt_state = true;
		showing_state = false;
		inTarget = false;
	}
		
	/**
	 * Resetting the shot count and clearing the target makes the selectTarget call below ask the
	 * row for a fresh display point at once.
	 */
	public void setShowingState() {
		
		if ((texture == Constants.CHICA_STAND_MUESTRA || texture == Constants.COCINERO_STAND_RESTAURANTE) && !showing_state) {  //Es un cliente especial, con cara
			showing_state = true;
			myRowStand.setAllClientsInShowingState();
		}
		showing_state = true;
		hunt_state = false;
		shooted = 0;
		targetPoint = null;
		selectTarget();

	}
	
	public boolean  isHunting() {
		
		return hunt_state;
		
	}
	
	/**
	 * Calls are ignored unless the client is hunting, so shots only count during a hunt.
	 */
	public void setShoot() {
		
		if (hunt_state) {
			shooted++;
			if (shooted >= Constants.MAX_SHOOTS_CLIENTE_CURIOSO_HUNTING)
				setShowingState();  //animar un poco y reintentar
		}
		
	}

	
	@Override
	protected void selectTarget() {

		// During a raid the current target is kept unchanged.
		if (inredada) return;
			
		if (showing_state) {
			
			if (targetPoint != null && body.getWorldCenter().cpy().sub(targetPoint).isZero(0.35f)) {

				inTarget = true;
				// On about one call in ten while arrived, a small random force is applied. Each
				// component falls in (-0.05, 0.05], which nudges a client that has got stuck.
				if (Math.random() > 0.9) {
					
					/* Fuerza antiatascado */
					force_anti_static.set(0.05f - (float)Math.random() * 0.1f, 0.05f - (float)Math.random() * 0.1f);
					body.applyForce(force_anti_static, body.getWorldCenter(), true);
				}
			}
			else {
				// Runs on every call until the client is close enough, so the row is asked for a
				// show target again and again while the client travels. The superclass decision
				// fields are reset each time.
				targetPoint = myRowStand.getMeShowTarget(this);
				inTarget = false;
				inDecision = false;
				haciaAtras = false;
				timeToChangeTargetAntiLoop = 0;
				
			}
		}
		else if (hunt_state) {
				targetPoint = gameScreen.shoppingCart.body.getWorldCenter();
		}
		else 
			super.selectTarget();

	}
	
	
	@Override
	public void update(float deltaTime, GameScreen gameScreen) {
		
		super.update(deltaTime, gameScreen);

		// After the superclass update, the target is pointed back at the cart, so a hunter follows
		// it every frame.
		if (hunt_state) {
				targetPoint = this.gameScreen.shoppingCart.body.getWorldCenter();
		}

		
	}

	@Override
	public void updatePhysics(){
		
		// Each branch applies an impulse against the velocity, scaled by mass, which damps motion.
		// Hunting halves the coefficient, so a hunter keeps more speed. Once arrived, the 0.8
		// factor removes most of the speed: a mass of 1 moving at (2, 0) gets (-1.6, 0) and keeps
		// 0.4.
		if (inTarget == false) {
						
			if (hunt_state == false)
				body.applyLinearImpulse(body.getLinearVelocity().scl(- body.getMass() * Constants.COEFICIENTE_LINEAL_DISIPACION_CLIENTE), body.getWorldCenter(), true);
			else 
				body.applyLinearImpulse(body.getLinearVelocity().scl(- body.getMass() * Constants.COEFICIENTE_LINEAL_DISIPACION_CLIENTE / 2), body.getWorldCenter(), true);
		
		}
		else  {
			
			body.applyLinearImpulse(body.getLinearVelocity().scl(- body.getMass() * 0.8f), body.getWorldCenter(), true);
		
		}

	}
	
	@Override
	public void setRedada(){
		
		super.setRedada();
		// Clearing the arrival flag puts a raided client back on the travel damping instead of the
		// near-stop damping.
		inTarget = false;
		
	}
	

}
