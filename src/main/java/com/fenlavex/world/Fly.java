/*
 * A flying obstacle that enters at x = 890 and bobs on a sine wave while drifting horizontally at
 * the world speed scaled by its own random factor. Each update moves it, rebuilds its circular hit
 * area and flips a two-frame wing animation. Once the sprite is a full width past the left edge,
 * update clears the inherited active flag; destroy reports a crash to RenderGame.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Fly extends Object {
	RenderGame renderGame;
	AssetLoader assets;
	SpriteBatch batch;
	protected static final float FLY_CD = .08f;
	protected static final float FLY_RAD = 30;
	float speedMultiplier;
	Random gen = new Random();
	Vector2 pos = new Vector2();
	Circle bounds = new Circle();
	float startY;
	int color;
	float flyT;
	int frame;
	float size;
	float deg;
	
	public Fly(RenderGame renderGame, AssetLoader assets) {
		this.renderGame = renderGame;
		this.assets = assets;
		this.batch = renderGame.batch;
		active = true;
		// Random factor in [1.5, 2.0), so a fly moves 1.5 to 2 times as fast as the world scrolls.
		speedMultiplier = gen.nextFloat() * .5f + 1.5f;
		pos.x =  800 + 90;
		// Centre line in [180, 360); with the ±80 swing applied in update the fly stays between y
		// = 100 and y = 440.
		startY = gen.nextFloat()*180 + 180;
		color = gen.nextInt(2);
		size = gen.nextFloat()*.2f + .9f;
	}

	@Override
	public void update(float delta) {
		pos.x += renderGame.speed*delta * speedMultiplier;
		// Phase grows 100 degrees per second, so one full bob takes 3.6 s.
		deg += 100f * delta;
		pos.y = startY + MathUtils.sinDeg(deg) * 80;
		bounds.set(pos.x, pos.y, FLY_RAD * size);
		flyT += delta;
		// Alternates frame 0 and 1 every 0.08 s; flyT is zeroed rather than reduced, so leftover
		// time is dropped.
		if(flyT >= FLY_CD) {
			flyT = 0;
			frame++;
			if(frame > 1)
				frame = 0;
		}
		if(pos.x <= -(assets.w(assets.flyR[0]) * size)) {
			active = false;
		}
	}

	@Override
	public void draw() {
		// color is 0 or 1 from the constructor and picks the sprite set; the image is centred on
		// pos and scaled by size, which is in [0.9, 1.1).
		if(color == 0) {
			batch.draw(assets.flyR[frame], pos.x - assets.w(assets.flyR[frame]) / 2 * size, pos.y - assets.h(assets.flyR[frame]) / 2 * size, assets.w(assets.flyR[frame]) * size, 
					assets.h(assets.flyR[frame]) * size);
		}
		else {
			batch.draw(assets.flyBrownR[frame], pos.x - assets.w(assets.flyBrownR[frame]) / 2 * size, pos.y - assets.h(assets.flyBrownR[frame]) / 2 * size, assets.w(assets.flyBrownR[frame]) * size, 
					assets.h(assets.flyBrownR[frame]) * size);
		}
	}

	@Override
	public boolean collided(Rectangle carBounds, Rectangle bodyBounds) {
		return Intersector.overlaps(bounds, carBounds) || Intersector.overlaps(bounds, bodyBounds);
	}

	@Override
	public void destroy() {
		renderGame.hasCrashed();
	}
}
