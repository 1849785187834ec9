package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.talbetia.lord.constant.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A stand-in for the shop server, which cannot be had here. It takes the app's POSTed JSON request
 * and answers "UFIXS" with the warranty cards that stubs/warranty_cards.json holds for param.uid:
 * code 1000 with the cards, 1001 when that uid has none. Any other request gets code 1002. It
 * listens on this machine at the port of Constant.SERVER_URL.
 */
public class ShopServer {

	public static HttpServer start() throws IOException {
		JsonObject cards = new JsonParser().parse(new String(
				Files.readAllBytes(Paths.get("stubs/warranty_cards.json")), StandardCharsets.UTF_8))
				.getAsJsonObject();
		int port = URI.create(Constant.SERVER_URL).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			JsonObject request = new JsonParser().parse(new InputStreamReader(
					exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject answer = new JsonObject();
			if (request.has("request") && request.get("request").getAsString().equals("UFIXS")) {
				JsonElement uid = request.getAsJsonObject("param").get("uid");
				JsonArray list = uid != null && cards.has(uid.getAsString())
						? cards.getAsJsonArray(uid.getAsString()) : new JsonArray();
				answer.addProperty("code", list.size() > 0 ? 1000 : 1001);
				answer.add("data", list);
			} else {
				answer.addProperty("code", 1002);
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Shop server stand-in at " + Constant.SERVER_URL);
	}
}
