package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the game's promo server: serves the files of one folder (package.txt, text.txt,
 * image.png) over HTTP on this machine, 404 for a file it lacks.
 * Usage: PromoServer [port] [folder], by default 8087 and stubs/promoserver/site.
 */
public class PromoServer {
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				// one request a connection, so that no client keeps a connection to a server that is gone
				exchange.getResponseHeaders().add("Connection", "close");
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
		File folder = new File(args.length > 1 ? args[1] : "stubs/promoserver/site");
		start(port, folder);
		System.out.println("Promo server on http://localhost:" + port + " serving " + folder);
	}
}
