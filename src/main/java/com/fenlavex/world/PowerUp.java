/*
 * A collectible power-up animated by a Spine skeleton that enters at x = 900 and bobs vertically
 * as it scrolls at 1.4 times the world speed. update moves the skeleton and a small hit circle
 * together and clears active once x reaches -100. draw poses the skeleton at the accumulated
 * animation time. destroy plays a pickup sound if sound is on and updates RenderGame's counters.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class PowerUp extends Object {
	RenderGame renderGame;
	AssetLoader assets;
	SpriteBatch batch;
	protected static final float RAD = 20;
	float flySpeed;
	float animSpeed;
	Random gen = new Random();
	float animT, deg;
	Vector2 pos = new Vector2();
	Circle bounds = new Circle();
	Skeleton skeleton;
	Animation anim;
	SkeletonRenderer renderer;
	Array<Event> events = new Array<Event>();
	float startY;
	float scale;
	public PowerUp(RenderGame renderGame, AssetLoader assets, SkeletonRenderer renderer) {
		this.renderer = renderer;
		this.renderGame = renderGame;
		this.batch = renderGame.batch;
		this.assets = assets;
		active = true;
		flySpeed = 1.4f;
		animSpeed = 1f;
		pos.x = 900;
		// Centre line in [100, 280); with the ±60 swing the power-up stays between y = 40 and y =
		// 340.
		startY = 100 + gen.nextFloat() * (480 - 100 - 200);
		skeleton = new Skeleton(assets.powerUpData);
		anim = assets.powerUpData.findAnimation("animation");
	}

	@Override
	public void update(float delta) {
		animT += animSpeed * delta;
		// 180 degrees per second gives a 2 s bob period.
		deg += 180 * delta;
		pos.x += renderGame.speed*delta * flySpeed;
		pos.y = startY + MathUtils.sinDeg(deg) * 60;
		skeleton.setX(pos.x);
		skeleton.setY(pos.y);
		// The hit circle is offset (+8, +70) from the skeleton origin and has a radius of 20.
		bounds.set(pos.x + 8, pos.y + 70, RAD);
		if(pos.x <= -100)
			active = false;
	}

	@Override
	public void draw() {
		// The final true argument loops the animation, so animT can grow without bound.
		anim.apply(skeleton, animT, animT, true, events, 1, false, false);
		skeleton.updateWorldTransform();
		renderer.draw(batch, skeleton);
	}

	@Override
	public boolean collided(Rectangle carBounds, Rectangle bodyBounds) {
		return Intersector.overlaps(bounds, carBounds) || Intersector.overlaps(bounds, bodyBounds);
	}

	@Override
	public void destroy() {
		if(renderGame.soundOn)
			assets.carSwitchS.play();
		// Marks the power-up inactive after notifying RenderGame, so it is consumed only once.
		renderGame.transformsCompleted++;
		renderGame.pickedPowerUp();
		active = false;
	}

}
