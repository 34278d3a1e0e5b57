/*
 * Shows a five-level route map and, once a level is tapped, a popup listing that level's saved
 * games, so play can start or resume from there. The constructor lays out the tap zones and the
 * popup once, from the screen size. render draws the map and, while a level is selected, the
 * popup. touchDown and keyDown switch between the map state and the popup state through the shared
 * selectedLevel flag and i_selectedLevel number. They hand off to the game screen or the main menu
 * through the shared game object.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import fja.geodiversion.pacoscapes.PacoGame.SavedGame;

import java.util.ArrayList;

public class GamesLevelsScreen implements Screen, InputProcessor {

	/**
	 * One-based number of the tapped level (rectangle index plus one), used as the key into
	 * game.lstSavedGames.
	 */
	private int i_selectedLevel;
	protected PacoGame game;
	private SpriteBatch sb;
	private ShapeRenderer sr;
	private BitmapFont bf;
	
	private float HEIGTH_MAPA;
	private float HEIGHT_TITLE_MAPA;
	private int N_ROWS_LEVELS;
	private float HEIGHT_LEVEL;
	
	private float Y_SCREEN_MAPA;
	
	private Rectangle rectangleLevels[];
	/**
	 * True while the saved-games popup is open; touches then go to the popup instead of the level
	 * rectangles.
	 */
	private boolean selectedLevel;
	
	private float X_WIN_LEVELS;
	private float Y_WIN_LEVELS;
	private float HEIGHT_WIN_LEVELS;
	private float WIDTH_WIN_LEVELS;
	
	private Rectangle rectangleSavedLevel;
	private LanguagesManager lang;
	
	public GamesLevelsScreen(PacoGame game){
		
		this.game= game;

		sb = new SpriteBatch();
		sr = new ShapeRenderer();
		bf = new BitmapFont();
		
		HEIGTH_MAPA = game.SCREEN_HEIGHT*4f/5f;
		HEIGHT_TITLE_MAPA =0.1f*HEIGTH_MAPA;
		// Evaluates to 3 rows, so with screen height H each row is (0.8H - 0.08H)/3 = 0.24H tall.
		N_ROWS_LEVELS = (int) Math.ceil(2.5);
		HEIGHT_LEVEL = (HEIGTH_MAPA-HEIGHT_TITLE_MAPA)/N_ROWS_LEVELS;
		Y_SCREEN_MAPA = game.SCREEN_HEIGHT/5f;
		
		rectangleLevels = new Rectangle[5];
		float x=0;
		float new_x=0;
		float y_ant=0;
		// Bottom edge of the top row: 0.2H + 2*0.24H = 0.68H.
		float y = Y_SCREEN_MAPA+HEIGHT_LEVEL*(N_ROWS_LEVELS-1);
		float new_y=y;
		
		// Calculate the positions of the rectangles 
		for (int r=0;r<5;r++){
			rectangleLevels[r]=new Rectangle();
			rectangleLevels[r].set(x, y, game.SCREEN_WIDTH/2f, HEIGHT_LEVEL);
			new_x = x;
			new_y = y;
			// Zigzag walk: on a new row x jumps to the other half, and on a repeated row y drops
			// one row. This places level 1 top-left, 2 top-right, 3 middle-right, 4 middle-left
			// and 5 bottom-left.
			if(x==0 && y!=y_ant)
				new_x = game.SCREEN_WIDTH/2f;
			if(x==game.SCREEN_WIDTH/2f && y!=y_ant)
				new_x = 0;
			if(x==0 && y==y_ant)
				new_y-=HEIGHT_LEVEL;
			if(x==game.SCREEN_WIDTH/2f && y==y_ant)
				new_y-=HEIGHT_LEVEL;

			y_ant = y;
			y = new_y;
			x = new_x;

		}

		selectedLevel = false;
		
		X_WIN_LEVELS = 0.05f*game.SCREEN_WIDTH;
		// The popup sits at the top row's height, 5% in from the left, 90% of the screen wide and
		// six cap heights tall.
		Y_WIN_LEVELS = Y_SCREEN_MAPA+HEIGHT_LEVEL*(N_ROWS_LEVELS-1);
		HEIGHT_WIN_LEVELS =6*bf.getCapHeight();
		WIDTH_WIN_LEVELS = game.SCREEN_WIDTH*0.9f;
		rectangleSavedLevel = new Rectangle();
		rectangleSavedLevel.set(X_WIN_LEVELS, Y_WIN_LEVELS, WIDTH_WIN_LEVELS,HEIGHT_WIN_LEVELS );
		
		lang = LanguagesManager.getInstance();
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		sb.setProjectionMatrix(game.cam.combined);
		sb.begin();
		sb.draw(game.assets.background, 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		sb.draw(game.assets.routeLevels, 0, Y_SCREEN_MAPA,game.SCREEN_WIDTH,HEIGTH_MAPA);

		sb.end();
		

		// Blending lets the fill with 0.6 alpha show the route map beneath the popup.
		if(selectedLevel){
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			sr.setProjectionMatrix(game.cam.combined);
			sr.setColor(0.2f, 0.2f, 0.2f, 1);
			sr.begin(ShapeType.Line);
			sr.rect(X_WIN_LEVELS, Y_WIN_LEVELS, WIDTH_WIN_LEVELS, HEIGHT_WIN_LEVELS);
			sr.setColor(0.6f, 0.6f, 0.6f, 0.6f);
			sr.end();
			sr.begin(ShapeType.Filled);
			sr.rect(X_WIN_LEVELS, Y_WIN_LEVELS, WIDTH_WIN_LEVELS, HEIGHT_WIN_LEVELS);
			sr.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			sb.begin();
			if(!game.lstSavedGames.containsKey(i_selectedLevel)){
				String msg;
				// Level 1 has no saved entries but is started fresh from the popup, so it gets its
				// own prompt.
				if(i_selectedLevel>1)
					msg = lang.getString("NO_SAVED_HERE");
				else
					msg = lang.getString("START_FROM_FIRST_LEVEL");
				game.assets.fontGame.draw(sb, msg , X_WIN_LEVELS+3, Y_WIN_LEVELS+HEIGHT_WIN_LEVELS);
			} else {
				ArrayList<SavedGame> sg = game.lstSavedGames.get(i_selectedLevel);
				float y_saved_games = Y_WIN_LEVELS+HEIGHT_WIN_LEVELS;
				// Entries are written top-down from the popup's top edge, two cap heights apart;
				// touchDown repeats this spacing to map a touch back to an entry.
				for(int g=0;g<sg.size() ;g++){
					String msg = lang.getString("LEVEL") + sg.get(g).realLevel + ":" + lang.getString("Score") + " " +sg.get(g).score+":"+lang.getString("Date")+" " +sg.get(g).date;
					bf.draw(sb,msg, X_WIN_LEVELS+3, y_saved_games);
					y_saved_games -= 2*bf.getCapHeight();
				}
			}
			sb.end();
		}
	}
	
	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Runs each time the screen is shown: it turns on ads, takes input and the back key,
		// recentres the camera and closes any leftover popup.
		game.myRequestHandler.showAds(true);
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		game.cam.position.set(game.SCREEN_WIDTH / 2f, game.SCREEN_HEIGHT / 2f, 0);
		game.cam.update();
		selectedLevel = false;
		
	}

	/**
	 * Resets the font to the base scale, then shrinks it by 10% at a time until msg fits the
	 * screen width, and returns half the leftover width as a centring x. For example, with width
	 * 480 and text 600 wide, the text shrinks to 540, 486, then 437.4, giving 21.3.
	 */
	private float getMargin(BitmapFont bf, String msg) {
		bf.setScale(game.assets.scale_font);
		float margin = game.SCREEN_WIDTH
				- bf.getBounds(msg).width;
		while (margin < 0) {
			bf.setScale(bf.getScaleX() * 0.9f);
			margin = game.SCREEN_WIDTH
					- bf.getBounds(msg).width;
		}
		margin = margin / 2f;
		return margin;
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
		// Frees the renderers and font created in the constructor; fonts in game.assets are not
		// disposed here.
		sb.dispose();
		sr.dispose();
		bf.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back first closes an open popup, and only from the map returns to the main menu; the
		// back key reaches here because show catches it.
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK ) {
			if(selectedLevel)
				selectedLevel=false;
			else
				game.setScreen(game.mainMenuScreen);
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
		Vector3 p = new Vector3(screenX, screenY, 0);
		// Converts screen pixels, whose y runs downward, to camera coordinates so they match the
		// rectangles built in the constructor.
		game.cam.unproject(p);
		if(!selectedLevel){
			
			for(int r=0;r<5;r++){
				if(rectangleLevels[r].contains(p.x, p.y)){
					selectedLevel=true;
					i_selectedLevel=r+1;
					return false;
				}

			}
			return false;
		}
		
		// Touches outside the open popup do nothing; the back key closes it.
		if(rectangleSavedLevel.contains(p.x, p.y)){
			// Level 1 starts a new game at level 1 with inPlay cleared, wherever the popup was
			// touched.
			if(i_selectedLevel==1){
				game.inPlay = false;
				game.actualLevel=1;
				game.setScreen(game.gameScreen);
			} else {
				if(game.lstSavedGames.containsKey(i_selectedLevel)){
					ArrayList<SavedGame> sg = game.lstSavedGames.get(i_selectedLevel);
					float y_saved_games = Y_WIN_LEVELS+HEIGHT_WIN_LEVELS;
					// Walks the line boundaries downward; the first boundary below the touch means
					// the touch fell in the previous entry's band, whose level and score are
					// loaded.
					for(int g=0;g<sg.size() ;g++){
						if(p.y>y_saved_games){
							game.actualLevel = sg.get(g-1).realLevel;
							game.actualPoints = sg.get(g-1).score;
							game.setScreen(game.gameScreen);
							return false;
						}
							
						y_saved_games -= 2*bf.getCapHeight();
					}
					// A touch in the band under the last boundary selects the last entry.
					if(p.y>y_saved_games){
						game.actualLevel = sg.get(sg.size()-1).realLevel;
						game.actualPoints = sg.get(sg.size()-1).score;
						game.setScreen(game.gameScreen);
					}
					return false;					
				} else {
					// With no saved games for this level, tapping the popup just closes it.
					selectedLevel=false;
				}
				
			}
		}
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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
