/*
 * Builds a vertical stack of supermarket row stands in a Box2D world and runs their per-frame
 * logic. The constructor creates one RowStands per level row, each row getHeightStandsZone()+2
 * meters tall, then picks a random target shopping list, stocks the rows and adds a static floor
 * edge. dynActivateStands keeps at most two consecutive rows enabled: actualBottomStand, plus
 * actualTopStand when exists_top is set. draw and update work only on those indices. update drives
 * the stock-boy restock timer, the curious customers, the last row, and a raid sequence that moves
 * through alert, police arrival, battle and music-resume phases. Y positions map to row indices by
 * flooring y divided by the row height.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SuperMarket {

	/**
	 * Height in meters of the y_ini texture drawn just below row 0; the constructor converts it to
	 * world units.
	 */
	private static final float HEIGHT_TEXTURE_INI = 2.78f;

	public float originX;
	public float originY;
	public float longX;
	public float longY;
	/**
	 * Maps product type to required count. When DISTINCT_PRODUCTS_TARGET is nonzero, the values
	 * add up to NUMBER_PRODUCTS_TARGET, because the last entry takes whatever total is left.
	 */
	public HashMap<Integer, Integer> targetShoppingList;

	/**
	 * Origin y of the raid or final row, whichever generateStands meets last.
	 */
	public float originYStandFinal;

	private GameScreen gameScreen;
	private World phWorld;
	private PacoGame game;

	private ArrayList<RowStands> lstStands;
	private ArrayList<ClienteSinCarro> lstClientesCuriosos;

	private boolean tieneRedada;
	private int redadaStand;
	public StockBoy stockboy;
	private float timeToReponedor;
	public boolean stockboy_in_action;
	private LanguagesManager lang;
	private boolean alertaRedada;
	/**
	 * True while a second enabled row sits above actualBottomStand; actualTopStand is meaningful
	 * only then.
	 */
	private boolean exists_top = false;
	private float timeToBatalla;
	private float timeRedada;
	private Vector2[] policeLightsLst;
	private boolean inredada;
	private boolean batalla_redada;
	private float MIDDLE_CORRIDOR_IN_WORLD;
	private float POLICE_LIGHTS_RATIO_IN_WORD;
	private float HEIGHT_TEXTURE_INI_IN_WORLD;
	private float SCREEN_WIDTH_INI_WORLD;
	private float TOTAL_ROW_HEIGHT_IN_WORLD;
	private int actualTopStand;
	public long idSoundRobot;
	private boolean nohaTenidoRedadaAun;

	private float timeNumberText;
	/**
	 * Stock count right after populateStands; update uses it as the denominator of the restock
	 * percentage.
	 */
	public int topStock;
	private Body bodyBottomWall;
	public int actualStock;
	public int actualBottomStand;
	public int totalCapacity;

	/**
	 * Call order matters: lstStands must exist before stocking, clearing or enabling row 0, so the
	 * level must have at least one row.
	 */
	public SuperMarket(PacoGame game, World phWorld, GameScreen _gameScreen) {
		super();

		this.game = game;
		this.phWorld = phWorld;
		this.gameScreen = _gameScreen;
		this.longY = gameScreen.level.CORRIDOR_LONG;
		this.longX = game.getMetersScreenWidth();
		this.originX = 0;
		this.originY = 0;
		this.totalCapacity = 0;
		tieneRedada = false;
		redadaStand = -1;
		generateStands();

		generateTargetShoppingList();
		actualStock = 0;

		// Only levels above the cart lesson get stocked. update guards its stock-boy branch with
		// the same test, since topStock stays 0 otherwise.
		if (game.actualLevel > Level.LEVEL_LESSON_CART)
			populateStands();
		if (game.actualLevel == Level.LEVEL_LESSON_REPO_ROBOT)
			clearStands();
		generateBottomWall();
		actualBottomStand = 0;
		// At start only row 0 is enabled and no top row exists.
		lstStands.get(actualBottomStand).enabled = true;
		exists_top = false;

		this.timeToReponedor = gameScreen.level.TIME_MIN_TO_STOKBOY;

		this.stockboy_in_action = false;
		// The stock boy starts 0.7 m left of the right screen edge and stays disabled until update
		// decides to launch it.
		this.stockboy = new StockBoy(game, phWorld, game.getMetersScreenWidth() - 0.7f, 0.175f, this,
				this.gameScreen.level.TIME_LIFE_STOKBOY);
		this.stockboy.enable = false;
		this.lang = LanguagesManager.getInstance();

		// Row heights and positions are cached in world units by scaling meters with BOX_TO_WORLD;
		// the +2 matches the row spacing used in generateStands.
		this.TOTAL_ROW_HEIGHT_IN_WORLD = (this.game.getHeightStandsZone() + 2) * game.BOX_TO_WORLD;
		this.MIDDLE_CORRIDOR_IN_WORLD = this.game.getMiddleCorridor_X() * game.BOX_TO_WORLD;
		this.HEIGHT_TEXTURE_INI_IN_WORLD = HEIGHT_TEXTURE_INI * game.BOX_TO_WORLD;
		this.SCREEN_WIDTH_INI_WORLD = this.game.getMetersScreenWidth() * game.BOX_TO_WORLD;
		this.timeNumberText = 0;

		// Redada
		this.inredada = false;
		this.batalla_redada = false;
		this.timeToBatalla = 0;
		this.alertaRedada = false;
		this.nohaTenidoRedadaAun = true;
		this.POLICE_LIGHTS_RATIO_IN_WORD = Constants.POLICE_LIGHTS_RATIO * game.BOX_TO_WORLD;
	}

	/**
	 * Makes at most one transition per call, so a fast scroll over several rows takes several
	 * frames. Example with row height 10 and bottom row 0 at origin 0: a viewport top of 13 passes
	 * 10, so row 1 is enabled as top. Once the viewport bottom passes 10, row 0 is disabled and
	 * row 1 becomes the bottom.
	 */
	public void dynActivateStands() {

		float top_screen_box = this.gameScreen.viewportRectangleInMeters.y + this.gameScreen.viewportRectangleInMeters.height;
		float bottom_screen_box = this.gameScreen.viewportRectangleInMeters.y;

		if (actualBottomStand < this.gameScreen.level.n_row_stands - 1 && !exists_top
				&& top_screen_box > lstStands.get(actualBottomStand).originY + game.getHeightStandsZone() + 2) {
			// add top
			exists_top = true;
			actualTopStand = actualBottomStand + 1;
			lstStands.get(actualTopStand).enabled = true;
		} else {
			if (exists_top && bottom_screen_box > lstStands.get(actualTopStand).originY) {
				// remove bottom
				exists_top = false;
				lstStands.get(actualBottomStand).enabled = false;
				actualBottomStand = actualTopStand;
			} else {
				// Scrolling back down, the row below is enabled as the new bottom and the old
				// bottom becomes the top.
				if (actualBottomStand > 0 && !exists_top
						&& bottom_screen_box < lstStands.get(actualBottomStand).originY) {
					// add bottom
					exists_top = true;
					actualTopStand = actualBottomStand;
					actualBottomStand--;
					lstStands.get(actualBottomStand).enabled = true;
				} else if (exists_top
						&& top_screen_box < lstStands.get(actualBottomStand).originY + game.getHeightStandsZone() + 2) {
					// remove top
					exists_top = false;
					lstStands.get(actualTopStand).enabled = false;
				}
			}
		}

	}

	/**
	 * posy starts at originY and advances one row height per row, and standTypes is read by row
	 * index. Some row types also create curious customers tied to that row: five for crimen, six
	 * for cafeteria, and for chica and restaurante one figure at the principal target plus extra
	 * customers.
	 */
	private void generateStands() {
		lstStands = new ArrayList<>();
		float posy = originY + 0;
		lstClientesCuriosos = new ArrayList<>();
		RowStands stn;
		for (int i = 0; i < gameScreen.level.n_row_stands; i++) {
			stn = null;
			switch (gameScreen.level.standTypes[i]) {

			case Level.ROW_STAND_PASEO:
				stn = new RowStandsPaseo(posy, game, phWorld, this);
				break;
			case Level.ROW_STAND_EXPO:
				stn = new RowStandsExpo(posy, game, phWorld, this);
				break;
			case Level.ROW_STAND_CENTRAL:
				stn = new RowStandsCentral(posy, game, phWorld, this);
				break;
			case Level.ROW_STAND_PASEO_TRAMPA:
				stn = new RowStandsPaseoTrampa(posy, game, phWorld, this);
				break;
			case Level.ROW_STAND_RIVER:
				stn = new RowStandsRiver(posy, game, phWorld, this);
				break;
			case Level.ROW_STAND_CRIMEN:
				stn = new RowStandsCrimen(posy, game, phWorld, this);
				for (int c = 0; c < 5; c++) {
					this.lstClientesCuriosos.add(new ClienteCurioso(game, phWorld, game.getMiddleCorridor_X(), stn.originY, gameScreen, intRandomRange(Constants.MIN_INDEX_CLIENTES_TOTAL, Constants.MAX_INDEX_CLIENTES_TOTAL), stn));
				}
				break;
			case Level.ROW_STAND_CAFETERIA:

				stn = new RowStandsCafeteria(posy, game, phWorld, this);
				for (int c = 0; c < 6; c++) {
					this.lstClientesCuriosos.add(new ClienteCurioso(game, phWorld, game.getMiddleCorridor_X(), stn.originY, gameScreen, intRandomRange(Constants.MIN_INDEX_CLIENTES_TOTAL, Constants.MAX_INDEX_CLIENTES_TOTAL), stn));
				}
				break;

			case Level.ROW_STAND_CHICA:
				stn = new RowStandsChica(posy, game, phWorld, this, gameScreen.level.MIN_INDEX_PRODUCT, gameScreen.level.MAX_INDEX_PRODUCT);
				Vector2 p = stn.getPrincipalTarget();
				this.lstClientesCuriosos.add(new ClienteCurioso(game, phWorld, p.x, p.y, gameScreen, Constants.CHICA_STAND_MUESTRA, stn));

				for (int c = 1; c < 6; c++) {
					this.lstClientesCuriosos.add(new ClienteCurioso(game, phWorld, game.getMiddleCorridor_X(), stn.originY, gameScreen, intRandomRange(Constants.MIN_INDEX_CLIENTES_HOMBRES, Constants.MAX_INDEX_CLIENTES_HOMBRES), stn));
				}
				break;

			case Level.ROW_STAND_RESTAURANTE:
				stn = new RowStandsRestaurante(posy, game, phWorld, this);
				Vector2 p2 = stn.getPrincipalTarget();
				this.lstClientesCuriosos.add(new ClienteCurioso(game, phWorld, p2.x, p2.y, gameScreen, Constants.COCINERO_STAND_RESTAURANTE, stn));

				for (int c = 1; c < 7; c++) {

					// Restaurant customers are placed at the row's targets 1 to 6; target 0 is
					// taken by the cook at the principal target.
					this.lstClientesCuriosos.add(new ClienteCurioso(game, phWorld, stn.getTarget(c).x, stn.getTarget(c).y, gameScreen, intRandomRange(Constants.MIN_INDEX_CLIENTES_TOTAL, Constants.MAX_INDEX_CLIENTES_TOTAL), stn));
				}
				break;
			case Level.ROW_STAND_REDADA:
				this.originYStandFinal = posy;
				this.redadaStand = i;
				this.tieneRedada = true;
				stn = new RowStandsRedada(posy, game, phWorld, this);
				break;
			case Level.ROW_STAND_FINAL:
				this.originYStandFinal = posy;
				stn = new RowStandsFinal(posy, game, phWorld, this);
				break;
			}
			// Congelados: siempre en el nivel 3, aleatorios en niveles superiores
			if (this.game.actualLevel == Level.LEVEL_CARNE_PESCADO) {
				stn.setCongelado(true);
			} else if (this.game.actualLevel > Level.LEVEL_CARNE_PESCADO) {
				// Calcular aleatoriamente si este stand esta congelado o no
				if (Math.random() <= 0.30) {
					stn.setCongelado(true);
				}
			}

			this.lstStands.add(stn);
			posy += game.getHeightStandsZone() + 2;
			// totalCapacity sums every row's capacity, including rows that are later disabled.
			totalCapacity += stn.getCapacity();
		}

	}

	// targetShoppingList: Cuales son los productos que tienen que estar en los
	// stands y en casa cantidades al menos
	private void generateTargetShoppingList() {
		// Each product but the last gets a random share of at least 1 and at most the average plus
		// any unused share carried forward. Example with total 10 and 3 types: average 3; first
		// n=2 (carry 1); second n in 1..4, say 4 (carry 0); the last type gets 10-6=4. The
		// do-while loops need at least DISTINCT_PRODUCTS_TARGET types in MIN..MAX, or they never
		// end.
		targetShoppingList = new HashMap<Integer, Integer>();
		if (gameScreen.level.DISTINCT_PRODUCTS_TARGET != 0) {
			int media;
			int resto_ant = 0;
			int n;
			int tot = gameScreen.level.NUMBER_PRODUCTS_TARGET;
			int type_prd;
			media = gameScreen.level.NUMBER_PRODUCTS_TARGET
					/ gameScreen.level.DISTINCT_PRODUCTS_TARGET;
			for (int i = 0; i < gameScreen.level.DISTINCT_PRODUCTS_TARGET - 1; i++) {
				do {
					// Rounding a scaled random makes MIN and MAX half as likely as the inner
					// types.
					type_prd = gameScreen.level.MIN_INDEX_PRODUCT + (int) Math.round(Math.random() * (gameScreen.level.MAX_INDEX_PRODUCT - gameScreen.level.MIN_INDEX_PRODUCT));
				} while (targetShoppingList.containsKey(type_prd));

				n = (int) Math.floor(Math.random() * (media + resto_ant)) + 1;
				targetShoppingList.put(type_prd, n);
				tot -= n;
				resto_ant = media + resto_ant - n; // Resto sera el aporte para
													// el siguiente elemento
			}
			do {
				type_prd = gameScreen.level.MIN_INDEX_PRODUCT + (int) Math.round(Math.random() * (gameScreen.level.MAX_INDEX_PRODUCT - gameScreen.level.MIN_INDEX_PRODUCT));
			} while (targetShoppingList.containsKey(type_prd));
			targetShoppingList.put(type_prd, tot); // Ya van sumando al tope
		}

	}

	/**
	 * Target products go first: each unit retries random rows until one accepts it. The units are
	 * placed twice above the meat-and-fish level. Then every row is topped up with random products
	 * until it refuses one, and topStock records the final count.
	 */
	private void populateStands() {
		// Cada producto de la shoppinglist se va añadiendo a un stand. Si se
		// completa el stand, random para nuevo stand
		int community_index, n;
		int type;
		boolean isEnergetic;
		boolean rowFree;

		/** Niveles superiores a 3: llenar dos veces los stands * */
		if (this.game.actualLevel > Level.LEVEL_CARNE_PESCADO) {
			community_index = 2;
		} else {
			community_index = 1;
		}

		for (int v = 0; v < community_index; v++) {

			for (Map.Entry<Integer, Integer> entry : targetShoppingList.entrySet()) {

				isEnergetic = false;
				type = entry.getKey();
				if (type == gameScreen.level.ENERGETIC_PRODUCT) {
					isEnergetic = true;
				}

				n = entry.getValue();
				for (int i = 0; i < n; i++) {
					int row = 0;
					do {
						// floor of random times n_row_stands yields a row index from 0 to n-1.
						row = (int) Math.floor(Math.random() * gameScreen.level.n_row_stands);
					} while (this.lstStands.get(row).addProductRowStand(type, isEnergetic) == false);
					actualStock++;
				}
			}
		}

		// Resto de stands lo rellenamos aleatoriamente
		for (int i = 0; i < gameScreen.level.n_row_stands; i++) {
			// The product that finally fails to fit is not counted, and that refusal ends the loop
			// for this row.
			do {
				isEnergetic = false;

				int type_prd;
				// Congelados, products 20s (frigorifico)
				if (this.lstStands.get(i).isCongelado) {
					// Frozen rows are filled only from the meat-and-fish product range.
					type_prd = intRandomRange(Constants.MIN_INDEX_CARNE_PESCADO, Constants.MAX_INDEX_CARNE_PESCADO);
				} else { // Productos normales
					type_prd = gameScreen.level.MIN_INDEX_PRODUCT + (int) Math.round(Math.random() * (gameScreen.level.MAX_INDEX_PRODUCT - gameScreen.level.MIN_INDEX_PRODUCT));
				}

				if (type_prd == gameScreen.level.ENERGETIC_PRODUCT) {
					isEnergetic = true;
				}

				rowFree = this.lstStands.get(i).addProductRowStand(type_prd, isEnergetic);
				if (rowFree) {
					actualStock++;
				}
			} while (rowFree);
		}
		this.topStock = actualStock;

	}

	private void clearStands() {
		// Vacia todos los stands y descuenta lo retirado del stock

		for (int i = 0; i < gameScreen.level.n_row_stands; i++) {
			// clear() returns how many products it removed, so actualStock stays in step.
			actualStock -= this.lstStands.get(i).clear();
		}

	}

	/**
	 * The body sits at half the screen width, so the local edge from -w/2 to w/2 spans world x
	 * 0..w at y 0. Mask 15 lets it collide with the categories in the lowest four bits. Disposing
	 * the shape afterwards is the usual libGDX pattern, since the fixture keeps its own copy.
	 */
	public void generateBottomWall() {
		BodyDef bDefWall = new BodyDef();
		bDefWall.type = BodyDef.BodyType.StaticBody;
		bDefWall.position.set(game.getMetersScreenWidth() / 2, 0.0f);
		this.bodyBottomWall = phWorld.createBody(bDefWall);

		EdgeShape shapeWall = new EdgeShape();

		shapeWall.set(-game.getMetersScreenWidth() / 2, 0.0f, game.getMetersScreenWidth() / 2, 0.0f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shapeWall;
		fixtureDef.density = 1;
		fixtureDef.restitution = Constants.COEFICIENTE_RESTITUCION_PAREDES;
		fixtureDef.friction = 1f;
		fixtureDef.filter.categoryBits = Constants.COLLISION_ENTITY_BOTTOM_WALL;
		fixtureDef.filter.maskBits = 15;
		bodyBottomWall.createFixture(fixtureDef);
		shapeWall.dispose();
	}

	/**
	 * Draw order sets layering: backgrounds, the entry texture for row 0, faint row numbers,
	 * stains, stands, stock boy, then curious customers on top.
	 */
	public void draw(SpriteBatch sb, Rectangle viewportRectangleInMeters, float delta) {

		this.timeNumberText += delta;

		sb.draw(game.assets.background, 0, lstStands.get(actualBottomStand).originY_in_word, game.SCREEN_WIDTH, TOTAL_ROW_HEIGHT_IN_WORLD);
		if (actualBottomStand == 0) {
			sb.draw(game.assets.y_ini, 0, lstStands.get(actualBottomStand).originY_in_word - this.HEIGHT_TEXTURE_INI_IN_WORLD, this.SCREEN_WIDTH_INI_WORLD, this.HEIGHT_TEXTURE_INI_IN_WORLD);
		}
		// timeNumberText gathers delta and is reset each frame after the labels, so the labels
		// appear on any frame with positive delta.
		if (this.timeNumberText > 0) {
			game.assets.fontGameLevelMsgs.setColor(0.3f, 0.3f, 0.3f, 0.4f);
			game.assets.fontGameLevelMsgs.setScale(2.0f);
			// The label counts rows left to the last one: with 8 rows, row 0 shows 7 and the last
			// row shows 0.
			game.assets.fontGameLevelMsgs.draw(sb, "" + (this.gameScreen.level.n_row_stands - this.actualBottomStand - 1), MIDDLE_CORRIDOR_IN_WORLD - game.assets.fontGameLevelMsgs.getXHeight(), lstStands.get(actualBottomStand).originY_in_word + TOTAL_ROW_HEIGHT_IN_WORLD / 2);
		}
		if (exists_top) {
			sb.draw(game.assets.background, 0, lstStands.get(actualTopStand).originY_in_word, game.SCREEN_WIDTH, TOTAL_ROW_HEIGHT_IN_WORLD);
			if (this.timeNumberText > 0) {
				game.assets.fontGameLevelMsgs.draw(sb, "" + (this.gameScreen.level.n_row_stands - this.actualTopStand - 1), MIDDLE_CORRIDOR_IN_WORLD - game.assets.fontGameLevelMsgs.getXHeight(), lstStands.get(actualTopStand).originY_in_word + TOTAL_ROW_HEIGHT_IN_WORLD / 2);
			}
		}
		if (this.timeNumberText > 0) {
			// The font's color and scale are restored after the faint double-size labels, because
			// the same font is shared with other messages.
			game.assets.fontGameLevelMsgs.setColor(1f, 1f, 1f, 1f);
			game.assets.fontGameLevelMsgs.setScale(game.assets.scale_font);
			this.timeNumberText = 0f;
		}

		int len = this.gameScreen.activeManchas.size;
		// Stains are drawn from the end of the list backwards.
		for (int i = len; --i >= 0;) {
			Mancha item = this.gameScreen.activeManchas.get(i);
			item.draw(sb, this.gameScreen);
		}

		lstStands.get(actualBottomStand).draw(sb, viewportRectangleInMeters);
		if (exists_top) {
			lstStands.get(actualTopStand).draw(sb, viewportRectangleInMeters);
		}

		if (stockboy != null) {
			stockboy.draw(sb, viewportRectangleInMeters);
		}

		int nc = lstClientesCuriosos.size();
		for (int c = 0; c < nc; c++) {
			if (lstClientesCuriosos.get(c).enable) {
				lstClientesCuriosos.get(c).draw(sb, gameScreen);
			}
		}

	}

	public void resume() {
	}

	/**
	 * Example with row height 10: a point at y 23.5 falls in row 2. Points above the last row
	 * return a result with index -1 instead of touching a row.
	 */
	public AvailableProductForClient clientCanGetProduct(Vector2 point1) {
		// index_stand is index_row_stand
		int index_stand = (int) Math.floor(point1.y / (2 + game.getHeightStandsZone()));
		AvailableProductForClient availableProductForClient;
		if (index_stand < this.gameScreen.level.n_row_stands) {
			availableProductForClient = lstStands.get(index_stand).canTouchProduct(point1);
		} else {
			availableProductForClient = new AvailableProductForClient();
			availableProductForClient.index = -1;
		}
		return availableProductForClient;
	}

	/**
	 * The row is found from the product's own y, and each call removes exactly one unit from
	 * actualStock.
	 */
	public void clientGetNow(AvailableProductForClient product) {
		int index_stand = (int) Math.floor(product.y / (2 + game.getHeightStandsZone()));
		lstStands.get(index_stand).clientGetProduct(product);
		this.actualStock--;
	}

	/**
	 * Returns one meter below the top of the row that contains f: with row height 10, f=23.5 gives
	 * row 2 and returns 29.
	 */
	public float getYFree(float f) {
		int index_stand = (int) Math.floor(f / (this.game.getHeightStandsZone() + 2));
		return (index_stand + 1) * (game.getHeightStandsZone() + 2) - 1; // TODO arreglar esto de '-1'
	}

	public int getIStand(float f) {
		return (int) Math.floor(f / (2 + game.getHeightStandsZone()));
	}

	// Busca una ubicacion libre en los estantes desde la posicion i_stand
	public Vector2 getNearVacancy(float y) {
		Vector2 point = null;
		int i_stand = (int) Math.floor(y / (2 + game.getHeightStandsZone()));
		for (int i = i_stand; i < this.gameScreen.level.n_row_stands; i++) {
			point = lstStands.get(i).getVacany();
			if (point != null) {
				break;
			}
		}
		return point;
	}

	public void addProducts(Vector2 targetPoint) {
		int i_stand = (int) Math.floor(targetPoint.y / (2 + game.getHeightStandsZone()));

		lstStands.get(i_stand).addProducts(targetPoint, this.gameScreen);

	}

	/**
	 * Stock-boy cycle: while enabled, it updates each frame. When it switches itself off, the
	 * timer is reset once. Otherwise the timer counts down, and on expiry the integer stock
	 * percent is checked: 30 of 120 gives 25, which launches a restock if below UMBRAL_REPONEDOR;
	 * if not, the timer restarts.
	 */
	public void update(float delta, GameScreen gameScreen) {
		int actualPercent = 0;
		if (game.actualLevel > Level.LEVEL_LESSON_CART) {
			if (this.stockboy.enable) {
				// Mientras esta habilitado se opera la linea de reponedores
				this.stockboy.update(delta, gameScreen);
				this.stockboy.updatePhysics();
			} else {
				if (this.stockboy_in_action) { // Si no esta habilitado, se debe
												// iniciar el tiempo de
												// siguiente estockboy
					this.timeToReponedor = this.gameScreen.level.TIME_MIN_TO_STOKBOY;
					this.stockboy_in_action = false;
				} else {
					// Calcular si es necesario volver a activar este proceso
					if ((this.timeToReponedor -= delta) < 0) {
						// Entramos para ver si debemos volver a lanzar el
						// proceso de reponedores
						actualPercent = (this.actualStock * 100) / this.topStock;
						if (actualPercent < this.gameScreen.level.UMBRAL_REPONEDOR) {
							// Volvemos a poner el proceso en marcha
							this.stockboy_in_action = true;
							this.stockboy.enable = true;
							this.stockboy.start();
							this.gameScreen.hud.setMsgBox(this.lang.getString("Repo_robot"));

							if (this.game.sndSpecialEffects) {
								// The robot sound loops at volume 0, and its id is kept in
								// idSoundRobot so the volume can be changed later.
								idSoundRobot = this.game.assets.sndActionRepoRobot.loop();
								this.game.assets.sndActionRepoRobot.setVolume(idSoundRobot, 0);
							}
						} else {
							this.timeToReponedor = this.gameScreen.level.TIME_MIN_TO_STOKBOY;
						}
					}
				}
			}
		}
		int nc = this.lstClientesCuriosos.size();
		for (int c = 0; c < nc; c++) {
			if (this.lstClientesCuriosos.get(c).enable) {
				this.lstClientesCuriosos.get(c).update(delta, gameScreen);
			}
		}

		((RowStandsFinal) this.lstStands.get(gameScreen.level.n_row_stands - 1)).update(delta, gameScreen);

		// Redadas
		if (this.tieneRedada) { // Solo si lo tiene
			if (this.nohaTenidoRedadaAun) { // Solo si no se ha tenido
											// anteriormente
				if (this.actualBottomStand == this.redadaStand - 2) {
					// Iniciar alerta
					if (!this.alertaRedada) {
						this.alertaRedada = true;
						if (this.game.sndSpecialEffects)
							this.game.assets.sndAlarmaRedada.play();
						if (this.game.sndMusic)
							this.game.assets.backgroundMusic.stop();
						// Todos los clientes se paran, pasando su update y solo
						// la animacion avanza
						for (int c = 0; c < this.gameScreen.level.n_clientes; c++) {
							if (this.gameScreen.lstClientes.get(c).enable) {
								this.gameScreen.lstClientes.get(c).setRedada();
							}
						}
						for (int c = 0; c < nc; c++) {
							if (this.lstClientesCuriosos.get(c).enable) {
								this.lstClientesCuriosos.get(c).setRedada();
							}
						}
						
						// Iterating backwards lets removeIndex run without shifting entries not
						// yet visited; each guard goes back to the pool.
						for (int s = this.gameScreen.securityMen.size; --s >= 0;) {
							SecurityMan secm=this.gameScreen.securityMen.get(s);
							this.gameScreen.securityMen.removeIndex(s);
							this.gameScreen.SecurityManPool.free(secm);
						}
						
						
					}
				}
				if (this.actualBottomStand == this.redadaStand - 1) {
					// Entrando se debe dejar todo en marcha
					if (!this.inredada) {
						// Clearing nohaTenidoRedadaAun here ensures the raid starts only once per
						// supermarket.
						this.nohaTenidoRedadaAun = false;
						if (this.game.sndSpecialEffects)
							this.game.assets.sndLightsOnOff.play();
						this.timeToBatalla = 0;
						this.inredada = true;
						this.batalla_redada = false;
					}
				}
			}
		}

		// Raid phases: timeToBatalla counts up to TIME_TO_BATALLA_REDADA before the lights and
		// police start. The battle then runs until RowStandsRedada.update returns false. After
		// that, timeToBatalla is reused as a countdown of the same length before the music
		// resumes.
		if (this.inredada) {
			if (!this.batalla_redada) {
				this.timeToBatalla += delta;
				// 4 seg para llegada de los policías
				if (this.timeToBatalla >= Constants.TIME_TO_BATALLA_REDADA) {
					this.batalla_redada = true;
					this.timeToBatalla = 0;
					this.initPoliceLights();
					// Creacion de los policías
					((RowStandsRedada) lstStands.get(redadaStand)).initRedada(gameScreen);
				}
			} else {
				this.updatePoliceLights(delta);
				this.inredada = ((RowStandsRedada) lstStands.get(redadaStand)).update(delta, gameScreen);
				if (!inredada) {
					if (this.game.sndSpecialEffects)
						this.game.assets.sndLightsOnOff.play();
					// Depth writes and depth testing are turned off when the raid ends, the same
					// as in finishRedada.
					Gdx.gl.glDepthMask(false);
					Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
					this.batalla_redada = false;
					this.timeToBatalla = Constants.TIME_TO_BATALLA_REDADA;
				}
			}
		} else {
			if (this.timeToBatalla > 0) {
				this.timeToBatalla -= delta;
				if (this.timeToBatalla <= 0) {
					if (this.game.sndMusic)
						this.game.assets.backgroundMusic.play();
					this.timeToBatalla = 0;
				}
			}
		}

	}

	/**
	 * Queue selection is delegated to the last row, which must be a RowStandsFinal.
	 */
	public Vector2 selectCola(ClienteSinCarro clienteSinCarro) {
		return ((RowStandsFinal) this.lstStands.get(this.gameScreen.level.n_row_stands - 1)).selectCola(clienteSinCarro, gameScreen);
	}

	/**
	 * Inclusive on both ends. For 0..2, values 0, 1 and 2 come up with chances of about 1/4, 1/2
	 * and 1/4 because of rounding.
	 */
	private int intRandomRange(int r1, int r2) {
		return (int) Math.round(r1 + Math.random() * (r2 - r1));
	}

	/**
	 * Physics steps run on every row, not only the enabled ones, and only on curious customers
	 * that are enabled.
	 */
	public void updatePhysics() {

		int nc = lstClientesCuriosos.size();
		for (int c = 0; c < nc; c++) {
			if (this.lstClientesCuriosos.get(c).enable) {
				this.lstClientesCuriosos.get(c).updatePhysics();
			}
		}
		for (int rs = 0; rs < this.lstStands.size(); rs++) {
			this.lstStands.get(rs).updatePhysics();
		}

	}

	/**
	 * Places each light 2 m from the cart centre at an angle of pl radians. cpy keeps add from
	 * altering the vector that getWorldCenter returns. update calls this before
	 * updatePoliceLights, which needs the array.
	 */
	private void initPoliceLights() {

		// Se inicia a 0
		this.timeRedada = 0;
		int pl;
		Vector2 vl;
		this.policeLightsLst = new Vector2[Constants.N_POLICES_REDADA];
		for (pl = 0; pl < Constants.N_POLICES_REDADA; pl++) {
			vl = new Vector2();
			float addRatioLightsX = (float) (Math.sin(pl) * 2.0);
			float addRatioLightsY = (float) (Math.cos(pl) * 2.0);
			vl.set(this.gameScreen.shoppingCart.body.getWorldCenter().cpy().add(addRatioLightsX, addRatioLightsY));
			this.policeLightsLst[pl] = vl;
		}
	}

	/**
	 * The x and y phases advance at 2 and 5 radians per second, so each light wanders within 2 m
	 * of the moving cart along a looping path.
	 */
	private void updatePoliceLights(float delta) {
		this.timeRedada += delta;

		for (int pl = 0; pl < Constants.N_POLICES_REDADA; pl++) {
			float ratioLightsX = this.gameScreen.shoppingCart.body.getWorldCenter().x + (float) (Math.sin(pl + 2 * this.timeRedada) * 2);
			float ratioLightsY = this.gameScreen.shoppingCart.body.getWorldCenter().y + (float) (Math.cos(pl + 5 * this.timeRedada) * 2);
			this.policeLightsLst[pl].set(ratioLightsX, ratioLightsY);

		}

	}

	/**
	 * Draws only during the battle phase, so policeLightsLst has already been built. Meter
	 * positions are scaled by BOX_TO_WORLD, and a red bar one meter high is drawn at the HUD
	 * origin. The caller must not have begun the renderer already.
	 */
	public void drawPoliceLights(ShapeRenderer sp) {
		if (this.batalla_redada) {
			sp.setProjectionMatrix(this.game.cam.combined);
			sp.begin(ShapeRenderer.ShapeType.Filled);
			sp.setColor(1, 0, 0, 1);
			for (int l = 0; l < Constants.N_POLICES_REDADA; l++) {
				sp.circle(this.policeLightsLst[l].x * game.BOX_TO_WORLD, this.policeLightsLst[l].y * game.BOX_TO_WORLD, this.POLICE_LIGHTS_RATIO_IN_WORD);
			}
			sp.rect(0, this.gameScreen.hud.originY, this.game.SCREEN_WIDTH, 1 * game.BOX_TO_WORLD);
			sp.end();
		}
	}

	public boolean inRedada() {
		return this.inredada;
	}

	/**
	 * Unlike the natural end in update, this leaves timeToBatalla untouched, so the music resumes
	 * through the countdown only if timeToBatalla is still above zero. The raid cannot restart
	 * because nohaTenidoRedadaAun is already false.
	 */
	public void finishRedada() {
		this.inredada = false;
		Gdx.gl.glDepthMask(false);
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		this.batalla_redada = false;
	}

}
