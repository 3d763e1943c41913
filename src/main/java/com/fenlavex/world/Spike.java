/*
 * A pendulum obstacle: a spike hangs from a pivot that scrolls with renderGame.speed and swings as
 * its angular speed ramps back and forth, and it collides through a small circle at the end of the
 * arm. update moves that circle to follow deg, so it must run before collided.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Spike extends Object {
    protected static final float SPIKE_RAD = 20;
    protected static final float SWING_ACC = 1;
    protected static final float SWING_TIME = 5f;
    protected static final float MAX_SPEED = 1.0f;
        
    Circle bounds = new Circle();
    Vector2 pos = new Vector2();
    Random gen = new Random();
    
    RenderGame renderGame;
    SpriteBatch batch;
    AssetLoader assetLoader;
    
    float deg = -30;
    float swingAcc = SWING_ACC;
    float swingTimer;
    float swingSpeed;
    
    int color;
    
    public Spike(RenderGame renderGameIn, AssetLoader assetLoaderIn) {
        renderGame = renderGameIn;
        batch = renderGame.batch;
        assetLoader = assetLoaderIn;

        active = true;
        // 0 draws spikeR and 1 draws spikeBlackR; the collision pivot uses spikeR for both.
        color = gen.nextInt(2);
        
        pos.set(940,228 + gen.nextFloat()*50);
        // Half the spawns start at +30 degrees with a negative push, the rest at -30 with a
        // positive one, so the first swing heads back toward 0.
        if (gen.nextBoolean()) {
            deg = 30;
            swingAcc = -SWING_ACC;
        }
    }

    @Override
    public void update(float delta) {
        pos.x += renderGame.speed*delta;

        swingSpeed += swingAcc*delta;
        // swingAcc flips only once swingSpeed passes MAX_SPEED in either direction; deg then gains
        // swingSpeed per update call, not per second.
        if (swingSpeed > MAX_SPEED) swingAcc = -SWING_ACC;
        if (swingSpeed < -MAX_SPEED) swingAcc = SWING_ACC;
        deg += swingSpeed;
        
        // The pivot is (pos.x, pos.y + h of spikeR), the same point draw rotates about; at deg 0
        // the angle is 270, so the centre lies 205 straight below, e.g. pivot y 300 gives 95.
        bounds.set(pos.x + MathUtils.cosDeg(deg + 270)*205, pos.y + assetLoader.h(assetLoader.spikeR) + MathUtils.sinDeg(deg + 270)*205, SPIKE_RAD);
        
        // Deactivate if off screen
        if (pos.x <= -200) {
            active = false;
        }
    }

    @Override
    public void draw() {
        if (color == 0) {
            batch.draw(assetLoader.spikeR, pos.x - assetLoader.w(assetLoader.spikeR)/2, pos.y, assetLoader.w(assetLoader.spikeR)/2, assetLoader.h(assetLoader.spikeR), assetLoader.w(assetLoader.spikeR), assetLoader.h(assetLoader.spikeR), 1, 1, deg);
        } else {
            batch.draw(assetLoader.spikeBlackR, pos.x - assetLoader.w(assetLoader.spikeBlackR)/2, pos.y, assetLoader.w(assetLoader.spikeBlackR)/2, assetLoader.h(assetLoader.spikeBlackR), assetLoader.w(assetLoader.spikeBlackR), assetLoader.h(assetLoader.spikeBlackR), 1, 1, deg);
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
