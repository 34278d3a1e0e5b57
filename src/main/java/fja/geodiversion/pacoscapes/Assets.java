/*
 * Loads and owns the game's graphics, fonts, particle effects, sounds and music, and releases them
 * again in dispose. load turns the screen scale into a size group that picks which atlases and
 * font folders are read and how much fonts and some particle emitters are scaled. Regions from the
 * two atlases are views into the atlas textures, so disposing the atlases frees them too. load
 * must run before any field is read and before dispose, because dispose dereferences every
 * resource field without a null check.
 */
package fja.geodiversion.pacoscapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets {

	/**
	 * These three are standalone textures, not atlas regions, so dispose releases each one on its
	 * own.
	 */
	public Texture background; 
	public Texture productok;
	public Texture product_nok;

	public TextureRegion HUDTexture; 
	public TextureRegion securityman; 
	/**
	 * Ten entries: indices 0 to 7 are the numbered customer images, 8 is "chica_gin" and 9 is
	 * "cocinero".
	 */
	public TextureRegion [] clientes;
	public TextureRegion repoRobotOff;
	public TextureRegion repoRobotOn;
	public TextureRegion repoRobotAction;
	public TextureRegion crimen_carrito;
	public TextureRegion miniCarrito;
	public TextureRegion standPaseo;
	public TextureRegion standExpo;
	public TextureRegion standRiver;
	public TextureRegion centralSide;
	public TextureRegion standPaseoCongelado;
	public TextureRegion standExpoCongelado;
	public TextureRegion standRiverCongelado;
	public TextureRegion shoppingCart;
	public TextureRegion rueda;
	public TextureRegion cajero_izq;
	public TextureRegion cajero_der;
	public TextureRegion mesa_cafe1;
	public TextureRegion mesa_cafe2;
	public TextureRegion mesa_cafe3;
	public TextureRegion barra;
	public TextureRegion mesa_rest1;
	public TextureRegion mesa_rest2;
	public TextureRegion mesa_rest3;
	public TextureRegion adpacogin;
	public TextureRegion barra_gin;
	public TextureRegion adviceArrows;
	
	
	
	public TextureRegion y_ini; 
	public TextureRegion y_exit; 
	public TextureRegion title; 
	public TextureRegion routeLevels; 
	public TextureRegion playOptionMainMenuTexture_up;
	public TextureRegion savedOptionMainMenuTexture_up;
	public TextureRegion trainingoptionMainMenuTexture;
	public TextureRegion configOptionMainMenuTexture_up;
	public TextureRegion playOptionMainMenuTexture_down;
	public TextureRegion savedOptionMainMenuTexture_down;
	public TextureRegion configOptionMainMenuTexture_down;
	
	
	/**
	 * Both arrays have 28 slots indexed by product type. Slot 0 is null, and the same index in
	 * textureManchas gives the stain drawn for that product.
	 */
	public TextureRegion [] textureProducts;
	public TextureRegion [] textureManchas;


	public BitmapFont fontMenu;
	public BitmapFont fontGame;
	public BitmapFont fontGameMsgBox;
	public BitmapFont fontGameLevelMsgs;
	/**
	 * Font scale set by load after the size group is chosen, so it is relative to that group's
	 * font sizes rather than to the raw screen scale.
	 */
	public float scale_font;
	
	/**
	 * Music objects are streamed from the file, while Sound objects are loaded fully into memory.
	 */
	public Music backgroundMusic;
	
	public Sound sndEffectCart;
	public Sound sndEffectGetProduct;
	public Sound sndEffectShootBullet;
	public Sound sndActionRepoRobot;
	public Sound sndSecurityOff;
	public Sound sndEnergetic;
	public Sound sndPodrido;
	/**
	 * Despite their snd prefix, these two are Music, so they stream and are played and stopped
	 * like background music.
	 */
	public Music  sndAlarmaRedada;
	public Music  sndLightsOnOff;

	/**
	 * Package-private templates, each loaded once. Five of them have their first emitter resized
	 * by the screen scale in load.
	 */
	ParticleEffect sharkEffect;
	ParticleEffect dustRuedas;
	ParticleEffect dustSecurity;
	ParticleEffect productTouchedInStand;
	ParticleEffect clientGetProduct;
	ParticleEffect stockboy_repone;
	ParticleEffect no_more_products;
	ParticleEffect kill_security;
	ParticleEffect securityShooted;
	
	/**
	 * atlas holds the game regions for the size group and atlas_r the menu regions. Disposing them
	 * frees the textures behind every region taken from them.
	 */
	TextureAtlas atlas;
	TextureAtlas atlas_r;
	
	/**
	 * Calling this before load throws a NullPointerException. After it runs, every region field
	 * points at freed textures and must not be drawn.
	 */
	public void dispose(){
		
		sndEffectCart.dispose();
		sndEffectGetProduct.dispose();
		sndEffectShootBullet.dispose();
		sndActionRepoRobot.dispose();
		sndSecurityOff.dispose();
		sndEnergetic.dispose();
		sndPodrido.dispose();
		sndAlarmaRedada.dispose();
		sndLightsOnOff.dispose();
		backgroundMusic.dispose();
		
		background.dispose();
		productok.dispose();
		product_nok.dispose();
		atlas.dispose();
		atlas_r.dispose();
		
		sharkEffect.dispose();
		dustRuedas.dispose();
		dustSecurity.dispose();
		productTouchedInStand.dispose();
		clientGetProduct.dispose();
		stockboy_repone.dispose();
		no_more_products.dispose();
		kill_security.dispose();
		securityShooted.dispose();
		fontMenu.dispose();
		fontGame.dispose();
		fontGameMsgBox.dispose();
		fontGameLevelMsgs.dispose();
	}


	/**
	 * Boundaries: scale up to 0.7 picks group "x" with fonts "fl", below 1.25 picks "xx" with
	 * "fx", and anything else picks "xxx" with "fxx". For example, 0.6 gives a font scale of 0.6 /
	 * 0.7 ≈ 0.857, 1.0 gives 1.0, and 1.5 gives 1.5 / 1.3 ≈ 1.154.
	 */
	public void load (String assetsPath,float scale,PacoGame game) {
		String grupo;
		String grupo_ratio;
		String grupo_font;
		
		scale_font = scale;
		
		// A scale of 0.7f widens to a double just under 0.7, so it lands in group "x" with a font
		// scale of about 1.0. Exactly 1.25 goes to "xxx" with a font scale of about 0.96.
		if (scale <= 0.7) {
			grupo = "x";
			grupo_font = "fl";
			scale_font = scale / 0.7f;
		} else 
			if (scale < 1.25) {
				grupo = "xx";
				grupo_font = "fx";
				scale_font = scale;
			}
			else {
				grupo = "xxx";
				grupo_font = "fxx";
				scale_font = scale / 1.3f;
			}

		// Both branches give "r1", so the menu atlas prefix does not change with SCREEN_TYPE.
		if (game.SCREEN_TYPE == 1) {
			grupo_ratio = "r1";			
		} else 
			grupo_ratio = "r1";
		
		// With assetsPath "data" and grupo "xx", this reads "data/xx.atlas" and then
		// "data/r1_xx.atlas". Menu regions come from atlas_r and game regions from atlas.
		atlas = new TextureAtlas(
				Gdx.files.internal(assetsPath + "/" + grupo + ".atlas"));
		
		atlas_r = new TextureAtlas(
				Gdx.files.internal(assetsPath + "/" + grupo_ratio + "_" + grupo + ".atlas"));
		
 		
		/* textura opción MENU PRINCIPAL */
				
		playOptionMainMenuTexture_up = atlas_r.findRegion("playoptionmainmenu_up");
		// findRegion returns null for a name the atlas lacks, so a misspelled name leaves its
		// field null and fails only when it is drawn.
		playOptionMainMenuTexture_down = atlas_r.findRegion("playoptionmainmenu_down");
		savedOptionMainMenuTexture_up = atlas_r.findRegion("savedoptionmainmenu_up");
		savedOptionMainMenuTexture_down = atlas_r.findRegion("savedoptionmainmenu_down");
		title = atlas_r.findRegion("title");
		
		trainingoptionMainMenuTexture = atlas_r.findRegion("trainingoptionmainmenu");
		configOptionMainMenuTexture_up = atlas_r.findRegion("configoptionmainmenu_up");
		configOptionMainMenuTexture_down = atlas_r.findRegion("configoptionmainmenu_down");
 
		y_exit = atlas_r.findRegion("y_exit");
		
		routeLevels = atlas_r.findRegion("games_route");
		
		// y_ini comes from the game atlas, unlike y_exit, which comes from the menu atlas.
		y_ini = atlas.findRegion("y_ini");
	
		crimen_carrito  = atlas.findRegion("crimen_carrito");
		miniCarrito  = atlas.findRegion("minicarrito");

		HUDTexture  = atlas.findRegion("hud");
		
		// Product types start at 1. Index 0 stays null, so no product may use type 0.
		textureProducts = new TextureRegion[28];
		textureProducts[0] = null;
		textureProducts[1]  = atlas.findRegion("tomate");
		textureProducts[2]  = atlas.findRegion("pimiento_verde");
		textureProducts[3]  = atlas.findRegion("zanahorias");
		textureProducts[4]  = atlas.findRegion("mazorca");
		textureProducts[5]  = atlas.findRegion("brocoli");
		textureProducts[6]  = atlas.findRegion("calabaza");
		textureProducts[7]  = atlas.findRegion("pinya");
		textureProducts[8]  = atlas.findRegion("manzana");
		textureProducts[9]  = atlas.findRegion("platano");
		textureProducts[10] = atlas.findRegion("fresas");
		textureProducts[11] = atlas.findRegion("vino");
		textureProducts[12] = atlas.findRegion("cerveza");
		textureProducts[13] = atlas.findRegion("cola");
		textureProducts[14] = atlas.findRegion("limon");
		textureProducts[15] = atlas.findRegion("naranja");
		textureProducts[16] = atlas.findRegion("whisky");
		textureProducts[17] = atlas.findRegion("agua");
		textureProducts[18] = atlas.findRegion("gin");
		textureProducts[19] = atlas.findRegion("lata_verde");
		textureProducts[20] = atlas.findRegion("bistec");
		textureProducts[21] = atlas.findRegion("salchichas");
		textureProducts[22] = atlas.findRegion("costillas");
		textureProducts[23] = atlas.findRegion("pollo");
		textureProducts[24] = atlas.findRegion("sardinas");
		textureProducts[25] = atlas.findRegion("calamar");
		textureProducts[26] = atlas.findRegion("bogavante");
		textureProducts[27] = atlas.findRegion("aleta");
		
		
		// Must keep the same order as textureProducts, because both arrays are read with one
		// product index.
		textureManchas = new TextureRegion[28];
		textureManchas[0] = null;
		textureManchas[1]  = atlas.findRegion("mancha_tomate");
		textureManchas[2]  = atlas.findRegion("mancha_pimiento_verde");
		textureManchas[3]  = atlas.findRegion("mancha_zanahorias");
		textureManchas[4]  = atlas.findRegion("mancha_mazorca");
		textureManchas[5]  = atlas.findRegion("mancha_brocoli");
		textureManchas[6]  = atlas.findRegion("mancha_calabaza");
		textureManchas[7]  = atlas.findRegion("mancha_pinya");
		textureManchas[8]  = atlas.findRegion("mancha_manzana");
		textureManchas[9]  = atlas.findRegion("mancha_platano");
		textureManchas[10] = atlas.findRegion("mancha_fresas");
		textureManchas[11] = atlas.findRegion("mancha_vino");
		textureManchas[12] = atlas.findRegion("mancha_cerveza");
		textureManchas[13] = atlas.findRegion("mancha_cola");
		textureManchas[14] = atlas.findRegion("mancha_limon");
		textureManchas[15] = atlas.findRegion("mancha_naranja");
		textureManchas[16] = atlas.findRegion("mancha_whisky");
		textureManchas[17] = atlas.findRegion("mancha_agua");
		textureManchas[18] = atlas.findRegion("mancha_gin");
		textureManchas[19] = atlas.findRegion("mancha_lata_verde");
		textureManchas[20] = atlas.findRegion("mancha_bistec");
		textureManchas[21] = atlas.findRegion("mancha_salchichas");
		textureManchas[22] = atlas.findRegion("mancha_costillas");
		textureManchas[23] = atlas.findRegion("mancha_pollo");
		textureManchas[24] = atlas.findRegion("mancha_sardinas");
		textureManchas[25] = atlas.findRegion("mancha_calamar");
		textureManchas[26] = atlas.findRegion("mancha_bogavante");
		textureManchas[27] = atlas.findRegion("mancha_aleta");
		
		// These paths leave out the size group, so every group shares the same two PNGs.
		productok = new Texture(Gdx.files.internal(assetsPath + "/" + "productok.png"));
		product_nok = new Texture(Gdx.files.internal(assetsPath + "/" + "product_nok.png"));

		securityman  = atlas.findRegion("securityman");
		repoRobotOff  = atlas.findRegion("repo_robot_off");
		repoRobotOn  = atlas.findRegion("repo_robot_on");
		repoRobotAction  = atlas.findRegion("repo_robot_action");
				
		// A new client type needs a bigger array here as well as a region. Indices 8 and 9 hold
		// the two special client images.
		clientes =  new TextureRegion[10];
		clientes[0] = atlas.findRegion("clientesincarro1");
		clientes[1] = atlas.findRegion("clientesincarro2");
		clientes[2] = atlas.findRegion("clientesincarro3");
		clientes[3] = atlas.findRegion("clientesincarro4");
		clientes[4] = atlas.findRegion("clientesincarro5");
		clientes[5] = atlas.findRegion("clientesincarro6");
		clientes[6] = atlas.findRegion("clientesincarro7");
		clientes[7] = atlas.findRegion("clientesincarro8");
		clientes[8] = atlas.findRegion("chica_gin");
		clientes[9] = atlas.findRegion("cocinero");
 
		standPaseo  = atlas.findRegion("stand_paseo");
		standExpo   = atlas.findRegion("stand_expo");
		standRiver  = atlas.findRegion("stand_river");

		centralSide = atlas.findRegion("central_side");
				
		standPaseoCongelado  = atlas.findRegion("stand_paseo_congelado");
		standExpoCongelado   = atlas.findRegion("stand_expo_congelado");
		standRiverCongelado  = atlas.findRegion("stand_river_congelado");

		shoppingCart  = atlas.findRegion("shopping_cart");
		
		rueda = atlas.findRegion("rueda");

		cajero_izq  = atlas.findRegion("cajero_izq");
		cajero_der   = atlas.findRegion("cajero_der");

		mesa_cafe1   = atlas.findRegion("mesa_coffe1");
		mesa_cafe2   = atlas.findRegion("mesa_coffe2");
		mesa_cafe3   = atlas.findRegion("mesa_coffe3");

		barra   = atlas.findRegion("barra");

		mesa_rest1   = atlas.findRegion("mesa_rest1");
		mesa_rest2   = atlas.findRegion("mesa_rest2");
		mesa_rest3   = atlas.findRegion("mesa_rest3");

		adpacogin   = atlas.findRegion("adpacogin");
		barra_gin   = atlas.findRegion("barra_gin");
		
		adviceArrows   = atlas.findRegion("arrow_advice");
		
		// Loaded as its own texture from assetsPath, so it is independent of the size group and
		// freed separately in dispose.
		background = new Texture(Gdx.files.internal(assetsPath + "/" + "background.png"));
		
		sharkEffect = new ParticleEffect();
		// Particle images are read from "data", not from assetsPath, so they are shared by every
		// scale group.
		sharkEffect.load(Gdx.files.internal(assetsPath + "/" + "sparkscart.p"), Gdx.files.internal("data"));
		  
		dustRuedas = new ParticleEffect();
		dustRuedas.load(Gdx.files.internal(assetsPath + "/" + "dustruedas.p"), Gdx.files.internal("data"));
		  
		productTouchedInStand = new ParticleEffect();
		productTouchedInStand.load(Gdx.files.internal(assetsPath + "/" + "producttouchedinstand.p"), Gdx.files.internal("data"));
		// setHigh sets both the minimum and maximum of the emitter's high scale to the old maximum
		// times the screen scale. For example, a file maximum of 20 with a scale of 1.5 gives 30
		// for both. Only the first emitter is resized.
		productTouchedInStand.getEmitters().first().getScale().setHigh(productTouchedInStand.getEmitters().first().getScale().getHighMax() * scale);

		clientGetProduct = new ParticleEffect();
		clientGetProduct.load(Gdx.files.internal(assetsPath + "/" + "clientgetproduct.p"), Gdx.files.internal("data"));
		clientGetProduct.getEmitters().first().getScale().setHigh(clientGetProduct.getEmitters().first().getScale().getHighMax() * scale);
		
		stockboy_repone = new ParticleEffect();
		stockboy_repone.load(Gdx.files.internal(assetsPath + "/" + "stockboy_repone.p"), Gdx.files.internal("data"));
		stockboy_repone.getEmitters().first().getScale().setHigh(stockboy_repone.getEmitters().first().getScale().getHighMax() * scale);

		no_more_products = new ParticleEffect();
		no_more_products.load(Gdx.files.internal(assetsPath + "/" + "no_more_products.p"), Gdx.files.internal("data"));
		no_more_products.getEmitters().first().getScale().setHigh(no_more_products.getEmitters().first().getScale().getHighMax() * scale);

		kill_security = new ParticleEffect();
		kill_security.load(Gdx.files.internal(assetsPath + "/" + "kill_security.p"), Gdx.files.internal("data"));
		kill_security.getEmitters().first().getScale().setHigh(kill_security.getEmitters().first().getScale().getHighMax() * scale);
		
		dustSecurity = new ParticleEffect();
		// dustSecurity, like securityShooted, sharkEffect and dustRuedas, keeps the particle sizes
		// from its file, with no screen scaling.
		dustSecurity.load(Gdx.files.internal(assetsPath + "/" + "dustsecurity.p"), Gdx.files.internal("data"));

		securityShooted = new ParticleEffect();
		securityShooted.load(Gdx.files.internal(assetsPath + "/" + "security_shooted.p"), Gdx.files.internal("data"));
		
		// Each font reads its .fnt and .png from the size group's font folder, then is scaled by
		// scale_font. At a screen scale of 1.5, for example, the "fxx" glyphs are drawn at about
		// 1.154 times.
		fontGameMsgBox = new BitmapFont(Gdx.files.internal(assetsPath + "/" + grupo_font + "/" +"font_game_msg_box.fnt"), Gdx.files.internal(assetsPath + "/" + grupo_font + "/" + "font_game_msg_box.png"), false);
		fontGameMsgBox.setScale(scale_font);
		fontGame = new BitmapFont(Gdx.files.internal(assetsPath + "/" + grupo_font + "/" + "font_game.fnt"), Gdx.files.internal(assetsPath + "/" + grupo_font  + "/" + "font_game.png"), false);
		fontGame.setScale(scale_font);
		fontGameLevelMsgs = new BitmapFont(Gdx.files.internal(assetsPath + "/" + grupo_font + "/" +"font_game_level_msgs.fnt"), Gdx.files.internal(assetsPath + "/" + grupo_font + "/" + "font_game_level_msgs.png"), false);
		fontGameLevelMsgs.setScale(scale_font);
		fontMenu = new BitmapFont(Gdx.files.internal(assetsPath + "/" + grupo_font + "/" +"font_menu.fnt"), Gdx.files.internal(assetsPath + "/" + grupo_font + "/" +"font_menu.png"), false);
		fontMenu.setScale(scale_font);
		
		//CARGA DE SONIDOS DE EFECTO EN MEMORIA Y MUSICA DE FONDO A STREAM
		sndEffectShootBullet = Gdx.audio.newSound(Gdx.files.internal(assetsPath + "/" + "shoot_bullets.ogg"));
		sndEffectGetProduct = Gdx.audio.newSound(Gdx.files.internal(assetsPath + "/" + "get_product.ogg"));
		sndEffectCart = Gdx.audio.newSound(Gdx.files.internal(assetsPath + "/" + "carrito_choque1.ogg"));
		sndSecurityOff = Gdx.audio.newSound(Gdx.files.internal(assetsPath + "/" + "security_off.ogg"));
		sndEnergetic = Gdx.audio.newSound(Gdx.files.internal(assetsPath + "/" + "energetic_product.ogg"));
		sndPodrido = Gdx.audio.newSound(Gdx.files.internal(assetsPath + "/" + "producto_podrido.ogg"));
		sndActionRepoRobot = Gdx.audio.newSound(Gdx.files.internal(assetsPath + "/" + "repo_robot_in_action.ogg"));
		// These two are built with newMusic, so they stream from disk and expose looping and
		// stopping like music.
		sndAlarmaRedada = Gdx.audio.newMusic(Gdx.files.internal(assetsPath + "/" + "alarma_redada.ogg"));
		sndLightsOnOff  = Gdx.audio.newMusic(Gdx.files.internal(assetsPath + "/" + "lights_on_off.ogg"));
		
		// The music path ignores assetsPath, so one track serves every scale group.
		backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("data" + "/" + "music_boxcat_games.ogg"));

	}

}
