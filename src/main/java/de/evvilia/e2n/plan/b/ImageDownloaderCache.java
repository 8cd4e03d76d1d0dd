package de.evvilia.e2n.plan.b;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each downloaded picture as one file in data/planb/<ordner> of the external storage and
 * shows it from there on every later call.
 */
public class ImageDownloaderCache extends ImageDownloader {

	private File ordner;

	public ImageDownloaderCache(String ordner) {

		this.ordner = new File(Environment.getExternalStorageDirectory(), "data/planb/" + ordner);
	}

	@Override
	public void download(String url, ImageView imageView) {

		File datei = datei(url);
		if (datei.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(datei.getPath()));
		} else {
			super.download(url, imageView);
		}
	}

	@Override
	protected void speichern(String url, byte[] daten) throws IOException {

		ordner.mkdirs();
		// written beside it first, so that no half file is ever shown
		File datei = datei(url);
		File neu = new File(ordner, datei.getName() + ".neu");
		FileOutputStream myOutput = new FileOutputStream(neu);
		myOutput.write(daten);
		myOutput.close();
		neu.renameTo(datei);
	}

	private File datei(String url) {

		return new File(ordner, url.replaceAll("[^A-Za-z0-9.]", "_"));
	}
}
