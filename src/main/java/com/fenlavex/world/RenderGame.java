/*
 * Holds the whole play state in one object and moves it between four modes. update reads Game's
 * touch for the frame and either handles taps for the title, car screen or pause menu, or advances
 * a run's physics, spawning, scrolling and pickups. A run ends when hasCrashed switches to the
 * game over mode; the stone then drops in gameOver, land settles the record, medal, achievement
 * and ad, and a tap calls reset for the title. draw paints the same state back, and coins, record,
 * chosen car, sound and transform count persist through save.
 */
package com.fenlavex.world;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

/**
 * The game behind the loading screen: the title, a run, the pause menu, the game over stone and
 * the car screen, all in the 800x480 design space. Game calls update and draw every running frame.
 */
public class RenderGame {
	protected static final int MODE_TITLE = 0;
	protected static final int MODE_RUN = 1;
	protected static final int MODE_OVER = 2;
	protected static final int MODE_CARS = 3;
	/**
	 * The car never moves sideways; the world slides past it while it moves only up and down
	 * between GROUND_Y and a top limit worked out from TOP_Y.
	 */
	protected static final float CAR_X = 150, GROUND_Y = 40, TOP_Y = 480;
	/**
	 * GRAVITY is in px/s²: a flap sets velY to 430, so with no further tap the car rises for about
	 * 430/1400 ≈ 0.31 s and about 66 px, unless it meets the top limit first.
	 */
	protected static final float GRAVITY = -1400, FLAP = 430;
	/** Pixels per metre of distance; the speed grows by SPEED_GAIN px/s each metre. */
	protected static final float PX_PER_M = 50, START_SPEED = 300, SPEED_GAIN = 0.5f, MAX_SPEED = 650;
	/**
	 * SPAWN_TIME and COIN_TIME are the seconds between obstacles and between coin rows at the
	 * starting speed; spawn shortens them as the speed rises. COIN_RAD is the pickup radius in
	 * pixels.
	 */
	protected static final float SPAWN_TIME = 1.8f, COIN_TIME = 2.6f, COIN_RAD = 18;
	protected static final int DIAMOND_COINS = 5;
	/** Metres between two backgrounds. */
	protected static final float BK_STRETCH = 300;
	/**
	 * land shows an interstitial only once adTimer is below zero, and then sets it back to
	 * AD_TIME.
	 */
	protected static final float AD_TIME = 120;
	/**
	 * The stone comes to rest with its bottom at STONE_Y; the game over counters take about
	 * COUNT_TIME seconds to reach their totals.
	 */
	protected static final float STONE_Y = 120, COUNT_TIME = 1f;
	/** Distances that earn medalR[0..4]. */
	protected static final int[] MEDAL_DISTANCES = {50, 150, 300, 600, 1000};
	protected static final String[] MEDAL_ACHIEVEMENTS = {"YOUR_ACHIEVEMENT_ID_0", "YOUR_ACHIEVEMENT_ID_1",
		"YOUR_ACHIEVEMENT_ID_2", "YOUR_ACHIEVEMENT_ID_3", "YOUR_ACHIEVEMENT_ID_4"};

	SpriteBatch batch;
	Game game;
	float speed;
	boolean soundOn;
	int coins;
	int transformsCompleted;
	float adTimer = AD_TIME;
	/**
	 * Store ownership of cars 2, 3 and 4, copied from the communicator when the car screen opens.
	 */
	boolean[] carUnlocked = new boolean[3];

	private AssetLoader assets;
	private Communicator communicator;
	private Preferences prefs;
	Particles particles;
	private SkeletonRenderer skeletonRenderer = new SkeletonRenderer();
	Random gen = new Random();

	int mode = MODE_TITLE;
	int record, currCar, runCoins, medal;
	/**
	 * distance is in metres and only grows during a run; carY is the bottom edge of the car in
	 * design pixels.
	 */
	float distance, carY = 240, velY, spawnT, coinT;
	boolean crashed, landed;
	/**
	 * Obstacles in play; coinPos and diamondPos hold pickup centres that slide left with the
	 * world.
	 */
	Array<Object> objects = new Array<Object>();
	Array<Vector2> coinPos = new Array<Vector2>(), diamondPos = new Array<Vector2>();
	/**
	 * carBounds covers the car and bodyBounds the rider above it; both are tested against
	 * obstacles and pickups.
	 */
	Rectangle carBounds = new Rectangle(), bodyBounds = new Rectangle();
	private Circle pickup = new Circle();
	Circle menuCircle = new Circle(750, 430, 40);
	Circle leaderboardCircle = new Circle(520, 277, 60);
	Circle achievementsCircle = new Circle(660, 277, 60);
	Circle carsCircle = new Circle(700, 90, 60);
	private float delta, stateT, flapT, blinkT, wheelDeg, propDeg, tutT, stoneY, stoneVel, countT;
	private float shownDistance, shownCoins;
	private float bgX;
	private int bk;
	private boolean bkSwitch;
	/**
	 * Two 800 px background tiles side by side; scrollBack moves the right one to the left when
	 * the left one has passed.
	 */
	private TextureRegion backLeftR, backRightR;

	public RenderGame(SpriteBatch batch, AssetLoader assets, Communicator communicator, Preferences prefs, Game game) {
		this.batch = batch;
		this.assets = assets;
		this.communicator = communicator;
		this.prefs = prefs;
		this.game = game;
		// Missing keys give the defaults: sound on, and zero coins, record, car and transforms.
		soundOn = prefs.getBoolean("soundOn", true);
		coins = prefs.getInteger("coins");
		record = prefs.getInteger("record");
		currCar = prefs.getInteger("currCar");
		transformsCompleted = prefs.getInteger("transforms");
		particles = new Particles(this);
		// The host submits it once Play Games signs in.
		communicator.setRecord(record);
	}

	public void save() {
		prefs.putBoolean("soundOn", soundOn);
		prefs.putInteger("coins", coins);
		prefs.putInteger("record", record);
		prefs.putInteger("currCar", currCar);
		prefs.putInteger("transforms", transformsCompleted);
		prefs.flush();
	}

	/** Back to the title with the chosen car, ready for the next run. */
	void reset() {
		// medal -1 means no medal. spawnT starts at a full interval and coinT at half, so at the
		// starting pace the first coin row comes at 1.3 s, before the first obstacle at 1.8 s.
		mode = MODE_TITLE;
		crashed = landed = false;
		speed = distance = velY = bgX = 0;
		runCoins = 0;
		medal = -1;
		carY = 240;
		spawnT = SPAWN_TIME;
		coinT = COIN_TIME / 2;
		objects.clear();
		coinPos.clear();
		diamondPos.clear();
		bk = 0;
		bkSwitch = false;
		// Both tiles start on background 0, and the chosen car is reloaded because a power-up may
		// have swapped it during the run.
		assets.loadBack(0);
		backLeftR = backRightR = assets.bkBackR;
		assets.loadCar(currCar);
		particles.removeSmoke();
	}

	public void update(float delta) {
		this.delta = delta;
		// On the first frame the tiles are still null, so reset fills them before anything reads
		// them.
		if (backLeftR == null)
			reset();
		stateT += delta;
		boolean tap = game.justTouched;
		float x = game.x, y = game.y;
		// While the pause menu is open only menu taps are handled; the run, its timers and
		// animations stand still, and only stateT keeps counting.
		if (game.menuOpen) {
			if (tap)
				menuTap(x, y);
			return;
		}
		if (tutT > 0)
			tutT -= delta;
		blinkT -= delta;
		// blinkT restarts at a random 2 to 4 seconds; drawCar shows closed eyes during its last
		// 0.15 s.
		if (blinkT < 0)
			blinkT = 2 + gen.nextFloat() * 2;
		flapT -= delta;
		propDeg += 900 * delta;
		wheelDeg -= speed * delta;
		if (mode == MODE_TITLE) {
			// On the title the car bobs 15 px around 240, one full cycle every 3 s at 120 degrees
			// a second.
			carY = 240 + MathUtils.sinDeg(stateT * 120) * 15;
			if (tap)
				titleTap(x, y);
		}
		else if (mode == MODE_CARS) {
			if (tap)
				carsTap(x, y);
		}
		else {
			// A tap on the menu button pauses instead of flapping; in the over mode run keeps
			// running so the crashed car falls and the stone can drop.
			if (mode == MODE_RUN && tap && menuCircle.contains(x, y))
				game.menuOpen = true;
			else
				run(tap);
		}
	}

	private void run(boolean tap) {
		// After a crash taps, distance, speed, spawning and background changes stop; gravity keeps
		// acting below.
		if (!crashed) {
			if (tap) {
				velY = FLAP;
				flapT = 0.15f;
				if (soundOn)
					(gen.nextBoolean() ? assets.flapS : assets.propS[gen.nextInt(3)]).play();
			}
			// speed is negative (leftward, in px/s), so subtracting it adds metres: at -300 px/s
			// and 50 px per metre that is 6 m each second.
			distance -= speed * delta / PX_PER_M;
			// The speed follows distance: 300 px/s at 0 m, 400 at 200 m, and it meets the 650 cap
			// at 700 m, where 300 + 700 × 0.5 = 650.
			speed = -Math.min(MAX_SPEED, START_SPEED + distance * SPEED_GAIN);
			spawn();
			// Backgrounds cycle every 300 m: 0 to 299 m gives 0, 300 to 599 gives 1, 600 to 899
			// gives 2, and 900 m starts again at 0. bkSwitch holds one change until scrollBack has
			// used it, so a change is not taken again before its seam has shown.
			int stretchBk = (int) (distance / BK_STRETCH) % 3;
			if (stretchBk != bk && !bkSwitch) {
				bk = stretchBk;
				bkSwitch = true;
			}
		}
		velY += GRAVITY * delta;
		carY += velY * delta;
		if (carY < GROUND_Y) {
			carY = GROUND_Y;
			velY = 0;
		}
		// The top limit keeps both the car and the rider standing on it below the top edge at 480.
		float top = TOP_Y - assets.h(assets.carR) - assets.h(assets.moyR[0]);
		if (carY > top) {
			carY = top;
			velY = 0;
		}
		carBounds.set(CAR_X, carY, assets.w(assets.carR), assets.h(assets.carR));
		bodyBounds.set(CAR_X + 40, carY + assets.h(assets.carR), assets.w(assets.moyR[0]), assets.h(assets.moyR[0]) - 10);
		if (!crashed)
			particles.setSmokePos(CAR_X, carY + 15);
		scrollBack();
		// Walking backwards keeps removeIndex from skipping the next object. Once crashed,
		// obstacles still move but no longer collide.
		for (int i = objects.size - 1; i >= 0; i--) {
			Object o = objects.get(i);
			o.update(delta);
			if (!o.active)
				objects.removeIndex(i);
			else if (!crashed && o.collided(carBounds, bodyBounds))
				o.destroy();
		}
		collect(coinPos, false);
		collect(diamondPos, true);
		if (mode == MODE_OVER)
			gameOver();
	}

	/** One obstacle of the ten kinds at a time, and rows of coins that now and then end in a diamond. */
	private void spawn() {
		// pace is 1 at the starting speed and falls as speed grows: at the 650 cap it is about
		// 0.46, so obstacles come about every 0.83 s and coin rows every 1.2 s instead of 1.8 and
		// 2.6.
		float pace = START_SPEED / -speed;
		spawnT -= delta;
		if (spawnT <= 0) {
			spawnT = SPAWN_TIME * pace;
			// Each of the ten kinds has the same one-in-ten chance; 9 falls to the default.
			switch (gen.nextInt(10)) {
			case 0: objects.add(new Barrel(this, assets)); break;
			case 1: objects.add(new Bee(this, assets)); break;
			case 2: objects.add(new Fly(this, assets)); break;
			case 3: objects.add(new PowerUp(this, assets, skeletonRenderer)); break;
			case 4: objects.add(new Rocket(this, assets)); break;
			case 5: objects.add(new Spider(this, assets)); break;
			case 6: objects.add(new Spike(this, assets)); break;
			case 7: objects.add(new Sword(this, assets)); break;
			case 8: objects.add(new Train(this, assets)); break;
			default: objects.add(new Trap(this, assets));
			}
		}
		coinT -= delta;
		if (coinT <= 0) {
			coinT = COIN_TIME * pace;
			// A row is five coins 45 px apart starting just off the right edge at x 850, at a
			// random height from 120 to 380; on average one row in four gets a diamond at x 1075,
			// where a sixth coin would be.
			float y = 120 + gen.nextFloat() * 260;
			for (int i = 0; i < 5; i++)
				coinPos.add(new Vector2(850 + i * 45, y));
			if (gen.nextInt(4) == 0)
				diamondPos.add(new Vector2(850 + 5 * 45, y));
		}
	}

	private void collect(Array<Vector2> list, boolean diamond) {
		for (int i = list.size - 1; i >= 0; i--) {
			Vector2 c = list.get(i);
			c.x += speed * delta;
			pickup.set(c.x, c.y, COIN_RAD);
			// A pickup counts when its circle touches the car or the rider; its value goes to both
			// the saved total and the run's count, 1 for a coin and 5 for a diamond. Missed ones
			// are dropped once fully past the left edge, below x -36.
			if (!crashed && (Intersector.overlaps(pickup, carBounds) || Intersector.overlaps(pickup, bodyBounds))) {
				list.removeIndex(i);
				int value = diamond ? DIAMOND_COINS : 1;
				coins += value;
				runCoins += value;
				if (diamond) {
					if (soundOn)
						assets.diamondS.play();
					particles.createDiamondEffect(c.x, c.y);
				}
				else {
					if (soundOn)
						assets.coinS[gen.nextInt(3)].play();
					particles.createCoinEffect(c.x, c.y);
				}
			}
			else if (c.x < -COIN_RAD * 2)
				list.removeIndex(i);
		}
	}

	/** Scrolls two tiles of the background; after a stretch the seam of the next one comes, then the next one. */
	private void scrollBack() {
		// The background moves at 0.4 of the world speed, so at -300 px/s a tile takes about 6.7 s
		// to pass. Each time it passes -800 the right tile becomes the left one and a new right
		// tile loads: the transition tile when a switch is pending, then plain tiles of the new
		// background.
		bgX += speed * delta * 0.4f;
		if (bgX <= -800) {
			bgX += 800;
			backLeftR = backRightR;
			if (bkSwitch) {
				assets.loadBackTrans(bk);
				backRightR = assets.bkBackTransR;
				bkSwitch = false;
			}
			else {
				assets.loadBack(bk);
				backRightR = assets.bkBackR;
			}
		}
	}

	public void hasCrashed() {
		// A second hit in the same run is ignored.
		if (crashed)
			return;
		crashed = true;
		mode = MODE_OVER;
		if (soundOn) {
			assets.crashedS.play();
			assets.carHitS.play();
		}
		game.rumbleScreen(0.6f, 12);
		// The car stops, hops up at 200 px/s and falls back; the stone starts at rest at 600,
		// above the top edge.
		speed = 0;
		velY = 200;
		particles.removeSmoke();
		stoneY = 600;
		stoneVel = 0;
	}

	/** The car becomes another of the five cars until the run ends. */
	public void pickedPowerUp() {
		// Draws 0 to 3 and steps over assets.currCar, so each of the other four cars is equally
		// likely: with car 2 loaded, 2 becomes 3 and 3 becomes 4, while 0 and 1 stay.
		int car = gen.nextInt(4);
		if (car >= assets.currCar)
			car++;
		assets.loadCar(car);
		// The transform tip shows for 2.5 s when transformsCompleted is 1.
		if (transformsCompleted == 1)
			tutT = 2.5f;
	}

	/** The stone drops; where it lands the record, the medal and the ad are settled, then the counters run until a tap. */
	private void gameOver() {
		// Until it lands the stone falls under the car's gravity; only a tap after landing resets.
		if (!landed) {
			stoneVel += GRAVITY * delta;
			stoneY += stoneVel * delta;
			if (stoneY <= STONE_Y) {
				stoneY = STONE_Y;
				land();
			}
			return;
		}
		if (game.justTouched) {
			reset();
			return;
		}
		countT -= delta;
		if (shownDistance < (int) distance || shownCoins < runCoins) {
			// Each counter climbs by its own total per COUNT_TIME, at least 1 per second, capped
			// at that total: 240 m at 30 frames a second rises 8 per frame and is done after 30
			// frames. The tick sound plays at most every 0.08 s.
			shownDistance = Math.min((int) distance, shownDistance + Math.max(1, distance) * delta / COUNT_TIME);
			shownCoins = Math.min(runCoins, shownCoins + Math.max(1, runCoins) * delta / COUNT_TIME);
			if (soundOn && countT <= 0) {
				countT = 0.08f;
				assets.counterS.play();
			}
		}
	}

	private void land() {
		landed = true;
		shownDistance = shownCoins = 0;
		if (soundOn)
			assets.rockImpactS.play();
		game.rumbleScreen(0.4f, 8);
		particles.createStoneSmoke(400, STONE_Y);
		int meters = (int) distance;
		medal = -1;
		// The loop keeps the last threshold met, which is the highest: 320 m meets 50, 150 and 300
		// and earns medal 2, and below 50 m medal stays -1.
		for (int i = 0; i < MEDAL_DISTANCES.length; i++)
			if (meters >= MEDAL_DISTANCES[i])
				medal = i;
		// A new record is saved at once and handed to the host; the score goes to Play Games only
		// when signed in.
		if (meters > record) {
			record = meters;
			if (soundOn)
				assets.trophyS.play();
			save();
			communicator.setRecord(record);
			if (communicator.getSignedInGPGS())
				communicator.submitScoreGPGS(record);
		}
		if (medal >= 0 && communicator.getSignedInGPGS())
			communicator.unlockAchievementGPGS(MEDAL_ACHIEVEMENTS[medal]);
		if (adTimer < 0) {
			communicator.showInterstitial();
			adTimer = AD_TIME;
		}
	}

	/** The sound and rate buttons that the title and the menu share; false when neither is tapped. */
	private boolean topButtonTap(float x, float y) {
		// Sound toggles in memory only; it reaches Preferences at the next save.
		if (game.soundCircle.contains(x, y))
			soundOn = !soundOn;
		else if (game.rateCircle.contains(x, y))
			communicator.openURL("market://details?id=" + communicator.getPackage());
		else
			return false;
		return true;
	}

	private void titleTap(float x, float y) {
		if (topButtonTap(x, y))
			return;
		if (carsCircle.contains(x, y)) {
			mode = MODE_CARS;
			// Ownership is read only when the store is ready; otherwise carUnlocked keeps its
			// earlier values.
			if (communicator.billingSupported() && !communicator.isBusy())
				for (int i = 0; i < 3; i++)
					carUnlocked[i] = communicator.isCarUnlocked(i);
		}
		else {
			// Any other title tap starts the run and flaps at once with this same tap.
			mode = MODE_RUN;
			run(true);
		}
	}

	private void menuTap(float x, float y) {
		// The play button is checked first, so a tap on it only closes the menu.
		if (game.pausedPlayCircle.contains(x, y))
			game.menuOpen = false;
		else if (topButtonTap(x, y))
			return;
		else if (leaderboardCircle.contains(x, y)) {
			if (communicator.getSignedInGPGS())
				communicator.getLeaderboardGPGS();
			else
				communicator.loginGPGS(1);
		}
		else if (achievementsCircle.contains(x, y)) {
			if (communicator.getSignedInGPGS())
				communicator.getAchievementsGPGS();
			else
				communicator.loginGPGS(2);
		}
	}

	/** Cars 0 and 1 are free; 2, 3 and 4 are the store's. */
	boolean isUnlocked(int car) {
		// Car 3, for example, reads carUnlocked[1].
		return car < 2 || carUnlocked[car - 2];
	}

	private float previewX(int car) {
		// Previews are centred at x 100, 250, 400, 550 and 700.
		return 100 + car * 150;
	}

	private void carsTap(float x, float y) {
		for (int car = 0; car < 5; car++) {
			// A tap within 65 px of a preview centre at height 240 is handled by the first match;
			// purchaseCar takes the store index, so car 4 asks for index 2. A tap on no preview
			// returns to the title.
			if (Vector2.dst(x, y, previewX(car), 240) > 65)
				continue;
			if (isUnlocked(car)) {
				currCar = car;
				assets.loadCar(car);
				save();
			}
			else if (communicator.billingSupported())
				communicator.purchaseCar(car - 2);
			else
				communicator.showToast("The store is not available here.");
			return;
		}
		mode = MODE_TITLE;
	}

	public void draw() {
		batch.setColor(1, 1, 1, 1);
		batch.draw(backLeftR, bgX, 0, 800, 480);
		batch.draw(backRightR, bgX + 800, 0, 800, 480);
		// Animates at 12 frames a second over ten coin frames; diamonds cycle through the first
		// four.
		int frame = (int) (stateT * 12) % 10;
		for (Vector2 c : coinPos)
			drawCentred(assets.coinR[frame], c.x, c.y);
		for (Vector2 c : diamondPos)
			drawCentred(assets.diamondR[frame % 4], c.x, c.y);
		for (Object o : objects)
			o.draw();
		particles.drawParticles(delta);
		drawCar();
		if (mode == MODE_RUN || mode == MODE_OVER) {
			batch.draw(assets.iconDistanceR, 20, 436);
			assets.font.draw(batch, (int) distance + " m", 60, 460);
			batch.draw(assets.iconCoinsR, 20, 396);
			assets.font.draw(batch, "" + runCoins, 60, 420);
		}
		if (mode == MODE_RUN && !game.menuOpen)
			drawCentred(assets.menuR, menuCircle.x, menuCircle.y);
		if (tutT > 0)
			drawCentred(assets.transformTutR, 400, 380);
		if (mode == MODE_TITLE) {
			drawCentred(assets.titleR, 520, 310);
			drawCentred(assets.tapStartR, 520, 190);
			drawCentred(assets.previewCarR[currCar], carsCircle.x, carsCircle.y);
			drawTopButtons();
		}
		else if (mode == MODE_OVER)
			drawGameOver();
		else if (mode == MODE_CARS)
			drawCars();
		if (game.menuOpen) {
			drawCentred(assets.playR, game.pausedPlayCircle.x, game.pausedPlayCircle.y);
			drawCentred(assets.crownR[0], leaderboardCircle.x, leaderboardCircle.y);
			drawCentred(assets.crownR[1], achievementsCircle.x, achievementsCircle.y);
			drawTopButtons();
		}
	}

	/** Rate and sound hang from the top edge, inside their circles. */
	private void drawTopButtons() {
		TextureRegion sound = soundOn ? assets.soundOnR : assets.soundOffR;
		batch.draw(assets.ribbonR, game.rateCircle.x - assets.w(assets.ribbonR) / 2, 480 - assets.h(assets.ribbonR));
		batch.draw(sound, game.soundCircle.x - assets.w(sound) / 2, 480 - assets.h(sound));
	}

	private void drawCar() {
		// The rider's flap frame shows for 0.15 s after each tap.
		TextureRegion moy = assets.moyR[flapT > 0 ? 1 : 0];
		float carH = assets.h(assets.carR), moyX = CAR_X + 40, moyY = carY + carH - 8;
		batch.draw(moy, moyX, moyY);
		if (blinkT < 0.15f)
			batch.draw(assets.blinkR, moyX + 5, moyY + 28);
		float hatY = moyY + assets.h(moy) - 4;
		if (assets.hatR != null) {
			batch.draw(assets.hatR, moyX + (assets.w(moy) - assets.w(assets.hatR)) / 2, hatY);
			hatY += assets.h(assets.hatR);
		}
		// The propeller's drawn width follows the cosine of propDeg, so it narrows to zero, turns
		// negative and widens again as the angle grows by 900 degrees a second.
		float propW = assets.w(assets.propellerR) * MathUtils.cosDeg(propDeg);
		batch.draw(assets.propellerR, moyX + assets.w(moy) / 2 - propW / 2, hatY, propW, assets.h(assets.propellerR));
		batch.draw(assets.carR, CAR_X, carY);
		float wheelW = assets.w(assets.wheelR), wheelH = assets.h(assets.wheelR);
		// Wheels sit 8 px in from each end of the car and a third of their height below its
		// bottom, turning about their centres by wheelDeg.
		for (int i = 0; i < 2; i++)
			batch.draw(assets.wheelR, CAR_X + 8 + i * (assets.w(assets.carR) - wheelW - 16), carY - wheelH / 3, wheelW / 2, wheelH / 2,
					wheelW, wheelH, 1, 1, wheelDeg);
	}

	private void drawGameOver() {
		drawCentred(assets.gameOverStoneR, 400, stoneY + assets.h(assets.gameOverStoneR) / 2);
		particles.drawSmoke(delta);
		if (!landed)
			return;
		// The counters appear only once the stone has landed, and show shownDistance and
		// shownCoins, not the final totals.
		assets.font.draw(batch, (int) shownDistance + " m   best " + record + " m", 320, STONE_Y + 130);
		assets.font.draw(batch, (int) shownCoins + " coins   " + coins + " in all", 320, STONE_Y + 90);
		if (medal >= 0) {
			drawCentred(assets.medalGlowR, 240, STONE_Y + 110);
			drawCentred(assets.medalR[medal], 240, STONE_Y + 110);
		}
	}

	private void drawCars() {
		batch.draw(assets.carBackgroundR, 0, 0, 800, 480);
		for (int car = 0; car < 5; car++) {
			drawCentred(assets.previewCarR[car], previewX(car), 240);
			if (car == currCar)
				drawCentred(assets.checkR, previewX(car), 170);
			else if (!isUnlocked(car))
				drawCentred(assets.dollarSignR, previewX(car), 170);
		}
	}

	/**
	 * x and y are the centre of the region.
	 */
	private void drawCentred(TextureRegion region, float x, float y) {
		batch.draw(region, x - assets.w(region) / 2, y - assets.h(region) / 2);
	}
}
