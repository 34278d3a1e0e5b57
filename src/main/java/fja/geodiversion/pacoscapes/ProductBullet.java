/*
 * A pooled projectile built on a Box2D body. `init` creates a dynamic circle body in the given
 * world, launches it with a force and a random spin, and builds a sprite. `update` counts down its
 * lifetime and widens its collision mask as the body rises past the supermarket bottom and then
 * past the cart. `draw` copies the body's pose to the sprite. `reset` destroys the body, so `init`
 * must run again before `update` or `draw`.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;

public class ProductBullet implements Pool.Poolable{
    /**
     * Owned by this bullet: created in `init` and destroyed in `reset` while `phWorld` is set.
     */
    Body 	body;
    PacoGame game;
    Sprite 	sprite;
    
    boolean alive = false;
    /**
     * Counted down by `update` in the same units as `dt`; the bullet expires at zero or below.
     */
    float 	timeToLive = 0;
    int 	type = 0;

    /**
     * Non-null only between `init` and `reset`, which tells `reset` whether a body still needs
     * destroying.
     */
    World phWorld= null;

    /**
     * These two flags latch so each filter change in `update` runs at most once per life.
     */
    boolean collideWithCart = false;
    boolean collideWithBottomWall = false;


    @Override
    public void reset(){
        alive = false;
        timeToLive = 0;
        type = 0;
        if (phWorld != null)
            phWorld.destroyBody(body);
        phWorld=null;
        collideWithCart = false;
        collideWithBottomWall = false;
    }

    public void init(PacoGame _game,  World _phWorld, Vector2 force, int _type, float x , float y ) {
        phWorld     = _phWorld;
        game        = _game;
        type        = _type;
        collideWithCart = false;
        collideWithBottomWall = false;

        alive           = true;
        timeToLive      = Constants.TIME_TO_LIVE_PRODUCT_BULLETS;

        //creating physics body for the product
            //product body definition
        BodyDef productDef = new BodyDef();
        productDef.type = BodyDef.BodyType.DynamicBody;
        // The spawn point comes in world units and is scaled into Box2D units.
        productDef.position.set( game.WORLD_TO_BOX*x, game.WORLD_TO_BOX*y );
        body = phWorld.createBody( productDef );
        // Lets code holding only the body get back to this bullet.
        body.setUserData( this );
        // Enables Box2D continuous collision detection, so a fast body does not pass through thin
        // walls between steps.
        body.setBullet(true);

            //product shape definition
        CircleShape productShape = new CircleShape();
        productShape.setRadius( Constants.HALF_HEIGHT_PRODUCT );

            //product fixture definition (collision category and mask bits)
        FixtureDef fixture = new FixtureDef();
        fixture.shape = productShape;
        fixture.density = 1f;
        fixture.friction = 0; 
        fixture.restitution = 0.9f;
        fixture.filter.categoryBits = Constants.COLLISION_ENTITY_PRODUCTS_BULLETS;
        // This is the starting mask; `update` widens it later as the bullet climbs.
        fixture.filter.maskBits = 5;
        body.createFixture( fixture );
        // Box2D copies the shape into the fixture, so the shape can be freed right away.
        productShape.dispose();
        
            
            //product force
        body.applyForce( force , body.getWorldCenter(), true);
        // The spin impulse is uniform in [-30, 30).
        body.applyAngularImpulse( (float)(60.0f*Math.random()-30f),true);


        //textures and sprites
        sprite = new Sprite (game.assets.textureProducts[type]);
        sprite.setSize (Constants.HEIGHT_PRODUCT * game.BOX_TO_WORLD, Constants.HEIGHT_PRODUCT * game.BOX_TO_WORLD);
        // A centred origin makes `setRotation` turn the sprite about its middle, matching the
        // body.
        sprite.setOrigin (sprite.getWidth() /2, sprite.getHeight() /2);
    }



    /**
     * Returns false and clears `alive` once the lifetime runs out; for example, with `timeToLive`
     * 0.01 and `dt` 0.016 it reaches -0.006 and returns false. Otherwise it returns true.
     */
    public boolean update( float dt, GameScreen gameScreen) {
        timeToLive-=dt;
        if (timeToLive<=0){
            alive = false;
            return false;
        }

        // once above the supermarket bottom, also collide with bit 2
        if ((!collideWithBottomWall) && (body.getWorldCenter().y > gameScreen.superMarket.originY)){
            collideWithBottomWall = true;
            // The filter is read, edited and written back with `setFilterData`, because that call
            // is what makes Box2D apply the new mask.
            Filter flt = body.getFixtureList().get(0).getFilterData();
            flt.maskBits |= Constants.COLLISION_ENTITY_BOTTOM_WALL;
            body.getFixtureList().get(0).setFilterData(flt);
        }

        // once above the shopping cart, collide with everything but other products
        if ((!collideWithCart) && (body.getWorldCenter().y > gameScreen.shoppingCart.body.getWorldCenter().y + 1 )){
            collideWithCart = true;
            Filter flt = body.getFixtureList().get(0).getFilterData();
            flt.maskBits = 15;
            body.getFixtureList().get(0).setFilterData(flt);
        }
        return true;
    }



    public void draw(SpriteBatch sb){
        // Box2D angles are in radians; the sprite expects degrees.
        sprite.setRotation ( (float)(body.getAngle() * 180f / Math.PI) );
        // The sprite is placed by its bottom-left corner, so half the product height is taken off
        // the body centre before scaling to world units.
        sprite.setPosition ( (body.getWorldCenter().x-Constants.HALF_HEIGHT_PRODUCT)*game.BOX_TO_WORLD, (body.getWorldCenter().y-Constants.HALF_HEIGHT_PRODUCT)*game.BOX_TO_WORLD) ;
        sprite.draw(sb);
    }

}
