/*
 * A rocket obstacle that spawns past the right edge at a random height, moves along x at twice
 * renderGame.speed, loops a four-frame sprite and counts a hit when its box overlaps either player
 * rectangle. update refreshes bounds from pos, so it must run before collided; destroy defers to
 * renderGame.hasCrashed.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Rocket extends Object {
    protected static final float FRAME_CD = 0.1f;

    Rectangle bounds = new Rectangle();
    Vector2 pos = new Vector2();
    Random gen = new Random();
    
    RenderGame renderGame;
    SpriteBatch batch;
    AssetLoader assetLoader;

    int frame;
    float frameT;
    
    public Rocket(RenderGame renderGameIn, AssetLoader assetLoaderIn) {
        renderGame = renderGameIn;
        batch = renderGameIn.batch;
        assetLoader = assetLoaderIn;
        
        active = true;
        // x starts at 810; y is 80 plus up to 340, so it falls in [80, 420).
        pos.set(810,80+gen.nextFloat()*340);
    }

    @Override
    public void update(float delta) {
        pos.x += renderGame.speed*delta*2;
        
        // The box is offset 5 from pos on both axes and has a fixed 75 by 48 size.
        bounds.set(pos.x + 5, pos.y + 5, 75, 48);

        frameT += delta;
        // Frames advance every 0.1 s through 0 to 3, so one loop takes 0.4 s; setting frameT back
        // to 0 drops any overshoot.
        if (frameT >= FRAME_CD) {
            frameT = 0;
            frame ++;
            if (frame > 3) {
                frame = 0;
            }
        }

        // Deactivate if off screen
        if (pos.x <= -assetLoader.w(assetLoader.rocketR[0])) {
            active = false;
        }
    }

    @Override
    public void draw() {
        batch.draw(assetLoader.rocketR[frame], pos.x, pos.y, assetLoader.w(assetLoader.rocketR[frame]), assetLoader.h(assetLoader.rocketR[frame]));        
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
