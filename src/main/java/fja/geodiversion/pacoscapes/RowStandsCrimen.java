/*
 * Sets up a stands row with two static edge walls and a single crime image drawn at a fixed spot
 * near the left wall. The constructor places five stand points on an arc around that image, and
 * getMeShowTarget hands them out in rotation without tracking who asked. The product queries
 * answer as if the row held nothing: 0, null, false or index -1.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class RowStandsCrimen extends RowStands {

    private static final float CLIENT_DIST_TO_CRIME = 2F; //2 metros de distancia del CRIME_SHAPE a cada target del cliente.
    private static final float HEIGTH_CRIME_SHAPE = 2;  //2 metros de alto.
     public static final int N_TARGETS = 5;
    private static final float WIDTH_CRIME_SHAPE = 2; //2 metros de ancho.
    /**
     * Lower-left corner of the crime image in meters: 0.5 m from the left wall and 3 m above
     * originY.
     */
    private static final float X_CRIME = 0.5F;
    private static final float Y_CRIME = 3;
    private PacoGame game;
    private SuperMarket sm;
    AvailableProductForClient availableProductForClient;
    private float X_CRIME_IN_WORLD;
    /**
     * Absolute y of the image's bottom edge in meters; it is used for drawing and as the base of
     * the target arc.
     */
    private float Y_CRIME_ABS;
    private float Y_CRIME_IN_WORLD;
    private float WIDTH_CRIME_SHAPE_IN_WORLD;
    private float HEIGTH_CRIME_SHAPE_IN_WORD;
    private Vector2[] targets;
    private int target_i;

    public RowStandsCrimen(float posy, PacoGame game, World phWorld, SuperMarket _sm) {
        super(game);
        this.game = game;
        sm = _sm;
        originY = posy;
        originY_in_word = game.BOX_TO_WORLD * originY;

//Pared
        float posWallY = originY + ((game.getHeightStandsZone() + 2) / 2);

        // Both walls share one edge shape, which is disposed after both fixtures are created
        // because Box2D copies it. Each wall spans originY to originY + heightStandsZone + 2.
        EdgeShape shapeWall = new EdgeShape();
        FixtureDef fixtureWallDef = new FixtureDef();
        fixtureWallDef.density = 1;
        fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
        fixtureWallDef.friction = 1;
        fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
        fixtureWallDef.filter.maskBits = 15;

        //edicion de la pared izquierda.
        BodyDef bDefWallLeft = new BodyDef();
        bDefWallLeft.type = BodyDef.BodyType.StaticBody;
        bDefWallLeft.position.set(0, posWallY);
        shapeWall.set(0, -(game.getHeightStandsZone() + 2) / 2, 0, (game.getHeightStandsZone() + 2) / 2);
        fixtureWallDef.shape = shapeWall;
        Body wallLeft = phWorld.createBody(bDefWallLeft);
        wallLeft.createFixture(fixtureWallDef);

        //pared derecha
        BodyDef bDefWallRight = new BodyDef();
        bDefWallRight.type = BodyDef.BodyType.StaticBody;
        bDefWallRight.position.set(game.getMetersScreenWidth(), posWallY);
        shapeWall.set(0, -(game.getHeightStandsZone() + 2) / 2, 0, (game.getHeightStandsZone() + 2) / 2);
        fixtureWallDef.shape = shapeWall;
        Body wallRight = phWorld.createBody(bDefWallRight);
        wallRight.createFixture(fixtureWallDef);
        shapeWall.dispose();
//Pared

        availableProductForClient = new AvailableProductForClient();
        X_CRIME_IN_WORLD = X_CRIME * game.BOX_TO_WORLD;
        Y_CRIME_ABS = originY + Y_CRIME;
        Y_CRIME_IN_WORLD = Y_CRIME_ABS * game.BOX_TO_WORLD;
        WIDTH_CRIME_SHAPE_IN_WORLD = WIDTH_CRIME_SHAPE * game.BOX_TO_WORLD;
        HEIGTH_CRIME_SHAPE_IN_WORD = HEIGTH_CRIME_SHAPE * game.BOX_TO_WORLD;

        //los targets se reparten en un arco de radio CLIENT_DIST_TO_CRIME alrededor del crimen
        targets = new Vector2[N_TARGETS];

        // Each target is 2 m from (X_CRIME, Y_CRIME_ABS + 1), the middle of the image's left edge,
        // at 90° - t·36°. For t = 0 to 4 the offsets are (0, 2), (1.18, 1.62), (1.90, 0.62),
        // (1.90, -0.62) and (1.18, -1.62). The points sweep clockwise over the right half and stop
        // short of straight below.
        for (int t = 0; t < N_TARGETS; t++) {
            float Y_GAP = (float) (CLIENT_DIST_TO_CRIME * Math.sin(Math.PI / 2 - (t * Math.PI / N_TARGETS)));
            float X_GAP = (float) (CLIENT_DIST_TO_CRIME * Math.cos(Math.PI / 2 - (t * Math.PI / N_TARGETS)));

            targets[t] = new Vector2();
            targets[t].x = X_CRIME + X_GAP;
            targets[t].y = Y_CRIME_ABS + 1 + Y_GAP; //1 metro de avance.
        }

        // Starting at -1 makes the first call return targets[0], the point straight above.
        target_i = -1;
    }

    @Override
    public int getCapacity() {
        // This row has no stock, so capacity and clear both report 0.
        return 0;
    }

    @Override
    public int clear() {
        return 0;
    }

    @Override
    public Vector2 getMeShowTarget(ClienteCurioso cc) {

        // The client is not recorded; targets simply rotate, so the sixth call returns targets[0]
        // again.
        target_i = (target_i + 1) % N_TARGETS;

        return targets[target_i];
    }

    @Override
    public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {
        // Uses the coordinates precomputed in the constructor; the image is 2 by 2 m in physics
        // units.
        sb.draw(game.assets.crimen_carrito, X_CRIME_IN_WORLD, Y_CRIME_IN_WORLD, WIDTH_CRIME_SHAPE_IN_WORLD, HEIGTH_CRIME_SHAPE_IN_WORD);
    }

    @Override
    public StandProduct productTouched(Vector3 touchPoint3) {
        return null;
    }
    
    @Override
    public AvailableProductForClient canTouchProduct(Vector2 point) {
        // Index -1 means no product is reachable; the same object is reused on every call.
        availableProductForClient.index = -1;
        return availableProductForClient;
    }

    @Override
    public int getAngleIni(Vector2 point, Vector2 targetPoint) {
        // Returns 1 when the point is at or left of the corridor's middle x, otherwise -1.
        return (point.x <= game.getMiddleCorridor_X() ? 1 : -1);
    }

    @Override
    public boolean hasProductAround(Fixture fixture, Vector2 point) {
        return false;
    }
    
    @Override
    public void clientGetProduct(AvailableProductForClient product){        
    }
    
    @Override
    public Vector2 getVacany(){
        return null;
    }
}
