/*
 * Shows the main menu as four full-width bands stacked in the camera's world space and sends taps
 * on them to screens held by the game. touchDown unprojects the touch into world coordinates and
 * marks the band that was pressed. render then draws the pressed texture for that band. touchUp
 * unprojects again and switches screen only if the release still lies inside the same band, then
 * clears the mark. show resets every mark and re-centres the shared camera, and ads are switched
 * on once per showing, after the game reports its assets loaded.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class MainMenuScreen implements Screen, InputProcessor {
    protected PacoGame game;
    private SpriteBatch sb;

    private boolean training_down;
    private boolean config_down;
    private boolean play_down;
    private boolean saved_down;

    private float HEIGHT_OPTION;
    private float Y_OPTION_TRAINING;
    private float Y_OPTION_PLAY;
    private float Y_OPTION_SAVED;
    private float Y_OPTION_CONFIG;

    private Rectangle rectangleTrainingOption;
    private Rectangle rectanglePlayOption;
    private Rectangle rectangleSavedGames;
    private Rectangle rectangleConfigOption;

    private LanguagesManager lang;

    private boolean firstTime;

    public MainMenuScreen(PacoGame game) {
        this.game = game;
        sb = new SpriteBatch();


        // Establecemos las coordenadas de las opciones (botones) del menú
        HEIGHT_OPTION = game.SCREEN_HEIGHT / 5;
        // Bands stack upward from y = SCREEN_HEIGHT/5, since the camera is y-up. With a height of
        // 800 each band is 160 tall: config spans 160–320, saved 320–480, play 480–640 and
        // training 640–800, and the bottom fifth is left empty.
        Y_OPTION_TRAINING = game.SCREEN_HEIGHT / 5 + (3 * HEIGHT_OPTION);
        Y_OPTION_PLAY = game.SCREEN_HEIGHT / 5 + (2 * HEIGHT_OPTION);
        Y_OPTION_SAVED = game.SCREEN_HEIGHT / 5 + (1 * HEIGHT_OPTION);
        Y_OPTION_CONFIG = game.SCREEN_HEIGHT / 5;

        rectangleTrainingOption = new Rectangle();
        // These rectangles repeat the coordinates that render draws with, so hit tests match the
        // pictures; change both together.
        rectangleTrainingOption.set(0,Y_OPTION_TRAINING,game.SCREEN_WIDTH,HEIGHT_OPTION);

        rectanglePlayOption = new Rectangle();
        rectanglePlayOption.set(0, Y_OPTION_PLAY, game.SCREEN_WIDTH, HEIGHT_OPTION);

        rectangleSavedGames = new Rectangle();
        rectangleSavedGames.set(0, Y_OPTION_SAVED, game.SCREEN_WIDTH, HEIGHT_OPTION);

        rectangleConfigOption = new Rectangle();
        rectangleConfigOption.set(0, Y_OPTION_CONFIG, game.SCREEN_WIDTH, HEIGHT_OPTION);


        lang = LanguagesManager.getInstance();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        sb.setProjectionMatrix(game.cam.combined);

        sb.begin();

        // Background
        sb.draw(game.assets.background,0,0,game.SCREEN_WIDTH,game.SCREEN_HEIGHT);

        // Options
        sb.draw(game.assets.trainingoptionMainMenuTexture,0,Y_OPTION_TRAINING,game.SCREEN_WIDTH,HEIGHT_OPTION);

        // A band whose flag is set draws its _down texture while the finger is held.
        if (play_down) {
            sb.draw(game.assets.playOptionMainMenuTexture_down,0,Y_OPTION_PLAY,game.SCREEN_WIDTH,HEIGHT_OPTION);
        } else {
            sb.draw(game.assets.playOptionMainMenuTexture_up,0,Y_OPTION_PLAY,game.SCREEN_WIDTH,HEIGHT_OPTION);
        }

        if (saved_down) {
            sb.draw(game.assets.savedOptionMainMenuTexture_down,0,Y_OPTION_SAVED,game.SCREEN_WIDTH,HEIGHT_OPTION);
        } else {
            sb.draw(game.assets.savedOptionMainMenuTexture_up,0,Y_OPTION_SAVED,game.SCREEN_WIDTH,HEIGHT_OPTION);
        }

        if (config_down) {
            sb.draw(game.assets.configOptionMainMenuTexture_down,0,Y_OPTION_CONFIG,game.SCREEN_WIDTH,HEIGHT_OPTION);
        } else {
            sb.draw(game.assets.configOptionMainMenuTexture_up,0,Y_OPTION_CONFIG,game.SCREEN_WIDTH,HEIGHT_OPTION);
        }

        sb.end();


        //
        // Activamos la visualizacion de banners al final y una vez que han
        // terminado de cargar los assets
        //
        if ((firstTime)&&(game.assetsLoaded)) {
            firstTime = false;
            game.myRequestHandler.showAds(true);
        }

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

        // Clearing the flags stops a press left over from an earlier visit from drawing pressed or
        // firing on the next release.
        firstTime = true;

        // Catching the back key sends Android Back to keyDown instead of the default system
        // handling.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        // Centring the camera maps world 0..SCREEN_WIDTH and 0..SCREEN_HEIGHT onto the viewport
        // that draw and unproject both rely on.
        game.cam.position.set(game.SCREEN_WIDTH/2, game.SCREEN_HEIGHT/2, 0);
        game.cam.update();

        training_down = false;
        config_down = false;
        play_down = false;
        saved_down = false;


    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // The SpriteBatch holds native resources, so it must be disposed explicitly.
        sb.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Escape or Back exits the app, and the event is still reported as unhandled.
        if ((keycode == Input.Keys.ESCAPE)||(keycode == Input.Keys.BACK)) {

            Gdx.app.exit();

        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // unproject turns screen pixels, which are y-down, into y-up world coordinates.
        // Rectangle.contains includes edges, so the test order settles shared borders: a touch at
        // y = 320 lies in both config and saved, and config wins because it is tested first.
        Vector3 p = new Vector3(screenX, screenY, 0);

        game.cam.unproject(p);

        // Training
        if (rectangleTrainingOption.contains(p.x,p.y)) {
            training_down = true;
        } else if (rectangleConfigOption.contains(p.x,p.y)){
            // Config
            config_down = true;
        } else if (rectanglePlayOption.contains(p.x,p.y)) {
            // Play
            play_down = true;
        } else if (rectangleSavedGames.contains(p.x,p.y)) {
            // Saved games
            saved_down = true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Flags are checked in the order training, play, saved, config, and only the first one set
        // is handled. The screen changes only if the release point is still inside that band, so
        // dragging off the band cancels the press.
        if (training_down) {
            Vector3 p = new Vector3(screenX, screenY, 0);

            game.cam.unproject(p);

            if (rectangleTrainingOption.contains(p.x,p.y)) {
                game.setScreen(game.trainingMenuScreen);
            }

            // The flag is cleared whether or not the screen changed.
            training_down = false;

        } else if (play_down) {
            Vector3 p = new Vector3(screenX, screenY, 0);

            game.cam.unproject(p);

            if (rectanglePlayOption.contains(p.x,p.y)) {
                // These values are set before setScreen so they are already in place when the game
                // screen's show runs, starting a fresh game at level 1.
                game.inPlay = false;
                game.actualLevel = 1;
                game.setScreen(game.gameScreen);
            }

            play_down = false;

        } else if (saved_down){
            Vector3 p = new Vector3(screenX, screenY, 0);

            game.cam.unproject(p);

            if (rectangleSavedGames.contains(p.x,p.y)) {
                game.setScreen(game.gamesLevelsScreen);
            }

            saved_down = false;



        } else if (config_down) {
            Vector3 p = new Vector3(screenX, screenY, 0);

            game.cam.unproject(p);

            if (rectangleConfigOption.contains(p.x,p.y)) {
                game.setScreen(game.configGamesScreen);
            }

            config_down = false;

        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }
}
