/*
 * Stand-in for the venue's web API, which can't be had here: a small working replacement on the
 * JDK's HTTP server, listening on 127.0.0.1 port 80 and, with TLS, port 443 (stubs/hosts points
 * the app's server names there). GET answers the file at that path under its data folder, or what
 * a PUT sent as JSON stored there; the guest list is kept in memory, from gaesteliste.properties
 * (date and places), and takes sign-ups only over TLS.
 * Start from the project's root: java stubs/backend/Backend.java <keystore> <password>
 * (stubs/mit-backend.sh makes a new keystore for each run)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

	static final String JSON = "application/json; charset=utf-8";
	static final String GAESTELISTE = "/api/musterclub/gaesteliste/";
	static final Pattern REGISTRATION_ID = Pattern.compile("\"registrationId\"\\s*:\\s*\"([^\"]*)\"");

	static Path daten = Path.of("stubs/backend/daten");
	static Map<String, byte[]> gespeichert = new HashMap<>();
	static Set<String> gaeste = new HashSet<>();
	static Properties liste = new Properties();

	public static void main(String[] args) throws IOException, GeneralSecurityException {

		liste.load(new FileReader(daten.resolve("gaesteliste.properties").toFile(), StandardCharsets.UTF_8));
		KeyStore schluessel = KeyStore.getInstance("PKCS12");
		schluessel.load(new FileInputStream(args[0]), args[1].toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(schluessel, args[1].toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer sicher = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		sicher.setHttpsConfigurator(new HttpsConfigurator(tls));
		sicher.createContext("/", Backend::bearbeiten);
		sicher.start();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", Backend::bearbeiten);
		server.start();
	}

	static synchronized void bearbeiten(HttpExchange anfrage) throws IOException {

		String pfad = anfrage.getRequestURI().getPath();
		byte[] inhalt = anfrage.getRequestBody().readAllBytes();
		String methode = anfrage.getRequestMethod();

		if (methode.equals("PUT")) {
			List<String> typ = anfrage.getRequestHeaders().get("Content-Type");
			if (typ == null || typ.size() != 1 || !typ.get(0).startsWith("application/json")) {
				senden(anfrage, 415, "{\"fehler\": \"nur JSON\"}");
				return;
			}
			gespeichert.put(pfad, inhalt);
			senden(anfrage, 200, "");
		} else if (methode.equals("POST") && pfad.equals(GAESTELISTE)) {
			Matcher id = REGISTRATION_ID.matcher(new String(inhalt, StandardCharsets.UTF_8));
			if (!(anfrage instanceof HttpsExchange)) {
				senden(anfrage, 403, "{\"fehler\": \"nur über TLS\"}");
			} else if (freiePlaetze() > 0 && id.find()) {
				gaeste.add(id.group(1));
				senden(anfrage, 201, "");
			} else {
				senden(anfrage, 409, "{\"fehler\": \"keine freien Plätze\"}");
			}
		} else if (pfad.startsWith(GAESTELISTE)) {
			String id = pfad.substring(GAESTELISTE.length());
			senden(anfrage, 200, "{\n\t\"datum\": \"" + liste.getProperty("datum") + "\",\n\t\"gästelistenplatz\": "
					+ gaeste.contains(id) + ",\n\t\"freie_plätze\": " + freiePlaetze() + "\n}\n");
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
