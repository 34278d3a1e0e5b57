/*
 * Holds the game's shared tuning values: physics coefficients and forces for the cart and
 * characters, timers, the layout of the play area, two world sizes for two screen aspect ratios
 * with the HUD built on them, collision bits, score changes and contiguous index ranges. Every
 * member is static, and all but N_POLICES_REDADA are final with constant initializers, so Java
 * inlines them into the classes that read them, and those classes must be recompiled after a
 * change. Several values are defined from others, so changing a base value also moves the values
 * built on it.
 */
package fja.geodiversion.pacoscapes;

public class Constants {
	//ratio_1 is more vertical and ratio_2 more flat.
	
	//MATERIAL'S FEATURES:
	
	//CART:
	public static final float CART_TOP_WIDTH = 0.5f; 
	/**
	 * The top width of 0.5 is narrower than this body width of 0.7, and the length is 1.
	 */
	public static final float CART_WIDTH = 0.7f; 
	public static final float CART_LENGTH = 1f;
	
	public static final float largo_barra_empuje = 0.7f;
	public static final float ancho_barra_empuje = 0.3f;
	public static final float largo_rueda = 0.2f;
	public static final float ancho_rueda = 0.04f;
	public static final float largo_arbol_rueda_trasera = 0.2f;
	public static final float ancho_arbol_rueda_trasera = 0.04f;
	
	/**
	 * Restitution runs from 0 to 1; at 0.3 a bounce keeps about 30% of the speed into the surface.
	 */
	public static final float COEFICIENTE_RESTITUCION_CARRITO = 0.3f;
	public static final float COEFICIENTE_ROZAMIENTO_CARRITO = 0.8f;
	
	public static final float COEFICIENTE_FRICCION_TRANSVERSAL_RUEDAS = 1f;
	
	//FORCE:
	public static final float MAX_FORCE_CRIO = 3f;
	//this constant is used to adapt the touch module to force
	public static final float TOUCH_TO_FORCE_CONSTANT = 0.02f;
	
	/**
	 * One third of MAX_FORCE_CRIO above, 1 against 3.
	 */
	public static final float MAX_FORCE_CRIO_CAJERO = 1f;
	
	/**
	 * The upper value is a double and the lower an int, so arithmetic mixing them with ints or
	 * floats is done in double; the two values are 20 and 5.
	 */
	public static final double MAX_TIME_TO_CAPRICHO = 20.0f;
	public static final int MIN_TIME_TO_CAPRICHO = 5;
	
	public static final float TIME_TO_PAY_PRODUCT_CLIENTE = 4;
	public static final float TIME_TO_BATALLA_REDADA = 4;
	
	public static final float TIME_MSG_BOX = 2f;
	public static final float TIME_MSG_LEVEL = 5f;
	//IMPULSE:
	public static final float MAX_MODULE_FORCE = 500;
	/**
	 * Twice MAX_MODULE_FORCE (1000 against 500), and ten times the 100 for product bullets.
	 */
	public static final float MAX_MODULE_FORCE_IN_CAJERO = 1000;
	public static final float MAX_MODULE_FORCE_PRODUCT_BULLET = 100f;
	public static final float TIME_TO_LIVE_PRODUCT_BULLETS = 2.5f;

	
	public static final float COEFICIENTE_RESTITUCION_ESTANTE = 0.3f;
	public static final float COEFICIENTE_RESTITUCION_PAREDES = 0.5f;
	
	public static final float COEFICIENTE_LINEAL_DISIPACION_MECANICA = 0.01f;
	public static final float COEFICIENTE_ANGULAR_DISIPACION_MECANICA = 0.10f;
	//el coef. angular es el efecto frenada de un trolley tirado y sin tener nada encima! : 0.5 por ejemplo es muy alto
	//el coef. lineal lo es la sensacion de estar en una cinta transportadora, rodamiento. 0.2 en este caso es mucho y normal es 0.05 o menos
	 
	public static final float COEFICIENTE_LINEAL_DISIPACION_MAN = 0.03f;
	/**
	 * Higher than the 0.03 above, so these bodies lose speed faster once no force acts on them.
	 */
	public static final float COEFICIENTE_LINEAL_DISIPACION_REPONEDOR = 0.05f;
	public static final float COEFICIENTE_LINEAL_DISIPACION_CLIENTE = 0.05f;
	
	public static final float RAYCAST_STOCKBOY = 0.7f;
	/**
	 * Both alias RAYCAST_STOCKBOY, so editing that one value changes all three lengths; give
	 * either its own literal to tune it alone.
	 */
	public static final float RAYCAST_SECURITY_MAN = RAYCAST_STOCKBOY;
	public static final float RAYCAST_CLIENTE = RAYCAST_STOCKBOY; 
	public static final float FORCE_FACTOR_PROXIMITY_CLIENTE = 0.5f;
	public static final float FORCE_FACTOR_PROXIMITY_STOCKBOY = 0.5f;
	public static final float FORCE_STOCKBOY = 80f;
	public static final float FORCE_SECURITY_MAN = 30f;
	public static final float FORCE_CLIENTE_SIN_CARRO= 20f;
	public static final float FORCE_CLIENTE_SIN_CARRO_CAJERO= 10f;
	public static final int MAX_SECURITY_MEN = 15;
	
	public static final float RAYCAST_FINDER_CLIENTE = 2.0f;

	public static final int CLIENTE_MAX_CRIOS = 3;
	
	public static final float WALK_UP_SIN_OBJETIVO = 2.0f;
	
	//PLANE:
	//=======================================
	//stands zone 1:
	public static final float STAND_GAP = 2f;
	/**
	 * Each zone has its own centre x (2.4 against 2.0) and exit y (6 against 5).
	 */
	public static final float MIDDLE_CORRIDOR_X_1 = 2.4f;
	public static final float Y_EXIT_1 = 6f;
	public static final float HEIGHT_STANDS_ZONE_1 = 6f;
	
	//stands zone 2:
	public static final float MIDDLE_CORRIDOR_X_2 = 2.0f;
	public static final float Y_EXIT_2 = 5f;
	/**
	 * Tied to Y_EXIT_2, so zone 2's height moves with its exit y (both 5), while zone 1 keeps the
	 * two as separate 6s.
	 */
	public static final float HEIGHT_STANDS_ZONE_2 = Y_EXIT_2;
	
	public static final int CLIENTE_STAND_TARGET_LEFT = 0;
	public static final int CLIENTE_STAND_TARGET_RIGHT = 1;
	
	public static final int CHICA_STAND_MUESTRA = 8;
	public static final int COCINERO_STAND_RESTAURANTE = 9;
	public static final int MIN_INDEX_FRUTAS_Y_VERDURAS = 1;
	/**
	 * The three index ranges are contiguous and don't overlap: 1 to 10, 11 to 19 and 20 to 27,
	 * each minimum being the previous maximum plus one; the 8 and 9 above fall inside the first
	 * range.
	 */
	public static final int MAX_INDEX_FRUTAS_Y_VERDURAS = 10;
	
	public static final int MIN_INDEX_BEBIDA = MAX_INDEX_FRUTAS_Y_VERDURAS + 1;
	public static final int MAX_INDEX_BEBIDA = 19;
	
	public static final int MIN_INDEX_CARNE_PESCADO = MAX_INDEX_BEBIDA + 1;
	public static final int MAX_INDEX_CARNE_PESCADO = 27;
	
	
	//SCREEN:
	//=======================================
	//::::::::::::::Resolution menor de Android: 240x320. La idea es que el minimo valga 100 (pero a lo mejor se puede reducir...)
	public static final float BOX_TO_WORD_MIN_1 = 99.99999f; //mundo de 8 metros por 4.8 metros
	public static final float BASE_SCREEN_HEIGHT_1 = 800;
	public static final float BASE_SCREEN_WIDTH_1 = 480;
	public static final float METERS_SCREEN_WIDTH_1 = 4.8f; 
	public static final float METERS_SCREEN_HEIGHT_1 = 8f;
	public static final float HUD_WIDTH_1 = METERS_SCREEN_WIDTH_1;
	/**
	 * HUD_GAP_X is declared further down; the qualified name Constants.HUD_GAP_X is what lets this
	 * forward reference compile, and because it is a constant it reads 0.8, giving 4.8 - 1.6 = 3.2
	 * here and 4 - 1.6 = 2.4 for layout 2.
	 */
	public static final float HUD_TOP_WIDTH_1 = HUD_WIDTH_1 - 2*Constants.HUD_GAP_X;
	/**
	 * 800/480 is about 1.667, the taller of the two ratios; layout 2 gives 640/480, about 1.333.
	 */
	public static final float BASE_RATIO_1 = BASE_SCREEN_HEIGHT_1/BASE_SCREEN_WIDTH_1; //1.6666666666667f
	
	/**
	 * Here 480/4 = 120 and 640/5.3333333 is about 120, so both base sizes give the same scale.
	 */
	public static final float BOX_TO_WORD_MIN_2 = 120f; //mundo de 5.333333 metros por 4 metros
	public static final float BASE_SCREEN_HEIGHT_2 = 640;
	public static final float BASE_SCREEN_WIDTH_2 = 480;
	public static final float METERS_SCREEN_WIDTH_2 = 4f; 
	public static final float METERS_SCREEN_HEIGHT_2 = 5.3333333f;
	public static final float HUD_WIDTH_2 = METERS_SCREEN_WIDTH_2;
	public static final float HUD_TOP_WIDTH_2 = HUD_WIDTH_2 - 2*Constants.HUD_GAP_X;
	public static final float BASE_RATIO_2 = BASE_SCREEN_HEIGHT_2/BASE_SCREEN_WIDTH_2; //1.33333333333f
	
	/**
	 * Subtracted twice, once per side, from each HUD width above.
	 */
	public static final float HUD_GAP_X = 0.8f;
	public static final float HUD_X = 0f;
	public static final float HUD_Y = 0f;
	public static final float HUD_HEIGHT = 1f;
	public static final float HUD_TOP_HEIGHT = 0.7f;
	public static final float HUD_SLIDESHOW_SPEED = 5f;
	public static final int HUD_FPS_TEXT = 20;
	
	
	//mini_carrito:
	public static final float WIDTH_BARRA_ENERGIA = 0.25f;
	public static final float HEIGHT_BARRA_ENERGIA = 0.75f;
	public static final float OFFSET_X_BARRA_ENERGIA = 0.25f;
	
	public static final float WIDTH_MINI_CARRITO = 0.75f;
	public static final float HEIGHT_MINI_CARRITO = 0.75f;
	
	public static final float OFFSET_X_MINI_CARRITO_1 = 4.05f;
	/**
	 * Each offset plus WIDTH_MINI_CARRITO equals its world width: 4.05 + 0.75 = 4.8 and 3.25 +
	 * 0.75 = 4, so the mini cart ends at the right edge in both layouts.
	 */
	public static final float OFFSET_X_MINI_CARRITO_2 = 3.25f;
	
	
	public static final float HUD_BOTTOM_PRODUCT_GAP = 0.19999999f;
	
	
	public static final float TIME_ADVICE_ARROWS = 2f;
	
	//PERSONS:
	//==========================================
	//CLIENTE:
	//SIEMPRE QUE CAMBIEMOS LOS GRAFICOS, MANTENER LA PROPORCION CON STOCKBOY Y SM
	public static final float HALF_HEIGHT_CLIENTE_SIN_CARRO = 0.35f;
	/**
	 * Each HALF_HEIGHT is kept by hand at half its HEIGHT (0.35 and 0.7 here and below); changing
	 * one without the other breaks that pairing.
	 */
	public static final float HEIGHT_CLIENTE_SIN_CARRO = 0.7f;
	
	public static final float TIME_BETWEEN_IMPULSES_CLIENTE_SIN_CARRO = 0.4f;
	

	//STOCK_BOY:
	public static final float HALF_HEIGHT_STOCK_BOY = 0.35f;
	public static final float HEIGHT_STOCK_BOY = 0.7f;
	/**
	 * 0.1 between impulses, against 0.4 and 0.3 for the other two kinds.
	 */
	public static final float TIME_BETWEEN_IMPULSES_STOCK_BOY = 0.1f;
	
	//SECURITY_MAN:
	public static final float HALF_HEIGHT_SECURITY_MAN = 0.35f;
	public static final float HEIGHT_SECURITY_MAN = 0.7f;
	public static final float TIME_BETWEEN_IMPULSES_SECURITY_MAN = 0.3f;
	
	//stockboy:
	public static final float TIME_RAYS_STOCK_BOY = 1.0f; //buscando caprichos
	
	public static final float DELTA_TEXT_BACKGROUND = 0f;
	
	//THRESHOLS:
	//=======================================
	public static final int COLLISION_ENTITY_PRODUCTS_BULLETS = 1;
	/**
	 * Each entity value is a distinct power of two (1, 2, 4, 8), so they can be combined as bit
	 * masks.
	 */
	public static final int COLLISION_ENTITY_BOTTOM_WALL = 2;
	public static final int COLLISION_ENTITY_OBJECTS = 4;
	/**
	 * The sum, 6, equals the bitwise OR only because the two bits don't overlap.
	 */
	public static final int COLLISION_ENTITY_OBJECTS_AND_BOTTOM_WALL = COLLISION_ENTITY_BOTTOM_WALL + COLLISION_ENTITY_OBJECTS;
	public static final int COLLISION_ENTITY_SHOPPING_CART = 8;
	
	public static final int INC_POINTS_SECURITY_KILLED = 20;
	public static final int INC_POINTS_SECURITY_SHOOTED = 2;
	public static final int INC_POINTS_ENERGETIC_PRODUCT = 10;
	public static final int DEC_PRODUCTO_PODRIDO = 20;
	public static final int DEC_ENERGIA_COLISION = 2; 
	
	public static final int MAX_SHOOTS_CLIENTE_CURIOSO_HUNTING = 1;
	
	public static final int MIN_INDEX_CLIENTES_HOMBRES = 0;
	/**
	 * Client indices run 0 to 4 and then 5 to 7, and the total range 0 to 7 is defined from their
	 * ends, so it follows any change to them.
	 */
	public static final int MAX_INDEX_CLIENTES_HOMBRES = 4;
	
	public static final int MIN_INDEX_CLIENTES_MUJERES = MAX_INDEX_CLIENTES_HOMBRES + 1;
	public static final int MAX_INDEX_CLIENTES_MUJERES = 7;
	
	public static final int MIN_INDEX_CLIENTES_TOTAL = MIN_INDEX_CLIENTES_HOMBRES;
	public static final int MAX_INDEX_CLIENTES_TOTAL = MAX_INDEX_CLIENTES_MUJERES;
	//===========================================
	public static final float HALF_HEIGHT_PRODUCT = 0.25f;
	/**
	 * 0.25 is half of 0.5, again kept in step by hand.
	 */
	public static final float HEIGHT_PRODUCT = 0.5f;
	
	//CRIO:
	public static final float HALF_HEIGHT_CRIO = 0.15f;
	public static final float HEIGHT_CRIO = 0.3f;
	
	//time before changing the target to avoid loops:
	public static final float TIME_TO_CHANGE_TARGET_ANTILOOP = 10f;
	/**
	 * This timeout, 6, is shorter than the general 10 above.
	 */
	public static final float TIME_TO_CHANGE_TARGET_STOCKBOY_ANTILOOP = 6f;
	
	/**
	 * Tied to HEIGHT_PRODUCT, so it stays 0.5 only as long as products do.
	 */
	public static final float HEIGHT_MANCHA = HEIGHT_PRODUCT;
	
	//POLICE CHASE:
	public static final float POLICE_LIGHTS_RATIO = 0.5f;
	/**
	 * Not final, so it is not a compile-time constant: it can be reassigned at runtime, and
	 * readers see its current value rather than an inlined 6.
	 */
	public static int N_POLICES_REDADA = 6;
	
	public static final int MAX_SAVED_GAMES_PER_LEVEL = 3;
}
