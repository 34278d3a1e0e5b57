/*
 * Builds the settings for one game level from its number: tuning values for the cart, product
 * targets, security and stock staff, a stand type for each corridor row, the product index range,
 * and the start positions and looks of shoppers. The constructor runs four private steps in a
 * fixed order. The row count comes from the corridor length set first, and shopper placement reads
 * both the row count and the stand types. Negative numbers pick lesson levels with short fixed
 * corridors, 1 to 4 pick fixed levels, and any other number falls to a randomised default branch
 * whose values scale with the number.
 */
package fja.geodiversion.pacoscapes;

public class Level {
	public static final int LEVEL_LESSON_REPO_ROBOT =-1;
	public static final int LEVEL_LESSON_CLIENTS =-2;
	public static final int LEVEL_LESSON_SECURITY_MAN =-3;
	public static final int LEVEL_LESSON_PRODUCTS = -4;
	public static final int LEVEL_LESSON_CART = -5;
	public static final int LEVEL_FRUTA_VERDURA = 1;
	public static final int LEVEL_BEBIDA = 2;
	public static final int LEVEL_CARNE_PESCADO = 3;
	public static final int LEVEL_TRANSICION_FRUTA_BEBIDA_PESCADO = 4;
	public static final int LEVEL_DEFAULT = 5;

	public static final int ROW_STAND_PASEO = 0;
	public static final int ROW_STAND_EXPO = 1;
	public static final int ROW_STAND_CENTRAL = 2;
	public static final int ROW_STAND_PASEO_TRAMPA = 3;
	public static final int ROW_STAND_RIVER = 4;
	public static final int ROW_STAND_CRIMEN = 5;
	public static final int ROW_STAND_CAFETERIA = 6;
	public static final int ROW_STAND_CHICA = 7;
	public static final int ROW_STAND_RESTAURANTE = 8;
	public static final int ROW_STAND_REDADA = 9;
	public static final int ROW_STAND_FINAL = 99;
	
	/**
	 * Always a whole number k times (stand-zone height + 2), the length of one row, so
	 * generateStandTypes can divide it back into k rows.
	 */
	public float CORRIDOR_LONG;
	public int RESISTENCIA_RUEDAS;
	/**
	 * Fixed for lessons and level 1; every other branch takes the game's current points instead.
	 */
	public int ENERGIA_CARRITO;
	public int DISTINCT_PRODUCTS_TARGET;
	public int NUMBER_PRODUCTS_TARGET;
	public int MAX_PRODUCTS_CART;
	public int TIME_TO_POLICE;
	public int NUMBER_LIFES_SECURITY_MAN;
	public float TIME_TO_LIVE_MANCHAS;
	public float FUERZA_DESLIZAMIENTO;
	public float CLIENTE_SIN_CARRO_COMPULSIVIDAD;
	public int CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG;
	public int UMBRAL_REPONEDOR;
	public float TIME_LIFE_STOKBOY;
	public float TIME_MIN_TO_STOKBOY;
	public int n_clientes;
	public int MIN_INDEX_PRODUCT;
	public int MAX_INDEX_PRODUCT;
	/**
	 * Left at 0 on lesson levels, whose branch in selectTypeProduct does not set it.
	 */
	public int ENERGETIC_PRODUCT;
	/**
	 * Start y of each shopper, one entry per index below n_clientes; stays null on lesson levels
	 * that have no shoppers.
	 */
	public float[] lstYstartClientes;
	public int[] textureClientes;
	/**
	 * One ROW_STAND_ value per corridor row; row 0 is always PASEO and the last row is always
	 * FINAL.
	 */
	public int[] standTypes;
	public int n_row_stands;
	

	private PacoGame game;
	private int level;

	/**
	 * game must be stored before generateParams runs, because that step reads the stand-zone
	 * height and the current points from it.
	 */
	public Level(int lev,PacoGame juego)
	{
		game = juego;
		level = lev;
		
		this.generateParams();
		this.generateStandTypes();
		this.selectTypeProduct();
		this.generateClientes();
	}

	private void generateParams() {
		switch(level)
		{
		case LEVEL_LESSON_CART:
			// With h the stand-zone height, (h+2)*4 is four rows, which become 5 once
			// generateStandTypes adds the final row.
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*4;
			RESISTENCIA_RUEDAS = 10000;
			ENERGIA_CARRITO = 300;
			DISTINCT_PRODUCTS_TARGET = 0;
			NUMBER_PRODUCTS_TARGET = 0;
			MAX_PRODUCTS_CART = 0;
			TIME_TO_POLICE = 300;
			NUMBER_LIFES_SECURITY_MAN = 4;
			TIME_TO_LIVE_MANCHAS = 15;
			FUERZA_DESLIZAMIENTO = 0.05f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.3f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 3;
			UMBRAL_REPONEDOR = -10;
			TIME_LIFE_STOKBOY = 20;
			TIME_MIN_TO_STOKBOY = 20;
			break;
		case LEVEL_LESSON_PRODUCTS:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*4;
			RESISTENCIA_RUEDAS = 10000;
			ENERGIA_CARRITO = 300;
			DISTINCT_PRODUCTS_TARGET = 2;
			NUMBER_PRODUCTS_TARGET = 2;
			MAX_PRODUCTS_CART = 10;
			TIME_TO_POLICE = 300;
			NUMBER_LIFES_SECURITY_MAN = 4;
			TIME_TO_LIVE_MANCHAS = 15;
			FUERZA_DESLIZAMIENTO = 0.05f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.3f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 3;
			UMBRAL_REPONEDOR = -10;
			TIME_LIFE_STOKBOY = 20;
			TIME_MIN_TO_STOKBOY = 20;
			break;
		case LEVEL_LESSON_CLIENTS:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*4;
			RESISTENCIA_RUEDAS = 100;
			ENERGIA_CARRITO = 600;
			DISTINCT_PRODUCTS_TARGET = 0;
			NUMBER_PRODUCTS_TARGET = 0;
			MAX_PRODUCTS_CART = 20;
			DISTINCT_PRODUCTS_TARGET = 0;
			NUMBER_PRODUCTS_TARGET = 0;
			MAX_PRODUCTS_CART = 0;
			TIME_TO_POLICE = 300;
			NUMBER_LIFES_SECURITY_MAN = 4;
			TIME_TO_LIVE_MANCHAS = 15;
			FUERZA_DESLIZAMIENTO = 0.05f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.3f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 3;
			UMBRAL_REPONEDOR = -10;
			TIME_LIFE_STOKBOY = 20;
			TIME_MIN_TO_STOKBOY = 20;
			break;
		case LEVEL_LESSON_SECURITY_MAN:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*4;
			RESISTENCIA_RUEDAS = 100;
			ENERGIA_CARRITO = 600;
			DISTINCT_PRODUCTS_TARGET = 0;
			NUMBER_PRODUCTS_TARGET = 0;
			MAX_PRODUCTS_CART = 20;
			TIME_TO_POLICE = 5;
			NUMBER_LIFES_SECURITY_MAN = 4;
			TIME_TO_LIVE_MANCHAS = 15;
			FUERZA_DESLIZAMIENTO = 0.05f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.3f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 3;
			UMBRAL_REPONEDOR = -10;
			TIME_LIFE_STOKBOY = 20;
			TIME_MIN_TO_STOKBOY = 20;
			break;
		case LEVEL_LESSON_REPO_ROBOT:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*4;
			RESISTENCIA_RUEDAS = 10000;
			ENERGIA_CARRITO = 300;
			DISTINCT_PRODUCTS_TARGET = 2;
			NUMBER_PRODUCTS_TARGET = 2;
			MAX_PRODUCTS_CART = 10;
			TIME_TO_POLICE = 300;
			NUMBER_LIFES_SECURITY_MAN = 4;
			TIME_TO_LIVE_MANCHAS = 15;
			FUERZA_DESLIZAMIENTO = 0.05f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.3f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 3;
			UMBRAL_REPONEDOR = 80;
			TIME_LIFE_STOKBOY = 30;
			TIME_MIN_TO_STOKBOY = 5;
			break;

		//Verduras y Fruta
		case LEVEL_FRUTA_VERDURA:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*16;
			RESISTENCIA_RUEDAS = 100;
			ENERGIA_CARRITO = 300;
			DISTINCT_PRODUCTS_TARGET = 2;
			NUMBER_PRODUCTS_TARGET = 6;
			MAX_PRODUCTS_CART = 15;
			TIME_TO_POLICE = 18;
			NUMBER_LIFES_SECURITY_MAN = 4;
			TIME_TO_LIVE_MANCHAS = 15;
			FUERZA_DESLIZAMIENTO = 0.05f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.3f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 3;
			UMBRAL_REPONEDOR = 90;
			TIME_LIFE_STOKBOY = 20;
			TIME_MIN_TO_STOKBOY = 20;
			break;
		case LEVEL_BEBIDA:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*18;
			RESISTENCIA_RUEDAS = 90;
			// The cart's energy carries over from the points the player holds on entering this
			// level.
			ENERGIA_CARRITO = game.actualPoints;
			DISTINCT_PRODUCTS_TARGET = 3;
			NUMBER_PRODUCTS_TARGET =8;
			MAX_PRODUCTS_CART = 20;
			TIME_TO_POLICE = 16;
			NUMBER_LIFES_SECURITY_MAN = 5;
			TIME_TO_LIVE_MANCHAS = 20;
			FUERZA_DESLIZAMIENTO = 0.08f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.5f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 4;
			UMBRAL_REPONEDOR = 80;
			TIME_LIFE_STOKBOY = 25;
			TIME_MIN_TO_STOKBOY = 20;
			break;
		case LEVEL_CARNE_PESCADO:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*18;
			RESISTENCIA_RUEDAS = 90;
			ENERGIA_CARRITO = game.actualPoints;
			DISTINCT_PRODUCTS_TARGET = 3;
			NUMBER_PRODUCTS_TARGET =8;
			MAX_PRODUCTS_CART = 20;
			TIME_TO_POLICE = 16;
			NUMBER_LIFES_SECURITY_MAN = 5;
			TIME_TO_LIVE_MANCHAS = 20;
			FUERZA_DESLIZAMIENTO = 0.08f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 0.5f;
			CLIENTE_SIN_CARRO_INITIAL_PRODUCTS_IN_BAG = 4;
			UMBRAL_REPONEDOR = 80;
			TIME_LIFE_STOKBOY = 35;
			TIME_MIN_TO_STOKBOY = 20;

			break;
		case LEVEL_TRANSICION_FRUTA_BEBIDA_PESCADO:
			CORRIDOR_LONG= (game.getHeightStandsZone()+2)*22;
			RESISTENCIA_RUEDAS = 130;
			ENERGIA_CARRITO = game.actualPoints;
			// Rounding random*2 gives 0, 1 or 2, so 3, 4 or 5 distinct products.
			DISTINCT_PRODUCTS_TARGET = 3+(int)Math.round(Math.random()*2);
			// Integer division: for level 4, (40-40)/4 is 0, so the target is 10 and
			// MAX_PRODUCTS_CART below is 20.
			NUMBER_PRODUCTS_TARGET =10+Math.round(((level*10)-40)/level);
			MAX_PRODUCTS_CART = NUMBER_PRODUCTS_TARGET*2;
			TIME_TO_POLICE = 15 ;
			NUMBER_LIFES_SECURITY_MAN = 4;
			TIME_TO_LIVE_MANCHAS = 40;
			FUERZA_DESLIZAMIENTO = 0.21f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 1f;
			UMBRAL_REPONEDOR = 70;
			TIME_LIFE_STOKBOY = 35;
			TIME_MIN_TO_STOKBOY = 20;
			break;
		// Reached by level 5 and up and by any number without its own case; the integer divisions
		// by level below throw ArithmeticException if level is 0.
		default:
			// Picks 20 to 30 rows of length h+2 at random, before the final row is added.
			CORRIDOR_LONG= (20+(int)Math.round(Math.random()*10))*(game.getHeightStandsZone()+2);
			RESISTENCIA_RUEDAS = 130;
			ENERGIA_CARRITO = game.actualPoints;
			DISTINCT_PRODUCTS_TARGET = 3+(int)Math.round(Math.random()*2);
			// The quotient grows with level but stays below 10: level 5 gives 10/5=1, so 11; level
			// 10 gives 60/10=6, so 16.
			NUMBER_PRODUCTS_TARGET =10+Math.round(((level*10)-40)/level);
			MAX_PRODUCTS_CART = NUMBER_PRODUCTS_TARGET*2;
			// For level 5 and up the quotient is 1 or 2: level 5 gives 15-1=14, and level 10 gives
			// 15-2=13.
			TIME_TO_POLICE = 15 - Math.round(((level*3)-10)/level);
			// Level 5 gives 5+0=5, level 8 gives 5+16/8=7, and level 16 and above give 5+3=8.
			NUMBER_LIFES_SECURITY_MAN = 5+Math.round(((level*4)-16)/level);
			TIME_TO_LIVE_MANCHAS = 40;
			FUERZA_DESLIZAMIENTO = 0.21f;
			CLIENTE_SIN_CARRO_COMPULSIVIDAD = 1f;
			UMBRAL_REPONEDOR = 70;
			TIME_LIFE_STOKBOY = 35;
			TIME_MIN_TO_STOKBOY = 30;
			break;
		}
		
	}

	private void generateStandTypes() {
		// CORRIDOR_LONG is k*(h+2), so the quotient is k, and one more row is added for the final
		// row: 5 rows for lessons, 17 for level 1, 19 for levels 2 and 3, 23 for level 4, and 21
		// to 31 otherwise.
		n_row_stands = Math.round(CORRIDOR_LONG/(game.getHeightStandsZone()+2))+1;
		standTypes = new int[n_row_stands];
		// The loops below start at 1, so row 0 stays PASEO on every level.
		standTypes[0] = 0; 
		switch(level)
		{
			case LEVEL_LESSON_REPO_ROBOT:
			case LEVEL_LESSON_CART:
			case LEVEL_LESSON_PRODUCTS:
			case LEVEL_LESSON_CLIENTS:
			case LEVEL_LESSON_SECURITY_MAN:
				// Lessons have exactly 5 rows, so these four indices plus the final row fill the
				// array.
				standTypes[0] = 0; 
				standTypes[1] = 0; 
				standTypes[2] = ROW_STAND_CENTRAL;
				standTypes[3] = ROW_STAND_RIVER;
				break;
			case LEVEL_FRUTA_VERDURA:
				// Rounding random*2 yields 0, 1 or 2 with odds 1/4, 1/2 and 1/4, so level 1 random
				// rows are PASEO, EXPO or CENTRAL. Only the next line is the loop body; the fixed
				// rows after it run once and overwrite the random picks.
				for(int s=1;s<n_row_stands-1;s++)
					standTypes[s] = (int)Math.round(Math.random()*2);
					
					standTypes[2] = ROW_STAND_CRIMEN;
					// With 17 rows this is row 8.
					standTypes[n_row_stands/2] = ROW_STAND_CAFETERIA;
					break;
				case LEVEL_BEBIDA:
					// Rounding random*4 gives 0 to 4, with 0 and 4 half as likely as the rest, so
					// trap and river rows can also appear.
					for(int s=1;s<n_row_stands-1;s++)
						standTypes[s] = (int)Math.round(Math.random()*4);
						
						standTypes[1] = ROW_STAND_PASEO_TRAMPA;
						standTypes[3] = ROW_STAND_CHICA;
						// Row 9 of 19.
						standTypes[n_row_stands/2] = ROW_STAND_CAFETERIA;
						break;
				case LEVEL_CARNE_PESCADO:
					for(int s=1;s<n_row_stands-1;s++)
						standTypes[s] = (int)Math.round(Math.random()*4);
						
						standTypes[n_row_stands/2] = ROW_STAND_CAFETERIA;
						standTypes[n_row_stands/2-1] = ROW_STAND_RESTAURANTE;
						// With 19 rows n/2 is 9, so rows 8, 9 and 13 become restaurant, cafeteria
						// and raid.
						standTypes[n_row_stands/2+4] = ROW_STAND_REDADA;
					
						break;
				case LEVEL_TRANSICION_FRUTA_BEBIDA_PESCADO:
					for(int s=1;s<n_row_stands-1;s++)
					standTypes[s] = (int)Math.round(Math.random()*4);
					
					// With 23 rows these are rows 10 and 11.
					standTypes[n_row_stands/2-1] = ROW_STAND_RESTAURANTE;
					standTypes[n_row_stands/2] = ROW_STAND_CAFETERIA;
					standTypes[3] = ROW_STAND_CHICA;
					break;
				default:
					for(int s=1;s<n_row_stands-1;s++)
						standTypes[s] = (int)Math.round(Math.random()*4);
						
						standTypes[n_row_stands/2 -1] = ROW_STAND_RESTAURANTE;
						standTypes[n_row_stands/2] = ROW_STAND_CAFETERIA;
						// Row 3 becomes CHICA about one time in five, and row n/2+4 becomes REDADA
						// about one time in two. With 21 to 31 rows, n/2+4 lies between 14 and 19,
						// always before the final row.
						if(Math.random()>0.8)
						standTypes[3] = ROW_STAND_CHICA;
						if(Math.random()>0.5)
						standTypes[n_row_stands/2+4] =ROW_STAND_REDADA;
						
						break;
			}
			// Set after the switch so it overrides whatever any branch wrote to the last index.
			standTypes[n_row_stands-1] = ROW_STAND_FINAL;

	}
	/**
	 * Lessons use the fruit-and-vegetable index range; levels 4 and above span from the fruit
	 * minimum to the meat-and-fish maximum.
	 */
	private void selectTypeProduct() {
		switch(level)
		{
			case LEVEL_LESSON_REPO_ROBOT:
			case LEVEL_LESSON_CART:
			case LEVEL_LESSON_PRODUCTS:
			case LEVEL_LESSON_CLIENTS:
			case LEVEL_LESSON_SECURITY_MAN:
				MIN_INDEX_PRODUCT = Constants.MIN_INDEX_FRUTAS_Y_VERDURAS;
				MAX_INDEX_PRODUCT = Constants.MAX_INDEX_FRUTAS_Y_VERDURAS;
				break;
			case LEVEL_FRUTA_VERDURA:
				MIN_INDEX_PRODUCT = Constants.MIN_INDEX_FRUTAS_Y_VERDURAS;
				MAX_INDEX_PRODUCT = Constants.MAX_INDEX_FRUTAS_Y_VERDURAS;
				ENERGETIC_PRODUCT = 5;
				break;
			case LEVEL_BEBIDA:
				MIN_INDEX_PRODUCT = Constants.MIN_INDEX_BEBIDA;
				MAX_INDEX_PRODUCT = Constants.MAX_INDEX_BEBIDA;
				ENERGETIC_PRODUCT = 19;
				break;
			case LEVEL_CARNE_PESCADO:
				MIN_INDEX_PRODUCT = Constants.MIN_INDEX_CARNE_PESCADO;
				MAX_INDEX_PRODUCT = Constants.MAX_INDEX_CARNE_PESCADO;
				ENERGETIC_PRODUCT = 27;
				break;
			case LEVEL_TRANSICION_FRUTA_BEBIDA_PESCADO:
				MIN_INDEX_PRODUCT = Constants.MIN_INDEX_FRUTAS_Y_VERDURAS;
				MAX_INDEX_PRODUCT = Constants.MAX_INDEX_CARNE_PESCADO;
				ENERGETIC_PRODUCT = 19;
				break;
			default:
				MIN_INDEX_PRODUCT = Constants.MIN_INDEX_FRUTAS_Y_VERDURAS;
				MAX_INDEX_PRODUCT = Constants.MAX_INDEX_CARNE_PESCADO;
				ENERGETIC_PRODUCT = 19;
				break;
		}
	}
	
	/**
	 * Sweeps rows 0 to n_row_stands-2, skipping CAFETERIA and CHICA rows, and puts one shopper on
	 * each remaining row per sweep. Sweeps repeat until n_clientes minus clientes_en_caja shoppers
	 * are placed, at y = h + random(0..1.5) + r*(h+2). Row 0 always holds type 0, so every sweep
	 * places someone and the loop ends.
	 */
	private void generateYpositionClientes(int clientes_en_caja)
	{
		int i_cliente =0;
		do
		{
			for(int r=0;r<n_row_stands-1;r++)
				if(standTypes[r] != ROW_STAND_CAFETERIA && standTypes[r] != ROW_STAND_CHICA)
				{
					// This break leaves only the row loop; the while test then ends the sweeps.
					// Example: the clients lesson places 13 shoppers on 4 eligible rows, reaching
					// 4, 8, 12 and then 13 over four sweeps.
					if(i_cliente >= n_clientes-clientes_en_caja) break;
				   lstYstartClientes[i_cliente] = (float)(game.getHeightStandsZone()+Math.random()*1.5+(r*(game.getHeightStandsZone()+2)));
				   i_cliente++;
				}	
		}while(i_cliente < (n_clientes-clientes_en_caja));
		
		// The last clientes_en_caja shoppers all share the y of the row before the final one,
		// h+(n_row_stands-2)*(h+2).
		for(int c=n_clientes-clientes_en_caja;c<n_clientes;c++)
			lstYstartClientes[c] = game.getHeightStandsZone()+((n_row_stands-2)*(game.getHeightStandsZone()+2));
			
	}
	/**
	 * Must run after generateStandTypes, because the shopper count and positions come from
	 * n_row_stands and standTypes. Lessons other than the clients lesson set no shoppers and leave
	 * both arrays null.
	 */
	private void generateClientes()
	{
		switch(level)
		{
		case LEVEL_LESSON_REPO_ROBOT:
		case LEVEL_LESSON_CART:
		case LEVEL_LESSON_PRODUCTS:
		case LEVEL_LESSON_SECURITY_MAN:
			n_clientes = 0;
			break;
		case LEVEL_LESSON_CLIENTS:
			n_clientes = 20;
			lstYstartClientes= new float[n_clientes];
			this.generateYpositionClientes(7);
			textureClientes = new int[n_clientes];
			for(int c=0;c<n_clientes;c++)
				textureClientes[c] = (int)Math.round(Math.random()*Constants.MAX_INDEX_CLIENTES_TOTAL);
			break;
		case LEVEL_FRUTA_VERDURA:
			// Level 1 has 17 rows and so 17 shoppers. 14 go in the aisles over 15 eligible rows
			// (row 8 is the cafeteria), and 3 go to the checkout row.
			n_clientes = n_row_stands;
			lstYstartClientes= new float[n_clientes];
			
			this.generateYpositionClientes(3);
				
			textureClientes = new int[n_clientes];
			for(int c=0;c<n_clientes;c++)
				textureClientes[c] = (int)Math.round(Math.random()*Constants.MAX_INDEX_CLIENTES_TOTAL);
			break;
		case LEVEL_BEBIDA:
			n_clientes = n_row_stands;
			lstYstartClientes= new float[n_clientes];
			
			this.generateYpositionClientes(3);
			
			textureClientes = new int[n_clientes];
			for(int c=0;c<n_clientes;c++)
				textureClientes[c] = (int)Math.round(Math.random()*Constants.MAX_INDEX_CLIENTES_TOTAL);
			break;
		case LEVEL_CARNE_PESCADO:
			n_clientes = n_row_stands;
			lstYstartClientes= new float[n_clientes];
			
			this.generateYpositionClientes(6);
			
	
			textureClientes = new int[n_clientes];
			for(int c=0;c<n_clientes;c++)
				textureClientes[c] = (int)Math.round(Math.random()*Constants.MAX_INDEX_CLIENTES_TOTAL);
			break;
		case LEVEL_TRANSICION_FRUTA_BEBIDA_PESCADO:
			// Twice the row count: 46 shoppers for 23 rows, 8 of them at the checkout row.
			n_clientes = n_row_stands*2;
			lstYstartClientes= new float[n_clientes];
			this.generateYpositionClientes(8);
			
			
			textureClientes = new int[n_clientes];
			for(int c=0;c<n_clientes;c++)
				textureClientes[c] = (int)Math.round(Math.random()*Constants.MAX_INDEX_CLIENTES_TOTAL);
			break;
		default:
			n_clientes = n_row_stands*2;
			lstYstartClientes= new float[n_clientes];
			this.generateYpositionClientes(8);
			
			
			textureClientes = new int[n_clientes];
			for(int c=0;c<n_clientes;c++)
				textureClientes[c] = (int)Math.round(Math.random()*Constants.MAX_INDEX_CLIENTES_TOTAL);
			break;
	}
	}
}
