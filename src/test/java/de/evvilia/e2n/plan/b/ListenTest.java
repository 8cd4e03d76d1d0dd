/*
 * Covers the news list, the drinks list with the detail of one group, and a single menu overview
 * row. The first two start real screens, wait on the main looper for the backend data, and then
 * check the rows on screen and what the database helper kept. The overview row comes straight from
 * its adapter.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Neuigkeiten und Getränke, wie sie vom Backend kommen, und die Übersicht der Speisekarte. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void neuigkeitenMitFlyerNurWoEinerAngegebenIst() {
		AktuellesActivity aktuell = Hilfe.starten(new Intent(app, AktuellesActivity.class));
		ListView liste = (ListView) aktuell.findViewById(R.id.terminliste);
		Hilfe.warten(() -> liste.getCount() == 2);
		// Each row is read as its visible texts, date before text, in backend order.
		assertEquals(Arrays.asList(Arrays.asList("Freitag, 11.Dezember 2026", "Neue Cocktailkarte ab Freitag"),
				Arrays.asList("Montag, 14.Dezember 2026", "Über die Feiertage haben wir täglich geöffnet")),
				Hilfe.zeilen(liste));
		ImageView flyer = (ImageView) liste.getAdapter().getView(0, null, liste).findViewById(R.id.flyer);
		Hilfe.warten(() -> flyer.getDrawable() != null);
		View ohneFlyer = liste.getAdapter().getView(1, null, liste);
		// The second news item has no flyer, so its row hides the image view rather than leaving
		// it empty.
		assertEquals(View.GONE, ohneFlyer.findViewById(R.id.flyer).getVisibility());
		// wiederverwendet für eine Neuigkeit mit Flyer, zeigt die Zeile ihn wieder
		assertEquals(View.VISIBLE, liste.getAdapter().getView(0, ohneFlyer, liste).findViewById(R.id.flyer).getVisibility());

		DataBaseHelper db = new DataBaseHelper(app);
		db.openDataBase();
		assertEquals(2, db.getAllAktDateData().size());
		// A missing flyer is stored as null.
		assertNull(db.getAllAktDateData().get(1).getFlyer());
	}

	@Test
	public void getraenkeJeProduktgruppeUndTippenZeigtIhreGetraenke() {
		BierkarteActivity karte = Hilfe.starten(new Intent(app, BierkarteActivity.class));
		ListView liste = (ListView) karte.findViewById(R.id.terminliste);
		Hilfe.warten(() -> liste.getCount() == 2);
		// One row per product group, each showing only the group name.
		assertEquals(Arrays.asList(Arrays.asList("Biere"), Arrays.asList("Longdrinks")), Hilfe.zeilen(liste));

		liste.performItemClick(liste.getAdapter().getView(0, null, liste), 0, 0);
		SpeisekartenInhaltActivity inhalt = Hilfe.weiter(karte);
		// The tapped group's name becomes the headline of the detail screen.
		assertEquals("Biere", ((TextView) inhalt.findViewById(R.id.theheadline)).getText().toString());
		// Rows show name, price and description, with the description's trailing spaces kept as
		// delivered.
		assertEquals(Arrays.asList(Arrays.asList("Pils 0,3l", "2,80 €", "frisch vom Fass  "),
				Arrays.asList("Weizen 0,5l", "3,90 €", "hell oder dunkel")),
				Hilfe.zeilen((ListView) inhalt.findViewById(R.id.wochenkartenliste)));
		// dem Gin Tonic fehlt die Beschreibung
		DataBaseHelper db = new DataBaseHelper(app);
		db.openDataBase();
		// The missing description is stored as an empty string, unlike a missing flyer.
		assertEquals("", db.getAllBier("Longdrinks").get(0).getBeschreibung());
	}

	@Test
	public void uebersichtZeigtProduktUndBild() {
		SpeisenOverview getraenke = new SpeisenOverview();
		getraenke.setProdukt("Getränke");
		getraenke.setImageId(R.drawable.platzhalter);
		View zeile = new SpeisekartenOverviewAdapter(RuntimeEnvironment.getApplication(), R.layout.sp_list_entries,
				new ArrayList<SpeisenOverview>(Arrays.asList(getraenke)))
				.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
		assertEquals("Getränke", ((TextView) zeile.findViewById(R.id.sp_overview)).getText().toString());
		// The width check shows that the drawable given by resource id reached the row's image
		// view.
		assertEquals(64, ((ImageView) zeile.findViewById(R.id.vorschau)).getDrawable().getIntrinsicWidth());
	}
}
