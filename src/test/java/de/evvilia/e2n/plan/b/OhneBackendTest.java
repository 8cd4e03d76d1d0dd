package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Läuft ohne erreichbares Backend (eigene Surefire-Ausführung, deren Hosts-Datei leer ist). */
@RunWith(RobolectricTestRunner.class)
public class OhneBackendTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String meldung() {
		Hilfe.warten(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void termineZeigenDieWarnungUndBehaltenDasGespeicherte() throws IOException {
		DataBaseHelper db = new DataBaseHelper(app);
		db.createDataBase();
		db.openDataBase();
		TerminInfo termin = new TerminInfo();
		termin.setName("Gespeichert");
		termin.setBeschreibung("");
		termin.setFlyer("Initial");
		termin.setDatum("Samstag, 19.Dezember 2026");
		db.saveDates(new ArrayList<TerminInfo>(Arrays.asList(termin)));

		MainActivity main = Hilfe.starten(new Intent(app, MainActivity.class));
		assertEquals("Es gab Probleme beim laden der Termine. Bitte prüfen Sie Ihre Internetverbindung!", meldung());
		assertEquals(Arrays.asList(Arrays.asList("Samstag, 19.Dezember 2026", "Gespeichert", "")),
				Hilfe.zeilen((ListView) main.findViewById(R.id.terminliste)));
		assertEquals("Gespeichert", db.getAllDateData().get(0).getName());
	}

	@Test
	public void gaestelisteZeigtDieWarnung() {
		Hilfe.starten(new Intent(app, GuestListActivity.class));
		assertEquals("Es gab Probleme beim laden der Gästeliste. Bitte prüfen Sie Ihre Internetverbindung!", meldung());
	}
}
