/*
 * Builds a cafeteria row out of static Box2D bodies: a wall at each screen edge, three round
 * tables and a bar along the right edge. Each table and the bar carry an `ObjetoDeCliente` as user
 * data. Six target points on their edges are handed out in turn by `getMeShowTarget`, which also
 * records on the matching object the `ClienteCurioso` that was sent there. `draw` renders the
 * furniture from world-unit rectangles computed once in the constructor. The product queries
 * report that nothing is available here.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class RowStandsCafeteria extends RowStands{
	
    /**
     * These lengths are in Box2D units, as are the table offsets from `originY` below.
     */
    private static final float GAP_BARRA_MESAS = 1f;

    private static final float WIDTH_BARRA = 0.3f;
    private static final float MESA_RATIO = 0.5f;

    
    private static final float Y_MESA1 = 1f;
    private static final float Y_MESA2 = 3f;
    private static final float Y_MESA3 = 5f;

    /**
     * Assigned in the constructor from the screen width and the stands-zone height.
     */
    private static float X_BARRA;
    private static float LENGTH_BARRA; //height

    private static float X_MESAS;

    private PacoGame game;
    private SuperMarket sm;

    // Note that in our virtual environment the position of an object is defined by the 
    // position of its bottom left corner, whereas this position is defined as the middle 
    // point
    private Vector2[] targets; // where to go those who will eat
    /**
     * Advanced before each use, so it holds the index most recently handed out.
     */
    private int target_i; //last target used

    private Body bodyMesa1;
    private ObjetoDeCliente mesa1;
    private Body bodyMesa2;
    private ObjetoDeCliente mesa2;
    private Body bodyMesa3;
    private ObjetoDeCliente mesa3;
    private Body bodyBarra;
    private ObjetoDeCliente barra;

    /**
     * A single instance, reused and returned by every call to `canTouchProduct`.
     */
    AvailableProductForClient availableProductForClient;

    public static final int N_TARGETS = 6;

    private float X_MESAS_IN_WORLD;
    private float Y_MESA1_IN_WORLD;
    private float Y_MESA2_IN_WORLD;
    private float Y_MESA3_IN_WORLD;
    private float WIDTH_MESAS_IN_WORLD;

    private float X_BARRA_IN_WORLD;
    private float Y_BARRA_IN_WORLD;
    private float WIDTH_BARRA_IN_WORLD;
    private float HEIGHT_BARRA_IN_WORLD;



    //posy ini of the row i
	public RowStandsCafeteria(float posy, PacoGame _game,World phWorld,SuperMarket _sm){
        super(_game);
        game = _game;
        sm = _sm;
        originY = posy;
        originY_in_word = originY*game.BOX_TO_WORLD; 


        //walls to avoid shelfman to get out of the supermarket
        float posWallY = originY + (game.getHeightStandsZone()+2)/2f;

        EdgeShape shapeWall = new EdgeShape();
        FixtureDef fixtureWallDef = new FixtureDef();
        fixtureWallDef.density = 1f;
        fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
        fixtureWallDef.friction = 1;
        fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
        fixtureWallDef.filter.maskBits = 15;

        BodyDef bDefWallLeft = new BodyDef();
        bDefWallLeft.type = BodyDef.BodyType.StaticBody;
        bDefWallLeft.position.set(0  , posWallY);
        // The edge is vertical in body-local coordinates, symmetric about the body's position.
        shapeWall.set(0, -(game.getHeightStandsZone()+2)/2f, 0, (game.getHeightStandsZone()+2)/2f);
        fixtureWallDef.shape = shapeWall;
        Body wallLeft = phWorld.createBody(bDefWallLeft);
        wallLeft.createFixture(fixtureWallDef);


        BodyDef bDefWallRight = new BodyDef();
        bDefWallRight.type = BodyDef.BodyType.StaticBody;
        // The right wall sits on the screen's right edge, measured in Box2D units.
        bDefWallRight.position.set(game.getMetersScreenWidth()  , posWallY);
        shapeWall.set(0, -(game.getHeightStandsZone()+2)/2f, 0, (game.getHeightStandsZone()+2)/2f);
        fixtureWallDef.shape = shapeWall;
        Body wallRight = phWorld.createBody(bDefWallRight);
        wallRight.createFixture(fixtureWallDef);
        // Both wall fixtures already hold their own copy of the edge, so the shape can be freed.
        shapeWall.dispose();


        // This is the tables' centre x. With a screen 10 wide it is 10 - 0.5 - 0.3 - 1 = 8.2.
        X_MESAS = game.getMetersScreenWidth() - 0.5f - WIDTH_BARRA - GAP_BARRA_MESAS;


        BodyDef bDefMesa1 = new BodyDef();
        bDefMesa1.type = BodyDef.BodyType.StaticBody;
        bDefMesa1.position.set(X_MESAS, originY + Y_MESA1);
        bodyMesa1= phWorld.createBody(bDefMesa1);
        mesa1 = new ObjetoDeCliente();
        bodyMesa1.setUserData(mesa1);
        // The circle and this fixture definition are reused for all three tables. The definition
        // is then reused for the bar with only its shape swapped.
        CircleShape shapeMesa = new CircleShape();
        shapeMesa.setRadius(MESA_RATIO);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shapeMesa;
        fixtureDef.density = 4f;
        fixtureDef.restitution = 0.3f;
        fixtureDef.friction = 1;
        fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
        fixtureDef.filter.maskBits     = 15;
        bodyMesa1.createFixture(fixtureDef);        


        BodyDef bDefMesa2 = new BodyDef();
        bDefMesa2.type = BodyDef.BodyType.StaticBody;
        bDefMesa2.position.set(X_MESAS, originY + Y_MESA2);
        bodyMesa2= phWorld.createBody(bDefMesa2);
        mesa2 = new ObjetoDeCliente();
        bodyMesa2.setUserData(mesa2);
        bodyMesa2.createFixture(fixtureDef);


        BodyDef bDefMesa3 = new BodyDef();
        bDefMesa3.type = BodyDef.BodyType.StaticBody;
        bDefMesa3.position.set(X_MESAS, originY + Y_MESA3);
        bodyMesa3= phWorld.createBody(bDefMesa3);
        mesa3 = new ObjetoDeCliente();
        bodyMesa3.setUserData(mesa3);
        bodyMesa3.createFixture(fixtureDef);

        // Freed only after all three table fixtures have been created from it.
        shapeMesa.dispose();

        //ahora creo la barra
        X_BARRA = game.getMetersScreenWidth() - WIDTH_BARRA/2f;
        LENGTH_BARRA    =   game.getHeightStandsZone();
        BodyDef bDefBarra = new BodyDef();
        bDefBarra.type = BodyDef.BodyType.StaticBody;
        // Centred vertically, the bar spans from `originY` to `originY+LENGTH_BARRA`.
        bDefBarra.position.set(X_BARRA, originY + LENGTH_BARRA/2 );
        bodyBarra= phWorld.createBody(bDefBarra);
        barra = new ObjetoDeCliente();
        bodyBarra.setUserData(barra);
        PolygonShape shapeBarra = new PolygonShape();
        shapeBarra.setAsBox(0.3f/2, LENGTH_BARRA/2);
        // The bar keeps the tables' density, restitution, friction and filter.
        fixtureDef.shape = shapeBarra;
        bodyBarra.createFixture(fixtureDef);
        shapeBarra.dispose();


        availableProductForClient = new AvailableProductForClient(); 
        
        targets = new Vector2[N_TARGETS];
        targets[0] = new Vector2();
        // Targets 0 and 1 are the top and bottom edges of table 1, one radius from its centre;
        // targets 2 and 3 do the same for table 2.
        targets[0].set(bodyMesa1.getWorldCenter().x, bodyMesa1.getWorldCenter().y + MESA_RATIO);
        targets[1] = new Vector2();
        targets[1].set(bodyMesa1.getWorldCenter().x, bodyMesa1.getWorldCenter().y - MESA_RATIO);

        targets[2] = new Vector2();
        targets[2].set(bodyMesa2.getWorldCenter().x, bodyMesa2.getWorldCenter().y + MESA_RATIO);
        targets[3] = new Vector2();
        targets[3].set(bodyMesa2.getWorldCenter().x, bodyMesa2.getWorldCenter().y - MESA_RATIO);


        targets[4] = new Vector2();
        // Target 4 is the left edge of table 3.
        targets[4].set(bodyMesa3.getWorldCenter().x - MESA_RATIO, bodyMesa3.getWorldCenter().y);

        targets[5] = new Vector2();
        // Target 5 is 0.3 left of the bar's centre line, level with the bar's top end.
        targets[5].set(bodyBarra.getWorldCenter().x - 0.3f, bodyBarra.getWorldCenter().y + LENGTH_BARRA/2);
        target_i = -1; //so it will point targets[0] when calling getMeShowTarget

        // Drawing rectangles start at the bottom-left corner, so the radius is taken off each
        // centre before scaling; y equals `(originY + Y_MESAn - MESA_RATIO) * BOX_TO_WORLD`.
        X_MESAS_IN_WORLD = (X_MESAS  - MESA_RATIO )*game.BOX_TO_WORLD;
        Y_MESA1_IN_WORLD = originY_in_word  +  (Y_MESA1 - MESA_RATIO)*game.BOX_TO_WORLD;
        Y_MESA2_IN_WORLD = originY_in_word  +  (Y_MESA2 - MESA_RATIO)*game.BOX_TO_WORLD;
        Y_MESA3_IN_WORLD = originY_in_word  +  (Y_MESA3 - MESA_RATIO)*game.BOX_TO_WORLD;

        WIDTH_MESAS_IN_WORLD = 2*MESA_RATIO*game.BOX_TO_WORLD;


        // This is the bar's left side in world units; the bar is drawn from the row origin up its
        // full length.
        X_BARRA_IN_WORLD    = (X_BARRA  - WIDTH_BARRA/2 )*game.BOX_TO_WORLD;
        Y_BARRA_IN_WORLD    = originY_in_word; 
        WIDTH_BARRA_IN_WORLD= WIDTH_BARRA*game.BOX_TO_WORLD;
        HEIGHT_BARRA_IN_WORLD  = LENGTH_BARRA*game.BOX_TO_WORLD;
	}




    @Override
    public Vector2 getMeShowTarget(ClienteCurioso cc){
            // Round robin starting at 0: the seventh call returns index 0 again. Targets 0 and 1
            // both record on table 1, and 2 and 3 on table 2, so each call replaces the client
            // stored earlier on that object. The stored `Vector2` itself is returned, not a copy.
            target_i++;
            target_i%= N_TARGETS;
            switch (target_i){
                case 0:
                case 1:
                    mesa1.cc=cc;
                    break;
                case 2:
                case 3:
                    mesa2.cc=cc;
                    break;
                case 4:
                    mesa3.cc=cc;
                    break;
                case 5:
                    barra.cc=cc;
                    break;
            }
            return targets[target_i];
    }


    //draws the three tables and the bar
    @Override
    public void draw(SpriteBatch gl,Rectangle viewportRectangleInMeters){

        // Draws at fixed positions; the viewport rectangle is not used.
        gl.draw (game.assets.mesa_cafe1 ,  
                 X_MESAS_IN_WORLD,                             
                 Y_MESA1_IN_WORLD,                             
                 WIDTH_MESAS_IN_WORLD,              
                 WIDTH_MESAS_IN_WORLD);

        gl.draw (game.assets.mesa_cafe2,
                 X_MESAS_IN_WORLD,                             
                 Y_MESA2_IN_WORLD,                             
                 WIDTH_MESAS_IN_WORLD,              
                 WIDTH_MESAS_IN_WORLD);

        gl.draw (game.assets.mesa_cafe3,  
                 X_MESAS_IN_WORLD,                             
                 Y_MESA3_IN_WORLD,                             
                 WIDTH_MESAS_IN_WORLD,              
                 WIDTH_MESAS_IN_WORLD);



        gl.draw (game.assets.barra,  
                 X_BARRA_IN_WORLD,                             
                 Y_BARRA_IN_WORLD,                             
                 WIDTH_BARRA_IN_WORLD,              
                 HEIGHT_BARRA_IN_WORLD);


    }


    @Override
    public AvailableProductForClient canTouchProduct(Vector2 posClient){
        // Every call resets the shared instance's `index` to -1 before returning it.
        availableProductForClient.index = -1;
        return availableProductForClient;
    }


    //clients left of the middle corridor start with angle 1, otherwise -1
    @Override
    public int getAngleIni(Vector2 whereIam, Vector2 p){
        // A client exactly on the middle corridor x counts as left and gets 1.
        return ((whereIam.x<=game.getMiddleCorridor_X()) ? 1 : -1); 
    }

    @Override
    public boolean hasProductAround(Fixture importantFixtureToId, Vector2 p){
        return false;
    }

    @Override
    public void clientGetProduct(AvailableProductForClient p){
        
    }


    @Override
    public int getCapacity(){return 0;}
    @Override
    public int clear(){return 0;}

    @Override
    public StandProduct productTouched(Vector3 touchPoint3){
        return null;
    }
    
    @Override
    public Vector2 getVacany(){
        return null;
    }

}
