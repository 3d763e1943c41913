/*
 * Owns the game's particle effects and draws them on RenderGame's batch. Coin bursts come from a
 * pool, up to 40 at a time; since their positions are reset every frame to scroll with the world,
 * each one's position is tracked in parallel arrays. Diamond, smoke and stone-smoke effects are
 * single shared instances, so starting one restarts it. drawParticles draws coins, smoke and
 * diamond in one pass, while drawSmoke draws stone smoke separately.
 */
package com.fenlavex.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {
	protected static final int MAX_EFFECTS = 40;
	RenderGame renderGame;
	SpriteBatch batch;
	/**
	 * coinX/coinY index i always matches effects index i; removal shifts both arrays and the list
	 * together.
	 */
	private float[] coinX = new float[MAX_EFFECTS];
	private float[] coinY = new float[MAX_EFFECTS];
	float diamondX, diamondY;
	Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
	ParticleEffectPool effectPool;
	ParticleEffect diamondEffect;
	ParticleEffect smoke;
	ParticleEffect stoneSmoke;
	
	public Particles(RenderGame renderGame) {
		this.renderGame = renderGame;
		this.batch = renderGame.batch;
		diamondEffect = new ParticleEffect();
		diamondEffect.load(Gdx.files.internal("data/diamondParticle"), Gdx.files.internal("data"));
		stoneSmoke = new ParticleEffect();
		stoneSmoke.load(Gdx.files.internal("data/stoneSmoke"), Gdx.files.internal("data"));
		smoke = new ParticleEffect();
		smoke.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
		ParticleEffect coinEffect = new ParticleEffect();
		coinEffect.load(Gdx.files.internal("data/starParticle"), Gdx.files.internal("data"));
		// The pool starts with 2 effects and keeps at most 5 freed ones for reuse.
		effectPool = new ParticleEffectPool(coinEffect, 2, 5);
	}
	
	public void createCoinEffect(float x, float y) {
		// Once 40 coin effects are live, further requests are dropped.
		if(effects.size < MAX_EFFECTS) {
			ParticleEffectPool.PooledEffect effect = effectPool.obtain();
			effect.setPosition(x, y);
			effect.start();
			coinX[effects.size] = x;
			coinY[effects.size] = y;
			effects.add(effect);
		}
	}
	
	public void createDiamondEffect(float x, float y) {
		// Position is stored so drawParticles can scroll the single diamond effect with the world.
		diamondX = x;
		diamondY = y;
		diamondEffect.setPosition(x, y);
		diamondEffect.start();
	}
	
	public void createStoneSmoke(float x, float y) {
		// Resetting first lets a new hit restart the stone smoke even if the last one is still
		// playing.
		stoneSmoke.reset();
		stoneSmoke.setPosition(x, y);
		stoneSmoke.start();
	}

	public void removeSmoke() {
		// Moves the smoke far off screen to hide it; the effect itself keeps running.
		smoke.setPosition(-999, -999);
	}
	
	public void setSmokePos(float x, float y) {
		smoke.setPosition(x, y);
	}
	
	public void drawParticles(float delta) {
		// Iterating backward keeps unvisited indices valid when a finished effect is removed.
		for(int i = effects.size-1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = effects.get(i);
			coinX[i] += renderGame.speed*delta;
			effect.setPosition(coinX[i], coinY[i]);
			effect.draw(batch, delta);
			if(effect.isComplete()) {
				effect.free();
				// Later positions move down with their effects.
				System.arraycopy(coinX, i + 1, coinX, i, effects.size - i - 1);
				System.arraycopy(coinY, i + 1, coinY, i, effects.size - i - 1);
				effects.removeIndex(i);
			}
		}
		smoke.draw(batch, delta);
		if(!diamondEffect.isComplete()) {
			diamondX += renderGame.speed*delta;
			diamondEffect.setPosition(diamondX, diamondY);
			diamondEffect.draw(batch, delta);
		}
	}
	
	public void drawSmoke(float delta) {
		if(!stoneSmoke.isComplete())
			stoneSmoke.draw(batch, delta);
	}
}
