/*
 * Fills the external picture cache folder and launches the splash screen twice. With 350 entries
 * the folder survives; with 351 it is deleted entirely. The first splash shows "[Plan B]" and, no
 * sooner than five seconds after start, hands over to MainActivity and finishes.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final File bilder = new File(Environment.getExternalStorageDirectory(), "data/planb/Bilder");

	/**
	 * Adds empty files bild0, bild1, … until the folder holds anzahl entries. Existing names make
	 * createNewFile return false and the loop tries the next; from 350 files, bild350 brings it to
	 * 351.
	 */
	private void fuellen(int anzahl) throws IOException {
		bilder.mkdirs();
		for (int i = 0; bilder.list().length < anzahl; i++) {
			new File(bilder, "bild" + i).createNewFile();
		}
	}

	@Test
	public void startLeertDenBilderCacheErstUeber350UndGibtAnDieTermineWeiter() throws IOException {
		fuellen(350);
		// Taken before the first launch, so the 5000 ms check covers the whole splash delay.
		long start = System.currentTimeMillis();
		Activity splash = Hilfe.launcher();
		assertTrue(splash instanceof SplashScreen);
		assertEquals("[Plan B]", Hilfe.texte(splash.findViewById(android.R.id.content)).toString());
		assertEquals(350, bilder.list().length);

		fuellen(351);
		Activity zweiter = Hilfe.launcher();
		assertFalse(bilder.exists());

		Activity termine = Hilfe.weiter(splash);
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertTrue(termine instanceof MainActivity);
		assertTrue(splash.isFinishing());
		Hilfe.weiter(zweiter);
	}
}
