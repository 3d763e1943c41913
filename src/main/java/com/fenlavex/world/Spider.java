/*
 * A spider obstacle that scrolls with renderGame.speed while drifting vertically, collides through
 * a circle hung below its drawn centre, and blinks an eye overlay at random intervals. update
 * recomputes the circle and the blink timer each frame, so it must run before collided and draw
 * for them to use current values.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Spider extends Object {
    protected static final float SPIDER_RAD = 31;
    protected static final float BEE_CD = 0.08f;

    Circle bounds = new Circle();
    Vector2 pos = new Vector2();
    Random gen = new Random();
    
    RenderGame renderGame;
    AssetLoader assetLoader;
    SpriteBatch batch;

    float blinkT;

    float startY;
    float deg;
    float speedMultiplier;
    
    public Spider(RenderGame renderGameIn, AssetLoader assetLoaderIn) {
        renderGame = renderGameIn;
        assetLoader = assetLoaderIn;
        batch = renderGame.batch;
        active = true;

        // The vertical rate lies in [0.6, 1.2); half the time it is negated and the start y moves
        // from 500 to 370, so y either falls from 500 or rises from 370.
        speedMultiplier = gen.nextFloat()*0.6f + 0.6f;
        pos.x = 845;
        pos.y = 500;
        
        if (gen.nextBoolean()) {
            speedMultiplier *= -1;
            pos.y = 370;
        }
    }

    @Override
    public void update(float delta) {
        pos.x += renderGame.speed*delta;
        // At 40 units per second times the multiplier, y changes by 24 to 48 per second.
        pos.y -= 40*delta*speedMultiplier;
        
        // The circle has radius 31 and sits 73 below pos, not at the drawn centre.
        bounds.set(pos.x, pos.y - 73, SPIDER_RAD);

        blinkT -= delta;
        // blinkT starts at 0, so the first update reloads it at once; each reload waits 0.45 to
        // 1.3 s.
        if (blinkT < 0) {
            blinkT = 0.45f + gen.nextFloat()*0.85f;
        }
        
        // Deactivate if off screen
        if (pos.x <= -assetLoader.w(assetLoader.spiderR)) {
            active = false;
        }
    }

    @Override
    public void draw() {
        batch.draw(assetLoader.spiderR, pos.x - assetLoader.w(assetLoader.spiderR)/2, pos.y - assetLoader.h(assetLoader.spiderR)/2, assetLoader.w(assetLoader.spiderR), assetLoader.h(assetLoader.spiderR));
        
        // The eye shows only during the last 0.12 s of each countdown.
        if (blinkT < 0.12f) {
            batch.draw(assetLoader.spiderEyeR, pos.x - 26, pos.y - 88, assetLoader.w(assetLoader.spiderEyeR), assetLoader.h(assetLoader.spiderEyeR));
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
