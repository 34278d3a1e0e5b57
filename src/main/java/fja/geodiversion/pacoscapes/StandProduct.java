package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.math.Rectangle;

/**
 * A product slot on a stand, with a 0.5 × 0.5 hit box centred on its position.
 */
public class StandProduct {

    int      type;      //tipo de producto
    float    x, y;      //coordenadas WC
    boolean  empty;     //falso, si tiene producto. Verdadero, si es un slot sin producto.
    boolean  isEnergetic; // true, si el producto ocupado es energético. false, cualquiera otra cosa.

    Rectangle rectangle;
    float     angle;

    public StandProduct(int t, float x, float y){
        this.type = t;
        this.empty = false;
        this.y = y; this.x = x;
        this.isEnergetic = false;
        rectangle = new Rectangle();
        // For x = 2 and y = 3, the box spans 1.75 to 2.25 on x and 2.75 to 3.25 on y.
        rectangle.set( x - 0.25f, y - 0.25f , 0.5f, 0.5f );
    }

    /**
     * isEnergetic keeps its default of false here, and the other constructor leaves angle at 0.
     */
    public StandProduct(int t, float x, float y, float angle){
        this.type = t;
        this.empty = false;
        this.y = y; this.x = x;
        this.angle = angle;
        rectangle = new Rectangle();
        rectangle.set( x - 0.25f, y - 0.25f , 0.5f, 0.5f );
    }


    public void setEnergetic(boolean isE) {
        this.isEnergetic = isE;
    }
}
