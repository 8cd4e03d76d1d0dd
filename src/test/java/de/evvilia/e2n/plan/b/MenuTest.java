/*
 * Checks navigation. The website screen loads the address it is given under its title. The sliding
 * menu opens and closes by menu key, by its button and by the current screen's entry, and each
 * entry starts the expected screen or view intent. The options menu starts screens and wraps a
 * prepared email in a chooser. Started intents are read from Robolectric's record and are followed
 * only where Hilfe.starten opens them.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Webseite, Schiebemenü und Optionsmenü. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the headline view that the screens use for their title.
	 */
	private static String titel(Activity activity) {
		return ((TextView) activity.findViewById(R.id.theheadline)).getText().toString();
	}

	/** Tippt den Eintrag im Schiebemenü und gibt zurück, was er startet. */
	private static Intent tippen(Activity activity, String eintrag) {
		// The menu is opened first because its entries are only found while it is visible.
		Hilfe.knopf(activity, "Menü").performClick();
		Hilfe.knopf(activity, eintrag).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void webseiteLaedtDieAdresseUnterIhremTitel() {
		ActivityController<KontaktActivity> screen = Robolectric.buildActivity(KontaktActivity.class, new Intent(app, KontaktActivity.class)
				.putExtra("Website", "http://www.musterbar.example").putExtra("Titel", "Musterbar")).setup();
		KontaktActivity kontakt = screen.get();
		assertEquals("Musterbar", titel(kontakt));
		// The given address is loaded unchanged.
		assertEquals("http://www.musterbar.example", Hilfe.seite(kontakt, R.id.webview));
		// verlassen, bevor die Seite geladen ist, lässt der Screen keinen Dialog offen
		screen.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void schiebemenueOeffnetSichUndJederEintragFuehrtZuSeinemZiel() {
		MainActivity main = Hilfe.starten(new Intent(app, MainActivity.class));
		// The imprint entry stands for the whole menu: it is found only while the menu is open.
		assertNull(Hilfe.sichtbar(main, "Impressum"));
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertNotNull(Hilfe.sichtbar(main, "Impressum"));
		// Tapping the entry of the screen already shown just closes the menu.
		Hilfe.knopf(main, "Termine").performClick();
		assertNull(Hilfe.sichtbar(main, "Impressum"));
		Hilfe.knopf(main, "Menü").performClick();
		assertNotNull(Hilfe.sichtbar(main, "Impressum"));
		// Toggling closes it again, so that each tippen call below starts from a closed menu.
		main.menu.toggle();

		// Screen entries are checked by the class name of the started intent only.
		assertEquals(AktuellesActivity.class.getName(), tippen(main, "Aktuelles").getComponent().getClassName());
		assertEquals(BierkarteActivity.class.getName(), tippen(main, "Getränke").getComponent().getClassName());
		assertEquals(BilderOverviewActivity.class.getName(), tippen(main, "Bilder").getComponent().getClassName());
		assertEquals(GuestListActivity.class.getName(), tippen(main, "Gästeliste").getComponent().getClassName());
		Intent webseite = tippen(main, "Webseite");
		// The two web entries share the website screen and differ only by their address and title
		// extras.
		assertEquals(KontaktActivity.class.getName(), webseite.getComponent().getClassName());
		assertEquals("http://www.musterbar.example", webseite.getStringExtra("Website"));
		assertEquals("Musterbar", webseite.getStringExtra("Titel"));
		Intent instagram = tippen(main, "Instagram");
		assertEquals(KontaktActivity.class.getName(), instagram.getComponent().getClassName());
		assertEquals("http://instagram.com/musterbar", instagram.getStringExtra("Website"));
		assertEquals("Instagram Musterbar", instagram.getStringExtra("Titel"));
		Intent facebook = tippen(main, "Facebook");
		// Two entries leave the app with a view intent carrying their address instead of starting
		// a screen.
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("https://www.facebook.com/musterbar", facebook.getDataString());
		Intent anfahrt = tippen(main, "Anfahrt");
		assertEquals(Intent.ACTION_VIEW, anfahrt.getAction());
		assertEquals("geo:49.797379,9.898628?q=49.797379%2C9.898628(Musterbar)&z=16", anfahrt.getDataString());
		// The imprint screen is actually started to read its title, and the menu must be closed
		// afterwards.
		assertEquals("Impressum", titel(Hilfe.starten(tippen(main, "Impressum"))));
		assertNull(Hilfe.sichtbar(main, "Impressum"));
	}

	@Test
	public void optionsmenueStartetTermineUndBilderUndSchreibtFeedback() {
		BilderOverviewActivity bilder = Hilfe.starten(new Intent(app, BilderOverviewActivity.class));
		Menu menu = new RoboMenu(bilder);
		// The RoboMenu is filled by the screen's own options menu, so the item ids come from it.
		bilder.onCreateOptionsMenu(menu);
		bilder.onOptionsItemSelected(menu.findItem(R.id.termine));
		assertEquals(MainActivity.class.getName(), shadowOf(bilder).getNextStartedActivity().getComponent().getClassName());
		bilder.onOptionsItemSelected(menu.findItem(R.id.bilder));
		assertEquals(BilderOverviewActivity.class.getName(), shadowOf(bilder).getNextStartedActivity().getComponent().getClassName());

		// Contact and feedback both build a chooser around the same email, whose body ends with
		// the Android version.
		for (int eintrag : new int[] { R.id.kontakt, R.id.feedback }) {
			bilder.onOptionsItemSelected(menu.findItem(eintrag));
			Intent auswahl = shadowOf(bilder).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, auswahl.getAction());
			// The email sits inside the chooser as its EXTRA_INTENT.
			Intent mail = auswahl.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("info@bar.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertEquals("Feedback zur Plan B App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
			assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(Build.VERSION.RELEASE));
		}
	}
}
