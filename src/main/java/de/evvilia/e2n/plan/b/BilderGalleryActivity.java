/*
 * Shows the pictures of one event, chosen by the EVENTDATE extra, as a swipeable pager. onCreate
 * first fills the pager from URLs cached in the local database, then starts ShowGallery, which
 * downloads the gallery list off the UI thread and collects the matching image URLs into uris.
 * When the download succeeds, onPostExecute rebuilds the pager from uris and replaces the cached
 * URLs for that date; when it fails, the cached pages stay and an alert is shown. The pager's page
 * count comes from anzahlBilder, so it must be set together with each new URL list.
 */
package de.evvilia.e2n.plan.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BilderGalleryActivity extends GlobalMenuActivity {
	/**
	 * Page count read by BilderPagerAdapter.getCount; it must equal the length of the list last
	 * passed to setURIS, or the pager asks for positions outside urlList.
	 */
	private int anzahlBilder = 1;
	private BilderPagerAdapter bilderAdapter;
	private ViewPager bilderPager;
	private String eventDate;
	private int imagePosition;
	private Context mContext;
	/**
	 * Filled only by ShowGallery in the background and read by its onPostExecute once the download
	 * has finished.
	 */
	private ArrayList<String> uris = new ArrayList<String>();
	private DataBaseHelper mDbHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_detail);
		mContext = this;

		mDbHelper = new DataBaseHelper(this);

		// Extras are read without null checks, so the starting intent must carry a Bundle with
		// EVENT and EVENTDATE.
		String event = getIntent().getExtras().getString("EVENT");
		this.eventDate = getIntent().getExtras().getString("EVENTDATE");
		// Starting page stays 0 when BILDPOSITION is -1 or absent, since Bundle.getInt yields 0
		// for a missing key.
		imagePosition = 0;
		if (getIntent().getExtras().getInt("BILDPOSITION") != -1) {
			imagePosition = getIntent().getExtras().getInt("BILDPOSITION");
		}
		TextView headline = (TextView) findViewById(R.id.theheadline);
		if (headline != null) {
			headline.setText(event);
			Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
			headline.setTypeface(tf);
		}

		// The task runs in the background while the cached URLs are loaded synchronously below, so
		// the stored pictures show until the download replaces them.
		new ShowGallery().execute();
		ArrayList<String> prList = getImageUrlsFromDB();


		// Set before the adapter is attached so getCount matches the cached list; an empty cache
		// gives zero pages.
		anzahlBilder = prList.size();

		bilderAdapter = new BilderPagerAdapter();
		bilderAdapter.setURIS(prList);

		bilderPager = (ViewPager) findViewById(R.id.bildchen);
		bilderPager.setAdapter(bilderAdapter);
		bilderPager.setCurrentItem(imagePosition);

	}

	/**
	 * Makes sure the database exists and is open, then returns the stored image URLs for eventDate.
	 * A failed create ends with an Error; an SQLException passes to the caller.
	 */
	public ArrayList<String> getImageUrlsFromDB() {

		try {
			mDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			mDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		return mDbHelper.getAllImageUrls(eventDate);

	}
	
	public void seeAllImages(View view){
		Intent theIntent = new Intent(this, BilderDetailActivity.class);
		theIntent.putExtra("EVENTDATE", eventDate);
		startActivity(theIntent);
	}

	/**
	 * Creates one image view per page and uses that view itself as the page key, which is why
	 * isViewFromObject compares by identity.
	 */
	private class BilderPagerAdapter extends PagerAdapter {
		private String[] urlList = null;
		private ImageGalleryAdapter coverAdapter;

		public int getCount() {
			return anzahlBilder;
		}

		public void setURIS(ArrayList<String> uris) {
			this.urlList = uris.toArray(new String[uris.size()]);
			this.coverAdapter = new ImageGalleryAdapter(this.urlList, "Bilder");
		}

		/**
		 * Puts the placeholder drawable in first and then asks the view to load the remote URL for
		 * this position.
		 */
		public Object instantiateItem(View collection, int position) {
			RemoteImageView bildView = new RemoteImageView(mContext, null);
			bildView.setImageDrawable(getResources().getDrawable(R.drawable.platzhalter));
			bildView.setRemoteURI(urlList[position]);
			bildView.loadImage();
			((ViewPager) collection).addView(bildView, 0);
			return bildView;
		}

		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ImageView) view);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void finishUpdate(View arg0) {
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Downloads all galleries and keeps only the image URLs of entries whose "datum" string equals
	 * eventDate exactly.
	 */
	public class ShowGallery extends AsyncTask<Void, Void, Boolean> {
		boolean ergebnis = true; // true, wenn alles passt

		@Override
		protected Boolean doInBackground(Void... params) {
			// Fetches the full gallery list; any network, stream or JSON failure sets ergebnis to
			// false and the method returns that flag instead of throwing.
			String url = "http://api.maker.example/api/club/bildergalerien.json";
			// insert GET Request using source URL
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					StringBuilder stringBuilder = new StringBuilder();
					String bufferedStrChunk = null;
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk + "\n");
					}
					// JSON String
					String result = stringBuilder.toString();
					inputStream.close();
					JSONArray jArray;
					try {
						jArray = new JSONArray(result);
						// JSONObjekte durchgehen
						for (int i = 0; i < jArray.length(); i++) {
							
							JSONObject json_data = jArray.getJSONObject(i);
							String tempDate = json_data.get("datum").toString();
							// Only an exact string match keeps a gallery, so eventDate must use
							// the same text form as the JSON datum field.
							if(eventDate.equals(tempDate)){
							// Bild-URLs der Galerie auslesen
							JSONArray jsonThumpArray = json_data
									.getJSONArray("bilder");
							for (int it = 0; it < jsonThumpArray.length(); it++) {
								JSONObject image_data = jsonThumpArray
										.getJSONObject(it);
								uris.add(image_data.get("url").toString()); // Liste
																			// von
																			// URLs
							}
							}
						}
					} catch (JSONException e) {
						ergebnis = false;
					}
				}
			} catch (ClientProtocolException cpe) {
				ergebnis = false;
			} catch (IOException ioe) {
				ergebnis = false;
			} catch (Exception e) {
				ergebnis = false;
			} finally {
				// Aborting in finally releases the request's connection on success and failure
				// alike.
				httpGet.abort();
			}
			return ergebnis;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the pager can be replaced here; a new
			// adapter is built because getCount reads anzahlBilder, set just before it.
			if (result) {
				anzahlBilder = uris.size();

				bilderAdapter = new BilderPagerAdapter();
				bilderAdapter.setURIS(uris);

				bilderPager = (ViewPager) findViewById(R.id.bildchen);
				bilderPager.setAdapter(bilderAdapter);
				bilderPager.setCurrentItem(imagePosition);

				try {
					mDbHelper.createDataBase();
				} catch (IOException ioe) {
					throw new Error("Unable to create database");
				}

				try {
					mDbHelper.openDataBase();
					// Deletion for this date runs before the new list is saved, on the database
					// opened just above.
					mDbHelper.deleteOldAllImageUrls(eventDate);
					mDbHelper.saveAllImageUrls(uris, eventDate);
				} catch (SQLException sqle) {
					throw sqle;
				}

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						BilderGalleryActivity.this);
				builder.setMessage(
						"Es gab Probleme beim laden der Bilder. Bitte pr\u00fcfen Sie Ihre Internetverbindung!")
						.setCancelable(false)
						.setPositiveButton("okay",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
				AlertDialog alert = builder.create();
				// The alert is shown only while the activity is still alive, since the task may
				// finish after the user has left.
				if (!isFinishing() && !isDestroyed()) {
					alert.show();
				}
			}
		}
	}
}
