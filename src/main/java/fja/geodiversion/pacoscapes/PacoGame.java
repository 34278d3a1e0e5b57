package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * It is used to run an app when it has more one screen created (class Screen)
 *
 * It is called by a native platform in create(), pause(), resume(), render() etc
 * It has instances of all the Screen classes.
 */
public class PacoGame extends Game {

    /**
     * Static so the preferences are reachable without a game instance; it is set in create.
     */
    public static Preferences prefs;

    public OrthographicCamera cam;

    // Recursos del juego, accesibles desde todas las pantallas
    public Assets assets;

    // Constantes básicas
    public float WORLD_TO_BOX;
    public float BOX_TO_WORLD;

    // Tipo de dispositivo (16:10 o 4:3)
    public int SCREEN_TYPE;

    // Tamaño en el mundo base de box2d
    public float SCREEN_WIDTH;		// Anchura en el mundo base
    public float SCREEN_HEIGHT;		// Altura en el mundo base
	
	public float HALF_SCREEN_HEIGHT;

    public float SCALE;     // Factor de escalado

    // Dimensiones del dispositivo en pixeles
    public float device_H;
    public float device_W;

    // Para el viewport
    public Vector2 VIEWPORT_ORIGIN; // Punto de inicio del rectangulo del viewport

    public boolean debug = true;

    // Background, efectos de sonido, ...
    public boolean sndSpecialEffects;
    public boolean sndBackground;
    public boolean sndMusic;

    // Pantalla de carga
    private boolean startCaratula;
    private long startTime;
    public boolean assetsLoaded;
    public Texture caratula;
    protected SpriteBatch sb;
    public IActivityRequestHandler myRequestHandler;

    // Vamos a tener un screen con el menu principal del juego y otro para cada una de las partidas
    public MainMenuScreen mainMenuScreen;
    public GameScreen gameScreen;
    public GamesLevelsScreen gamesLevelsScreen;
    public TrainingMenuScreen trainingMenuScreen;
    public ConfigGamesScreen configGamesScreen;

    public boolean inPlay;
    public int actualLevel;
    // La puntuación conseguida en un juego se va acumulando
    public int actualPoints;

    // Desglose de la puntuación final de la partida
    public LinkedHashMap<String,Integer> reciboFinal;

    public PacoGame(IActivityRequestHandler handler){
        myRequestHandler = handler;
    }

    @Override
    public void create () {
        prefs = Gdx.app.getPreferences("paco_games");

        debug = false;
        float h = Gdx.graphics.getHeight();        // numero de pixeles en  y -->  height
        device_H = h;
        float w = Gdx.graphics.getWidth();         // numero de pixeles en  x -->  width
        device_W = w;

        float ratio, ratio_base, base_width;
        // Ratio is height over width, so portrait screens give values above 1.
        ratio = h / w;
        // Picks whichever base ratio, 1.6667 or 1.3333, is closer. For an 800x1280 portrait screen
        // the ratio is 1.6, which is 0.067 from 1.6667 and 0.267 from 1.3333, so the type is 1.
        float diff_16_10 = Math.abs(ratio - Constants.BASE_RATIO_1);
        float diff_4_3 = Math.abs(ratio - Constants.BASE_RATIO_2);

        // Calculamos si la proporcion de la pantalla es de 16:10 o de 4:3
        // Utilizaremos la que mas se aproxime
        if (diff_4_3 < diff_16_10) {
            ratio_base = Constants.BASE_RATIO_2;
            base_width = Constants.BASE_SCREEN_WIDTH_2;
            SCREEN_TYPE = 2;
        } else {
            ratio_base = Constants.BASE_RATIO_1;
            base_width = Constants.BASE_SCREEN_WIDTH_1;
            SCREEN_TYPE = 1;
        }

        VIEWPORT_ORIGIN = new Vector2();

        // Fits the base ratio inside the screen and centres it. Continuing the example, 1.6 <
        // 1.6667 gives height 1280, width 1280/1.6667 = 768 and origin x (800-768)/2 = 16.
        if (ratio > ratio_base) {
            // Vertical
            SCREEN_WIDTH = w;
            SCREEN_HEIGHT = w * ratio_base;
            VIEWPORT_ORIGIN.set(0, (h - SCREEN_HEIGHT) / 2);
        }
        if (ratio < ratio_base) {
            // Horizontal - no habitual
            SCREEN_HEIGHT = h;
            SCREEN_WIDTH = h / ratio_base;
            VIEWPORT_ORIGIN.set((w - SCREEN_WIDTH) / 2, 0);
        }
        // Exact float equality; otherwise one of the two branches above has already set the size.
        if (ratio == ratio_base) {
            SCREEN_WIDTH  = w;
            SCREEN_HEIGHT = h;
            VIEWPORT_ORIGIN.set(0, 0);
        }

        // La pantalla de juego estará partida en 2, un HUD con la información del juego en la mitad de arriba
        // y el juego en la mitad de abajo
        HALF_SCREEN_HEIGHT = SCREEN_HEIGHT / 2;

        // With the example width, 768/480 gives a SCALE of 1.6.
        SCALE = SCREEN_WIDTH / base_width;

        // Pixels per meter: about 100*SCALE for type 1 and 120*SCALE for type 2, so 160 in the
        // example. The base screen then spans 4.8 x 8 meters (480x800/100) for type 1 and 4 x
        // 5.333 (480x640/120) for type 2, the values the getters below return.
        if (SCREEN_TYPE == 1) {
            BOX_TO_WORLD = Constants.BOX_TO_WORD_MIN_1 * SCALE;
        } else {
            BOX_TO_WORLD = Constants.BOX_TO_WORD_MIN_2 * SCALE;
        }

        WORLD_TO_BOX = 1f / BOX_TO_WORLD;

        // The viewport covers only the fitted area and the camera has the same size, so one camera
        // unit is one pixel inside it.
        Gdx.gl.glViewport((int) VIEWPORT_ORIGIN.x, (int) VIEWPORT_ORIGIN.y, (int) SCREEN_WIDTH, (int) SCREEN_HEIGHT);
        cam = new OrthographicCamera(SCREEN_WIDTH, SCREEN_HEIGHT);
        // setToOrtho(false) makes y point up with (0,0) at the bottom-left of that area.
        cam.setToOrtho(false);

        // Activamos o desactivamos sonidos, fondo y música
        sndSpecialEffects = true;
        sndBackground = true;
        sndMusic = true;

        // Carátula
        caratula = new Texture(Gdx.files.internal("data/caratula.png"));
        sb = new SpriteBatch();
        // Indicamos que nos encontramos en la pantalla en la que se carga el juego
        assetsLoaded = false;
        startCaratula = false;

        // Forzamos la pintada de la carátula
        Gdx.graphics.setContinuousRendering(false);
        Gdx.graphics.requestRendering();

        // Cargamos los assets
        assets = new Assets();
        assets.load("data",SCALE, this);

        // Inicializamos todas las pantallas del juego
        mainMenuScreen = new MainMenuScreen(this);
        gameScreen = new GameScreen(this);
        gamesLevelsScreen = new GamesLevelsScreen(this);
        trainingMenuScreen = new TrainingMenuScreen(this);
        configGamesScreen = new ConfigGamesScreen(this);

        // Recuperamos la información de los juegos guardados
        retrieveSavedGames();

        // Activamos el modo de pintado continuo (normal) no el provocado por eventos
        Gdx.graphics.setContinuousRendering(true);

        // Indicamos que no nos encontramos en una partida
        inPlay = false;

        // Arrancamos el juego en el menú principal (dispatcher model)
        setScreen(mainMenuScreen);
    }
	
	@Override
	public void dispose () {
		super.dispose();
        sb.dispose();
        caratula.dispose();

		mainMenuScreen.dispose();
        gameScreen.dispose();
        gamesLevelsScreen.dispose();
        trainingMenuScreen.dispose();
        configGamesScreen.dispose();
        assets.dispose();
	}

	
	@Override
	public void render () {
		// The current screen is drawn first, so the splash below is drawn over it until
		// assetsLoaded turns true.
		super.render(); // important!
        if (!assetsLoaded) {
            Gdx.gl.glClearColor(0,0,0,1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            sb.setProjectionMatrix(cam.combined);

            sb.begin();
            sb.draw(caratula,(SCREEN_WIDTH-caratula.getWidth())/2,(SCREEN_HEIGHT - caratula.getHeight())/2);
            sb.flush();
            sb.end();

            if (!startCaratula) {
                startCaratula = true;
                startTime = TimeUtils.millis() / 1000;
            } else {
                // Timing works in whole seconds. A start at 10.9 s (startTime 10) ends at 14.0 s,
                // 3.1 s later, and a start at 10.0 s also ends at 14.0 s, 4 s later.
                if ((TimeUtils.millis() / 1000) - startTime > 3) {
                assetsLoaded = true;    // Pasados unos segundos de carátula pasamos al estado de juego
            }
        }
        }
	}

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume () {
        super.resume();
    }

    // Recuperación de valores dependiendo de la resolución
    public float getMetersScreenWidth() {
        // Sizes in box meters for the current SCREEN_TYPE. Type 1 values fit the 4.8 x 8 meter
        // screen and type 2 values the 4 x 5.333 one.
        float ret = Constants.METERS_SCREEN_WIDTH_2;
        if (SCREEN_TYPE == 1) {
            ret = Constants.METERS_SCREEN_WIDTH_1;
        }
        return ret;
    }

    public float getMetersScreenHeight() {
        float ret = Constants.METERS_SCREEN_HEIGHT_2;
        if (SCREEN_TYPE == 1) {
            ret = Constants.METERS_SCREEN_HEIGHT_1;
        }
        return ret;
    }

    public float getMiddleCorridor_X() {
        float ret = Constants.MIDDLE_CORRIDOR_X_2;
        if (SCREEN_TYPE == 1) {
            ret = Constants.MIDDLE_CORRIDOR_X_1;
        }
        return ret;
    }

    public float getHeightStandsZone() {
        float ret = Constants.HEIGHT_STANDS_ZONE_2;
        if (SCREEN_TYPE == 1) {
            ret = Constants.HEIGHT_STANDS_ZONE_1;
        }
        return ret;
    }

    public float getHUDWidth() {
        float ret = Constants.HUD_WIDTH_2;
        if (SCREEN_TYPE == 1) {
            ret = Constants.HUD_WIDTH_1;
        }
        return ret;
    }

    public float getTopHUDWidth() {
        float ret = Constants.HUD_TOP_WIDTH_2;
        if (SCREEN_TYPE == 1) {
            ret = Constants.HUD_TOP_WIDTH_1;
        }
        return ret;
    }

    public float getOffetXMiniCarrito() {
        float ret = Constants.OFFSET_X_MINI_CARRITO_2;
        if (SCREEN_TYPE == 1) {
            ret = Constants.OFFSET_X_MINI_CARRITO_1;
        }
        return ret;
    }

    /**
     * With inWorld true the result is in world units, 5 or 6 meters times BOX_TO_WORLD; with false
     * it is in meters.
     */
    public float getYExit(boolean inWorld) {
        float ret = Constants.Y_EXIT_2;
        if (inWorld) {
            if (SCREEN_TYPE == 1) {
                ret = Constants.Y_EXIT_1 * BOX_TO_WORLD;
            } else {
                ret = ret * BOX_TO_WORLD;
            }
        } else {
            if (SCREEN_TYPE == 1) {
                ret = Constants.Y_EXIT_1;
            }
        }
        return ret;
    }

    public HashMap<Integer,ArrayList<SavedGame>> lstSavedGames;

	private int n_saved_games;

    /**
     * One stored game. level is realLevel capped at 5 and is the key it is filed under in
     * lstSavedGames.
     */
    public class SavedGame {
        String date;
        int level;
        int realLevel;
        int score;
    }

    /**
     * Rellenamos lstSavedGames con la información que tenemos almacenada en disco
     */
    private void retrieveSavedGames() {
        // Games are stored as flat keys date_i, level_i and score_i for i below n_saved_games. A
        // missing count reads as 0, which leaves the map empty.
        n_saved_games = prefs.getInteger("n_saved_games",0);

        lstSavedGames = new HashMap<Integer, ArrayList<SavedGame>>();

        for(int g = 0 ; g < n_saved_games ; g ++) {
            String strDate = prefs.getString("date_" + g);
            int level = prefs.getInteger("level_" + g);
            int score = prefs.getInteger("score_" + g);

            SavedGame savedGame = new SavedGame();
            savedGame.date = strDate;
            savedGame.score = score;
            savedGame.realLevel = level;
            // Levels 5 and above share bucket 5, while realLevel keeps the exact value.
            if (level >= 5) {
                savedGame.level = 5;
            } else {
                savedGame.level = level;
            }

            if (lstSavedGames.containsKey(savedGame.level)) {
                ArrayList<SavedGame> savedGamesLevel = lstSavedGames.get(savedGame.level);
                savedGamesLevel.add(savedGame);
            } else {
                ArrayList<SavedGame> savedGamesLevel = new ArrayList<SavedGame>();
                savedGamesLevel.add(savedGame);
                lstSavedGames.put(savedGame.level,savedGamesLevel);
            }
        }
    }

    /**
     * Recuperamos los puntos de las tres partes del juego, calculamos la puntuación y añadimos la información
     * a reciboFinal para mostrarsela al participante
     * @param time tiempo transcurrido en la preparación de la cesta
     */
    public void calcAndSave(long time) {
        LanguagesManager lang = LanguagesManager.getInstance();

        // The linked map keeps the receipt lines in insertion order for display. Its first entry
        // holds the points before the bonuses.
        reciboFinal = new LinkedHashMap<String, Integer>();
        reciboFinal.put( lang.getString("Actual_game") + "=",actualPoints);

        // Fase 2. Puntuación por tiempo
        int tiempoEnMinutos = (int) Math.floor(time/60);
        // Raised to 1 to avoid dividing by zero, so a time under 60 scores the full 100. The bonus
        // is integer division: 3 minutes gives 33 and more than 100 minutes gives 0.
        if (tiempoEnMinutos == 0) {
            tiempoEnMinutos = 1;
        }

        actualPoints = actualPoints + (100/ tiempoEnMinutos);
        reciboFinal.put("+ 100/(" + tiempoEnMinutos + " " + lang.getString("Minutes") + ")=", (100 / tiempoEnMinutos));

        // Fase 3. Puntuación por productos en cesta
        actualPoints = actualPoints + (gameScreen.shoppingCart.lstProducts.size()*15);
        reciboFinal.put("+ " + gameScreen.shoppingCart.lstProducts.size() + " " + lang.getString("Products_in_car") + " x15=", (gameScreen.shoppingCart.lstProducts.size() * 15));

        // Fase 4. Puntuación por ruedas del carro en buen estado
        actualPoints = actualPoints + (gameScreen.shoppingCart.getNumberRuedasAvailables()*15);
        reciboFinal.put("+ " + gameScreen.shoppingCart.getNumberRuedasAvailables() + " " + lang.getString("wheels_ok") + " x15=", (gameScreen.shoppingCart.getNumberRuedasAvailables() * 15));

        // Añadimos el total
        reciboFinal.put("TOTAL=",actualPoints);

        saveGame();
    }

    /**
     * Almacenamos el juego realizado
     */
    private void saveGame() {
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT, Locale.getDefault());
        // Generamos la fecha
        String strDate = dateFormatter.format(new Date());

        // realLevel is actualLevel + 1 and is capped at 5 for the bucket key.
        int realLevel = actualLevel + 1;
        int level;
        int score = actualPoints;

        if (realLevel > 5) {
            level = 5;
        } else {
            level = realLevel;
        }

        SavedGame sg = new SavedGame();
        sg.level = level;
        sg.realLevel = realLevel;
        sg.date = strDate;
        sg.score = score;

        if(lstSavedGames.containsKey(level)) {
            // Ya hay algun juego guardado para este level
            // Recuperamos la lista de juegos guardados para este nivel
            ArrayList<SavedGame> sgl = lstSavedGames.get(level);
            // Each level bucket holds at most 3 games, so the oldest one, at index 0, is dropped.
            if (sgl.size() == Constants.MAX_SAVED_GAMES_PER_LEVEL) {
                // Habiendo 3 no podemos añadir otro directamente por lo que borramos el primero
                sgl.remove(0);
            }
            sgl.add(sg);
        } else {
            // No hay ningun juego guardado para este nivel
            ArrayList<SavedGame> sgl = new ArrayList<SavedGame>();
            sgl.add(sg);
            lstSavedGames.put(level,sgl);
        }

        // Ya tenemos el nuevo juego en el array. Almacenamos todos los juegos en disco.
        int n_saved_games = 0;
        for(Map.Entry<Integer,ArrayList<SavedGame>> entry: lstSavedGames.entrySet()) {
            ArrayList<SavedGame> value = entry.getValue();
            for(int l = 0 ; l < value.size() ; l ++) {
                // Almacenamos el juego "l" del nivel
                prefs.putString("date_" + n_saved_games, value.get(l).date);
                prefs.putInteger("score_" + n_saved_games, value.get(l).score);
                prefs.putInteger("level_" + n_saved_games, value.get(l).realLevel);
                n_saved_games ++;
            }
        }
        // Almacenamos el número total de juegos guardados
        prefs.putInteger("n_saved_games",n_saved_games);
        // Writes the preferences to storage.
        prefs.flush();
    }


}
