/*
 * A menu screen shows five training lessons as stacked full-width bands under a title. A lesson
 * starts only when a touch is pressed and released inside the same band: touchDown arms one flag,
 * and touchUp checks that band again, sets game.actualLevel from -5 to -1 and switches to
 * gameScreen. show takes the input, centres the camera and clears the flags. render draws each
 * label centred in its band, shrinking the shared font until the text fits the width.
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
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class TrainingMenuScreen implements Screen,InputProcessor{


    private PacoGame game;//reference to the game
    private SpriteBatch sb;
    private ShapeRenderer sr;
    private float HEIGHT_OPTION;
    private float Y_TITLE;
    private float Y_CART;
    private float Y_PRODUCTS;
    private float Y_SECURITY;
    private float Y_CLIENTS;
    private float Y_REPO;
    private float HEIGHT_FONT_MENU;
    
    private Rectangle rectangleCart;
    private Rectangle rectangleProducts;
    private Rectangle rectangleSecurity;
    private Rectangle rectangleClients;
    private Rectangle rectangleRepo;
    
    private boolean cart_down;
    private boolean products_down;
    private boolean security_down;
    private boolean clients_down;
    private boolean repo_down;
    private LanguagesManager lang;

    public TrainingMenuScreen(PacoGame g)
    {
        this.game=g;
        sb = new SpriteBatch();
        sr = new ShapeRenderer();
        
        // The screen above the bottom fifth is split into six equal rows: the title plus five
        // lessons. With SCREEN_HEIGHT 800, the offset is 160 and each row is (800-160)/6≈106.7.
        // That puts the last lesson at 160, the first at 586.7 and the title at 693.3.
        HEIGHT_OPTION = (game.SCREEN_HEIGHT-game.SCREEN_HEIGHT/5f)/6f;
        Y_TITLE = game.SCREEN_HEIGHT/5f + HEIGHT_OPTION*5;
        Y_CART = game.SCREEN_HEIGHT/5f + HEIGHT_OPTION*4;
        Y_PRODUCTS = game.SCREEN_HEIGHT/5f + HEIGHT_OPTION*3;
        Y_SECURITY = game.SCREEN_HEIGHT/5f + HEIGHT_OPTION*2;
        Y_CLIENTS = game.SCREEN_HEIGHT/5f + HEIGHT_OPTION*1;
        Y_REPO = game.SCREEN_HEIGHT/5f;
        
        HEIGHT_FONT_MENU = game.assets.fontGame.getCapHeight()+3;
        
        
        // Each hit area spans the full width and matches one lesson row exactly.
        rectangleCart=new Rectangle(); rectangleCart.set(0, Y_CART, game.SCREEN_WIDTH, HEIGHT_OPTION);
        rectangleProducts=new Rectangle(); rectangleProducts.set(0, Y_PRODUCTS, game.SCREEN_WIDTH, HEIGHT_OPTION);
        rectangleSecurity=new Rectangle(); rectangleSecurity.set(0, Y_SECURITY, game.SCREEN_WIDTH, HEIGHT_OPTION);
        rectangleClients=new Rectangle(); rectangleClients.set(0, Y_CLIENTS, game.SCREEN_WIDTH, HEIGHT_OPTION);
        rectangleRepo=new Rectangle(); rectangleRepo.set(0, Y_REPO, game.SCREEN_WIDTH, HEIGHT_OPTION);
        
        lang = LanguagesManager.getInstance();
        
    }
    
    
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Drawing uses the camera that show centres on the screen, so batch coordinates are screen
        // pixels.
        sb.setProjectionMatrix(game.cam.combined);
        sb.begin();

        sb.draw(game.assets.background,0,0,game.SCREEN_WIDTH,game.SCREEN_HEIGHT);
        sb.draw(game.assets.title, 0, game.SCREEN_HEIGHT-game.BOX_TO_WORLD*0.86f, game.SCREEN_WIDTH, game.BOX_TO_WORLD*0.86f);
        
        // This image is drawn at its native region size, starting at mid-height.
        sb.draw(game.assets.crimen_carrito, 0, game.SCREEN_HEIGHT/2f, game.assets.crimen_carrito.getRegionWidth(),game.assets.crimen_carrito.getRegionHeight());

        String msg = lang.getString("TRAINING_LESSONS");
        game.assets.fontGameMsgBox.draw(sb,msg,getMargin(game.assets.fontGameMsgBox,msg),Y_TITLE-3);
        
        // The shared font is turned green for the lesson labels and set back to white afterwards,
        // so other draws with it are not tinted.
        game.assets.fontGame.setColor(0, 1, 0, 1);
        msg = lang.getString("LESSON_1");
        // Each label is placed at the vertical middle of its band.
        game.assets.fontGame.draw(sb,msg,getMargin(game.assets.fontGame,msg),Y_CART+HEIGHT_OPTION/2);
        msg = lang.getString("LESSON_2");
        game.assets.fontGame.draw(sb,msg,getMargin(game.assets.fontGame,msg),Y_PRODUCTS+HEIGHT_OPTION/2);
        msg = lang.getString("LESSON_3");
        game.assets.fontGame.draw(sb,msg,getMargin(game.assets.fontGame,msg),Y_SECURITY+HEIGHT_OPTION/2);
        msg = lang.getString("LESSON_4");
        game.assets.fontGame.draw(sb,msg,getMargin(game.assets.fontGame,msg),Y_CLIENTS+HEIGHT_OPTION/2);
        msg = lang.getString("LESSON_5");
        game.assets.fontGame.draw(sb,msg,getMargin(game.assets.fontGame,msg),Y_REPO+HEIGHT_OPTION/2);
        game.assets.fontGame.setColor(1, 1, 1, 1);
        
        
        sb.end();
        
        
    }

    @Override
    public void resize(int width, int height) {
        
    }

    @Override
    public void show() {
        game.myRequestHandler.showAds(true);

        Gdx.input.setInputProcessor(this);
        // Catching the back key routes the Android back button to keyDown instead of leaving the
        // app.
        Gdx.input.setCatchBackKey(true);
        // Centring the camera makes unproject in the touch handlers map touches to 0..SCREEN_WIDTH
        // and 0..SCREEN_HEIGHT, matching the rectangles.
        game.cam.position.set(game.SCREEN_WIDTH/2f, game.SCREEN_HEIGHT/2f, 0);
        game.cam.update();
        // Clearing the flags stops a press left over from an earlier visit from firing on the
        // first release.
        cart_down = false;
        products_down = false;
        security_down=false;
        clients_down=false;
        repo_down=false;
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
        
        sb.dispose();
        sr.dispose();
        
    }
    
    /**
     * Resets the font to the base scale, then shrinks it by 10% until the text fits the screen
     * width, and returns half the spare width as the x that centres the text. For example, with a
     * width of 480 and text 600 wide, the text shrinks to 540, then 486, then about 437.4, giving
     * a margin of about 21.3. The font keeps the reduced scale for the following draw.
     */
    private float getMargin(BitmapFont bf, String msg)
    {
        float margin;
        bf.setScale(game.assets.scale_font);
        margin = game.SCREEN_WIDTH-bf.getBounds(msg).width;
        while(margin<0)
        {
            bf.setScale(bf.getScaleX()*0.90f);
            margin = game.SCREEN_WIDTH-bf.getBounds(msg).width;
        }
        return margin/2;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Escape and back both return to the main menu.
        if(keycode==Keys.ESCAPE || keycode==Keys.BACK)
        {      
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
        // unproject turns y-down window coordinates into the camera's y-up coordinates so they can
        // be compared with the rectangles.
        Vector3 p = new Vector3(screenX, screenY, 0);
        game.cam.unproject(p);
        // Only the first matching band is armed; bands touch only at shared edges, where the
        // higher one wins.
        if(rectangleCart.contains(p.x,p.y))
            cart_down=true;
        else if(rectangleProducts.contains(p.x,p.y))
            products_down=true;
        else if(rectangleSecurity.contains(p.x,p.y))
            security_down=true;
        else if(rectangleClients.contains(p.x,p.y))
            clients_down=true;
        else if(rectangleRepo.contains(p.x,p.y))
            repo_down=true;
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Only the band armed on touchDown is checked. A release outside it cancels the press, and
        // the flag is cleared either way.
        if(cart_down)
        {
            Vector3 p = new Vector3(screenX, screenY, 0);
            game.cam.unproject(p);
            if(rectangleCart.contains(p.x,p.y))
            {
                // Lesson 1 maps to level -5, and each following lesson counts up to -1 for lesson
                // 5.
                game.actualLevel = -5;
                game.setScreen(game.gameScreen);
            }
            cart_down=false;
            
        }
        else if(products_down)
        {
            Vector3 p = new Vector3(screenX, screenY, 0);
            game.cam.unproject(p);
            if(rectangleProducts.contains(p.x,p.y))
            {    
                game.actualLevel = -4;
                game.setScreen(game.gameScreen);
            }
            
            products_down = false;
        }
        else if(security_down)
        {
            Vector3 p = new Vector3(screenX, screenY, 0);
            game.cam.unproject(p);
            if(rectangleSecurity.contains(p.x,p.y))
            {    
                game.actualLevel = -3;
                game.setScreen(game.gameScreen);
            }
            
            security_down = false;
        }
        else if(clients_down)
        {
            Vector3 p = new Vector3(screenX, screenY, 0);
            game.cam.unproject(p);
            if(rectangleClients.contains(p.x,p.y))
            {    
                game.actualLevel = -2;
                game.setScreen(game.gameScreen);
            }
            
            clients_down = false;
        }
        else if(repo_down)
        {
            Vector3 p = new Vector3(screenX, screenY, 0);
            game.cam.unproject(p);
            if(rectangleRepo.contains(p.x,p.y))
            {    
                game.actualLevel = -1;
                game.setScreen(game.gameScreen);
            }
            
            repo_down = false;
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
