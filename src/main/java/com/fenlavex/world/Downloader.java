package com.fenlavex.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;

/**
 * Fetches the cross-promotion from the promo server named in promo.txt: the text, the image,
 * then the package name, so that Game decides with all it can have. Each part that arrives is
 * handed to Game on the render thread; one that fails stays null.
 */
public class Downloader {
	protected static final String[] PARTS = {"image.png", "package.txt", "text.txt"};
	String packageName, promoText;
	TextureRegion blackR, customAdR;
	private Texture blackT, customAdT;
	private final Game game;
	private final String server;
	private boolean disposed;

	public Downloader(Game game) {
		this.game = game;
		server = Gdx.files.internal("promo.txt").readString().trim();
		Pixmap black = new Pixmap(1, 1, Pixmap.Format.RGB888);
		black.setColor(Color.BLACK);
		black.fill();
		blackT = new Texture(black);
		black.dispose();
		blackR = new TextureRegion(blackT);
		fetch(2);
	}

	/** type follows Game.customAdLoaded: 0 the image, 1 the package name, 2 the text. */
	private void fetch(final int type) {
		Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(server + "/" + PARTS[type]).build(),
				new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse response) {
				if (response.getStatus().getStatusCode() != HttpStatus.SC_OK) {
					failed(null);
					return;
				}
				final byte[] data = response.getResult();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (disposed)
							return;
						if (type == 0) {
							Pixmap image = new Pixmap(data, 0, data.length);
							customAdT = new Texture(image);
							image.dispose();
							customAdR = new TextureRegion(customAdT);
						}
						else if (type == 1)
							packageName = new String(data).trim();
						else
							promoText = new String(data).trim();
						game.customAdLoaded(type);
						next();
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						next();
					}
				});
			}

			@Override
			public void cancelled() {
			}

			private void next() {
				if (type != 1 && !disposed)
					fetch(type == 2 ? 0 : 1);
			}
		});
	}

	public void dispose() {
		disposed = true;
		blackT.dispose();
		if (customAdT != null)
			customAdT.dispose();
	}
}
