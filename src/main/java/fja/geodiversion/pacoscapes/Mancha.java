package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

/**
 * Pooled mark drawn in the world that fades out over its last 5 seconds of life.
 */
public class Mancha implements Pool.Poolable {
	PacoGame game;

	boolean alive = false;
	// Tiempo de vida restante
	float timeToLive = 0;

	Sprite sprite;

    int type = 0;				// == indice en el array de texturas 

	float x = 0, y = 0;          // Posicion en el mundo

	float angle = 0;					// Angulo con el que se pinta
	float alpha = 1;

	// Control de items dentro del viewpoort para dibujarlos o no
    Rectangle bounds;

	@Override
	public void reset() {
		// Restores defaults for pool reuse. game, sprite and bounds are left as they are and
		// replaced by the next init.
		alive = false;
		timeToLive = 0;
		type = 0;
		x = 0;
		y = 0;
		angle = 0;
		alpha = 1;
	}

	public void init(PacoGame game, int type, float x, float y, float an, float _lifeTime) {
		this.game = game;

		// Convertimos de radianes a grados
		angle = (float) ((180 * an) / Math.PI);

		alive = true;

		timeToLive = _lifeTime;

		this.type = type;

		// The x and y arguments are in box meters, while the stored x and y are world units for
		// drawing.
		this.x = game.BOX_TO_WORLD * x;
		this.y = game.BOX_TO_WORLD * y;

		this.sprite = new Sprite(game.assets.textureManchas[type]);
		sprite.setSize(game.BOX_TO_WORLD*0.5f, game.BOX_TO_WORLD*0.5f);
		sprite.setOrigin(sprite.getWidth()/2,sprite.getHeight()/2);

        // Rectangulo de la mancha en metros
        bounds = new Rectangle();
        // bounds uses the meter arguments, matching the meter viewport rectangle tested in draw.
        // Both it and the sprite are centred on the point where the product stopped.
        bounds.set(x - 0.25f, y - 0.25f, 0.5f, 0.5f);
	}

    /**
     * Actualiza el estado de una mancha
     * @param delta
     * @param screen
     * @return true si la mancha sigue viva, en caso contrario devolvemos false
     */
	public boolean update(float delta, GameScreen screen) {
        boolean stillAlive = false;

		timeToLive -= delta;

		// Linear fade: 2.5 s left gives alpha 0.5.
		if (timeToLive < 5f) {
			alpha = timeToLive/5f;
		}

		if (timeToLive <= 0) {
			alive = false;
		} else {
            stillAlive = true;
        }

        return stillAlive;
	}

	public void draw(SpriteBatch sb, GameScreen gameScreen) {
        // Si la mancha no se solapa con la seccion del mapa visible no la pintamos
        if (bounds.overlaps(gameScreen.viewportRectangleInMeters)) {
		    sprite.setAlpha(alpha);
		    sprite.setRotation(angle);
		    sprite.setPosition(x - sprite.getWidth()/2, y - sprite.getHeight()/2);
		    sprite.draw(sb);
        }
	}
}
