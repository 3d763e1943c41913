/*
 * Abstract base for world items that update, draw, test overlap with two car rectangles and
 * destroy.
 */
package com.fenlavex.world;

import com.badlogic.gdx.math.Rectangle;

public abstract class Object {
	protected boolean active;

	public abstract void update(float delta);
	public abstract void draw();
	public abstract boolean collided(Rectangle carBounds, Rectangle bodyBounds);
	public abstract void destroy();
}
