/*
 * Builds a restaurant section of a stand row inside a Box2D world. It adds two static vertical
 * edge walls at the left and right screen edges and six dynamic square table bodies in two columns
 * near the right wall. It then fixes seven target points: the corridor middle plus one just below
 * each table. Curious clients call getMeShowTarget and receive these targets in round-robin order,
 * and the two setAll methods switch the recorded clients between hunting and showing states. Each
 * step, updatePhysics cancels the tables' motion so pushed tables stop, and draw renders each
 * table at its body's position and rotation. The product-related overrides return fixed values:
 * zero, null, false or index -1.
 */
package fja.geodiversion.pacoscapes;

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

public class RowStandsRestaurante extends RowStands {

    /**
     * Sizes targets and caps lstClientesCuriosos; index 0 is the corridor target and 1 to 6 are
     * the tables, so the value must stay at six tables plus one.
     */
    public static final int N_TARGETS= 7;

    private PacoGame game;

    private SuperMarket sm;

    // OBJETOS =====================================================

    private final static float MESA_LADO= 0.8f;
    /**
     * Half extents are what PolygonShape.setAsBox takes, so 0.4 yields a 0.8 m square; the gaps
     * are the right wall to the right column's edge and the space between the two columns.
     */
    private final static float HALF_MESA_LADO = MESA_LADO/2;
    private final static float GAP_PARED_MESAS= 1;
    private final static float GAP_MESAS = 0.8f;

    private Body bodyMesa2;
    private ObjetoDeCliente mesa2;
    private Body bodyMesa4;
    private ObjetoDeCliente mesa4;
    private Body bodyMesa6;
    private ObjetoDeCliente mesa6;

    private Body bodyMesa1;
    private ObjetoDeCliente mesa1;
    private Body bodyMesa3;
    private ObjetoDeCliente mesa3;
    private Body bodyMesa5;
    private ObjetoDeCliente mesa5;


    /**
     * A single instance is reused by every canTouchProduct call instead of allocating one per
     * query.
     */
    AvailableProductForClient availableProductForClient;


    // Targets==================================================
    private Vector2[] targets;
    /**
     * Starts at -1 so the first getMeShowTarget increment lands on target 0.
     */
    private int target_i;


    // clientes curiosos=========================================
    private ArrayList<ClienteCurioso> lstClientesCuriosos;

    //posiciones (estas valores se inicializan en el constructor)

    private float X_MESAS2_4_6;
    /**
     * Row heights are offsets from originY; rows 2 m apart with 0.8 m tables leave 1.2 m between
     * table edges.
     */
    private final static float Y_MESAS1_2= 1;
    private float X_MESAS1_3_5;
    private final static float Y_MESAS3_4= 3;
    private final static float Y_MESAS5_6= 5;

    private static float X_BARRA;
    private static float LENGTH_BARRA;

    private Body bodyBarra;

    private float X_BARRA_IN_WORLD;
    private float Y_BARRA_IN_WORLD;
    private float WIDTH_BARRA_IN_WORLD;
    private float HEIGHT_BARRA_IN_WORLD;

    /**
     * Derived once in the constructor from BOX_TO_WORLD so draw avoids recomputing them each
     * frame.
     */
    private float WIDTH_MESAS_IN_WORLD;
    private float HALF_MESA_LADO_IN_WORLD;
    private float rad_to_deg; // radianes a grados

    /**
     * The tables must exist before the targets are filled, since each table target is read from
     * its body's world center.
     */
    public RowStandsRestaurante(float posy, PacoGame game, World phWorld, SuperMarket _sm){
        super(game);

        this.game = game;
        sm=_sm;

        originY = posy;
        originY_in_word = originY* game.BOX_TO_WORLD;

        // Both walls are centered here and span the stand zone height plus 2 m, half above and
        // half below this point.
        float posWallY = originY + (game.getHeightStandsZone() + 2) / 2;

        //walls
        EdgeShape shapeWall= new EdgeShape();
        FixtureDef fixtureWallDef= new FixtureDef();
        fixtureWallDef.density=1;
        fixtureWallDef.restitution=Constants.COEFICIENTE_RESTITUCION_PAREDES;
        fixtureWallDef.friction=1;
        fixtureWallDef.filter.categoryBits=Constants.COLLISION_ENTITY_OBJECTS;
        // The mask 15 lets the walls collide with any category whose bits lie in the low four
        // bits.
        fixtureWallDef.filter.maskBits=15;

        BodyDef bDefWallLeft=new BodyDef();
        bDefWallLeft.type= BodyDef.BodyType.StaticBody;
        bDefWallLeft.position.set(0, posWallY);
        // The edge runs vertically at the body's x from minus to plus half the span, so the body
        // position alone places each wall.
        shapeWall.set(0,-(game.getHeightStandsZone()+2)/2, 0,(game.getHeightStandsZone()+2)/2);
        fixtureWallDef.shape=shapeWall;
        Body wallLeft=phWorld.createBody(bDefWallLeft);
        wallLeft.createFixture(fixtureWallDef);

        BodyDef bDefWallRight=new BodyDef();
        bDefWallRight.type= BodyDef.BodyType.StaticBody;
        bDefWallRight.position.set(game.getMetersScreenWidth(), posWallY);
        // Box2D copies shape data into the fixture on createFixture, which is why one EdgeShape
        // can be reset, reused and disposed afterwards.
        shapeWall.set(0,-(game.getHeightStandsZone()+2)/2, 0,(game.getHeightStandsZone()+2)/2);
        fixtureWallDef.shape=shapeWall;
        Body wallRight=phWorld.createBody(bDefWallRight);
        wallRight.createFixture(fixtureWallDef);

        // Shapes hold native memory, so they are released once every fixture using them is
        // created.
        shapeWall.dispose();

        //bodies

        X_MESAS2_4_6 =  game.getMetersScreenWidth() - HALF_MESA_LADO - GAP_PARED_MESAS;
        // Example: with a 10 m screen, the right column is at 10 - 0.4 - 1 = 8.6 and the left
        // column at 8.6 - 0.8 - 0.8 = 7.0, leaving 0.8 m between table edges.
        X_MESAS1_3_5 =  X_MESAS2_4_6 - MESA_LADO - GAP_MESAS;

        BodyDef bDefMesa2=new BodyDef();
        bDefMesa2.type=BodyDef.BodyType.DynamicBody;
        bDefMesa2.position.set(X_MESAS2_4_6, originY + Y_MESAS1_2);
        bodyMesa2=phWorld.createBody(bDefMesa2);
        // User data ties the body to its ObjetoDeCliente, whose cc field getMeShowTarget fills.
        mesa2=new ObjetoDeCliente();
        bodyMesa2.setUserData(mesa2);

        //shapes; todos tiene el mismo shape
        PolygonShape shapeMesa= new PolygonShape();
        shapeMesa.setAsBox(HALF_MESA_LADO, HALF_MESA_LADO);


        //fixtures; todos tiene el mismo fixture
        FixtureDef fixtureDef= new FixtureDef();
        // One FixtureDef serves all six tables; each fixture has density 4 on a 0.64 m² box,
        // giving each table 2.56 kg.
        fixtureDef.shape=shapeMesa;
        fixtureDef.density=4;
        fixtureDef.restitution=0.3f;
        fixtureDef.friction=2;
        fixtureDef.filter.categoryBits=Constants.COLLISION_ENTITY_OBJECTS;
        fixtureDef.filter.maskBits=15;


        // Table 2's body was created before the shared fixture existed, so its fixture is attached
        // only now.
        bodyMesa2.createFixture(fixtureDef);

        //mesa 4
        BodyDef bDefMesa4=new BodyDef();
        bDefMesa4.type= BodyDef.BodyType.DynamicBody;
        bDefMesa4.position.set(X_MESAS2_4_6, originY + Y_MESAS3_4);
        bodyMesa4=phWorld.createBody(bDefMesa4);
        mesa4=new ObjetoDeCliente();
        bodyMesa4.setUserData(mesa4);
        bodyMesa4.createFixture(fixtureDef);

        //mesa 6
        BodyDef bDefMesa6=new BodyDef();
        bDefMesa6.type= BodyDef.BodyType.DynamicBody;
        bDefMesa6.position.set(X_MESAS2_4_6, originY + Y_MESAS5_6);
        bodyMesa6=phWorld.createBody(bDefMesa6);
        mesa6=new ObjetoDeCliente();
        bodyMesa6.setUserData(mesa6);
        bodyMesa6.createFixture(fixtureDef);

        //mesa 1
        BodyDef bDefMesa1=new BodyDef();
        bDefMesa1.type=BodyDef.BodyType.DynamicBody;
        bDefMesa1.position.set(X_MESAS1_3_5, originY + Y_MESAS1_2);
        bodyMesa1=phWorld.createBody(bDefMesa1);
        mesa1=new ObjetoDeCliente();
        bodyMesa1.setUserData(mesa1);
        bodyMesa1.createFixture(fixtureDef);

        //mesa 3
        BodyDef bDefMesa3=new BodyDef();
        bDefMesa3.type= BodyDef.BodyType.DynamicBody;
        bDefMesa3.position.set(X_MESAS1_3_5, originY + Y_MESAS3_4);
        bodyMesa3=phWorld.createBody(bDefMesa3);
        mesa3=new ObjetoDeCliente();
        bodyMesa3.setUserData(mesa3);
        bodyMesa3.createFixture(fixtureDef);

        //mesa 5
        BodyDef bDefMesa5=new BodyDef();
        bDefMesa5.type=BodyDef.BodyType.DynamicBody;
        bDefMesa5.position.set(X_MESAS1_3_5, originY + Y_MESAS5_6);
        bodyMesa5=phWorld.createBody(bDefMesa5);
        mesa5=new ObjetoDeCliente();
        bodyMesa5.setUserData(mesa5);
        bodyMesa5.createFixture(fixtureDef);

        // Disposed only after the last table, because every fixture above used this one shape.
        shapeMesa.dispose();


        availableProductForClient = new AvailableProductForClient();
        //todos los targets

        targets= new Vector2[N_TARGETS];

        //principal target, el inicial, en medio del corredor
        targets[0]= new Vector2();
        // The principal target sits on the corridor middle at the row's base height.
        targets[0].set(game.getMiddleCorridor_X(), originY );

        targets[1]= new Vector2();
        // Each table target is 0.4 + 0.35 = 0.75 m below the table center; for table 1 at originY
        // + 1 that gives originY + 0.25. The values are copied, so the targets stay put when
        // tables are pushed.
        targets[1].set(bodyMesa1.getWorldCenter().x,bodyMesa1.getWorldCenter().y - HALF_MESA_LADO - 0.35f);

        targets[2]= new Vector2();
        targets[2].set(bodyMesa2.getWorldCenter().x,bodyMesa2.getWorldCenter().y - HALF_MESA_LADO - 0.35f);

        targets[3]= new Vector2();
        targets[3].set(bodyMesa3.getWorldCenter().x,bodyMesa3.getWorldCenter().y - HALF_MESA_LADO - 0.35f);

        targets[4]= new Vector2();
        targets[4].set(bodyMesa4.getWorldCenter().x,bodyMesa4.getWorldCenter().y - HALF_MESA_LADO - 0.35f);

        targets[5]= new Vector2();
        targets[5].set(bodyMesa5.getWorldCenter().x,bodyMesa5.getWorldCenter().y - HALF_MESA_LADO - 0.35f);

        targets[6]= new Vector2();
        targets[6].set(bodyMesa6.getWorldCenter().x,bodyMesa6.getWorldCenter().y - HALF_MESA_LADO - 0.35f);

        target_i =-1;

        lstClientesCuriosos= new ArrayList<ClienteCurioso>();

        //constantes para el dibujo
        WIDTH_MESAS_IN_WORLD = MESA_LADO * game.BOX_TO_WORLD;
        HALF_MESA_LADO_IN_WORLD = WIDTH_MESAS_IN_WORLD/2;
        // Box2D angles are radians while SpriteBatch.draw takes degrees, so draw multiplies by
        // this factor.
        rad_to_deg = (float) (180/Math.PI);

    }

    @Override
    public Vector2 getTarget(int i) {
        // There is no bounds check, so i must be 0 to 6.
        return targets[i];
    }

    @Override
    public Vector2 getPrincipalTarget() {
        return targets[0];
    }

    @Override
    public Vector2 getMeShowTarget(ClienteCurioso cc) {

        //si es el primer cliente que se asoma, en verdad todos se asoman
        if(lstClientesCuriosos.size()==0){
            mesa6.cc=cc;
            mesa5.cc=cc;
            mesa4.cc=cc;
            mesa3.cc=cc;
            mesa2.cc=cc;
            mesa1.cc=cc;

        }

        //si no hemos llegado a N_TARGETS, agregar el cliente
        if(lstClientesCuriosos.size()<N_TARGETS){
            lstClientesCuriosos.add(cc);
        }

        // circular array
        target_i=(target_i+1)%N_TARGETS;

        return targets[target_i];

    }

    @Override
    public void setAllClientsInHuntingMode() {
        // Only the clients stored by getMeShowTarget, at most seven, are switched.
        for(int c=0;c<lstClientesCuriosos.size();c++){
            lstClientesCuriosos.get(c).setHuntingMode();
        }

    }

    @Override
    public void setAllClientsInShowingState() {
        for(int c=0;c<lstClientesCuriosos.size();c++){
            lstClientesCuriosos.get(c).setShowingState();
        }
    }

    @Override
    public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {

        TextureRegion texMesa2=game.assets.mesa_rest1;
        // Example: a center x of 7.0 m gives a left edge of 6.6 m, then times BOX_TO_WORLD.
        float mesa2XWorld = (bodyMesa2.getWorldCenter().x - HALF_MESA_LADO) * game.BOX_TO_WORLD,
        mesa2YWorld = (bodyMesa2.getWorldCenter().y - HALF_MESA_LADO) * game.BOX_TO_WORLD;

    sb.draw(texMesa2, mesa2XWorld, mesa2YWorld,
            HALF_MESA_LADO_IN_WORLD, HALF_MESA_LADO_IN_WORLD,
                WIDTH_MESAS_IN_WORLD, WIDTH_MESAS_IN_WORLD, 1, 1,
                bodyMesa2.getAngle() * rad_to_deg);

        TextureRegion texMesa4=game.assets.mesa_rest2;
        float mesa4XWorld = (bodyMesa4.getWorldCenter().x - HALF_MESA_LADO) * game.BOX_TO_WORLD,
                mesa4YWorld = (bodyMesa4.getWorldCenter().y - HALF_MESA_LADO) * game.BOX_TO_WORLD;

        sb.draw(texMesa4, mesa4XWorld, mesa4YWorld,
                HALF_MESA_LADO_IN_WORLD, HALF_MESA_LADO_IN_WORLD,
                WIDTH_MESAS_IN_WORLD, WIDTH_MESAS_IN_WORLD, 1, 1,
                bodyMesa4.getAngle() * rad_to_deg);


        //MESA 6
        TextureRegion texMesa6=game.assets.mesa_rest3;
        float mesa6XWorld = (bodyMesa6.getWorldCenter().x - HALF_MESA_LADO) * game.BOX_TO_WORLD,
                mesa6YWorld = (bodyMesa6.getWorldCenter().y - HALF_MESA_LADO) * game.BOX_TO_WORLD;
        sb.draw(texMesa6, mesa6XWorld, mesa6YWorld,
                HALF_MESA_LADO_IN_WORLD, HALF_MESA_LADO_IN_WORLD,
                WIDTH_MESAS_IN_WORLD, WIDTH_MESAS_IN_WORLD, 1, 1,
                bodyMesa6.getAngle() * rad_to_deg);



        //MESA 1
        TextureRegion texMesa1=game.assets.mesa_rest1;
        float mesa1XWorld = (bodyMesa1.getWorldCenter().x - HALF_MESA_LADO) * game.BOX_TO_WORLD,
                mesa1YWorld = (bodyMesa1.getWorldCenter().y - HALF_MESA_LADO) * game.BOX_TO_WORLD;
        sb.draw(texMesa1, mesa1XWorld, mesa1YWorld,
                HALF_MESA_LADO_IN_WORLD, HALF_MESA_LADO_IN_WORLD,
                WIDTH_MESAS_IN_WORLD, WIDTH_MESAS_IN_WORLD, 1, 1,
                bodyMesa1.getAngle() * rad_to_deg);

        //MESA 3
        TextureRegion texMesa3=game.assets.mesa_rest2;
        float mesa3XWorld = (bodyMesa3.getWorldCenter().x - HALF_MESA_LADO) * game.BOX_TO_WORLD,
                mesa3YWorld = (bodyMesa3.getWorldCenter().y - HALF_MESA_LADO) * game.BOX_TO_WORLD;
        sb.draw(texMesa3, mesa3XWorld, mesa3YWorld,
                HALF_MESA_LADO_IN_WORLD, HALF_MESA_LADO_IN_WORLD,
                WIDTH_MESAS_IN_WORLD, WIDTH_MESAS_IN_WORLD, 1, 1,
                bodyMesa3.getAngle() * rad_to_deg);

        //MESA 5
        TextureRegion texMesa5=game.assets.mesa_rest3;
        float mesa5XWorld = (bodyMesa5.getWorldCenter().x - HALF_MESA_LADO) * game.BOX_TO_WORLD,
                mesa5YWorld = (bodyMesa5.getWorldCenter().y - HALF_MESA_LADO) * game.BOX_TO_WORLD;
        sb.draw(texMesa5, mesa5XWorld, mesa5YWorld,
                HALF_MESA_LADO_IN_WORLD, HALF_MESA_LADO_IN_WORLD,
                WIDTH_MESAS_IN_WORLD, WIDTH_MESAS_IN_WORLD, 1, 1,
                bodyMesa5.getAngle() * rad_to_deg);

        // Forces the queued table sprites to be rendered now rather than at the batch's next flush
        // or end.
        sb.flush();
    }

    @Override
    public void updatePhysics() {


        // frena las mesas anulando su velocidad lineal y angular

        if(!bodyMesa1.getLinearVelocity().isZero()){
            bodyMesa1.applyLinearImpulse(bodyMesa1.getLinearVelocity().scl(-bodyMesa1.getMass()), bodyMesa1.getWorldCenter(), true);
            bodyMesa1.applyAngularImpulse(-bodyMesa1.getInertia() * bodyMesa1.getAngularVelocity(),true);
        }

        if(!bodyMesa2.getLinearVelocity().isZero()){
            bodyMesa2.applyLinearImpulse(bodyMesa2.getLinearVelocity().scl(-bodyMesa2.getMass()), bodyMesa2.getWorldCenter(), true);
            bodyMesa2.applyAngularImpulse(-bodyMesa2.getInertia() * bodyMesa2.getAngularVelocity(),true);
        }

        if(!bodyMesa3.getLinearVelocity().isZero()){
            bodyMesa3.applyLinearImpulse(bodyMesa3.getLinearVelocity().scl(-bodyMesa3.getMass()), bodyMesa3.getWorldCenter(), true);
            bodyMesa3.applyAngularImpulse(-bodyMesa3.getInertia() * bodyMesa3.getAngularVelocity(),true);
        }

        if(!bodyMesa4.getLinearVelocity().isZero()){
            bodyMesa4.applyLinearImpulse(bodyMesa4.getLinearVelocity().scl(-bodyMesa4.getMass()), bodyMesa4.getWorldCenter(), true);
            bodyMesa4.applyAngularImpulse(-bodyMesa4.getInertia() * bodyMesa4.getAngularVelocity(),true);
        }

        if(!bodyMesa5.getLinearVelocity().isZero()){
            bodyMesa5.applyLinearImpulse(bodyMesa5.getLinearVelocity().scl(-bodyMesa5.getMass()), bodyMesa5.getWorldCenter(), true);
            bodyMesa5.applyAngularImpulse(-bodyMesa5.getInertia() * bodyMesa5.getAngularVelocity(),true);
        }

        if(!bodyMesa6.getLinearVelocity().isZero()){
            bodyMesa6.applyLinearImpulse(bodyMesa6.getLinearVelocity().scl(-bodyMesa6.getMass()), bodyMesa6.getWorldCenter(), true);
            bodyMesa6.applyAngularImpulse(-bodyMesa6.getInertia() * bodyMesa6.getAngularVelocity(),true);
        }

    }

    @Override
    public int getCapacity() {
        // The restaurant holds no products, so capacity and cleared count are both zero.
        return 0;
    }

    @Override
    public int clear() {
        return 0;
    }

    @Override
    public StandProduct productTouched(Vector3 touchPoint3) {
        // A touch never selects a product here.
        return null;
    }

    @Override
    public AvailableProductForClient canTouchProduct(Vector2 point) {
        // An index of -1 marks that no product is reachable at any point.
        availableProductForClient.index=-1;
        return availableProductForClient;
    }

    @Override
    public void clientGetProduct(AvailableProductForClient product) {

    }

    @Override
    public int getAngleIni(Vector2 point, Vector2 targetPoint) {

        //regresamos el ángulo inicial; como son mesas, puede regresar 1 o -1,

        //si el punto está a la izquierda, ir hacia la derecha, y viceversa
        return ((point.x<=game.getMiddleCorridor_X())?1:-1);

    }

    @Override
    public Vector2 getVacany() {
        // No vacancy position is offered, so callers get null.
        return null;
    }

    @Override
    public boolean hasProductAround(Fixture fixture, Vector2 boxPosition) {
        // Always false, since no products are placed around the tables.
        return false;
    }
}
