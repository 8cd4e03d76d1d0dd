/*
 * Checks the database helper's lists without any screen. Food and drinks are saved as Speisen rows
 * and read back either as one row per category or as all rows of one category. Picture addresses
 * are saved, deleted and read per date key. Each test first runs createDataBase and openDataBase
 * on the application context.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Die gespeicherten Listen in der ausgelieferten Datenbank. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	private DataBaseHelper db;

	@Before
	public void oeffnen() throws IOException {
		db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
	}

	/**
	 * Expects an even number of arguments, alternating category and name; description and price
	 * are fixed because no assertion reads them.
	 */
	private static ArrayList<Speisen> speisen(String... kategorieUndName) {
		ArrayList<Speisen> speisen = new ArrayList<Speisen>();
		for (int i = 0; i < kategorieUndName.length; i += 2) {
			Speisen speise = new Speisen();
			speise.setKategory(kategorieUndName[i]);
			speise.setName(kategorieUndName[i + 1]);
			speise.setBeschreibung("");
			speise.setPreis("5,00 €");
			speisen.add(speise);
		}
		return speisen;
	}

	private static List<String> namen(List<Speisen> speisen) {
		List<String> namen = new ArrayList<String>();
		for (Speisen speise : speisen) {
			namen.add(speise.getName());
		}
		return namen;
	}

	@Test
	public void speisenJeKategorieDieErsteZeileUndEineKategorieGanz() {
		db.saveData(speisen("Pizza", "A", "Pizza", "B", "Salat", "C"));
		// The overall list keeps only each category's first row in saved order: A for Pizza and C
		// for Salat, while B is left out.
		assertEquals(Arrays.asList("A", "C"), namen(db.getAllSpeisen()));
		assertEquals(Arrays.asList("A", "B"), namen(db.getAllSpeisen("Pizza")));

		// Deleting the old food rows before saving leaves only the new row.
		db.deleteOldSpeisenData();
		db.saveData(speisen("Salat", "D"));
		assertEquals(Arrays.asList("D"), namen(db.getAllSpeisen()));
	}

	@Test
	public void bierJeKategorieDieErsteZeileUndEineKategorieGanz() {
		db.saveBier(speisen("Biere", "Pils", "Longdrinks", "Gin Tonic", "Biere", "Weizen"));
		assertEquals(Arrays.asList("Pils", "Gin Tonic"), namen(db.getAllBier()));
		assertEquals(Arrays.asList("Pils", "Weizen"), namen(db.getAllBier("Biere")));
	}

	@Test
	public void bilderEinesDatumsErsetzenNurDiesesDatum() {
		db.saveAllImageUrls(new ArrayList<String>(Arrays.asList("a1", "a2")), "2026-12-05");
		db.saveAllImageUrls(new ArrayList<String>(Arrays.asList("b1")), "2026-11-28");
		// Deleting one date's addresses must leave the other date's two addresses in place.
		db.deleteOldAllImageUrls("2026-11-28");
		db.saveAllImageUrls(new ArrayList<String>(Arrays.asList("b2")), "2026-11-28");
		assertEquals(Arrays.asList("a1", "a2"), db.getAllImageUrls("2026-12-05"));
		assertEquals(Arrays.asList("b2"), db.getAllImageUrls("2026-11-28"));
	}
}
