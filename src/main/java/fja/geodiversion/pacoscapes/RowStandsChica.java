/*
 * Sets up, in a Box2D world, a stands row made of two static edge walls at the screen's left and
 * right edges, a static 0.8 by 4 m bar near the right wall, six stand points around the bar, and
 * drawing positions for an ad, the bar and four randomly chosen products. The constructor does all
 * the geometry. After it, getMeShowTarget hands out the stand points in rotation, registers up to
 * six clients and makes the first one the bar's owner, and the two mode setters pass a mode on to
 * those registered clients. The product queries answer as if the row held nothing: 0, null, false
 * or index -1.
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
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class RowStandsChica extends RowStands {

    private static final float GAP_BARRA_WALL = 1.5F;  //1.5 metros de separacion entre la barra y la pared.
        private static final float LENGTH_BARRA = 4;  //4 metros de largo de la barra.
        private static final float WIDTH_AD_PACO_GIN = 1.5F;  //1.5 metros de ancho del anuncio de pacogin.
        /**
         * Bar width in meters; the body is a 0.8 by 4 box, so its faces sit 0.4 m either side of
         * its center, which is the 0.4 offset the targets use.
         */
        private static final float WIDTH_BARRA = 0.8F;
        public static final int N_TARGETS = 6;
    /**
     * Static, so each constructor call overwrites it for all instances; it is read only inside the
     * constructor, so each instance's drawing fields come from the value that instance just wrote.
     */
    private static float X_BARRA;
    private static final float Y_BARRA = 4;

    private PacoGame game;
    private SuperMarket sm;
    private Body bodyBarra;
    private ObjetoDeCliente barra;
    AvailableProductForClient availableProductForClient;

    private Vector2[] targets;
    private int target_i;   //indice del ultimo target entregado a un cliente curioso (rota entre todos).
    
    private ArrayList<ClienteCurioso> lstClientesCuriosos;
    
    //lo siguiente es para los dibujos
    private float XP_IN_WORLD;
    /**
     * Index into game.assets.textureProducts, drawn at YP1_IN_WORD; products 2 to 4 pair with YP2
     * to YP4 the same way.
     */
    private int product1;
    private float YP1_IN_WORD;
    private int product2;
    private float YP2_IN_WORD;
    private int product3;
    private float YP3_IN_WORD;
    private int product4;
    private float YP4_IN_WORD;
    private float X_AD_IN_WORLD;
    private float Y_AD_IN_WORLD;
    private float WIDTH_AD;
    private float HEIGHT_AD;
    private float X_BARRA_IN_WORLD;
    private float WIDTH_BARRA_IN_WORLD;
    private float LENGTH_BARRA_IN_WORLD;

    public RowStandsChica(float posy, PacoGame game, World phWorld, SuperMarket _sm, int MIN_INDEX_PRODUCT, int MAX_INDEX_PRODUCT) {
        super(game);
        this.game = game;
        sm = _sm;
        originY = posy;
        // Meters times BOX_TO_WORLD gives drawing coordinates; every *_IN_WORLD field below uses
        // the same conversion.
        originY_in_word = game.BOX_TO_WORLD * originY;

//Pared
        float posWallY = originY + ((game.getHeightStandsZone() + 2) / 2);

        // One edge shape serves both walls and is disposed only after both fixtures exist, since
        // Box2D copies the shape into each fixture. Each edge runs (heightStandsZone + 2) / 2
        // above and below posWallY, so a zone height of 10 gives a wall from originY to originY +
        // 12.
        EdgeShape shapeWall = new EdgeShape();
        FixtureDef fixtureWallDef = new FixtureDef();
        fixtureWallDef.density = 1;
        fixtureWallDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
        fixtureWallDef.friction = 1;
        fixtureWallDef.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
        // Mask 15 lets the walls collide with fixtures whose category lies within the lowest four
        // bits.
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

//Barra
        X_BARRA = game.getMetersScreenWidth() - GAP_BARRA_WALL - WIDTH_BARRA / 2;

        BodyDef bDefBarra = new BodyDef();
        bDefBarra.type = BodyDef.BodyType.StaticBody;
        // Example: a 20 m wide screen gives X_BARRA = 20 - 1.5 - 0.4 = 18.1, so the bar's right
        // face is at 18.5, 1.5 m from the right wall.
        bDefBarra.position.set(X_BARRA, originY + Y_BARRA);
        bodyBarra = phWorld.createBody(bDefBarra);
        barra = new ObjetoDeCliente();
        bodyBarra.setUserData(barra);
        
        PolygonShape shapeBarra = new PolygonShape();
        // Half extents, so the body is 0.8 m wide and 4 m tall, spanning Y_BARRA ± 2 m above
        // originY.
        shapeBarra.setAsBox(WIDTH_BARRA / 2, LENGTH_BARRA / 2);
        FixtureDef fixtureBarra = new FixtureDef();
        fixtureBarra.density = 1;
        fixtureBarra.restitution = 0.5F;
        fixtureBarra.friction = 1;
        fixtureBarra.filter.categoryBits = Constants.COLLISION_ENTITY_OBJECTS;
        fixtureBarra.filter.maskBits = 15;
        fixtureBarra.shape = shapeBarra;
        bodyBarra.createFixture(fixtureBarra);
        shapeBarra.dispose();
//Barra

        availableProductForClient = new AvailableProductForClient();

//Targets
        targets = new Vector2[N_TARGETS]; //GAP = 0.4F

        targets[0] = new Vector2();
        // Target 0 is on the bar's right face, between the bar and the right wall, and
        // getPrincipalTarget returns it. Targets 1 to 5 are on the left face at +2, +1, 0, -1 and
        // -2 m from the bar center.
        targets[0].set(bodyBarra.getWorldCenter().x + 0.4F, bodyBarra.getWorldCenter().y);


        targets[1] = new Vector2();
        targets[1].set(bodyBarra.getWorldCenter().x - 0.4F, bodyBarra.getWorldCenter().y + LENGTH_BARRA / 2);

        targets[2] = new Vector2();
        targets[2].set(bodyBarra.getWorldCenter().x - 0.4F, bodyBarra.getWorldCenter().y + 1);

        targets[3] = new Vector2();
        targets[3].set(bodyBarra.getWorldCenter().x - 0.4F, bodyBarra.getWorldCenter().y);

        targets[4] = new Vector2();
        targets[4].set(bodyBarra.getWorldCenter().x - 0.4F, bodyBarra.getWorldCenter().y - 1);

        targets[5] = new Vector2();
        targets[5].set(bodyBarra.getWorldCenter().x - 0.4F, bodyBarra.getWorldCenter().y - LENGTH_BARRA / 2);

        // Starting at -1 makes the first getMeShowTarget call return targets[0].
        target_i = -1;


//Clientes curiosos. 
        lstClientesCuriosos = new ArrayList<ClienteCurioso>(); //tendra como maximo el tamaño de targets.

        // Products are drawn 0.25 m left of the bar center and stacked from the bar's bottom edge
        // (Y_BARRA - 2 m) in 0.5 m steps.
        XP_IN_WORLD = (X_BARRA - 0.25F) * game.BOX_TO_WORLD;
        // Rounding MIN + random * (MAX - MIN) gives an index from MIN to MAX inclusive, with the
        // two ends half as likely. For MIN 0 and MAX 4, 0 and 4 each come up 1/8 of the time and
        // 1, 2 and 3 each 1/4.
        product1 = (int) Math.round(MIN_INDEX_PRODUCT + Math.random() * (MAX_INDEX_PRODUCT - MIN_INDEX_PRODUCT));
        YP1_IN_WORD = originY_in_word + (Y_BARRA - LENGTH_BARRA / 2) * game.BOX_TO_WORLD;
        product2 = (int) Math.round(MIN_INDEX_PRODUCT + Math.random() * (MAX_INDEX_PRODUCT - MIN_INDEX_PRODUCT));
        YP2_IN_WORD = YP1_IN_WORD + 0.5F * game.BOX_TO_WORLD;
        product3 = (int) Math.round(MIN_INDEX_PRODUCT + Math.random() * (MAX_INDEX_PRODUCT - MIN_INDEX_PRODUCT));
        YP3_IN_WORD = YP2_IN_WORD + 0.5F * game.BOX_TO_WORLD;
        product4 = (int) Math.round(MIN_INDEX_PRODUCT + Math.random() * (MAX_INDEX_PRODUCT - MIN_INDEX_PRODUCT));
        YP4_IN_WORD = YP3_IN_WORD + 0.5F * game.BOX_TO_WORLD;


        //el anuncio se dibuja a la izquierda de la barra
        X_AD_IN_WORLD = (X_BARRA - WIDTH_BARRA / 2 - 1.5F) * game.BOX_TO_WORLD;
        // The ad shares the bar's bottom edge and length. Its x is the bar's left face minus 1.5
        // m, the ad width, so its right side meets the bar.
        Y_AD_IN_WORLD = originY_in_word + (Y_BARRA - LENGTH_BARRA / 2) * game.BOX_TO_WORLD;
        WIDTH_AD = WIDTH_AD_PACO_GIN * game.BOX_TO_WORLD;
        HEIGHT_AD = LENGTH_BARRA * game.BOX_TO_WORLD;

        X_BARRA_IN_WORLD = (X_BARRA - WIDTH_BARRA / 2) * game.BOX_TO_WORLD;
        WIDTH_BARRA_IN_WORLD = WIDTH_BARRA * game.BOX_TO_WORLD;
        LENGTH_BARRA_IN_WORLD = LENGTH_BARRA * game.BOX_TO_WORLD;
    }

    @Override
    public Vector2 getPrincipalTarget() {
        return targets[0];
    }

    @Override
    public Vector2 getMeShowTarget(ClienteCurioso cc) {
        // The first client to ask becomes the bar's owner. Nothing in this class removes list
        // entries, so through this method that happens only once.
        if (lstClientesCuriosos.size() == 0)
            setBarraPropietary(cc);
        
        // The list holds at most six clients. Later callers still get a target but are not
        // registered, so the mode setters never reach them. A repeat call from the same client
        // adds it again.
        if(lstClientesCuriosos.size()<N_TARGETS)
            lstClientesCuriosos.add(cc);
        
        // Targets rotate no matter who asks: the seventh call returns targets[0] again, the same
        // spot as the first.
        target_i = (target_i + 1) % N_TARGETS;
        return targets[target_i];
    }

    @Override
    public int getCapacity() {
        return 0;
    }

    @Override
    public int clear() {
        return 0;
    }

    public void setBarraPropietary(ClienteCurioso cc) {
        barra.cc = cc;
    }
    
    @Override
    public void setAllClientsInHuntingMode(){
        for(int c = 0; c<lstClientesCuriosos.size(); c++){
            lstClientesCuriosos.get(c).setHuntingMode();
        }
    }
    
    @Override
    public void setAllClientsInShowingState(){
        for(int c = 0; c<lstClientesCuriosos.size(); c++){
            lstClientesCuriosos.get(c).setShowingState();
        }
    }

    @Override
    public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters) {
        // Drawn in the order ad, bar, then the four products, so the products appear on top of the
        // bar image.
        sb.draw(game.assets.adpacogin, X_AD_IN_WORLD, Y_AD_IN_WORLD, WIDTH_AD, HEIGHT_AD);
        sb.draw(game.assets.barra_gin, X_BARRA_IN_WORLD, YP1_IN_WORD, WIDTH_BARRA_IN_WORLD, LENGTH_BARRA_IN_WORLD);
        // HEIGHT_PRODUCT_IN_WORLD comes from RowStands and is used as both width and height, so
        // each product is square.
        sb.draw(game.assets.textureProducts[product1], XP_IN_WORLD, YP1_IN_WORD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
        sb.draw(game.assets.textureProducts[product2], XP_IN_WORLD, YP2_IN_WORD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
        sb.draw(game.assets.textureProducts[product3], XP_IN_WORLD, YP3_IN_WORD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
        sb.draw(game.assets.textureProducts[product4], XP_IN_WORLD, YP4_IN_WORD, HEIGHT_PRODUCT_IN_WORLD, HEIGHT_PRODUCT_IN_WORLD);
    }

    @Override
    public StandProduct productTouched(Vector3 touchPoint3) {
        return null;
    }
    
    @Override
    public AvailableProductForClient canTouchProduct(Vector2 point) {
        // Index -1 means no product is reachable; the same instance is reused and overwritten on
        // every call.
        availableProductForClient.index = -1;
        return availableProductForClient;
    }

    @Override
    public int getAngleIni(Vector2 point, Vector2 targetPoint) {
        // Returns 1 when the point is at or left of the corridor's middle x, otherwise -1;
        // targetPoint plays no part.
        return (point.x <= game.getMiddleCorridor_X() ? 1 : -1);
    }

    @Override
    public boolean hasProductAround(Fixture fixture, Vector2 point) {
        return false;
    }

    @Override
    public void clientGetProduct(AvailableProductForClient product) {
    }
    
    @Override
    public Vector2 getVacany(){
        return null;
    }
}
