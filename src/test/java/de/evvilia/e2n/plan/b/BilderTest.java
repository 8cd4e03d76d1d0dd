/*
 * Walks the picture section end to end: the gallery list with preview images, one gallery's grid,
 * and the pager of single pictures. Each step waits through Hilfe.warten, which runs the main
 * looper until a background load has shown its result. It then checks both the screen and what the
 * database helper stored, so list order, date keys and picture addresses must agree across the
 * screens.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Galerien, ihre Vorschaubilder und ihre Bilder. */
@RunWith(RobolectricTestRunner.class)
public class BilderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void galerienVorschaubilderUndBilderEinesDatums() {
		BilderOverviewActivity galerien = Hilfe.starten(new Intent(app, BilderOverviewActivity.class));
		ListView liste = (ListView) galerien.findViewById(R.id.thumpliste);
		// The list holds two galleries; each row is read as its visible texts in order: name,
		// display date and unformatted date.
		Hilfe.warten(() -> liste.getCount() == 2);
		assertEquals(Arrays.asList("Nikolausparty", "Samstag, 05.Dezember 2026", "2026-12-05"), Hilfe.zeilen(liste).get(0));
		ImageView vorschau = (ImageView) liste.getAdapter().getView(1, null, liste).findViewById(R.id.vorschau);
		Hilfe.warten(() -> vorschau.getDrawable() != null);
		DataBaseHelper db = new DataBaseHelper(app);
		db.openDataBase();
		assertEquals("2026-11-28", db.getAllGalleryInfos().get(1).getEventDateUnformated());

		liste.performItemClick(liste.getAdapter().getView(0, null, liste), 0, 0);
		Intent tippen = shadowOf(galerien).getNextStartedActivity();
		BilderDetailActivity detail = Robolectric.buildActivity(BilderDetailActivity.class, tippen).create().get();
		GridView raster = (GridView) detail.findViewById(R.id.gridview);
		// Before this gallery's addresses arrive the grid holds 20 entries; the next wait requires
		// it to shrink to the two stored for the date.
		assertEquals(20, raster.getCount());
		Hilfe.warten(() -> raster.getCount() == 2);
		ImageView kachel = (ImageView) raster.getAdapter().getView(1, null, raster);
		Hilfe.warten(() -> kachel.getDrawable() != null);

		raster.performItemClick(kachel, 1, 0);
		BilderGalleryActivity bilder = Hilfe.weiter(detail);
		ViewPager pager = (ViewPager) bilder.findViewById(R.id.bildchen);
		Hilfe.warten(() -> pager.getAdapter().getCount() == 2);
		// Tapping the second tile opens the pager at index one, not at the first picture.
		assertEquals(1, pager.getCurrentItem());
		// beide Seiten zeigen statt des Platzhalters ihr Bild, das 120 px breit ist
		Hilfe.warten(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable().getIntrinsicWidth() == 120
				&& ((ImageView) pager.getChildAt(1)).getDrawable().getIntrinsicWidth() == 120);
		assertEquals(Arrays.asList("http://api.maker.example/bilder/nikolaus-1.png", "http://api.maker.example/bilder/nikolaus-2.png"),
				db.getAllImageUrls("2026-12-05"));

		// eine zweite Galerie mit einem Bild ändert die Seitenzahl der ersten nicht
		BilderGalleryActivity ball = Hilfe.starten(new Intent(app, BilderGalleryActivity.class).putExtra("EVENT", "Ball")
				.putExtra("EVENTDATE", "2026-11-28").putExtra("BILDPOSITION", -1));
		Hilfe.warten(() -> ((ViewPager) ball.findViewById(R.id.bildchen)).getAdapter().getCount() == 1);
		// Opening a pager for another gallery must leave this one at two pages, so the page count
		// can't live in state shared between pager instances.
		assertEquals(2, pager.getAdapter().getCount());

		Hilfe.knopf(bilder, "Alle Bilder").performClick();
		// The button returns to the grid, carrying the shown gallery's date.
		assertEquals("2026-12-05", shadowOf(bilder).getNextStartedActivity().getStringExtra("EVENTDATE"));
	}
}
