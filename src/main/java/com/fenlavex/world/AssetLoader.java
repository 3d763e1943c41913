/*
 * Loads and hands out the game's textures, atlas regions, Spine skeletons, sounds and music, and
 * draws a loading screen while they stream in. The constructor reads the loading-screen image
 * directly and queues every other asset on an AssetManager. update must then be called each frame
 * to advance the manager and draw the progress bar. Once loading finishes and the screen has faded
 * out, createTextureRegions copies the assets into fields, done becomes true and the loading
 * resources are freed. Other code reads the package-visible fields, while loadCar, loadBack and
 * loadBackTrans change which region a field points to.
 */
package com.fenlavex.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.Random;

public class AssetLoader {

	/**
	 * Scale factors from the 800x480 layout used by the drawing coordinates to the real screen;
	 * for example, a 1600x960 display gives 2 on both axes. As static finals read from
	 * Gdx.graphics, they are fixed when the class first loads, so the graphics backend must be
	 * running by then.
	 */
	protected static final float Sx = Gdx.graphics.getWidth() / 800f;
	protected static final float Sy = Gdx.graphics.getHeight() / 480f;
	
	/**
	 * Used only by loadCar to pick among the random variants of car 1.
	 */
	Random gen = new Random();
	
	Texture loadingScreenT, fontT, itemsT, bkFrontT, bkFrontTransT, bkBackT, bkBackTransT;
	TextureRegion loadingScreenR, loadingProgressR, trainWheelR, trainWheelLargeR, bkFrontR, bkFrontTransR, dollarSignR, bkBackTransR, bkBackR,
	carBackgroundR, checkR, transformTutR, barrelR, iceTransR, iceTreeRightR, iceTreeLeftR, iceMountainRightR, iceMountainLeftR, 
		iceGroundR, iceTopR, desertTopR, desertRockRightR, desertRockLeftR, desertCactusLeftR, desertTransCactusR, desertTransR, desertCactusR, desertGroundR,
		jungleVegLeftR, jungleGroundR, jungleTransR, jungleVegRightR, jungleTreeR, jungleTreeLargeR, jungleTopR, titleR, tutorialR, playR, blinkR, 
		ribbonR, tapStartR, blingR, menuR, soundOnR, soundOffR, gameOverStoneR, spikeR, cloudR, propellerR, swordR, iconDistanceR, iconCoinsR, 
		medalGlowR, spikeBlackR, spiderR, spiderEyeR, carR, wheelR, hatR, car4HatR, fontR;
	/**
	 * Each array length matches the loop bound that fills it in createTextureRegions (coinR 10,
	 * medalR and previewCarR 5, and so on), so a shorter array would throw there.
	 */
	TextureRegion [] moyR = new TextureRegion[2], coinR = new TextureRegion[10], flyR = new TextureRegion[2], flyBrownR = new TextureRegion[2], 
		trainR = new TextureRegion[2], trapR = new TextureRegion[4], beeR = new TextureRegion[2], rocketR = new TextureRegion[4], vikingR = new TextureRegion[4],
		bkBackCacheR = new TextureRegion[3], bkBackTransCacheR = new TextureRegion[3], diamondR = new TextureRegion[4], mountainR = new TextureRegion[3], medalR = new TextureRegion[5],
		haloR = new TextureRegion[2], previewCarR = new TextureRegion[5], wingR = new TextureRegion[4], tiaraR = new TextureRegion[2], crownR = new TextureRegion[3];
	
	Sound [] propS = new Sound[3], coinS = new Sound[3];
	Sound flapS, trainS, diamondS, carHitS, rockImpactS, crashedS, carSwitchS, counterS, trophyS, wobbleS, barrelS, crownS;
	
	Music music;
	
	/**
	 * alpha is the loading screen's opacity and starts opaque; alphaCD is the 0.5 s hold after
	 * loading completes, before the fade begins.
	 */
	float alpha = 1f, alphaCD = 0.5f, delta;
	BitmapFont font;
	SpriteBatch batch;
	
	public AssetManager manager;
	public boolean done;
	
	/**
	 * currCar records the last index given to loadCar; customCar is true for indexes 5 and up.
	 */
	int currCar;
	public boolean customCar;
	
	SkeletonData powerUpData, fatsoData, fatsoRedData, fatsoPinkData;

	TextureAtlas backgrounds, items; 
	
	public AssetLoader() {
		
		batch = new SpriteBatch();
		
		// The loading screen is read synchronously rather than through the manager, so it can be
		// drawn from the first frame while everything else is still queued.
		loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
		loadingScreenT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// One texture holds both the 800x480 background and, from row 482 down, the 380x30
		// progress-bar strip.
		loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 800, 480);
		loadingProgressR = new TextureRegion(loadingScreenT, 0, 482, 380, 30);
		
		// These linear filters apply only to font.png; the atlases are queued without parameters.
		TextureParameter param = new TextureParameter();
		param.minFilter = TextureFilter.Linear;
		param.magFilter = TextureFilter.Linear;
		
		// The load calls below only queue work, and none of these assets can be fetched until
		// manager.update() reports completion.
		manager = new AssetManager();
		
		manager.load("font.png", Texture.class, param);
		
		manager.load("items.pack", TextureAtlas.class);
		
		manager.load("powerUp/skeleton.atlas", TextureAtlas.class);
		manager.load("fatso/skeleton.atlas", TextureAtlas.class);
		manager.load("fatsoRed/skeleton.atlas", TextureAtlas.class);
		manager.load("fatsoPink/skeleton.atlas", TextureAtlas.class);
		
		manager.load("backgrounds.pack", TextureAtlas.class);
		
		manager.load("diamond.ogg", Sound.class);
		manager.load("train.ogg", Sound.class);
		manager.load("car_hit.ogg", Sound.class);
		manager.load("rock_impact.ogg", Sound.class);
		manager.load("crashed.ogg", Sound.class);
		manager.load("car_switch.ogg", Sound.class);
		manager.load("counter.ogg", Sound.class);
		manager.load("flap0.ogg", Sound.class);
		manager.load("wobble.ogg", Sound.class);
		manager.load("trophy.ogg", Sound.class);
		manager.load("barrel.ogg", Sound.class);
		manager.load("crown.ogg", Sound.class);
		
		for (int i = 0; i < 3; i++) {
			manager.load("prop" + i + ".ogg", Sound.class);
			manager.load("coin" + i + ".ogg", Sound.class);
		}
		
		manager.load("music.ogg", Music.class);
		
	}
	
	public void update(float delta) {
		
		this.delta = delta;
		
		// The first update advances loading before drawing, so the bar shows fresh progress; the
		// second call, in the condition, also returns whether the whole queue has finished.
		manager.update();
		renderLoadingScreen();
		
		if (manager.update()) {
			// After loading completes, the screen stays opaque for 0.5 s and then fades at 1.2 per
			// second, so going from 1 to 0 takes about 0.83 s.
			alphaCD -= delta;
			if (alphaCD <= 0) {
				
				alpha -= 1.2f * delta;
				if (alpha < 0) {
					// Clamped because the last step usually overshoots below zero, and alpha is
					// also passed to the batch as a colour component.
					alpha = 0;
					
					// The fields are filled before done signals that they can be read, and
					// disposeLoading then frees the batch and loading texture that
					// renderLoadingScreen draws with.
					createTextureRegions();
					
					done = true;
					
					disposeLoading();
				}
			}
		}
		
	}
	
	/**
	 * Points bkBackR at one of the three cached backgrounds; index must be 0 to 2, and the cache
	 * holds nulls until createTextureRegions has run.
	 */
	public void loadBack(int index) {
		bkBackR = bkBackCacheR[index];
	}
	
	public void loadBackTrans(int index) {
		bkBackTransR = bkBackTransCacheR[index];
	}
	
	/**
	 * While fully opaque, the background is drawn with blending off; during the fade, the batch is
	 * tinted with alpha instead. The progress bar is drawn with blending on and its width scaled
	 * by the manager's progress: at 0.5 on an 800x480 screen it spans 190 of its 380 pixels from x
	 * 210. The final setColor leaves the batch tinted with the current alpha for the next frame.
	 */
	public void renderLoadingScreen() {
		batch.begin();
		if (alpha == 1) batch.disableBlending();
			else batch.setColor(1, 1, 1, alpha);
		batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.enableBlending();
		batch.draw(loadingProgressR, 210 * Sx, 118 * Sy, 380 * manager.getProgress() * Sx, 30 * Sy);
		batch.setColor(1, 1, 1, alpha);
		batch.end();
	}
	
	/**
	 * Returns the region size as a float, so callers can halve it for centring without integer
	 * division.
	 */
	public float w(TextureRegion region) {
		return region.getRegionWidth();
	}
	
	public float h(TextureRegion region) {
		return region.getRegionHeight();
	}
	
	/**
	 * Must run after createTextureRegions, because it looks regions up in the items atlas. Car 1
	 * picks formel0, formel1 or formel2 at random on every call, while other cars use car plus the
	 * index. Car 3 gets no hat lookup, so hatR keeps the previous car's hat.
	 */
	public void loadCar(int carIndex) {
		
		if (carIndex >= 5) customCar = true;
		else customCar = false;
		
		currCar = carIndex;
		
		if (carIndex == 1) carR = items.findRegion("formel" + gen.nextInt(3));
		else carR = items.findRegion("car" + carIndex);
		
		wheelR = items.findRegion("wheel" + carIndex);
		if (carIndex != 3) hatR = items.findRegion("hat" + carIndex);
		
	}
	
	/**
	 * Runs once, from update, after loading and the fade; every manager.get here throws if its
	 * asset is not loaded.
	 */
	public void createTextureRegions() {
		
		fontT = manager.get("font.png", Texture.class);
		// The font's glyphs sit in the top-left 512x256 of font.png, and font.fnt supplies their
		// layout.
		TextureRegion fontR = new TextureRegion(fontT, 0, 0, 512, 256);
		font = new BitmapFont(Gdx.files.internal("font.fnt"), fontR, false);
		
		backgrounds = manager.get("backgrounds.pack", TextureAtlas.class);
		
		iceTransR = backgrounds.findRegion("iceTrans");
		iceTreeRightR = backgrounds.findRegion("iceTreeRight");
		iceTreeLeftR = backgrounds.findRegion("iceTreeLeft");
		
		iceMountainLeftR = backgrounds.findRegion("iceMountainLeft");
		iceMountainRightR = backgrounds.findRegion("iceMountainRight");
		iceGroundR = backgrounds.findRegion("iceGround");
		iceTopR = backgrounds.findRegion("iceTop");
		
		desertTopR = backgrounds.findRegion("desertTop");
		desertRockLeftR = backgrounds.findRegion("desertRockLeft");
		desertRockRightR = backgrounds.findRegion("desertRockRight");
		desertCactusLeftR = backgrounds.findRegion("desertCactusLeft");
		desertTransCactusR = backgrounds.findRegion("desertTransCactus");
		desertTransR = backgrounds.findRegion("desertTrans");
		desertCactusR = backgrounds.findRegion("desertCactus");
		desertGroundR = backgrounds.findRegion("desertGround");
		
		jungleVegLeftR = backgrounds.findRegion("jungleVegLeft");		
		jungleGroundR = backgrounds.findRegion("jungleGround");
		jungleTransR = backgrounds.findRegion("jungleTrans");
		jungleVegRightR = backgrounds.findRegion("jungleVegRight");
		jungleTreeR = backgrounds.findRegion("jungleTree");
		jungleTreeLargeR = backgrounds.findRegion("jungleTreeLarge");
		jungleTopR = backgrounds.findRegion("jungleTop");	
		
		items = manager.get("items.pack", TextureAtlas.class);
		
		titleR = items.findRegion("title");
		tutorialR = items.findRegion("tutorial");
		playR = items.findRegion("play");
		blinkR = items.findRegion("blink");
		ribbonR = items.findRegion("ribbon");
		tapStartR = items.findRegion("tapStart");
		blingR = items.findRegion("bling");
		menuR = items.findRegion("menu");
		soundOnR = items.findRegion("soundOn");
		soundOffR = items.findRegion("soundOff");
		gameOverStoneR = items.findRegion("gameOverStone");
		trainWheelR = items.findRegion("trainWheel");
		trainWheelLargeR = items.findRegion("trainWheelLarge");
		spikeR = items.findRegion("spike");
		cloudR = items.findRegion("cloud");
		propellerR = items.findRegion("propeller0");
		swordR = items.findRegion("sword");
		iconDistanceR = items.findRegion("iconDistance");
		iconCoinsR = items.findRegion("iconCoins");
		medalGlowR = items.findRegion("medalGlow");
		spikeBlackR = items.findRegion("spikeBlack");
		spiderR = items.findRegion("spider");
		spiderEyeR = items.findRegion("spiderEye");
		transformTutR = items.findRegion("transformTut");
		checkR = items.findRegion("check");
		dollarSignR = items.findRegion("dollarSign");
		carBackgroundR = items.findRegion("carBackground");
		barrelR = items.findRegion("barrel");
		
		// Each Spine skeleton pairs a managed atlas with its JSON. The red and pink variants are
		// read at 0.6 and 0.8 scale, so they come out smaller than the base fatso.
		TextureAtlas powerUp = manager.get("powerUp/skeleton.atlas", TextureAtlas.class);	
		SkeletonJson jsonPowerUp = new SkeletonJson(powerUp);
		powerUpData = jsonPowerUp.readSkeletonData(Gdx.files.internal("powerUp/skeleton.json"));
		
		TextureAtlas fatso = manager.get("fatso/skeleton.atlas", TextureAtlas.class);	
		SkeletonJson json = new SkeletonJson(fatso);
		fatsoData = json.readSkeletonData(Gdx.files.internal("fatso/skeleton.json"));
		
		TextureAtlas fatsoRed = manager.get("fatsoRed/skeleton.atlas", TextureAtlas.class);	
		SkeletonJson jsonRed = new SkeletonJson(fatsoRed);
		jsonRed.setScale(0.6f);
		fatsoRedData = jsonRed.readSkeletonData(Gdx.files.internal("fatsoRed/skeleton.json"));
		
		TextureAtlas fatsoPink = manager.get("fatsoPink/skeleton.atlas", TextureAtlas.class);	
		SkeletonJson jsonPink = new SkeletonJson(fatsoPink);
		jsonPink.setScale(0.8f);
		fatsoPinkData = jsonPink.readSkeletonData(Gdx.files.internal("fatsoPink/skeleton.json"));
		
		// Frame arrays are filled by appending the index to a base name; for example, coinR gets
		// coin0 to coin9.
		for (int i = 0; i < 2; i++) {
			moyR[i] = items.findRegion("moy" + i);
			flyR[i] = items.findRegion("fly" + i);
			trainR[i] = items.findRegion("train" + i);
			beeR[i] = items.findRegion("bee" + i);
			flyBrownR[i] = items.findRegion("flyBrown" + i);
			
			haloR[i] = items.findRegion("halo" + i);
			tiaraR[i] = items.findRegion("tiara" + i);
		}
		
		for (int i = 0; i < 5; i++) {
			medalR[i] = items.findRegion("medal" + i);
			previewCarR[i] = items.findRegion("previewCar" + i);
		}
		
		for (int i = 0; i < 3; i++) {
			bkBackCacheR[i] = backgrounds.findRegion("bk" + i + "Back");
			bkBackTransCacheR[i] = backgrounds.findRegion("bk" + i + "BackTrans");
			mountainR[i] = items.findRegion("mountain" + i);
			
			crownR[i] = items.findRegion("crown" + i);
		}
		
		for (int i = 0; i < 10; i++) {
			coinR[i] = items.findRegion("coin" + i);
		}
		
		for (int i = 0; i < 4; i++) {
			rocketR[i] = items.findRegion("rocket" + i);
			trapR[i] = items.findRegion("trap" + i);
			vikingR[i] = items.findRegion("viking" + i);
			diamondR[i] = items.findRegion("diamond" + i);
			
			wingR[i] = items.findRegion("wing" + i);
		}
		
		// Sets bkBackR to cached background 0, so it has a value as soon as loading is done.
		loadBack(0);
		
		music = manager.get("music.ogg", Music.class);
		music.setVolume(0);
		
		for (int i = 0; i < 3; i++) {
			propS[i] = manager.get("prop" + i + ".ogg", Sound.class);
			coinS[i] = manager.get("coin" + i + ".ogg", Sound.class);
		}
		
		diamondS = manager.get("diamond.ogg", Sound.class);
		trainS = manager.get("train.ogg", Sound.class);
		carHitS = manager.get("car_hit.ogg", Sound.class);
		crashedS = manager.get("crashed.ogg", Sound.class);
		rockImpactS = manager.get("rock_impact.ogg", Sound.class);
		carSwitchS = manager.get("car_switch.ogg", Sound.class);
		counterS = manager.get("counter.ogg", Sound.class);
		flapS = manager.get("flap0.ogg", Sound.class);
		trophyS = manager.get("trophy.ogg", Sound.class);
		wobbleS = manager.get("wobble.ogg", Sound.class);
		barrelS = manager.get("barrel.ogg", Sound.class);
		crownS = manager.get("crown.ogg", Sound.class);
		
	}
	
	/**
	 * Clearing the manager unloads every asset it loaded, leaving the region, font-texture, sound
	 * and music fields referring to released resources.
	 */
	public void dispose() {
		manager.clear();
	}
	
	/**
	 * Frees only what the constructor created outside the manager.
	 */
	public void disposeLoading() {
		loadingScreenT.dispose();
		batch.dispose();
	}

}
