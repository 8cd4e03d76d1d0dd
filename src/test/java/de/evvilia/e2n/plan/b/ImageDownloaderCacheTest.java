/*
 * Checks the flyer cache through a real event row. The first load downloads in the background and
 * writes exactly one file to the Flyer folder, and a second row then shows that file at once. A
 * failed download changes neither the view nor the folder.
 */
package de.evvilia.e2n.plan.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderCacheTest {

	private final File flyerOrdner = new File(Environment.getExternalStorageDirectory(), "data/planb/Flyer");

	/**
	 * The row is built by the event adapter, so the flyer goes through the downloader the adapter
	 * itself uses.
	 */
	private ImageView flyer(String url) {
		TerminInfo termin = new TerminInfo();
		termin.setFlyer(url);
		ArrayList<TerminInfo> termine = new ArrayList<TerminInfo>();
		termine.add(termin);
		ListView liste = new ListView(RuntimeEnvironment.getApplication());
		return (ImageView) new TermineAdapter(RuntimeEnvironment.getApplication(), R.layout.termin_list_entries, termine)
				.getView(0, null, liste).findViewById(R.id.flyer);
	}

	@Test
	public void flyerWirdEinmalGeladenUndDanachAusDemOrdnerGezeigt() {
		ImageView erster = flyer("http://service.example/bilder/flyer-winterparty.png");
		Hilfe.warten(() -> erster.getDrawable() != null);
		assertEquals(60, erster.getDrawable().getIntrinsicWidth());
		assertEquals(1, flyerOrdner.list().length);

		// aus dem Ordner ist das Bild sofort da, ohne Download im Hintergrund
		assertNotNull(flyer("http://service.example/bilder/flyer-winterparty.png").getDrawable());
		assertEquals(1, flyerOrdner.list().length);
	}

	@Test
	public void fehlgeschlagenerDownloadLaesstDieViewWieSieWar() throws InterruptedException {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Drawable vorher = new ColorDrawable(0xff808080);
		view.setImageDrawable(vorher);
		new ImageDownloaderCache("Flyer").download("http://service.example/bilder/gibt-es-nicht.png", view);
		// The sleep gives the background task time to fail before the looper runs once.
		Thread.sleep(1000);
		Hilfe.warten(() -> true);
		assertSame(vorher, view.getDrawable());
		// list() is null for a folder that does not exist, so the failed load never reached the
		// saving step, which creates it.
		assertEquals(null, flyerOrdner.list());
	}
}
