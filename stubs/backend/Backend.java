/*
 * Stand-in for the venue's web API, which can't be had here: a small working replacement on the
 * JDK's HTTP server, listening on 127.0.0.1 port 80 (stubs/hosts points the app's server names
 * there). GET answers the file at that path under its data folder, or what a PUT stored there;
 * the guest list is kept in memory, from gaesteliste.properties (date and places).
 * Start from the project's root: java stubs/backend/Backend.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	static final String JSON = "application/json; charset=utf-8";
	static final String GAESTELISTE = "/api/musterclub/gaesteliste/";
	static final Pattern REGISTRATION_ID = Pattern.compile("\"registrationId\"\\s*:\\s*\"([^\"]*)\"");

	static Path daten = Path.of("stubs/backend/daten");
	static Map<String, byte[]> gespeichert = new HashMap<>();
	static Set<String> gaeste = new HashSet<>();
	static Properties liste = new Properties();

	public static void main(String[] args) throws IOException {

		liste.load(new FileReader(daten.resolve("gaesteliste.properties").toFile(), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", Backend::bearbeiten);
		server.start();
	}

	static synchronized void bearbeiten(HttpExchange anfrage) throws IOException {

		String pfad = anfrage.getRequestURI().getPath();
		byte[] inhalt = anfrage.getRequestBody().readAllBytes();
		String methode = anfrage.getRequestMethod();

		if (methode.equals("PUT")) {
			gespeichert.put(pfad, inhalt);
			senden(anfrage, 200, "");
		} else if (methode.equals("POST") && pfad.equals(GAESTELISTE)) {
			Matcher id = REGISTRATION_ID.matcher(new String(inhalt, StandardCharsets.UTF_8));
			if (freiePlaetze() > 0 && id.find()) {
				gaeste.add(id.group(1));
				senden(anfrage, 201, "");
			} else {
				senden(anfrage, 409, "{\"fehler\": \"keine freien Plätze\"}");
			}
		} else if (pfad.startsWith(GAESTELISTE)) {
			String id = pfad.substring(GAESTELISTE.length());
			senden(anfrage, 200, "{\"datum\": \"" + liste.getProperty("datum") + "\", \"gästelistenplatz\": "
					+ gaeste.contains(id) + ", \"freie_plätze\": " + freiePlaetze() + "}");
		} else if (gespeichert.containsKey(pfad)) {
			antworten(anfrage, 200, JSON, gespeichert.get(pfad));
		} else {
			// beide Galerie-Adressen liefern dieselben Galerien
			Path datei = daten.resolve(pfad.replace("/lounge/bildergalerien", "/club/bildergalerien").substring(1));
			if (Files.isRegularFile(datei)) {
				antworten(anfrage, 200, pfad.endsWith(".png") ? "image/png" : JSON, Files.readAllBytes(datei));
			} else {
				senden(anfrage, 404, "");
			}
		}
	}

	static int freiePlaetze() {

		return Integer.parseInt(liste.getProperty("plaetze")) - gaeste.size();
	}

	static void senden(HttpExchange anfrage, int status, String json) throws IOException {

		antworten(anfrage, status, JSON, json.getBytes(StandardCharsets.UTF_8));
	}

	static void antworten(HttpExchange anfrage, int status, String typ, byte[] inhalt) throws IOException {

		anfrage.getResponseHeaders().set("Content-Type", typ);
		anfrage.sendResponseHeaders(status, inhalt.length == 0 ? -1 : inhalt.length);
		OutputStream aus = anfrage.getResponseBody();
		aus.write(inhalt);
		aus.close();
	}
}
