package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Die Gästeliste des Backends hat drei Plätze; der Eintrag kommt vor der vollen Liste. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuestListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The id is stored before the screen starts; the wait ends once the event date is filled in,
	 * the sign that loading has finished.
	 */
	private GuestListActivity oeffnen(String registrationId) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("MYREGID", registrationId).commit();
		GuestListActivity liste = Hilfe.starten(new Intent(app, GuestListActivity.class));
		Hilfe.warten(() -> ((TextView) liste.findViewById(R.id.eventdatum)).length() > 0);
		return liste;
	}

	private String hinweis(GuestListActivity liste) {
		return ((TextView) liste.findViewById(R.id.eintrag)).getText().toString();
	}

	/**
	 * Any toast ends the wait, so callers check its text to tell success from failure.
	 */
	private void absenden(GuestListActivity liste) {
		Hilfe.knopf(liste, "Absenden").performClick();
		Hilfe.warten(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void eintragMitDemFormularDerLetztenEingabe() {
		// The saved first and last name prefill the form and reappear in the confirmation.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefVorname", "Erika")
				.putString("prefNachname", "Muster").commit();
		GuestListActivity liste = oeffnen("gast-1");
		assertEquals("Samstag, 19.Dezember 2026", ((TextView) liste.findViewById(R.id.eventdatum)).getText().toString());
		assertEquals(View.VISIBLE, liste.findViewById(R.id.firstview).getVisibility());

		Hilfe.knopf(liste, "Eintragen").performClick();
		assertEquals(View.VISIBLE, liste.findViewById(R.id.secondview).getVisibility());
		assertEquals("Erika", ((EditText) liste.findViewById(R.id.vorname)).getText().toString());
		((EditText) liste.findViewById(R.id.email)).setText("erika@example.org");
		absenden(liste);
		String hallo = "Hallo Erika Muster, Du stehst jetzt am Samstag, 19.Dezember 2026 auf der Gästeliste";
		assertEquals(hallo, hinweis(liste));
		assertEquals("Erfolgreich übermittelt", ShadowToast.getTextOfLatestToast());
		// A successful send also keeps the email in preferences.
		assertEquals("erika@example.org", PreferenceManager.getDefaultSharedPreferences(app).getString("prefEmail", null));

		// Reopening with the same id shows the confirmation again, so the entry is recognized on
		// later starts, not only right after sending.
		assertEquals(hallo, hinweis(oeffnen("gast-1")));
	}

	@Test
	public void volleListeLehntAbUndZeigtKeineFreienPlaetze() throws Exception {
		GuestListActivity liste = oeffnen("gast-spaet");
		Hilfe.knopf(liste, "Eintragen").performClick();
		// andere nehmen die übrigen Plätze, bevor dieser Gast absendet
		for (int i = 0; i < 3; i++) {
			HttpURLConnection post = (HttpURLConnection) new URL("https://api.example/api/musterclub/gaesteliste/").openConnection();
			post.setDoOutput(true);
			try (OutputStream aus = post.getOutputStream()) {
				aus.write(("{\"registrationId\":\"andere-" + i + "\"}").getBytes("UTF-8"));
			}
			// Reading the response code is what completes each request; until then the written
			// body is only buffered.
			post.getResponseCode();
		}
		absenden(liste);
		// The full list makes the send fail with the general error toast.
		assertEquals("Es ist ein Fehler aufgetreten", ShadowToast.getTextOfLatestToast());

		GuestListActivity spaeter = oeffnen("gast-spaet");
		assertEquals("Aktuell sind keine freien Plätze verfügbar", hinweis(spaeter));
		// On the next start the entry area stays hidden, since no place is left.
		assertEquals(View.GONE, spaeter.findViewById(R.id.firstview).getVisibility());
	}
}
