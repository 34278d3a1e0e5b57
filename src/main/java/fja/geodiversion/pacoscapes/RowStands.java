/*
 * A base class for one row of stands in the supermarket. It stores the row's vertical origin, an
 * enabled flag and a frozen flag, and precomputes a shelf product's drawn height from the game's
 * Box2D-to-world scale. Its other methods are inert defaults that return 0, null or false, do
 * nothing, or in the case of `getAngleIni` return 1. Subclasses override the ones they use.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;

public class RowStands {
	
    /**
     * Measured in Box2D units; `originY_in_word` is the same value in world units, but only
     * subclasses assign it.
     */
    public float originY;
    public float originY_in_word;
    public boolean enabled;
    
    protected float HEIGHT_PRODUCT_IN_WORLD; //shelf product in world units (to be drawn)
    protected boolean isCongelado;
    
    public RowStands(PacoGame game){
        HEIGHT_PRODUCT_IN_WORLD = Constants.HEIGHT_PRODUCT*game.BOX_TO_WORLD;
        isCongelado=false;
    }

    /**
     * These defaults describe a row with nothing in it: zero capacity, zero cleared, and no
     * touched product.
     */
    public int getCapacity(){return 0;}
    public int clear(){return 0;}
    public void setCongelado(boolean c){isCongelado=c;}

    public StandProduct productTouched(Vector3 touchPoint3) {return null;}

    public void clientGetProduct(AvailableProductForClient p){}
    public boolean hasProductAround(Fixture importantFixtureToId, Vector2 p){return false;}
    /**
     * The default starting angle is 1 wherever the client stands.
     */
    public int getAngleIni(Vector2 whereIam, Vector2 p){return 1;}
    public AvailableProductForClient canTouchProduct(Vector2 pos){return null;}

    /**
     * The default accepts nothing and reports false.
     */
    public boolean addProductRowStand(int product_type, boolean isEnergetic){return false;}

    public void draw(SpriteBatch gl,Rectangle viewportRectangleInMeters){}
    public void updatePhysics(){}
    public Vector2 getVacany(){return null;}
    public void addProducts(Vector2 originPoint, GameScreen gameScreen){}
    public Vector2 getTarget(int howMany){return null;}
    public Vector2 getPrincipalTarget(){return null;}
    public Vector2 getMeShowTarget(ClienteCurioso c){return null;}
    public void setAllClientsInHuntingMode(){}
    public void setAllClientsInShowingState(){}




}
