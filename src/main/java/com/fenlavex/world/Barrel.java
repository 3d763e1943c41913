/*
 * A spinning barrel obstacle that enters at x 880, bounces on the ground line at y 60 with
 * weakening hops, and goes inactive once its centre is a full width past x 0. Its 45-radius circle
 * is tested against both car rectangles by collided, and destroy calls game.hasCrashed.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Barrel extends Object {
	
	Circle bounds = new Circle();
	Vector2 pos = new Vector2();
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	
	Random gen = new Random();
	
	float frameT, force, accY, deg;
	int frame;
	
	public Barrel(RenderGame game, AssetLoader assets) {
		this.game = game;
		batch = game.batch;
		this.assets = assets;
		
		active = true;
		
		pos.set(880, 260);
		
		// force is the upward speed given at the next bounce; accY starts at 0, so the barrel
		// first falls from y 260.
		force = 370;
	}

	@Override
	public void update(float delta) {
		
		deg += 70 * delta;
		
		pos.x += game.speed * delta * 1.5f;
		
		// Gravity of 12 per frame at 60 fps, scaled by delta so the arc is the same at any frame rate.
		accY -= 12 * 60 * delta;
		
		pos.y += accY * delta;
		// bounce off the ground, losing force each time
		if (pos.y < 60) {
			accY = force;
			// Launch speeds run 370, 270, 170 and 70, then stay at 40, because 70 minus 100 is
			// clamped back up.
			force -= 100;
			if (force < 40) force = 40;
			pos.y = 60;
			
			if (game.soundOn) assets.barrelS.play();
		}
		
		// The circle is centred on pos, the same point draw centres and rotates the sprite around.
		bounds.set(pos.x, pos.y, 45);
		
		if (pos.x <= -assets.w(assets.barrelR)) {
			active = false;
		}
		
	}

	@Override
	public void draw() {
		batch.draw(assets.barrelR, pos.x - assets.w(assets.barrelR) / 2, pos.y - assets.h(assets.barrelR) / 2, 
				assets.w(assets.barrelR) / 2, assets.h(assets.barrelR) / 2, assets.w(assets.barrelR), assets.h(assets.barrelR), 1, 1, deg);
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
