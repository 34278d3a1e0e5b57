/*
 * A pooled Box2D guard that steers toward the shopping cart in force pulses, probing ahead with a
 * ray cast before each push. When a non-dynamic fixture blocks the ray it tries the two
 * perpendiculars of the hit normal, then backs up toward its previous position. Callers run init
 * after obtaining it from the pool and before update or draw. updatePhysics damps motion each
 * step, and reset destroys the body. The ray callback writes hasCollision, normalCollision,
 * collisionWithUser and pointCollisionShoppingCart, which update reads right after each rayCast.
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
import com.badlogic.gdx.utils.Pool;

public class SecurityMan implements Pool.Poolable{

	public Body body;
	private PacoGame game;
	
	private Sprite sprt;
	/**
	 * Countdown in seconds. Steering runs only when it drops to zero or below, then it is
	 * refilled.
	 */
	private float timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_SECURITY_MAN;
	
	private boolean inDecision = false;
	private boolean haciaAtras = false;
	private Vector2 old_point;
	
	/**
	 * Which perpendicular to try next: 1 rotates the normal counterclockwise, -1 clockwise, and 0
	 * means both were tried.
	 */
	private int angleDecision = 1;
	
	private World phWorld = null;
	public boolean alive = false;
	
	private int shootedByProducts = 0;
	private boolean killed = false;
	
	private Vector2 normalCollision;
	private Vector2 pointCollisionShoppingCart;
	private boolean hasCollision;
	private boolean collisionWithUser;
	
	
	private Rectangle rectangle = new Rectangle();
	
	public SecurityMan(){
		
	}
	
	public void init(PacoGame _game, World phWorld, float x, float y){
		//add to game physic
		this.phWorld = phWorld;
		this.game = _game;
				
		//create physics
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x,y);
		
		body = phWorld.createBody(bodyDef);
		body.setUserData(this);
		body.setBullet(true);
		
		CircleShape shape = new CircleShape();
		shape.setRadius(Constants.HALF_HEIGHT_SECURITY_MAN);
		
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.density = 3f;
		fixture.friction = 0.2f;
		fixture.restitution = 0.2f;
		
		fixture.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS; //SECURITY filter
		// Collides with fixtures whose category uses any of the lowest four bits.
		fixture.filter.maskBits = 15;
		
		body.createFixture(fixture);
		// createFixture copies the shape, so the shape can be disposed straight away.
		shape.dispose();
		
		//create sprite
		sprt = new Sprite(game.assets.securityman);
		// 0.84 by 0.77 metres scaled to pixels. draw offsets by half of each (0.42, 0.385) to
		// centre the sprite on the body.
		sprt.setSize(0.84000003f * game.BOX_TO_WORLD, 0.77f * game.BOX_TO_WORLD);
		sprt.setOrigin(sprt.getWidth()/2, sprt.getHeight()/2);
		
		timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_SECURITY_MAN;
		inDecision = false;
		haciaAtras = false;
		angleDecision = 1;
		shootedByProducts = 0;
		killed = false;
		alive = true;	
		// Copied because getWorldCenter returns a vector the body reuses.
		old_point = body.getWorldCenter().cpy();
	}
	
	private void walkNow(Vector2 force){
		body.applyForce(force, body.getWorldCenter(), true);
	}
	
	/**
	 * With a normal of (1,0), successive calls return (0,1), then (0,-1), then null.
	 */
	private Vector2 getNextDecision(){
		if (angleDecision == 0)
			return null;		
		
		Vector2 vector = normalCollision.cpy().rotate90(angleDecision);
		
		if (angleDecision == 1)
			angleDecision = -1;
		else
			angleDecision = 0;
		
		return vector; 
			
	}
	
	public void update(float delta, GameScreen gameScreen){
		timeToImpulse -= delta;
		if (timeToImpulse > 0) return;
		
		timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_SECURITY_MAN;
		
		// The tick after backing up, the last movement direction stands in for the collision
		// normal, so new perpendiculars are tried relative to it.
		if (haciaAtras){
			normalCollision = body.getWorldCenter().cpy().sub(old_point).nor();
			inDecision = true;
			haciaAtras = false;
		}
		
		if(inDecision){
			//go left or right
			//por ahora vamos hacia la izquierda
						
			Vector2 perpendicullar = getNextDecision(); 
			
			// Both perpendiculars were blocked, so it pushes back toward old_point and retries
			// from angle 1 on the next tick.
			if (perpendicullar == null){
				//go backwards
				inDecision = false;
				angleDecision = 1;
				haciaAtras = true;
				Vector2 point1 = body.getWorldCenter();
				Vector2 direction = old_point.sub(point1).nor();
				walkNow(direction.scl(Constants.FORCE_SECURITY_MAN));
				old_point = body.getWorldCenter().cpy();
				return;
			}			
			
			Vector2 point1 = body.getWorldCenter();
			Vector2 point2 = point1.cpy().add(perpendicullar.cpy().scl(Constants.RAYCAST_SECURITY_MAN));
			
			hasCollision = false;
			collisionWithUser = false;
			phWorld.rayCast(new ObstacleCallback(), point1, point2);
			
			// If the ray is blocked, inDecision stays true and the next tick tries the other
			// perpendicular.
			if(!hasCollision){
				// Dust appears only when the ray touched the cart and nothing blocking was
				// reported.
				if (collisionWithUser){
					ParticleEffectPool.PooledEffect pe = gameScreen.dustSecurityPool.obtain();
					pe.setPosition(pointCollisionShoppingCart.x * game.BOX_TO_WORLD, pointCollisionShoppingCart.y *game.BOX_TO_WORLD);
					gameScreen.currentEffectsList.add(pe);
				}
				angleDecision = 1;
				inDecision = false;
				old_point = body.getWorldCenter().cpy();
				walkNow(perpendicullar.nor().scl(Constants.FORCE_SECURITY_MAN));
			}
			
		}else{ //go hacia el carrito
			Vector2 point1 = body.getWorldCenter();
			Vector2 pointCart = gameScreen.shoppingCart.body.getWorldCenter();
			
			// sub mutates the vector returned for the cart body, so the direction is computed from
			// it directly.
			Vector2 direction = pointCart.sub(point1).nor();
			
			Vector2 point2 = point1.cpy().add(direction.cpy().scl(Constants.RAYCAST_SECURITY_MAN));
			hasCollision = false;
			collisionWithUser = false;
			phWorld.rayCast(new ObstacleCallback(), point1, point2);
			
			if(!hasCollision){
				if (collisionWithUser){
					ParticleEffectPool.PooledEffect pe = gameScreen.dustSecurityPool.obtain();
					pe.setPosition(pointCollisionShoppingCart.x * game.BOX_TO_WORLD, pointCollisionShoppingCart.y *game.BOX_TO_WORLD);
					gameScreen.currentEffectsList.add(pe);
				}
				
				old_point = body.getWorldCenter().cpy();
				walkNow(direction.scl(Constants.FORCE_SECURITY_MAN));
			
			}else{
				// normalCollision now holds the obstacle's normal from the callback, which
				// getNextDecision rotates.
				inDecision = true;
			}
				
		}
		
	}
	
	public void updatePhysics(){
		// The impulse is -velocity·mass·coefficient, so each call removes that fraction of the
		// velocity. For example, 0.1 turns 5 m/s into 4.5 m/s.
		body.applyLinearImpulse(body.getLinearVelocity().scl(-body.getMass()*Constants.COEFICIENTE_LINEAL_DISIPACION_MAN), body.getWorldCenter(), true);		
	}
	
	public void draw(SpriteBatch sb, GameScreen gameScreen){
		// Square culling box centred on the body, in metres.
		rectangle.set(body.getWorldCenter().x - Constants.HALF_HEIGHT_SECURITY_MAN, body.getWorldCenter().y - Constants.HALF_HEIGHT_SECURITY_MAN, Constants.HEIGHT_SECURITY_MAN, Constants.HEIGHT_SECURITY_MAN);
		if (rectangle.overlaps(gameScreen.viewportRectangleInMeters)){
			// Subtracting 90° points the sprite's top along the velocity. At rest angleRad is 0,
			// giving -90°.
			sprt.setRotation((float) (body.getLinearVelocity().angleRad() *180.f / Math.PI) - 90.f);
			sprt.setPosition((body.getWorldCenter().x - 0.42000002f) * game.BOX_TO_WORLD, (body.getWorldCenter().y - 0.385f) * game.BOX_TO_WORLD);
			sprt.draw(sb);	
		}
	}
	
	@Override
	public void reset() {
		alive = false;
		// A world is only set by init, so a never-initialised or already-reset guard skips
		// destroyBody.
		if (phWorld != null)
			phWorld.destroyBody(body);
		phWorld = null;
		timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_SECURITY_MAN;
		inDecision = false;
		haciaAtras = false;
		angleDecision = 1;
		shootedByProducts = 0;
		killed = false;
	}
	
	
	private class ObstacleCallback implements RayCastCallback{

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,
				Vector2 normal, float fraction) {
			// The cart is recorded before the type check, even when the ray then ignores it.
			if (fixture.getBody().getUserData() instanceof ShoppingCart){
				collisionWithUser = true;
				pointCollisionShoppingCart = point.cpy();
			}
			
			// dynamic bodies are ignored; anything else blocks the ray
			if (fixture.getBody().getType() == BodyDef.BodyType.DynamicBody) 
				return -1;
			
			hasCollision = true;
			normalCollision = normal.cpy();
			return 0;
		}
		
	}

	public void shooted(GameScreen gameScreen) {
		shootedByProducts++;
		// Uses equality, so hits beyond the life count don't trigger again.
		if (shootedByProducts == gameScreen.level.NUMBER_LIFES_SECURITY_MAN){
			killed = true;
			alive = false;
		}
			
	}
}
