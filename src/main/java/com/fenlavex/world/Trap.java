/*
 * A ground trap that scrolls at renderGame.speed and loops a snapping animation with pauses
 * between bursts; it counts as a hit only while its frame is past 0.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Trap extends Object {
    protected static final float FRAME_CD = 0.08f;

    Rectangle bounds = new Rectangle();
    Vector2 pos = new Vector2();
    
    RenderGame renderGame;
    SpriteBatch batch;
    AssetLoader assetLoader;

    int frame;
    float frameT;
    float trapCD;
    
    public Trap(RenderGame renderGameIn, AssetLoader assetLoaderIn) {
        renderGame = renderGameIn;
        batch = renderGameIn.batch;
        assetLoader = assetLoaderIn;
        
        active = true;
        pos.set(810,17);
        // bounds are set here as well, so collided has a valid box before the first update.
        bounds.set(pos.x + 10, pos.y, 90, 74);
    }

    @Override
    public void update(float delta) {
        
        pos.x += renderGame.speed*delta;
        bounds.set(pos.x + 10, pos.y, 90, 74);
        
        // trapCD holds the animation, since frameT grows only once trapCD is below 0; it starts at
        // 0, so the first update drops it below 0 and frames begin at once.
        if (trapCD >= 0) {
            trapCD -= delta;
        }
        
        if (trapCD < 0) {
            frameT += delta;
        }
        if (frameT >= FRAME_CD) {
            frameT = 0;
            frame ++;
            // Frames step every 0.08 s; frame 3 is held 0.2 s more and the wrap to 0 waits 0.4 s,
            // so a cycle takes about 0.4 + 4 × 0.08 + 0.2 = 0.92 s.
            if (frame == 3) {
                trapCD = 0.2f;
            }
            if (frame > 3) {
                frame = 0;
                trapCD = 0.4f;
            }
        }

        // Deactivate if off screen
        if (pos.x <= -assetLoader.w(assetLoader.trapR[0])) {
            active = false;
        }
    }

    @Override
    public void draw() {
        batch.draw(assetLoader.trapR[frame], pos.x, pos.y, assetLoader.w(assetLoader.trapR[frame]), assetLoader.h(assetLoader.trapR[frame]));        
    }
    
    @Override
    public boolean collided(Rectangle carBounds, Rectangle bodyBounds) {
        // Frame 0 never hits, so the trap only counts during frames 1 to 3.
        return frame > 0 && (Intersector.overlaps(bounds, carBounds) || Intersector.overlaps(bounds, bodyBounds));
    }
    
    @Override
    public void destroy() {
        renderGame.hasCrashed();
    }
    
}
