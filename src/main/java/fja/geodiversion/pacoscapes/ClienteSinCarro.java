/*
 * Simulates a shopper without a cart as a dynamic Box2D circle that is steered by periodic forces
 * toward targetPoint. While shopping, selectTarget fans rays ahead to pick a stand point with
 * product, and update walks there, may take the product, and sidesteps obstacles found by short
 * ray casts. Once the body passes originYStandFinal it switches for good to checkout mode:
 * selectCola supplies a queue point, update2 steers there, and descuentaProducto pays items while
 * the body sits inside the target square. updatePhysics adds velocity damping each step, and
 * dispose destroys the body and stops further updates.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;

public class ClienteSinCarro {

	/**
	 * Set after the sidestep attempts run out, so that the next impulse tick derives a new
	 * avoidance normal from the movement since old_point.
	 */
	protected boolean haciaAtras;
	protected Body body;
	/**
	 * Countdown: forces are only applied when it reaches zero, and then it restarts from
	 * TIME_BETWEEN_IMPULSES_CLIENTE_SIN_CARRO.
	 */
	protected float timeToImpulse;
	public Vector2 targetPoint;
	/**
	 * True while a forward ray is blocked; each impulse tick then tries a sidestep at right angles
	 * to normalCollision.
	 */
	protected boolean inDecision;
	protected World phWorld;
	private Sprite sprt;
	private Rectangle rectangle;
	private boolean hasCollision;
	private Vector2 normalCollision;
	protected PacoGame game;
	/**
	 * Grows by delta each shopping update; when it passes TIME_TO_CHANGE_TARGET_ANTILOOP a new
	 * target is chosen even if the old one was not reached.
	 */
	protected float timeToChangeTargetAntiLoop;
	/**
	 * Position at the last unblocked step, used as the retreat point when sidesteps fail.
	 */
	private Vector2 old_point;
	/**
	 * Passed to rotate90, where a value >= 0 turns the normal counterclockwise and a negative
	 * value turns it clockwise.
	 */
	private int ClockwiseCollision;
	/**
	 * Counts blocked sidestep tries: values 0, 1 and 2 cast a ray, and the fourth blocked tick
	 * falls back to retreating.
	 */
	private float intent=0f;
	/**
	 * Chance of taking a product on arrival, compared against Math.random().
	 */
	private float compulsividad;
	protected boolean enCajero;
	private Rectangle targetRectangleCajero;
	public boolean enable;
	private float timeToPayProduct;
	/**
	 * Ends the cast at the first reported stand fixture that has product nearby by returning 0;
	 * returning -1 ignores the fixture and lets the ray go on.
	 */
	private class FindProductCallback implements RayCastCallback {
		@Override
		public float reportRayFixture (Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			if(fixture.getBody().getUserData() instanceof RowStands && ((RowStands)fixture.getBody().getUserData()).hasProductAround(fixture, point)) {
				// Must run before targetPoint is overwritten, because the turn side is computed
				// from the previous target.
				ClockwiseCollision = ((RowStands)fixture.getBody().getUserData()).getAngleIni(point, targetPoint);
				findProductTarget = true;
				targetPoint = point.cpy();
				return 0;
			}else
				return -1;
		}
	}
	/**
	 * Shared between selectTarget's loop and FindProductCallback; only the callback sets it to
	 * true.
	 */
	private boolean findProductTarget;
	
	
	/**
	 * The body's user data points back to this object, so fixtures hit by ray casts can be mapped
	 * to their owner; bullet mode gives continuous collision for the fast circle.
	 */
	public ClienteSinCarro(PacoGame _game, World world, float x, float y, GameScreen gameScreen, int textureClientes) {
		phWorld = world;
		game = _game;

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(x, y);
		body = phWorld.createBody(def);	
		body.setUserData(this);
		body.setBullet(true);

		CircleShape shape = new CircleShape();
		shape.setRadius(Constants.HALF_HEIGHT_CLIENTE_SIN_CARRO);
		FixtureDef boxFixtureDef = new FixtureDef();
		boxFixtureDef.shape = shape;
		boxFixtureDef.density = 1;
		boxFixtureDef.friction = 0.2f;
		boxFixtureDef.restitution = 0.05f;

		boxFixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
		boxFixtureDef.filter.maskBits = 15;

		body.createFixture(boxFixtureDef);
		// Box2D copies the shape into the fixture, so the shape can be released here.
		shape.dispose();
		rectangle = new Rectangle();

		sprt = new Sprite(game.assets.clientes[textureClientes]);
		sprt.setSize(Constants.HEIGHT_CLIENTE_SIN_CARRO*game.BOX_TO_WORLD, Constants.HEIGHT_CLIENTE_SIN_CARRO*game.BOX_TO_WORLD);
		sprt.setOrigin(sprt.getWidth()/2, sprt.getHeight()/2);

		timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_CLIENTE_SIN_CARRO;
		targetPoint = new Vector2();
		timeToChangeTargetAntiLoop = Constants.TIME_TO_CHANGE_TARGET_ANTILOOP;
		old_point = body.getWorldCenter().cpy();
		intent = 0f;
		compulsividad = gameScreen.level.CLIENTE_SIN_CARRO_COMPULSIVIDAD;

		enCajero = false;
		targetRectangleCajero = new Rectangle();
		enable = true;
		timeToPayProduct = Constants.TIME_TO_PAY_PRODUCT_CLIENTE;
		productInBag = gameScreen.level.CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG;
		
		inredada = false;
	}

	/**
	 * Ignores dynamic bodies such as other shoppers, stops at the first static hit and records its
	 * normal for sidestepping.
	 */
	private class ObstacleCallback implements RayCastCallback {
		@Override
		public float reportRayFixture (Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			if (fixture.getBody().getType() == BodyDef.BodyType.DynamicBody) {
				return -1;	//ninguna colision con cuerpos dinamicos
			}else {
				if(fixture.getBody().getUserData() instanceof RowStands)	//el stand decide el sentido de giro
					ClockwiseCollision = ((RowStands)fixture.getBody().getUserData()).getAngleIni(point, targetPoint);
				hasCollision = true;
				normalCollision = normal.cpy();
				return 0;
			}
		}
	}

	protected void selectTarget() {
		Vector2 pcam = body.getWorldCenter();
		//ray cast desde el cliente hacia 2 m por delante, barriendo el ancho de pantalla en 10 pasos
		//el 1er hit en un stand con producto pasa a ser el target
		Vector2 aim = new Vector2();
		float x_ini, x_fin, x_inc;
		float s;
		if(Math.random()> 0.45)	//de izquierda a der.
		{
			x_ini = 0f;
			x_fin = game.getMetersScreenWidth();
			x_inc = game.getMetersScreenWidth()/10f;
			s = 1;
		}else{	//de derecha a izq
			x_ini=game.getMetersScreenWidth();
			x_fin=0;
			x_inc = -game.getMetersScreenWidth()/10f;
			s = -1;
		}
		float y = pcam.y + Constants.RAYCAST_FINDER_CLIENTE;
		// Condition x*s <= x_fin serves both directions; with a screen width of 10 m, left to
		// right casts at x = 0, 1, …, 10, and right to left at 10, 9, …, 0, so up to eleven rays.
		for( float x=x_ini; x*s <= x_fin; x+=x_inc) {
			aim.set(x, y);
			// Reset before every cast, since the callback can only raise the flag.
			findProductTarget = false;
			phWorld.rayCast(new FindProductCallback(), pcam, aim);
			if(findProductTarget)	//si hay producto ok
				break;		//nos quedamos con primer rayo 
		}
		// With no product found, the target becomes a point WALK_UP_SIN_OBJETIVO straight up from
		// the body.
		if(!findProductTarget) {	//ningún producto en el area de búsqueda, SELF-target
			ClockwiseCollision = 1;
			targetPoint.set(body.getWorldCenter().x, body.getWorldCenter().y + Constants.WALK_UP_SIN_OBJETIVO);
		}
		inDecision = false;
		haciaAtras = false;
		timeToChangeTargetAntiLoop = 0f;
	}

	private void walkNow(Vector2 nor) {	
		body.applyForce(nor, body.getWorldCenter(), true);
	}

	public void update(float delta, GameScreen screen) {
		// Leaving past the exit line or off either screen side disables the shopper.
		if(body.getWorldCenter().y > screen.superMarket.originYStandFinal+game.getYExit(false))
			dispose();
		else if(body.getWorldCenter().x < 0 || body.getWorldCenter().x > game.getMetersScreenWidth())
			dispose();
		if(!enable)
			return;
		if(enCajero)
			update2(delta, screen);
		else {
			// Crossing originYStandFinal switches to checkout once; enCajero is never cleared in
			// this class.
			if(enCajero==false && body.getWorldCenter().y > screen.superMarket.originYStandFinal)
			{
				enCajero=true;
				selectCola(screen);
			}else {
				if ((timeToChangeTargetAntiLoop+=delta) > Constants.TIME_TO_CHANGE_TARGET_ANTILOOP)	//si está mucho tiempo atascado cambia de target
					selectTarget();
				if ((timeToImpulse-=delta) <= 0) {
					timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_CLIENTE_SIN_CARRO;    	//seg antes de aplicar otro impulso
					if (haciaAtras) {
						// The retreat direction, from old_point to the current center, becomes the
						// normal that the sidestep is rotated from.
						normalCollision = body.getWorldCenter().cpy().sub(old_point).nor();
						inDecision = true;
						haciaAtras = false;
					}
					if (inDecision) {
						// For example, a normal of (0,-1) with ClockwiseCollision 1 gives the
						// sidestep (1,0).
						Vector2 rotopuesto = normalCollision.cpy().rotate90(ClockwiseCollision);
						if (intent++ < 3) {
							Vector2 point1 = body.getWorldCenter();
							Vector2 point2 = point1.cpy().add(rotopuesto.cpy().scl(Constants.RAYCAST_CLIENTE)); //punto2 = punto1 + dirección * 0.7
							float distanceToTarget = targetPoint.cpy().sub(point1).len();
							hasCollision = false;
							phWorld.rayCast(new ObstacleCallback(), point1, point2);
							if (!hasCollision) {
								intent = 0;
								inDecision = false;
								old_point = body.getWorldCenter().cpy();  //me recuerdo donde estaba para salir corriendo y no quedarme a tiro de que la colision se manifiesto.
								walkNow(rotopuesto.nor().scl(getForce(distanceToTarget)));
							}
						} else {
							intent = 0;
							inDecision = false;
							haciaAtras = true;
							Vector2 point1 = body.getWorldCenter();
							Vector2 aim = old_point.sub(point1).nor();
							float distanceToTarget = targetPoint.cpy().sub(point1).len();
							walkNow(aim.scl(getForce(distanceToTarget)));
							old_point = body.getWorldCenter().cpy();		//seguimos suponiendo no quedarnos muy lejos de old
						}
					} else {
						Vector2 point1 = body.getWorldCenter();
						// isZero compares the squared length with 0.35, so arrival means being
						// within about 0.59 m of the target.
						if (point1.cpy().sub(targetPoint).isZero(0.35f)) {
							AvailableProductForClient prod = screen.superMarket.clientCanGetProduct(targetPoint);
							// A negative index means no product can be taken; with compulsividad
							// 0.3, about three arrivals in ten take one.
							if (prod.index >= 0 && Math.random() < compulsividad) {
								productInBag++;
								screen.superMarket.clientGetNow(prod);
								ParticleEffectPool.PooledEffect clientPickPr = screen.clientGetProductPool.obtain();
								clientPickPr.setPosition(prod.x * game.BOX_TO_WORLD, prod.y * game.BOX_TO_WORLD);
								screen.currentEffectsList.add(clientPickPr);
							}
							// A new target is chosen on every arrival, whether or not a product
							// was taken.
							selectTarget();
						} else {                    //obstacleCallback da los puntos de colisiones con obstáculos, pero ninguno dinamico.
							// A short ray toward the target decides between walking straight and
							// entering decision mode.
							Vector2 aim = targetPoint.cpy().sub(point1).nor();
							float distanceToTarget = targetPoint.cpy().sub(point1).len();
							Vector2 point2 = point1.cpy().add(aim.cpy().scl(Constants.RAYCAST_CLIENTE)); //punto2 = punto1 + dirección * 0.7
							hasCollision = false;
							phWorld.rayCast(new ObstacleCallback(), point1, point2);  //genera clockwise
							if (!hasCollision) {
								old_point = body.getWorldCenter().cpy();
								walkNow(aim.scl(getForce(distanceToTarget)));
							} else
								inDecision = true;
						}
					}
				}
			}
		}
	}

	/**
	 * In checkout mode the force is a fixed 5 inside the target square, and
	 * FORCE_CLIENTE_SIN_CARRO_CAJERO otherwise; while shopping, the proximity factor applies when
	 * the target is closer than 0.7 m.
	 */
	private float getForce(float distanceToTarget) {
		if(enCajero){
			if(targetRectangleCajero.contains(body.getWorldCenter()))	//en el interior del target containment
				return 5f;
			return Constants.FORCE_CLIENTE_SIN_CARRO_CAJERO;
		}else {
			if(distanceToTarget < 0.7f)
				return Constants.FORCE_CLIENTE_SIN_CARRO * Constants.FORCE_FACTOR_PROXIMITY_CLIENTE;
		}
		return Constants.FORCE_CLIENTE_SIN_CARRO;
	}

	/**
	 * Applies an impulse of -mass*k*velocity, which scales the velocity by (1-k); with k = 0.98 a
	 * speed of 1 m/s drops to 0.02, which parks the shopper inside the checkout square.
	 */
	public void updatePhysics() {
		if(this.enCajero) {
			if(targetRectangleCajero.contains(body.getWorldCenter()))
				body.applyLinearImpulse(body.getLinearVelocity().scl(-body.getMass()*0.98f), body.getWorldCenter(), true);
		}else
			body.applyLinearImpulse(body.getLinearVelocity().scl(-body.getMass()*Constants.COEFICIENTE_LINEAL_DISIPACION_CLIENTE), body.getWorldCenter(), true);//comparable a la fricción
	}

	public void draw(SpriteBatch batch, GameScreen screen) {
		rectangle.set(body.getWorldCenter().x-Constants.HALF_HEIGHT_CLIENTE_SIN_CARRO, body.getWorldCenter().y-Constants.HALF_HEIGHT_CLIENTE_SIN_CARRO, Constants.HEIGHT_CLIENTE_SIN_CARRO, Constants.HEIGHT_CLIENTE_SIN_CARRO);
		if(rectangle.overlaps(screen.viewportRectangleInMeters)) {
			// Velocity heading in degrees, minus 90, so moving straight up (+y) gives rotation 0.
			float an_target = (float)(body.getLinearVelocity().angleRad()*180/Math.PI -90);
			float an = sprt.getRotation();
			// Eases a tenth of the way each frame; from 0 toward 90 the next rotation is 9.
			an = an + (an_target-an)/10f;
			sprt.setRotation(an);

			sprt.setPosition((body.getWorldCenter().x-Constants.HALF_HEIGHT_CLIENTE_SIN_CARRO)*game.BOX_TO_WORLD, (body.getWorldCenter().y-Constants.HALF_HEIGHT_CLIENTE_SIN_CARRO)*game.BOX_TO_WORLD);
			sprt.draw(batch);
		}
		else
			if(inredada)
				dispose();
	}

	/**
	 * The supermarket picks the queue point, and a 0.70 m square centered on it becomes the
	 * arrival area.
	 */
	public void selectCola(GameScreen screen) {
		targetPoint = screen.superMarket.selectCola(this);

		targetRectangleCajero.set(targetPoint.x-0.35f, targetPoint.y-0.35f, 0.70f, 0.70f);
		inDecision = false;
		haciaAtras = false;
		targetCajero = false;
	}

	/**
	 * True only while the body is inside targetRectangleCajero; payment waits for it.
	 */
	private boolean targetCajero;

	/**
	 * Uses the same avoidance as update, but without product pickups, with arrival tested against
	 * the square, and with failed sidesteps only flagging haciaAtras rather than pushing back.
	 */
	private void update2(float delta, GameScreen screen) {
		if ((timeToImpulse -= delta) <= 0) {
			timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_CLIENTE_SIN_CARRO;    	//seg antes de aplicar otro impulso
			if (haciaAtras) {
				normalCollision = body.getWorldCenter().cpy().sub(old_point).nor();
				inDecision = true;
				haciaAtras = false;
			}
			if (inDecision) {
				Vector2 rotopuesto = normalCollision.cpy().rotate90(ClockwiseCollision);
				if (intent++ < 3) {
					Vector2 point1 = body.getWorldCenter();
					Vector2 point2 = point1.cpy().add(rotopuesto.cpy().scl(Constants.RAYCAST_CLIENTE)); //punto2 = punto1 + dirección * 0.7
					float distanceToTarget = targetPoint.cpy().sub(point1).len();
					hasCollision = false;
					phWorld.rayCast(new ObstacleCallback(), point1, point2);
					if (!hasCollision) {
						intent = 0;
						inDecision = false;
						old_point = body.getWorldCenter().cpy();  //me recuerdo donde estaba para salir corriendo y no quedarme a tiro de que la colision se manifiesto.
						walkNow(rotopuesto.nor().scl(getForce(distanceToTarget)));
					}
				} else {
					intent = 0;
					inDecision = false;
					haciaAtras = true;
				}
			} else {
				Vector2 point1 = body.getWorldCenter();
					// No force is applied inside the square; damping in updatePhysics holds the
					// body there.
					if(targetRectangleCajero.contains(point1)) {
						targetCajero = true;
					}else {
						targetCajero = false;
						Vector2 aim = targetPoint.cpy().sub(point1).nor();
						float distanceToTarget = targetPoint.cpy().sub(point1).len();
						Vector2 point2 = point1.cpy().add(aim.cpy().scl(Constants.RAYCAST_CLIENTE)); //punto2 = punto1 + dirección * 0.7
						hasCollision = false;
						phWorld.rayCast(new ObstacleCallback(), point1, point2);
						if (!hasCollision) {
							old_point = body.getWorldCenter().cpy();
							walkNow(aim.scl(getForce(distanceToTarget)));
						} else
							inDecision = true;
					}
			}
		}
	}

	/**
	 * Keeps the given vector itself, not a copy, and recenters the arrival square on it.
	 */
	public void setTargetCajero(Vector2 _ptarg) {
		targetPoint = _ptarg;
		targetRectangleCajero.set(_ptarg.x-0.35f, _ptarg.y-0.35f, 0.70f, 0.70f);
	}

	public void dispose() {
		this.enable = false;
		phWorld.destroyBody(body);
	}

	/**
	 * The timer runs down on every call, even away from the register, so an item is paid at once
	 * on arrival if the timer already expired. With 2 items the first expiry leaves 1 and returns
	 * true, and the second leaves 0 and returns false; false also means the shopper is disabled.
	 */
	public boolean descuentaProducto(float delta) {
		if(enable==false)
		{
			return false;
		}else {
			if ((timeToPayProduct -= delta) > 0)
				return true;
			if (targetCajero == false)
				return true;
			else {
				timeToPayProduct = Constants.TIME_TO_PAY_PRODUCT_CLIENTE;
				productInBag--;
				if (productInBag > 0)
					return true;
				else
					return false;
			}
		}
	}

	public int productInBag;
	protected boolean inredada;

	/**
	 * Sends the shopper toward the middle corridor at y = 0; starting the anti-loop timer at -60
	 * delays any retargeting by about sixty seconds beyond the usual threshold.
	 */
	public void setRedada() {
		inredada = true;
		ClockwiseCollision = 1;
		targetPoint.set(game.getMiddleCorridor_X(), 0);
		inDecision = false;
		haciaAtras = false;
		timeToChangeTargetAntiLoop = -60f; // retrasa el siguiente cambio de target
	}
}
