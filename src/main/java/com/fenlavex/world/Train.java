/*
 * A long train obstacle that enters from the right at 1.8 times renderGame.speed, spins all its
 * wheels together, plays its sound once after crossing x 800 and collides through one wide
 * rectangle. Building it calls game.rumbleScreen once, so the shake is requested at spawn. update
 * refreshes bounds and the wheel angle that collided and draw then read.
 */
package com.fenlavex.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Train extends Object {
    
    Rectangle bounds = new Rectangle();
    Vector2 pos = new Vector2();
    
    RenderGame renderGame;
    AssetLoader assetLoader;
    SpriteBatch batch;

    /**
     * One angle shared by every wheel, growing 420 degrees per second.
     */
    float wheelRot;
    
    /**
     * Latches after the sound has played so this train never plays it again.
     */
    boolean playedSound;
    
    public Train(RenderGame renderGameIn, AssetLoader assetLoaderIn) {
        renderGame = renderGameIn;
        assetLoader = assetLoaderIn;
        batch = renderGameIn.batch;
        
        active = true;
        pos.x = 830;
        pos.y = 25;

        renderGame.game.rumbleScreen(3.7f, 5.5f);
    }

    @Override
    public void update(float delta) {
        wheelRot += 420*delta;
        
        pos.x += renderGame.speed*delta*1.8f;
        
        // The box starts 50 past pos.x and spans 528 by 128.
        bounds.set(pos.x + 50, pos.y, 528, 128);

        // If sound is off when the train passes 800, playedSound stays false, so the sound can
        // still start later if soundOn turns true while x is below 800.
        if (pos.x < 800 && renderGame.soundOn && !playedSound) {
            playedSound = true;
            assetLoader.trainS.play();
        }
        // Deactivate if off screen
        if (pos.x < -800) {
            active = false;
        }
    }

    @Override
    public void draw() {
        // The body goes first, then two trainR[1] pieces at 230 and 410, raised by 21, drawn over
        // it.
        batch.draw(assetLoader.trainR[0], pos.x, pos.y, assetLoader.w(assetLoader.trainR[0]), assetLoader.h(assetLoader.trainR[0]));        
        batch.draw(assetLoader.trainR[1], pos.x + 230, pos.y + 21, assetLoader.w(assetLoader.trainR[1]), assetLoader.h(assetLoader.trainR[1]));        
        batch.draw(assetLoader.trainR[1], pos.x + 410, pos.y + 21, assetLoader.w(assetLoader.trainR[1]), assetLoader.h(assetLoader.trainR[1]));        

        // Each wheel rotates about its own centre; the front group is small wheels at 60 and 100
        // and a large one at 140.
        batch.draw(assetLoader.trainWheelR, pos.x + 60, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelR, pos.x + 100, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelLargeR, pos.x + 140, pos.y + 6, assetLoader.w(assetLoader.trainWheelLargeR)/2, assetLoader.h(assetLoader.trainWheelLargeR)/2, assetLoader.w(assetLoader.trainWheelLargeR), assetLoader.h(assetLoader.trainWheelLargeR), 1, 1, wheelRot);

        // The middle group is four small wheels 40 apart, from 242 to 362.
        batch.draw(assetLoader.trainWheelR, pos.x + 242, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelR, pos.x + 282, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelR, pos.x + 322, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelR, pos.x + 362, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);

        // The rear group is four more, 40 apart, from 422 to 542.
        batch.draw(assetLoader.trainWheelR, pos.x + 422, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelR, pos.x + 462, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelR, pos.x + 502, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
        batch.draw(assetLoader.trainWheelR, pos.x + 542, pos.y + 6, assetLoader.w(assetLoader.trainWheelR)/2, assetLoader.h(assetLoader.trainWheelR)/2, assetLoader.w(assetLoader.trainWheelR), assetLoader.h(assetLoader.trainWheelR), 1, 1, wheelRot);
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
