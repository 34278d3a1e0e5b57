/*
 * Renders a settings page with two sound toggles and a credits panel, and flips those toggles on
 * touch. The constructor computes every vertical position once from the screen height, the game's
 * box-to-world scale and font cap heights, and builds the two touch rectangles from the same
 * numbers that render uses to place each option. render reads game.sndSpecialEffects and
 * game.sndMusic every frame, so a flip made in touchDown shows on the next frame. show has to run
 * before input works, since it installs this object as the input processor and centres the camera
 * that touchDown unprojects through.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class ConfigGamesScreen implements Screen, InputProcessor {

	protected PacoGame game;
	private SpriteBatch sb;
	private ShapeRenderer sr;
	private float HEIGHT_TITLE, HEIGHT_OPTIONS, Y_TITLE, Y_TITLE2;
	private float Y_OPTION_SPECIAL_EFFECTS, Y_OPTION_MUSIC;
	private float Y_CREDITS, HEIGHT_CREDITS;
	private Rectangle rectangleSpecialEffects, rectangleMusic;
	private LanguagesManager lang;
	
	public ConfigGamesScreen(PacoGame pacoGame){
		
		game = pacoGame;
		sb = new SpriteBatch(); 
		sr = new ShapeRenderer();
		
		//we calculate the heigts and posiotions:
		HEIGHT_TITLE = 0.86f * game.BOX_TO_WORLD;
		// One option row holds the menu font's cap height plus the 0.5-box icon drawn under the
		// text, plus 3 units of padding; the icon's y and the touch rectangle's bottom both sit
		// this far below the row's y.
		HEIGHT_OPTIONS = game.assets.fontMenu.getCapHeight() + 0.5f * game.BOX_TO_WORLD + 3;
		Y_TITLE = game.SCREEN_HEIGHT - HEIGHT_TITLE;
		// y for the localized heading sits inside the title image band, which runs from Y_TITLE up
		// to the screen top: 0.75 of that band, minus 3 more, below the top.
		Y_TITLE2 = game.SCREEN_HEIGHT - 0.75f * HEIGHT_TITLE - 3f;
		
		Y_OPTION_SPECIAL_EFFECTS = Y_TITLE2 - game.assets.fontGameMsgBox.getCapHeight() - 10;
		// Rows stack downward, each starting one row height plus 5 below the previous one.
		Y_OPTION_MUSIC = Y_OPTION_SPECIAL_EFFECTS - HEIGHT_OPTIONS - 5;
		
		
		// Bottom of the credits panel: its top lands 1.25 row heights plus 5 below the music row's
		// y, and it is nine cap heights tall, which leaves room for the six credit lines stepped
		// in render.
		Y_CREDITS = Y_OPTION_MUSIC - 1.25f*HEIGHT_OPTIONS - 5 - game.assets.fontMenu.getCapHeight()*9; 
		HEIGHT_CREDITS = game.assets.fontMenu.getCapHeight()*9; 
		//create the clickable rects:
		rectangleSpecialEffects = new Rectangle();
		// Spans y from Y_OPTION_SPECIAL_EFFECTS - HEIGHT_OPTIONS up to Y_OPTION_SPECIAL_EFFECTS,
		// the same band where the text and icon are drawn, in world coordinates so it matches
		// unprojected touches. Since resize is empty, these bounds are never rebuilt after
		// construction.
		rectangleSpecialEffects.set(0f,Y_OPTION_SPECIAL_EFFECTS-HEIGHT_OPTIONS, game.SCREEN_HEIGHT, HEIGHT_OPTIONS);

		rectangleMusic = new Rectangle();
		rectangleMusic.set(0f,Y_OPTION_MUSIC-HEIGHT_OPTIONS, game.SCREEN_HEIGHT, HEIGHT_OPTIONS);
		
		lang = LanguagesManager.getInstance();
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
       
        sb.setProjectionMatrix(game.cam.combined);
        sb.begin();
        sb.draw(game.assets.background, 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        sb.draw(game.assets.crimen_carrito, 0, game.SCREEN_HEIGHT/2f, game.assets.crimen_carrito.getRegionWidth(),game.assets.crimen_carrito.getRegionHeight());
        sb.draw(game.assets.title, 0, Y_TITLE, game.SCREEN_WIDTH, HEIGHT_TITLE);
        
        String on_off = " (ON)";
        String msg = lang.getString("CONFIG_GAMES");
        // Starts as the ON icon and is replaced by the OFF icon only when the flag is false.
        TextureRegion tonoff = game.assets.textureProducts[1];
         
        //draws the Title option:
        game.assets.fontGameMsgBox.draw(sb, msg, getMargin(game.assets.fontGameMsgBox, msg), Y_TITLE2);
	    
        //draws the first option (special effects):
        msg = lang.getString("SPECIAL_EFFECTS");
        if(!game.sndSpecialEffects){
        	on_off = " (OFF)";
        	tonoff = game.assets.textureManchas[1]; 
        }
        // fontMenu is shared and keeps its colour between frames, and the credits below leave it
        // black, so it is set back to white here on every frame.
        game.assets.fontMenu.setColor(1f, 1f, 1f, 1f);
        // getMargin gets the exact string that is drawn because it may shrink the font's scale to
        // fit, and this draw then uses that scale.
        game.assets.fontMenu.draw(sb, msg+on_off, getMargin(game.assets.fontMenu, msg+on_off), Y_OPTION_SPECIAL_EFFECTS);
        sb.draw(tonoff, game.SCREEN_WIDTH/2f-0.25f, Y_OPTION_SPECIAL_EFFECTS - HEIGHT_OPTIONS, 0.5f*game.BOX_TO_WORLD, 0.5f*game.BOX_TO_WORLD);
        
        //draws the second option (music):
        msg = lang.getString("MUSIC");
        // Both values are reset because they still hold the first option's state; without this,
        // music would show OFF whenever special effects were off.
        on_off = " (ON)";
        tonoff = game.assets.textureProducts[1];
        if(!game.sndMusic){
        	on_off = " (OFF)";
        	tonoff = game.assets.textureManchas[1]; 
        }
        game.assets.fontMenu.draw(sb, msg+on_off, getMargin(game.assets.fontMenu, msg+on_off), Y_OPTION_MUSIC);
        sb.draw(tonoff, game.SCREEN_WIDTH/2f-0.25f, Y_OPTION_MUSIC-HEIGHT_OPTIONS, 0.5f*game.BOX_TO_WORLD, 0.5f*game.BOX_TO_WORLD);
        
        //draws the credits
        sb.end();
 		// The batch is ended first because it and the shape renderer can't draw at the same time;
 		// blending is on only around the panel so its 0.7 alpha lets the background show through.
 		Gdx.gl.glEnable(GL20.GL_BLEND);
 		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        sr.setProjectionMatrix(game.cam.combined);
        sr.setColor(0.5f,0.5f,0.5f,0.7f);
		sr.begin(ShapeType.Filled);
		sr.rect(0, Y_CREDITS, game.SCREEN_WIDTH, HEIGHT_CREDITS);
		sr.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		sb.begin();
		// Credit lines start at the panel's top and step down; with a cap height of 20, the first
		// step is 1.6*20-5 = 27, the next three are 1.9*20-5 = 33 and the last is 1.9*20-3 = 35.
		float actual_y = Y_CREDITS + HEIGHT_CREDITS;
		game.assets.fontMenu.setColor(0f, 1f, 0f, 1f);
		msg = "Developping: Lumen Works";
		game.assets.fontMenu.draw(sb, msg, getMargin(game.assets.fontMenu, msg), actual_y);
		actual_y = actual_y - 1.6f*game.assets.fontMenu.getCapHeight() + 5;
		msg = "Graphics: Lumen Works";
		game.assets.fontMenu.draw(sb, msg, getMargin(game.assets.fontMenu, msg), actual_y);
		actual_y = actual_y - 1.9f*game.assets.fontMenu.getCapHeight() + 5;
		game.assets.fontMenu.setColor(0f, 0f, 0f, 1f);
		msg = "Background music: BoxCat Games";
		game.assets.fontMenu.draw(sb, msg, getMargin(game.assets.fontMenu, msg), actual_y);
		actual_y = actual_y - 1.9f*game.assets.fontMenu.getCapHeight() + 5;
		msg = "Album: Nameless: The Hackers RPG Soundtrack";
		game.assets.fontMenu.draw(sb, msg, getMargin(game.assets.fontMenu, msg), actual_y);
		game.assets.fontMenu.setColor(1f, 0f, 0f, 1f);
		actual_y = actual_y - 1.9f*game.assets.fontMenu.getCapHeight() + 5;
		msg = "BoxCat Games site: http://box-cat.com";
		game.assets.fontMenu.draw(sb, msg, getMargin(game.assets.fontMenu, msg), actual_y);
		game.assets.fontMenu.setColor(0f, 0f, 0f, 1f);
		actual_y = actual_y - 1.9f*game.assets.fontMenu.getCapHeight() + 3;
		msg = "[Creative Commons Attribution License]";
		game.assets.fontMenu.draw(sb, msg, getMargin(game.assets.fontMenu, msg), actual_y);
		sb.end();
        
	}

	@Override
	public void resize(int width, int height) {
		

	}

	@Override
	public void show() {
		//we show the add banner:
		game.myRequestHandler.showAds(true);
		
		//we set the catchbackkey to true in order to catch the back button
		Gdx.input.setInputProcessor(this);
		// Catching the back key routes the device back button to keyDown instead of its default
		// handling.
		Gdx.input.setCatchBackKey(true);
		//we center the camera on the screen:
		game.cam.position.set(game.SCREEN_WIDTH/2f, game.SCREEN_HEIGHT/2f, 0);
		// Centring the camera on half the screen size puts world (0,0) at the bottom-left, which
		// the fixed rectangles and draw positions assume.
		game.cam.update();

	}
	
	/**
	 * Resets the font to its base scale, shrinks it by 10% per pass until msg fits the screen
	 * width, and returns half the spare width as the x that centres it. The shrunk scale stays on
	 * the font for the caller's draw. Example: width 480 and text 600 wide at base scale give 540,
	 * then 486, then 437.4, so the margin is 42.6 and 21.3 is returned. An empty msg returns half
	 * the width.
	 */
	private float getMargin(BitmapFont bf, String msg){
		
		//we reset the scale font to beggin again to finit the real size
		bf.setScale(game.assets.scale_font);
		
		float margin = game.SCREEN_WIDTH - bf.getBounds(msg).width;
		while(margin < 0){
			bf.setScale(bf.getScaleX()*0.9f);
			margin = game.SCREEN_WIDTH - bf.getBounds(msg).width;
		}
		
		return margin/2f;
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
		// Both are created in the constructor and released only here; hide does not free them.
		sb.dispose();
		sr.dispose();
	}
	
	/**
	 * Escape and the device back key both return to the main menu; false is returned even then, so
	 * the event is not reported as handled.
	 */
	@Override
	public boolean keyDown(int keycode) {
		//we catch the back button key to go to start screen
		if(keycode == Keys.ESCAPE || keycode == Keys.BACK)
		game.setScreen(game.mainMenuScreen);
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
		// Converts the touch from screen pixels to world coordinates, flipping y, so it can be
		// tested against the rectangles.
		Vector3 p = new Vector3(screenX, screenY, 0); 
        game.cam.unproject(p);
        
        // The two tests are independent, so a point inside both rectangles flips both flags.
        if(rectangleSpecialEffects.contains(p.x, p.y))
        	game.sndSpecialEffects = !game.sndSpecialEffects;
        
        // The ternary simply negates the flag, like the line above.
        if(rectangleMusic.contains(p.x, p.y))
        	game.sndMusic = (game.sndMusic)?false:true;
		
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
