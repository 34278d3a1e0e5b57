/*
 * A Box2D-driven robot steers itself toward shelf vacancies supplied by SuperMarket, refills them
 * and draws itself with one of three sprites. The constructor builds a dynamic circular body and
 * the sprites, but update returns at once until start sets enable, old_point and the first target.
 * Each timed step casts a ray toward the target and pushes straight if the ray is clear. If it is
 * blocked, the robot tries a sideways push perpendicular to the hit normal up to three times, then
 * pushes back toward its last free position. The inner ray callback writes hasCollision,
 * normalCollision and ClockwiseCollision, which update reads right after each rayCast.
 */
package fja.geodiversion.pacoscapes;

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

public class StockBoy{   
    
    
    
    protected World phWorld;
    protected Body body;    
    protected PacoGame game;
    /**
     * Countdown in seconds to the next steering step; after each step it is reset to
     * TIME_BETWEEN_IMPULSES_STOCK_BOY.
     */
    protected float timeToImpulse;      
    /**
     * Lifetime in seconds; once timeLifeRemainder exceeds it, update disables the robot.
     */
    private float timeLife;
    private boolean hasCollision;
    /**
     * Hit normal of the last blocking fixture from the ray callback, or the retreat direction set
     * when haciaAtras is handled; it is rotated 90 degrees to get the sideways direction.
     */
    private Vector2 normalCollision;
    /**
     * Rotation direction handed to Vector2.rotate90 (negative turns clockwise, otherwise
     * counterclockwise); it is set only when the blocking body is a RowStands, otherwise the
     * previous value is kept.
     */
    private int  ClockwiseCollision;
    /**
     * True after a blocked ray, while the robot looks for a sideways path instead of heading
     * straight for the target.
     */
    private boolean inDecision;
    /**
     * Seconds left showing the action sprite; when it reaches zero, magic_action is cleared.
     */
    public float time_rays_action;

    /**
     * Accumulates elapsed enabled time and is compared against timeLife.
     */
    private float timeLifeRemainder;
    /**
     * Time since the last selectTarget; when it exceeds the anti-loop constant, the target is
     * chosen again even if it was not reached.
     */
    private float timeToChangeTargetAntiLoop;
    /**
     * Position at the moment of the last free push; a retreat pushes back toward it.
     */
    private Vector2 old_point;
    private boolean haciaAtras;
    /**
     * Sideways attempts made in the current decision; it is reset after a successful sidestep or a
     * retreat.
     */
    private float intent = 0;
    private Sprite sprtEnable;
    private Sprite sprtOff;
    private Sprite sprtAction;
    public boolean enable = false;
    public boolean magic_action;   
    private SuperMarket sm;
    private Vector2 targetPoint;


    private Rectangle rectangle;    
        
    
    
    
    public StockBoy(PacoGame game, World phWorld, float x, float y, SuperMarket _sm, float timeLife)
    {        
        this.sm=_sm;
        this.phWorld=phWorld;
        this.game=game;
        this.timeLife=timeLife;
        
                
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x,y);
        body = phWorld.createBody(bodyDef);
        body.setUserData(this);
        // Bullet mode turns on Box2D continuous collision so the fast body does not pass through
        // thin static fixtures.
        body.setBullet(true);
        
        
        
        CircleShape shape = new CircleShape();
        shape.setRadius(Constants.HALF_HEIGHT_STOCK_BOY);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density=4f;                                // a 1meter^2 density in Kg/m^2
        fixture.friction=0.4f;                              //superfice friction with others surfaces
        fixture.restitution=0f;                            //no bounce on collision
        fixture.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
        fixture.filter.maskBits = 15;
        body.createFixture(fixture);
        // createFixture copies the shape, so the native shape can be freed right away.
        shape.dispose();
        

        
        
        
        
        rectangle=new Rectangle();
        sprtEnable = new Sprite(game.assets.repoRobotOn);
        // Each sprite is sized to HEIGHT_STOCK_BOY metres converted to pixels, and its origin is
        // centred so setRotation turns it about the body centre.
        sprtEnable.setSize(1*game.BOX_TO_WORLD*Constants.HEIGHT_STOCK_BOY, 1*game.BOX_TO_WORLD*Constants.HEIGHT_STOCK_BOY);
        sprtEnable.setOrigin(sprtEnable.getWidth()/2, sprtEnable.getHeight()/2);
        

        sprtOff = new Sprite(game.assets.repoRobotOff);
        sprtOff.setSize(1*game.BOX_TO_WORLD*Constants.HEIGHT_STOCK_BOY, 1*game.BOX_TO_WORLD*Constants.HEIGHT_STOCK_BOY);
        sprtOff.setOrigin(sprtOff.getWidth()/2, sprtOff.getHeight()/2);
        
        sprtAction = new Sprite(game.assets.repoRobotAction);
        sprtAction.setSize(1*game.BOX_TO_WORLD*Constants.HEIGHT_STOCK_BOY, 1*game.BOX_TO_WORLD*Constants.HEIGHT_STOCK_BOY);
        sprtAction.setOrigin(sprtAction.getWidth()/2, sprtAction.getHeight()/2);
        
        magic_action = false;
        
    }
    
    public void start()
    {
        // The first steering step happens 0.4 s after start rather than immediately.
        this.timeToImpulse = 0.4f;      
        timeLifeRemainder = 0;     
        targetPoint = new Vector2();
        selectTarget();     
        old_point = this.body.getWorldCenter().cpy();
        intent = 0;
        enable = true;
    }
    
    /**
     * Asks SuperMarket for a vacancy near the robot's current y. If there is none, it falls back
     * to the point (middle corridor x, 0.1), which checkTarget recognises as a target with no
     * restocking. It also clears all decision state and the anti-loop timer.
     */
    private void selectTarget()
    {
        targetPoint = sm.getNearVacancy(body.getWorldCenter().y);
        if(targetPoint==null)
            targetPoint = new Vector2(game.getMiddleCorridor_X(),0.1f);
        inDecision = false;
        haciaAtras=false;
        timeToChangeTargetAntiLoop=0f;
    }
    
    private void walkNow(Vector2 force)
    {
        // The force is applied at the centre of mass, so it adds no torque.
        this.body.applyForce(force,this.body.getWorldCenter(),true);
    }
    
    public void update(float delta, GameScreen gameScreen)
    {
        if(enable==false)
            return;
        
        
        
        if( (timeToChangeTargetAntiLoop += delta) > Constants.TIME_TO_CHANGE_TARGET_STOCKBOY_ANTILOOP)
            selectTarget();
        
        if( (time_rays_action -= delta) <= 0)
        {
            magic_action = false;
            time_rays_action = 0;
        }
        
        
        if( (timeLifeRemainder += delta) > timeLife)
        {
            game.assets.sndActionRepoRobot.stop();
            enable = false;
            magic_action = false;
            time_rays_action = 0;
        }
                
        // Between steps only the timers above advance; the steering below runs once per interval.
        if( (timeToImpulse-= delta) > 0)        
            return;
        timeToImpulse = Constants.TIME_BETWEEN_IMPULSES_STOCK_BOY;
                
        if(game.sndSpecialEffects)
        {
            int stand_repo=this.sm.getIStand(body.getWorldCenter().y);
            // Volume falls with the stand distance to the shopping cart: with the robot at stand 2
            // and the cart at stand 5 it is 0.3/(1+3)=0.075, and on the same stand it is 0.3.
            float volume = (float)(0.3/(1+Math.abs( this.sm.getIStand(gameScreen.shoppingCart.body.getWorldCenter().y)-stand_repo )));
            game.assets.sndActionRepoRobot.setVolume(this.sm.idSoundRobot,volume);
        }
        
        if(haciaAtras)
        {            
            this.normalCollision = this.body.getWorldCenter().cpy().sub(old_point).nor();            
            inDecision = true;
            haciaAtras = false;
        }
        
        
        Vector2 point1 = this.body.getWorldCenter();
        
        // Reaching the target uses up this step, and the next step heads for the new target.
        if(checkTarget(point1))
            return;
          
        
        
            
        if(inDecision==false)
        {
            Vector2 direction = targetPoint.cpy().sub(point1).nor();
            float distance = targetPoint.cpy().sub(point1).len();
            // The ray reaches only up to the target or RAYCAST_STOCKBOY, whichever is shorter, so
            // obstacles behind the target are ignored.
            Vector2 point2 = point1.cpy().add( direction.cpy().scl( this.getRayCast( distance ) ) );



            // The flag must be cleared before each cast because the callback can only set it to
            // true.
            hasCollision = false;
            phWorld.rayCast(new ObstacleCallback(),point1,point2);           


            if(hasCollision==false)
            {
                    old_point = this.body.getWorldCenter().cpy();
                    walkNow(direction.scl( getForce(distance) ));
            }
            else //toma una decision
            {                                
                    // No force is applied this step; the next step uses the normal and direction
                    // recorded by the callback.
                    inDecision = true;                
            }
        
    
        }
        else
        {
            //calcular direccion neutral
            Vector2 perpendicullar = normalCollision.cpy().rotate90(ClockwiseCollision);
            
            // The postfix increment compares the old value, so counts 0, 1 and 2 try sideways, and
            // the fourth blocked step falls through to the retreat.
            if((intent++)<3)
            {
                
                float distance = targetPoint.cpy().sub(point1).len();
                Vector2 point2 = point1.cpy().add(perpendicullar.cpy().scl( this.getRayCast( distance ) ) );
                
                hasCollision = false;
                phWorld.rayCast(new ObstacleCallback(),point1,point2);           
                
                      
                if(hasCollision == false)
                {             
                    intent = 0;
                    inDecision = false;
                    old_point = this.body.getWorldCenter().cpy();
                    walkNow(perpendicullar.nor().scl( getForce(distance) ));
                }
                
               
            }
            else
            {
                //se da cuenta que pasa algo anormal y por eso va para atras
                intent = 0;
                inDecision = false;
                haciaAtras = true;
                // Pushes from the current position back toward the last point a free push started
                // from.
                Vector2 direction = old_point.sub(point1).nor(); 
                float distance = targetPoint.cpy().sub(point1).len();                
                walkNow(direction.scl( getForce(distance) ));
                
                //no es posible actualizar de una vez porque la fuerza se aplica y demora un poco en devolverse
                //entonces se cambia de decision cuando detecta que esta en hacia atras
                old_point = this.body.getWorldCenter().cpy();
                
                
            }
            
        }
        
    }
    
    /**
     * Uses Vector2.isZero(margin), which tests a squared length below 1.5, so the target counts as
     * reached within about 1.22 units.
     */
    private boolean checkTarget(Vector2 point1)
    {
        boolean end=false;    
        
        if(point1.cpy().sub(targetPoint).isZero(1.5f))   
        {
            // Exact equality works because selectTarget stores these same values for the fallback
            // point; reaching it only picks a new target.
            if(targetPoint.x == game.getMiddleCorridor_X() && targetPoint.y == 0.1f)
                selectTarget();
            else
            {
                // At a real vacancy, it restocks it and shows the action sprite for
                // TIME_RAYS_STOCK_BOY seconds before choosing the next target.
                sm.addProducts(targetPoint);
                magic_action = true;
                time_rays_action = Constants.TIME_RAYS_STOCK_BOY;
                selectTarget();
            }
            end=true;
        }    
        
        return end;
    }
    
    /**
     * The base force is multiplied by the proximity factor once the target is closer than the
     * height of the stands zone.
     */
    private float getForce(float distance)
    {
        if(distance<game.getHeightStandsZone())
            return Constants.FORCE_STOCKBOY * Constants.FORCE_FACTOR_PROXIMITY_STOCKBOY;
        else
            return Constants.FORCE_STOCKBOY;
    }
    
    
    private float getRayCast(float distance)
    {
        return Math.min(distance,Constants.RAYCAST_STOCKBOY);
    }
    
        
    /**
     * damps the velocity of the boy
     */
    public void updatePhysics()
    {
        //General case - contra-force to the movement
        this.body.applyLinearImpulse(this.body.getLinearVelocity().scl(-this.body.getMass()*Constants.COEFICIENTE_LINEAL_DISIPACION_REPONEDOR), this.body.getWorldCenter(), true);
            
        
    }   
    
    
    
    public void draw(SpriteBatch sb,Rectangle viewportRectangleInMeters)
    {
            // The body's box in metres is used to skip drawing when the robot is outside the
            // viewport.
            rectangle.set(body.getWorldCenter().x-Constants.HALF_HEIGHT_STOCK_BOY, body.getWorldCenter().y-Constants.HALF_HEIGHT_STOCK_BOY, Constants.HEIGHT_STOCK_BOY, Constants.HEIGHT_STOCK_BOY);
            if(rectangle.overlaps(viewportRectangleInMeters))
            {
                if(this.enable == true)
                {
                    if(magic_action == false)
                    {
                        // Box2D angles are in radians, while Sprite rotation takes degrees.
                        sprtEnable.setRotation((float)(this.body.getAngle()*180/Math.PI));
                        sprtEnable.setPosition((body.getWorldCenter().x-Constants.HALF_HEIGHT_STOCK_BOY)*game.BOX_TO_WORLD, (body.getWorldCenter().y-Constants.HALF_HEIGHT_STOCK_BOY)*game.BOX_TO_WORLD);
                        sprtEnable.draw(sb);
                    }
                    else
                    {
                        sprtAction.setRotation((float)(this.body.getAngle()*180/Math.PI));
                        sprtAction.setPosition((body.getWorldCenter().x-Constants.HALF_HEIGHT_STOCK_BOY)*game.BOX_TO_WORLD, (body.getWorldCenter().y-Constants.HALF_HEIGHT_STOCK_BOY)*game.BOX_TO_WORLD);
                        sprtAction.draw(sb);
                    }
                    
                }
                else
                {
                        sprtOff.setRotation((float)(this.body.getAngle()*180/Math.PI));
                        sprtOff.setPosition((body.getWorldCenter().x-Constants.HALF_HEIGHT_STOCK_BOY)*game.BOX_TO_WORLD, (body.getWorldCenter().y-Constants.HALF_HEIGHT_STOCK_BOY)*game.BOX_TO_WORLD);
                        sprtOff.draw(sb);
                }
                
            }           
                                    
        
    }
    
    
    
    
    /**
     * Returning -1 makes Box2D ignore dynamic bodies, such as other robots or the cart, and
     * continue the ray. Returning 0 stops the ray at the first static fixture and records its
     * normal.
     */
    private class ObstacleCallback implements RayCastCallback
    {
        @Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) 
        {
            float fraccion;
            
            if(fixture.getBody().getType() == BodyDef.BodyType.DynamicBody )
            {
                fraccion = -1;   
            }
            else
            {
                if(fixture.getBody().getUserData() instanceof RowStands)
                {
                    RowStands rs = (RowStands)fixture.getBody().getUserData();
                    ClockwiseCollision = rs.getAngleIni(point,targetPoint);
                }
                            
                hasCollision = true;
                normalCollision = normal.cpy();
                fraccion = 0;
                
            }
            
            return fraccion;
                   
        }
    }
    
    
    
    
    
}
