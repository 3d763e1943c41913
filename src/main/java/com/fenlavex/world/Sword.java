/*
 * A spinning blade obstacle that spawns past the right edge at a random height, scrolls at
 * renderGame.speed and turns 600 degrees per second, colliding through a fixed circle centred on
 * pos.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Sword extends Object {
    Circle bounds = new Circle();
    Vector2 pos = new Vector2();
    Random gen = new Random();
    
    RenderGame renderGame;
    AssetLoader assetLoader;
    SpriteBatch batch;

    int frame;
    float frameT;

    float deg;
    
    public Sword(RenderGame renderGameIn, AssetLoader assetLoaderIn) {
        renderGame = renderGameIn;
        batch = renderGameIn.batch;
        assetLoader = assetLoaderIn;
        
        active = true;
        // x starts at 880; y is 80 plus up to 340, so it falls in [80, 420).
        pos.set(880,80+gen.nextFloat()*340);
    }

    @Override
    public void update(float delta) {
        deg += 600*delta;
        
        pos.x += renderGame.speed*delta;
        // Radius 60 about pos; since draw centres the sprite on pos and rotates it about its
        // middle, the circle needs no change as deg grows.
        bounds.set(pos.x, pos.y, 60);

        // Deactivate if off screen
        if (pos.x <= -assetLoader.w(assetLoader.swordR)) {
            active = false;
        }
    }

    @Override
    public void draw() {
        batch.draw(assetLoader.swordR, pos.x - assetLoader.w(assetLoader.swordR)/2, pos.y - assetLoader.h(assetLoader.swordR)/2, assetLoader.w(assetLoader.swordR)/2, assetLoader.h(assetLoader.swordR)/2, assetLoader.w(assetLoader.swordR), assetLoader.h(assetLoader.swordR), 1, 1, deg);        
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
