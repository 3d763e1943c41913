/*
 * A two-frame animated bee obstacle that enters at x 850, y 480 and moves diagonally with the
 * game's speed. A hit on its 30-radius circle, reported by collided, makes destroy call
 * game.hasCrashed.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Bee extends Object {

	protected final static float  BEE_CD = 0.08f, BEE_RAD = 30f;
	
	Circle bounds = new Circle();
	Vector2 pos = new Vector2();
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	
	Random gen = new Random();

	float flyT, startY, speedMultiplier, deg;
	int frame;
	
	public Bee(RenderGame game, AssetLoader assets) {
		this.game = game;
		this.assets = assets;
		batch = game.batch;
		
		active = true;
		
		// Random factor in [0.2, 1.1) that sets how steep the path is.
		speedMultiplier = gen.nextFloat() * 0.9f + 0.2f;
		pos.x = 850;
		pos.y = 480;
	}

	@Override
	public void update(float delta) {
		
		pos.x += game.speed * delta * 1.5f;
		
		deg += 100 * delta;
		
		// Vertical motion reuses game.speed, so the path's slope is speedMultiplier times 0.8
		// divided by 1.5; a multiplier of 0.5 moves the bee about 0.27 pixels vertically per pixel
		// across.
		pos.y += game.speed * delta * speedMultiplier * 0.8f;
		bounds.set(pos.x, pos.y, BEE_RAD);
		
		flyT += delta;
		if (flyT >= BEE_CD) {
			// Resetting to zero rather than subtracting drops the leftover time, so frames switch
			// somewhat slower than every 0.08 s at low frame rates.
			flyT = 0;
			frame += 1;
			if (frame > 1) {
				frame = 0;
			}
		}
		
		if (pos.x <= -assets.w(assets.beeR[0])) {
			active = false;
		}
		
	}

	@Override
	public void draw() {
		batch.draw(assets.beeR[frame], pos.x - assets.w(assets.beeR[frame]) / 2, pos.y - assets.h(assets.beeR[frame]) / 2, 
				assets.w(assets.beeR[frame]), assets.h(assets.beeR[frame]));
	}

	@Override
	public boolean collided(Rectangle carBounds, Rectangle bodyBounds) {
		return (Intersector.overlaps(bounds, carBounds) || Intersector.overlaps(bounds, bodyBounds));
	}

	@Override
	public void destroy() {
		game.hasCrashed();
	}

}
