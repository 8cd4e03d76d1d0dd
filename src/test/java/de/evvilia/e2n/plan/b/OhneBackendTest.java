/*
 * Tests how the app behaves when no backend can be reached. The main screen shows a connection
 * warning but still lists a date saved earlier in the local database, and the guest list screen
 * shows its own warning. Each listed screen, if left before its background load finishes, shows no
 * dialog then or afterwards. The tests share only the Robolectric application. To hold a screen's
 * load back until the screen is destroyed, the leaving test blocks AsyncTask's serial executor
 * with a latch.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Läuft ohne erreichbares Backend (eigene Surefire-Ausführung, deren Hosts-Datei leer ist). */
@RunWith(RobolectricTestRunner.class)
public class OhneBackendTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Waits until any alert dialog exists, then returns the message of the latest one, so it
	 * assumes the warning is the most recent alert.
	 */
	private static String meldung() {
		Hilfe.warten(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void termineZeigenDieWarnungUndBehaltenDasGespeicherte() throws IOException {
		// The database must be created and opened before saveDates. The one stored date lets the
		// test show that the failed load keeps what was saved.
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
		// A list row reads date, name, description, so the seeded entry becomes ["Samstag,
		// 19.Dezember 2026", "Gespeichert", ""].
		assertEquals(Arrays.asList(Arrays.asList("Samstag, 19.Dezember 2026", "Gespeichert", "")),
				Hilfe.zeilen((ListView) main.findViewById(R.id.terminliste)));
		// Shows that the failed load did not replace the stored entry.
		assertEquals("Gespeichert", db.getAllDateData().get(0).getName());
	}

	@Test
	public void verlassenerScreenZeigtKeineWarnungMehr() {
		for (Class<? extends Activity> klasse : Arrays.asList(MainActivity.class, AktuellesActivity.class, BierkarteActivity.class,
				BilderOverviewActivity.class, BilderGalleryActivity.class, GuestListActivity.class)) {
			// der Ladevorgang des Screens wartet hinter diesem, bis der Screen verlassen ist
			CountDownLatch verlassen = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					// An interrupt is swallowed, which only frees the executor early.
					verlassen.await();
				} catch (InterruptedException e) {
				}
			});
			// The extras give the event, date and picture position that the screens read. The
			// activity is then set up and torn down while its load is still queued.
			Robolectric.buildActivity(klasse, new Intent(app, klasse).putExtra("EVENT", "Nikolausparty")
					.putExtra("EVENTDATE", "2026-12-05").putExtra("BILDPOSITION", 0)).setup().pause().stop().destroy();
			boolean offen = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			// The latch is released before the assertion, so a failure cannot leave the serial
			// executor blocked for later screens and tests.
			verlassen.countDown();
			assertFalse(klasse.getName(), offen);
			// und ist vor diesem fertig
			AtomicBoolean fertig = new AtomicBoolean();
			// This task runs only after the screen's load. Waiting for it and then idling the main
			// looper lets the load's main-thread callbacks run before the final check.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> fertig.set(true));
			Hilfe.warten(fertig::get);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(klasse.getName(), ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void gaestelisteZeigtDieWarnung() {
		Hilfe.starten(new Intent(app, GuestListActivity.class));
		assertEquals("Es gab Probleme beim laden der Gästeliste. Bitte prüfen Sie Ihre Internetverbindung!", meldung());
	}
}
