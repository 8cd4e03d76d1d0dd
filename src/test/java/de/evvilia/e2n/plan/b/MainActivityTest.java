/*
 * Checks the start screen: its event list shows loading rows under a dialog, then the backend
 * events, which are also saved so that a later create shows them at once. It also checks the
 * detail page of a tapped event, built as HTML and loaded into a WebView. Finally it checks the
 * push registration, which is kept in the screen's own preferences, sent to the backend and handed
 * on as MYREGID at the next start.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ListView liste(MainActivity main) {
		return (ListView) main.findViewById(R.id.terminliste);
	}

	@Test
	public void termineErstAlsPlatzhalterDannAusTermineJsonUndGespeichert() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		List<String> platzhalter = Arrays.asList("", "Termine werden geladen", "");
		// Before the looper runs, the list holds three loading rows with empty date and
		// description.
		assertEquals(Arrays.asList(platzhalter, platzhalter, platzhalter), Hilfe.zeilen(liste(main)));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		Hilfe.warten(() -> liste(main).getCount() == 2);
		// Once loaded, each row reads date, name and description.
		assertEquals(Arrays.asList("Samstag, 19.Dezember 2026", "Winterparty", "House und Charts die ganze Nacht."),
				Hilfe.zeilen(liste(main)).get(0));
		View zeile = liste(main).getAdapter().getView(1, null, liste(main));
		ImageView flyer = (ImageView) zeile.findViewById(R.id.flyer);
		Hilfe.warten(() -> flyer.getDrawable() != null);
		// The dialog is gone once the flyer has loaded.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// die Zeile, wiederverwendet für einen Platzhalter, zeigt den alten Flyer nicht mehr
		TerminInfo laden = new TerminInfo();
		laden.setFlyer("Initial");
		new TermineAdapter(main, R.layout.termin_list_entries, new ArrayList<TerminInfo>(Arrays.asList(laden)))
				.getView(0, zeile, liste(main));
		assertNull(flyer.getDrawable());

		DataBaseHelper db = new DataBaseHelper(app);
		db.openDataBase();
		// The saved events keep backend order, so the second one is read back by index.
		assertEquals("Silvester im Plan B", db.getAllDateData().get(1).getName());

		MainActivity zweiter = Robolectric.buildActivity(MainActivity.class).create().get();
		// Without any looper run, the new screen already shows the saved events from the database.
		assertEquals("Winterparty", Hilfe.zeilen(liste(zweiter)).get(0).get(1));
	}

	@Test
	public void tippenAufTerminZeigtDatumUndNameFettUeberDerBeschreibung() {
		MainActivity main = Hilfe.starten(new Intent(app, MainActivity.class));
		Hilfe.warten(() -> liste(main).getCount() == 2);
		liste(main).performItemClick(liste(main).getAdapter().getView(0, null, liste(main)), 0, 0);

		TermineDetailActivity detail = Hilfe.weiter(main);
		assertEquals("19.Dezember 2026", ((TextView) detail.findViewById(R.id.theheadline)).getText().toString());
		// The loaded address carries the page encoded, so it is decoded before searching for the
		// bold name followed by the description.
		String seite = Uri.decode(Hilfe.seite(detail, R.id.termindetailwebview));
		assertTrue(seite, seite.contains("<span style='font-weight: bold;'>Winterparty</span></div><br>House und Charts"));

		// # und % in der Beschreibung schneiden die Seite nicht ab
		TermineDetailActivity prozent = Hilfe.starten(new Intent(app, TermineDetailActivity.class).putExtra("NAME", "Samstag, 19.Dezember 2026")
				.putExtra("TERMIN", "Winterparty").putExtra("BESCHREIBUNG", "100% House #1").putExtra("FLYER", ""));
		// The check reads the raw address: an unencoded # would split off a fragment, and the
		// ending shows that nothing after % was lost.
		Uri daten = Uri.parse(Hilfe.seite(prozent, R.id.termindetailwebview));
		assertNull(daten.getFragment());
		assertTrue(daten.getSchemeSpecificPart(), daten.getSchemeSpecificPart().endsWith("100% House #1</span></body></html>"));
	}

	@Test
	public void registrierungGehtAnsBackendUndDerNaechsteStartGibtSieAlsMyregidWeiter() throws Exception {
		Hilfe.starten(new Intent(app, MainActivity.class));
		SharedPreferences gcm = app.getSharedPreferences("MainActivity", 0);
		// Registration runs in the background; the wait ends when the id appears in the screen's
		// own preferences file.
		Hilfe.warten(() -> gcm.contains(MainActivity.PROPERTY_REG_ID));
		String regid = gcm.getString(MainActivity.PROPERTY_REG_ID, null);
		// The app version is stored beside the id.
		assertEquals(108, gcm.getInt("appVersion", 0));
		try (InputStream geraet = new URL("http://service.example/api/app/android/registrationId").openStream()) {
			String json = new String(geraet.readAllBytes(), "UTF-8");
			// The backend's device record must contain exactly the stored id.
			assertTrue(json, json.contains("\"registrationId\":\"" + regid + "\""));
		}

		Hilfe.starten(new Intent(app, MainActivity.class));
		// After the next start the id is also in default preferences under MYREGID, the key the
		// guest-list screen reads.
		assertEquals(regid, PreferenceManager.getDefaultSharedPreferences(app).getString("MYREGID", null));
	}
}
