package de.evvilia.e2n.plan.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture in the background and sets it on the view on the main thread. A failed download
 * leaves the view as it was.
 */
public class ImageDownloader {

	public void download(final String url, final ImageView imageView) {

		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream instream = new URL(url).openStream();
					ByteArrayOutputStream daten = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int length;
					while ((length = instream.read(buffer)) > 0) {
						daten.write(buffer, 0, length);
					}
					instream.close();
					byte[] bild = daten.toByteArray();
					speichern(url, bild);
					return BitmapFactory.decodeByteArray(bild, 0, bild.length);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bild) {
				if (bild != null) {
					imageView.setImageBitmap(bild);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Called in the background with the downloaded bytes; the plain download keeps nothing.
	 */
	protected void speichern(String url, byte[] daten) throws IOException {
	}
}
