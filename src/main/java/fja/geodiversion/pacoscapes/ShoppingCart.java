/*
 * Builds a Box2D shopping cart and draws it with screen-scale sprites. The cart is a trapezoid
 * body with two rear support fixtures, and four separate wheel bodies are pinned to it by revolute
 * joints. updatePhysics damps the body's motion and cancels the sideways slide of each enabled
 * wheel; resbala pushes a wheel standing on a stain; forceRuedasReventadas drags the body at each
 * wheel that is no longer enabled. Removing a wheel takes two steps: prepareDisable only records
 * the wheel number, and the next update() destroys that wheel's body. The product list and isFull
 * track the cart's contents against max_products, and energia is kept between 0 and the level
 * maximum.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ShoppingCart {

    /**
     * Capacity checked by addProduct with an equality test. Until setMax_products is called it is
     * 0, so that test never matches and adding never sets isFull.
     */
    private int max_products;

    /**
     * Product type codes in the order they were added; substractProduct removes them by position.
     */
    public ArrayList<Integer> lstProducts;
    /**
     * Set by addProduct when the list size reaches max_products, and cleared by every
     * substractProduct.
     */
    public boolean isFull;
    /**
     * Main dynamic body. Its user data is this cart, so code that gets the body from a contact can
     * reach the cart.
     */
    public Body body;
    private Rueda rueda1;   //frontal izquierda
    private RevoluteJoint rj1;
    private Rueda rueda2;   //frontal derecha
    private RevoluteJoint rj2;
    private Rueda rueda3;   //trasera izquierda
    private RevoluteJoint rj3;
    private Rueda rueda4;   //trasera derecha
    private RevoluteJoint rj4;
    /**
     * Pending wheel removal. Only one request is held: a second prepareDisable before update()
     * replaces the first number.
     */
    private boolean prepareDisableRueda;
    private int RuedaToDisable;
    private World phWorld;
    /**
     * Start position in Box2D units, read only in the constructor.
     */
    private float phX;                      //  posicion en el mundo de box2D.
    private float phY;
    /**
     * Computed once in the constructor and not updated as the body moves.
     */
    public float originX;   //  definida en escala del mundo (multiplicado por BOX_TO_WORLD).
    public float originY;
    public int energia;
    private Sprite sprtCart;
    private Sprite sprtr1;
    private Sprite sprtr2;
    private Sprite sprtr3;
    private Sprite sprtr4;
    private GameScreen gameScreen;
    private PacoGame game;
    /**
     * Half extents in Box2D units. draw subtracts them from a body centre to get the sprite's
     * lower-left corner.
     */
    private float HALF_ANCHO_RUEDA;
    private float HALF_LARGO_RUEDA;
    private float HALF_CART_WIDTH;
    private float HALF_CART_LENGTH;

    // almacena las coordenadas de los puntos donde reventaron las ruedas.
    // Se usa para pintar el efecto del estallido de la rueda

    Vector2[] p_especial_efect = new Vector2[4];

    /**
     * x and y are Box2D coordinates. gameScreen.level must already be set, because the starting
     * energy is read from it.
     */
    public ShoppingCart(float x, float y, final PacoGame game, World phWorld, GameScreen _gameScreen){
        this.phWorld = phWorld;
        this.gameScreen = _gameScreen;
        this.game = game;

        //  POSICION INICIAL CARRITO
        phX = x; phY = y;
        // For example, with BOX_TO_WORLD = 100 and x = 2, originX is 200.
        originX = phX * game.BOX_TO_WORLD;
        originY = phY * game.BOX_TO_WORLD;

        //  SE GENERA CARRITO FISICO DE BOX2D
        lstProducts = new ArrayList<Integer>();
        isFull = false;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(phX, phY);
        body = phWorld.createBody(bodyDef);
        body.setUserData(this);

        //  CAJA
        PolygonShape cartShape = new PolygonShape();
        // Trapezoid 0.5 wide at y = 0.5 and 0.7 wide at y = -0.5, so the front (positive y) is
        // narrower than the back.
        Vector2[] vertices = new Vector2[4];
        vertices[0] = new Vector2();
        vertices[0].set(-0.25f, 0.5f);
        vertices[1] = new Vector2();
        vertices[1].set(-0.35f, -0.5f);
        vertices[2] = new Vector2();
        vertices[2].set(0.35f, -0.5f);
        vertices[3] = new Vector2();
        vertices[3].set(0.25f, 0.5f);
        cartShape.set(vertices);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = cartShape;
        fixtureDef.density = 3;
        fixtureDef.friction = Constants.COEFICIENTE_ROZAMIENTO_CARRITO;
        fixtureDef.restitution = Constants.COEFICIENTE_RESTITUCION_CARRITO;
        // Every cart and wheel fixture uses group -1. A negative group shared by two fixtures
        // means they never collide, so the wheels never hit their own cart. maskBits 15 limits
        // contacts to categories in the low four bits.
        fixtureDef.filter.groupIndex = -1;
        fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_SHOPPING_CART;
        fixtureDef.filter.maskBits = 15;
        body.createFixture(fixtureDef);

        //  SOPORTE TRASERO IZQUIERDO
        cartShape.setAsBox(0.02f, 0.1f, new Vector2(-0.32999998f, -0.6f), 0);
        // The same PolygonShape is reused: createFixture copies the shape, so resetting it with
        // setAsBox gives a separate 0.04 by 0.2 support. The support is centred at (-0.33, -0.6),
        // so it spans y -0.7 to -0.5 under the rear corner.
        fixtureDef.shape = cartShape;
        body.createFixture( fixtureDef );

        //  SOPORTE TRASERO DERECHO
        cartShape.setAsBox(0.02f, 0.1f, new Vector2(0.32999998f, -0.6f), 0);
        fixtureDef.shape = cartShape;
        body.createFixture( fixtureDef );

        // Freed once every cart fixture has been created, because the fixtures keep their own
        // copies.
        cartShape.dispose();
        float phx, phy;

        // *********************************************************
        //  CREACION DE LAS RUEDAS DE ESTE CARRO
        // *********************************************************

        //  PRIMERA RUEDA: FRONTAL IZQUIERDA
        phx = phX - 0.25f; phy = phY + 0.5f;
        BodyDef ruedaDef = new BodyDef();
        ruedaDef.type = BodyDef.BodyType.DynamicBody;
        // The wheel centre sits 0.1 below the front-left anchor (phY + 0.4). Its local point (0,
        // 0.1) then meets the body anchor at phY + 0.5, so the joint starts closed.
        ruedaDef.position.set(phx, phy - 0.1f);
        rueda1 = new Rueda(1, gameScreen);
        rueda1.body = phWorld.createBody(ruedaDef);
        rueda1.body.setUserData(rueda1);

        PolygonShape ruedaShape = new PolygonShape();
        // Half extents 0.02 by 0.1, the same values set later in HALF_ANCHO_RUEDA and
        // HALF_LARGO_RUEDA.
        ruedaShape.setAsBox(0.02f, 0.1f);
        FixtureDef fixtureRueda = new FixtureDef();
        fixtureRueda.shape = ruedaShape;
        fixtureRueda.density = 1f;
        fixtureRueda.friction = 0.8f;
        fixtureRueda.restitution = 0.6f;
        fixtureRueda.filter.groupIndex = -1;
        fixtureRueda.filter.categoryBits = Constants.COLLISION_ENTITY_SHOPPING_CART;
        fixtureRueda.filter.maskBits = 15;

        rueda1.body.createFixture(fixtureRueda);

        RevoluteJointDef jointDef = new RevoluteJointDef();
        jointDef.bodyA = this.body;
        jointDef.bodyB = rueda1.body;
        jointDef.localAnchorA.set(-0.25f, 0.5f);
        jointDef.localAnchorB.set(0,0.1f);
        jointDef.collideConnected = false;
        // No limit or motor is set, so the wheel swivels freely about its top end.
        rj1 = (RevoluteJoint) phWorld.createJoint(jointDef);

        //  SEGUNDA RUEDA: FRONTAL DERECHA
        phx = phX + 0.25f; phy = phY + 0.5f;
        BodyDef ruedaDef2 = new BodyDef();
        ruedaDef2.type = BodyDef.BodyType.DynamicBody;
        ruedaDef2.position.set(phx, phy - 0.1f);
        rueda2 = new Rueda(2, gameScreen);
        rueda2.body = phWorld.createBody(ruedaDef2);
        // fixtureRueda still points at ruedaShape, which must stay alive until the last wheel
        // fixture is made.
        rueda2.body.createFixture(fixtureRueda);
        rueda2.body.setUserData(rueda2);

        RevoluteJointDef jointDef2 = new RevoluteJointDef();
        jointDef2.bodyA = body;
        jointDef2.bodyB = rueda2.body;
        jointDef2.localAnchorA.set(0.25f, 0.5f);
        jointDef2.localAnchorB.set(0.0f,0.1f);
        jointDef2.collideConnected = false;
        rj2 = (RevoluteJoint) phWorld.createJoint(jointDef2);

        //  RUEDA 3 y TAMBIEN 4
        phx = phX - 0.35f + 0.02f; phy = phY - 0.5f - 0.2f;
        BodyDef ruedaDef3 = new BodyDef();
        ruedaDef3.type = BodyDef.BodyType.DynamicBody;
        ruedaDef3.position.set(phx, phy + 0.1f);
        rueda3 = new Rueda(3, gameScreen);
        rueda3.body = phWorld.createBody(ruedaDef3);
        rueda3.body.createFixture(fixtureRueda);
        rueda3.body.setUserData(rueda3);

        // CREA ARTICULACION PARA UNA RUEDA
        RevoluteJointDef jointDef3 = new RevoluteJointDef();
        jointDef3.bodyA = body;
        jointDef3.bodyB = rueda3.body;
        // Anchored at the bottom end of the left rear support, which reaches y = -0.7.
        jointDef3.localAnchorA.set(-0.32999998f, -0.7f);
        jointDef3.localAnchorB.set(0.0f,0.1f);
        jointDef3.collideConnected = false;
        rj3 = (RevoluteJoint) phWorld.createJoint(jointDef3);

        // Mirror of wheel 3 on the right side, at x = phX + 0.33.
        phx = phX + 0.35f - 0.02f; phy = phY - 0.5f - 0.2f;
        BodyDef ruedaDef4 = new BodyDef();
        ruedaDef4.type = BodyDef.BodyType.DynamicBody;
        ruedaDef4.position.set(phx, phy + 0.1f);
        rueda4 = new Rueda(4, gameScreen);
        rueda4.body = phWorld.createBody(ruedaDef4);
        rueda4.body.createFixture(fixtureRueda);
        rueda4.body.setUserData(rueda4);

        // CREA ARTICULACION PARA OTRA DE LAS RUEDAS
        RevoluteJointDef jointDef4 = new RevoluteJointDef();
        jointDef4.bodyA = body;
        jointDef4.bodyB = rueda4.body;
        jointDef4.localAnchorA.set(0.32999998f, -0.7f);
        jointDef4.localAnchorB.set(0.0f,0.1f);
        jointDef4.collideConnected = false;
        rj4 = (RevoluteJoint) phWorld.createJoint(jointDef4);

        // Disposed only after all four wheel fixtures exist.
        ruedaShape.dispose();

        prepareDisableRueda = false;

        //  GRAFICOS
        energia = gameScreen.level.ENERGIA_CARRITO;
        // Graphics are sized from Box2D extents times BOX_TO_WORLD.
        sprtCart = new Sprite(game.assets.shoppingCart);
        // Height 1.2 equals twice HALF_CART_LENGTH, which draw uses to place the sprite.
        sprtCart.setSize( Constants.CART_WIDTH * game.BOX_TO_WORLD, 1.2f * game.BOX_TO_WORLD);
        // The origin is at the middle, so setRotation turns the sprite about its centre.
        sprtCart.setOrigin(sprtCart.getWidth() / 2, sprtCart.getHeight() / 2);
        sprtr1 = new Sprite(game.assets.rueda);
        sprtr1.setSize( Constants.ancho_rueda * game.BOX_TO_WORLD, Constants.largo_rueda * game.BOX_TO_WORLD);
        sprtr1.setOrigin(sprtr1.getWidth() / 2, sprtr1.getHeight() / 2);

        sprtr2 = new Sprite(game.assets.rueda);
        sprtr2.setSize( Constants.ancho_rueda * game.BOX_TO_WORLD, Constants.largo_rueda * game.BOX_TO_WORLD);
        sprtr2.setOrigin(sprtr2.getWidth() / 2, sprtr2.getHeight() / 2);

        sprtr3 = new Sprite(game.assets.rueda);
        sprtr3.setSize( Constants.ancho_rueda * game.BOX_TO_WORLD, Constants.largo_rueda * game.BOX_TO_WORLD);
        sprtr3.setOrigin(sprtr3.getWidth() / 2, sprtr3.getHeight() / 2);

        sprtr4 = new Sprite(game.assets.rueda);
        sprtr4.setSize( Constants.ancho_rueda * game.BOX_TO_WORLD, Constants.largo_rueda * game.BOX_TO_WORLD);
        sprtr4.setOrigin(sprtr4.getWidth() / 2, sprtr4.getHeight() / 2);

        // Must stay equal to the wheel box and cart extents used above, or the sprites drift from
        // their bodies.
        HALF_ANCHO_RUEDA = 0.02f;
        HALF_LARGO_RUEDA = 0.1f;
        HALF_CART_WIDTH  = 0.35f;
        HALF_CART_LENGTH = 0.6f;

    }   // end ShoppingCart()

    /**
     * Runs the deferred destruction requested by prepareDisable. The flag is cleared afterwards,
     * so each request destroys a body only once.
     */
    public void update(){
        if ( prepareDisableRueda){
            disableRuedas(RuedaToDisable);
            prepareDisableRueda = false;
        }
    }

    /**
     * Works by impulses, so the strength of the effect grows with how often it is called. The body
     * impulse is -v * mass * k, which removes the fraction k of the body's own velocity per call.
     * For example, k = 0.1 and v = (2, 0) takes off 0.2. The angular impulse does the same to the
     * spin.
     */
    public void updatePhysics(){

        // amortigua la velocidad lineal
        body.applyLinearImpulse(body.getLinearVelocity().scl(- body.getMass() * Constants.COEFICIENTE_LINEAL_DISIPACION_MECANICA ),body.getWorldCenter(),true);
        // amortigua la velocidad angular
        body.applyAngularImpulse(-body.getInertia() * body.getAngularVelocity() * Constants.COEFICIENTE_ANGULAR_DISIPACION_MECANICA, true);

        // anula la componente lateral de la velocidad si rueda está activa
        if ( rueda1.enable ) {

                // The wheel's local x axis in world space is its sideways direction, because the
                // wheel's long axis is local y. The copy protects the vector that getWorldVector
                // returns.
                Vector2 i = rueda1.body.getWorldVector(new Vector2(1, 0)).cpy();
                // Projects the velocity onto the sideways axis. For example, i = (1, 0) and v =
                // (3, 4) give (3, 0). scl changes i in place, so both names refer to the same
                // vector.
                Vector2 velocidadTransversal = i.scl (i.dot(rueda1.body.getLinearVelocity() ) );
                // The impulse -m * c * lateral velocity removes the fraction c of the sideways
                // slide. If c is 1, (3, 4) becomes (0, 4).
                Vector2 friccionTransversal = velocidadTransversal.scl( -rueda1.body.getMass() * Constants.COEFICIENTE_FRICCION_TRANSVERSAL_RUEDAS );
                rueda1.body.applyLinearImpulse( friccionTransversal, rueda1.body.getWorldCenter(), true );
                // Has no coefficient, so it stops all of the wheel's spin on every call.
                rueda1.body.applyAngularImpulse( -rueda1.body.getInertia() * rueda1.body.getAngularVelocity(), true );
        }

        // Wheels 2 to 4 repeat the wheel 1 correction with their own bodies.
        if ( rueda2.enable ) {
            Vector2 i = rueda2.body.getWorldVector(new Vector2(1, 0)).cpy();
            Vector2 velocidadTransversal = i.scl (i.dot(rueda2.body.getLinearVelocity() ) );
            Vector2 friccionTransversal = velocidadTransversal.scl( -rueda2.body.getMass() * Constants.COEFICIENTE_FRICCION_TRANSVERSAL_RUEDAS );
            rueda2.body.applyLinearImpulse( friccionTransversal, rueda2.body.getWorldCenter(), true );
            rueda2.body.applyAngularImpulse( -rueda2.body.getInertia() * rueda2.body.getAngularVelocity(), true );
        }

        if ( rueda3.enable ) {

            Vector2 i = rueda3.body.getWorldVector(new Vector2(1, 0)).cpy();
            Vector2 velocidadTransversal = i.scl (i.dot(rueda3.body.getLinearVelocity() ) );
            Vector2 friccionTransversal = velocidadTransversal.scl( -rueda3.body.getMass() * Constants.COEFICIENTE_FRICCION_TRANSVERSAL_RUEDAS );
            rueda3.body.applyLinearImpulse( friccionTransversal, rueda3.body.getWorldCenter(), true );
            rueda3.body.applyAngularImpulse( -rueda3.body.getInertia() * rueda3.body.getAngularVelocity(), true );
        }

        if ( rueda4.enable ) {

            Vector2 i = rueda4.body.getWorldVector(new Vector2(1, 0)).cpy();
            Vector2 velocidadTransversal = i.scl (i.dot(rueda4.body.getLinearVelocity() ) );
            Vector2 friccionTransversal = velocidadTransversal.scl( -rueda4.body.getMass() * Constants.COEFICIENTE_FRICCION_TRANSVERSAL_RUEDAS );
            rueda4.body.applyLinearImpulse( friccionTransversal, rueda4.body.getWorldCenter(), true );
            rueda4.body.applyAngularImpulse( -rueda4.body.getInertia() * rueda4.body.getAngularVelocity(), true );
        }
    }

    /**
     * Changing the capacity does not recompute isFull.
     */
    public void setMax_products(int max_products) {
        this.max_products = max_products;
    }

    /**
     * When isFull is set, returns false and leaves the list unchanged. For example, with a
     * capacity of 3 the third add sets isFull and the fourth returns false.
     */
    public boolean addProduct(int type){
        boolean added = true;
        if ( isFull){
            added = false;
        }else {
            lstProducts.add( type );
            if ( lstProducts.size() == max_products){
                isFull = true;
            }
        }
        return added;
    }

    /**
     * Uses ArrayList.remove(int), which removes by position. An index outside the list throws
     * IndexOutOfBoundsException. isFull is cleared whatever the new size.
     */
    public void substractProduct(int productTouchedIndex) {
        lstProducts.remove(productTouchedIndex);
        isFull = false;
    }

    /**
     * Each push is the wheel's current velocity times FUERZA_DESLIZAMIENTO, so the wheel keeps
     * going the way it slides. The break leaves the whole loop, so at most one wheel is pushed per
     * call. That wheel is the first one, in order 1 to 4, lying inside the highest-indexed stain
     * that contains any enabled wheel.
     */
    public void resbala(Array<Mancha> activeManchas) {
        int len = activeManchas.size;
        // Counts down from size - 1 to 0. An empty array runs no passes.
        for (int i = len; --i >= 0; ) {
            Mancha item_mancha = activeManchas.get(i);
            if ( rueda1.enable && item_mancha.bounds.contains( rueda1.body.getWorldCenter() ) ){
                // The copy keeps the scaling off the vector that getLinearVelocity returns.
                rueda1.body.applyLinearImpulse( rueda1.body.getLinearVelocity().cpy().scl(gameScreen.level.FUERZA_DESLIZAMIENTO), rueda1.body.getWorldCenter(), true );
                break;
            }if ( rueda2.enable && item_mancha.bounds.contains( rueda2.body.getWorldCenter() ) ){
                rueda2.body.applyLinearImpulse( rueda2.body.getLinearVelocity().cpy().scl(gameScreen.level.FUERZA_DESLIZAMIENTO), rueda2.body.getWorldCenter(), true );
                break;
            }if ( rueda3.enable && item_mancha.bounds.contains( rueda3.body.getWorldCenter() ) ){
                rueda3.body.applyLinearImpulse( rueda3.body.getLinearVelocity().cpy().scl(gameScreen.level.FUERZA_DESLIZAMIENTO), rueda3.body.getWorldCenter(), true );
                break;
            }if ( rueda4.enable && item_mancha.bounds.contains( rueda4.body.getWorldCenter() ) ){
                rueda4.body.applyLinearImpulse( rueda4.body.getLinearVelocity().cpy().scl(gameScreen.level.FUERZA_DESLIZAMIENTO), rueda4.body.getWorldCenter(), true );
                break;
            }
        }
    }

    /**
     * Destroying a body in Box2D also destroys its joint. A number outside 1 to 4 does nothing. It
     * must not run during a world step, which is why update() calls it.
     */
    public void disableRuedas(int number){
        switch ( number ){
            case 1: phWorld.destroyBody( rueda1.body ); break;
            case 2: phWorld.destroyBody( rueda2.body ); break;
            case 3: phWorld.destroyBody( rueda3.body ); break;
            case 4: phWorld.destroyBody( rueda4.body ); break;
        }
    }

    // retorna el punto donde está la rueda reventada que debe mostrar el efecto.
    // invocarse cada vez
    public Vector2[] forceRuedasReventadas(Vector2 fuerza){

        // Makes at most one entry non-null. If all four wheels are gone, the chances are 0.25 for
        // wheel 1, 0.375 for wheel 2, 0.28125 for wheel 3 and 0.09375 for wheel 4, so exactly one
        // point comes back. Wheel 4 alone always returns its point.
        boolean efecto = false;

        // The same array is cleared and returned on every call, so values a caller keeps are
        // overwritten by the next call.
        p_especial_efect[3] = p_especial_efect[2] = p_especial_efect[1] = p_especial_efect[0] = null;

        if ( !rueda1.enable){
            // Drag is applied at the cart corner on that wheel's side.
            Vector2 point = body.getWorldPoint(new Vector2(-0.25f,0.5f) );
            // Turns a copy of the driving force counter-clockwise by 90 to 180 degrees and scales
            // it to 15%. For example, (10, 0) becomes somewhere between (0, 1.5) and (-1.5, 0),
            // pushing sideways or backwards so the cart veers.
            Vector2 fuerza_resis = fuerza.cpy().rotate( 90f + (float) Math.random() * 90f ).scl(0.15f);
            body.applyForce( fuerza_resis,point,true);
            if ( Math.random() < 0.25){
                efecto = true;
                p_especial_efect[0] = point;
            }
        }

        if ( !rueda2.enable){
            Vector2 point = body.getWorldPoint(new Vector2(0.25f,0.5f) );
            Vector2 fuerza_resis = fuerza.cpy().rotate( 90f + (float) Math.random() * 90f ).scl(0.15f);
            body.applyForce( fuerza_resis,point,true);
            if ( !efecto && Math.random() < 0.5 ){
                efecto = true;
                p_especial_efect[1] = point;
            }
        }

        if ( !rueda3.enable){
            Vector2 point = body.getWorldPoint(new Vector2(-0.35f,-0.5f) );
            Vector2 fuerza_resis = fuerza.cpy().rotate( 90f + (float) Math.random() * 90f ).scl(0.15f);
            body.applyForce( fuerza_resis,point,true);
            if ( !efecto && Math.random() < 0.75 ){
                efecto = true;
                p_especial_efect[2] = point;
            }
        }

        if ( !rueda4.enable){
            Vector2 point = body.getWorldPoint(new Vector2(0.35f,-0.5f) );
            Vector2 fuerza_resis = fuerza.cpy().rotate( 90f + (float) Math.random() * 90f ).scl(0.15f);
            body.applyForce( fuerza_resis,point,true);
            // No random test here: if no earlier wheel took the effect, wheel 4 always does.
            if ( !efecto ){
                p_especial_efect[3] = point;
            }
        }
        return p_especial_efect;
    }

    /**
     * Expects 1 to 4. The wheel is destroyed on the next update(), not here.
     */
    public void prepareDisable( int number ) {
        prepareDisableRueda = true;
        RuedaToDisable = number;
    }

    /**
     * Any number other than 1 to 3 returns wheel 4. libGDX reuses the vector from getWorldCenter,
     * so callers should copy it before keeping it.
     */
    public Vector2 getWorldCoordiantesRueda(int number) {
        switch ( number){
            case 1: return rueda1.body.getWorldCenter();
            case 2: return rueda2.body.getWorldCenter();
            case 3: return rueda3.body.getWorldCenter();
            default: return rueda4.body.getWorldCenter();
        }
    }

    /**
     * For example, with longY 20 a cart centre at y = 21 gets MAX_MODULE_FORCE_IN_CAJERO, while y
     * = 19 gets MAX_MODULE_FORCE.
     */
    public float getMaxforce() {
        return body.getWorldCenter().y > gameScreen.superMarket.longY ? Constants.MAX_MODULE_FORCE_IN_CAJERO : Constants.MAX_MODULE_FORCE;
    }

    /**
     * Clamps the result to 0 to ENERGIA_CARRITO. With a maximum of 100, 90 + 20 gives 100, and 10
     * - 30 gives 0.
     */
    public void addEnergia(int add) {
        energia = Math.min(gameScreen.level.ENERGIA_CARRITO, energia + add);
        if (energia  < 0){
            energia = 0;
        }
    }

    /**
     * Counts the enable flags, from 0 to 4.
     */
    public int getNumberRuedasAvailables() {
        int n = 0;
        if (rueda1.enable)
            n++;
        if (rueda2.enable)
            n++;
        if (rueda3.enable)
            n++;
        if (rueda4.enable)
            n++;
        return n;
    }

    /**
     * Call between SpriteBatch begin and end. Wheels are drawn first so the cart sprite covers
     * them, and Box2D angles in radians are turned into degrees.
     */
    public void draw(SpriteBatch sb) {
        if (rueda1.enable) {
            sprtr1.setRotation( (float)(rueda1.body.getAngle() * 180f / Math.PI) );
            // Lower-left corner is the centre minus the half size, scaled. For example, centre (2,
            // 3) with BOX_TO_WORLD 100 gives (198, 290).
            sprtr1.setPosition( (rueda1.body.getWorldCenter().x - HALF_ANCHO_RUEDA) * game.BOX_TO_WORLD,(rueda1.body.getWorldCenter().y - HALF_LARGO_RUEDA) * game.BOX_TO_WORLD );
            sprtr1.draw(sb);
        }
        if (rueda2.enable) {
            sprtr2.setRotation( (float)(rueda2.body.getAngle() * 180f / Math.PI) );
            sprtr2.setPosition( (rueda2.body.getWorldCenter().x - HALF_ANCHO_RUEDA) * game.BOX_TO_WORLD,(rueda2.body.getWorldCenter().y - HALF_LARGO_RUEDA) * game.BOX_TO_WORLD );
            sprtr2.draw(sb);
        }

        if (rueda3.enable) {
            sprtr3.setRotation( (float)(rueda3.body.getAngle() * 180f / Math.PI) );
            sprtr3.setPosition( (rueda3.body.getWorldCenter().x - HALF_ANCHO_RUEDA) * game.BOX_TO_WORLD, (rueda3.body.getWorldCenter().y - HALF_LARGO_RUEDA) * game.BOX_TO_WORLD );
            sprtr3.draw(sb);
        }
        if (rueda4.enable) {
            sprtr4.setRotation( (float)(rueda4.body.getAngle() * 180f / Math.PI) );
            sprtr4.setPosition( (rueda4.body.getWorldCenter().x - HALF_ANCHO_RUEDA) * game.BOX_TO_WORLD, (rueda4.body.getWorldCenter().y - HALF_LARGO_RUEDA) * game.BOX_TO_WORLD );
            sprtr4.draw(sb);
        }
        sprtCart.setRotation((float)(body.getAngle() * 180f / Math.PI) );
        // Places the cart sprite around the body's centre of mass, using half width 0.35 and half
        // length 0.6.
        sprtCart.setPosition((body.getWorldCenter().x - HALF_CART_WIDTH) * game.BOX_TO_WORLD, (body.getWorldCenter().y - HALF_CART_LENGTH) *game.BOX_TO_WORLD);
        sprtCart.draw(sb);
    }

}   // end Class ShoppingCart
