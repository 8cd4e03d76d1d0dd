/*
 * Lists all picture galleries and opens a chosen one in BilderDetailActivity, passing its name and
 * raw date. onCreate shows the galleries cached in the database at once, with a progress dialog
 * only when that cache is empty, and starts GetGalleryOverviewFromJson to download the current
 * list. A successful download replaces the list adapter and the cached gallery rows; a failed one
 * closes the dialog and shows an alert. The remaining methods drive a left sliding menu whose
 * entries start other activities or view intents.
 */
package de.evvilia.e2n.plan.b;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BilderOverviewActivity extends GlobalMenuActivity {
	private ListView mList;
	protected SlidingMenu menu;
	private ProgressDialog progressDialog;
	private Context mContext;
	private DataBaseHelper mDbHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bilder_ov);

		TextView headline = (TextView) findViewById(R.id.theheadline);
		headline.setText(R.string.bilder_st);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
		headline.setTypeface(tf);

		mDbHelper = new DataBaseHelper(this);
		mContext = this;
		mList = (ListView) findViewById(R.id.thumpliste);
		// The event name and raw date are read back from the row's TextViews, including the
		// event_date_unformated view filled by BilderOverviewAdapter; the casts to String require
		// those views to hold plain String text.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView derEvent = (TextView) view.findViewById(R.id.event);
				String derEventName = (String) derEvent.getText();
				derEvent = (TextView) view
						.findViewById(R.id.event_date_unformated);
				String dasDatum = (String) derEvent.getText();

				Intent myintent = new Intent(getApplicationContext(),
						BilderDetailActivity.class);
				myintent.putExtra("EVENT", derEventName);
				myintent.putExtra("EVENTDATE", dasDatum);
				startActivity(myintent);
			}
		});

		ArrayList<BilderGallery> firstList = getGalleryInfoFromDB();

		// The dialog appears only when no cached galleries exist; with a filled cache the stored
		// rows stay visible while the download runs.
		if (firstList.size() <= 0) {
			progressDialog = ProgressDialog.show(this, "",
					"Laden, Bitte warten", true);
		}

		BilderOverviewAdapter adapter = new BilderOverviewAdapter(this,
				R.layout.bilder_list_entries, firstList);

		mList.setAdapter(adapter);

		// Its onPostExecute runs on the UI thread after onCreate returns, so its adapter always
		// replaces the cached one set above.
		new GetGalleryOverviewFromJson().execute();

		// slidingMenu
		menu = new SlidingMenu(this);
		// The menu slides in from the left over the full screen and is attached to the content,
		// with the layout secondmenu as its panel.
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.secondmenu);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-open progress dialog from outliving the activity when the
		// download has not finished.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Creates the database if needed, opens it and returns all cached gallery rows; a failed
	 * create becomes an Error and an SQLException is rethrown unchanged.
	 */
	public ArrayList<BilderGallery> getGalleryInfoFromDB() {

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

		return mDbHelper.getAllGalleryInfos();

	}

	/**
	 * Each menu handler starts its target and then toggles the menu; onClickBilder starts nothing
	 * and only toggles.
	 */
	public void onClickTermin(View view) {
		Intent selectedMenu = new Intent(this, MainActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}

	public void onClickAktuell(View view) {
		Intent selectedMenu = new Intent(this, AktuellesActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}

	public void onClickGetraenke(View view) {
		Intent selectedMenu = new Intent(this, BierkarteActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}

	public void onClickBilder(View view) {
		menu.toggle();
	}

	public void onClickGuest(View view) {
		Intent selectedMenu = new Intent(this, GuestListActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}

	/**
	 * Opens the profile page in whatever app handles ACTION_VIEW for an https URI.
	 */
	public void onClickFacebook(View view) {
		Uri uriUrl = Uri.parse("https://www.facebook.com/beispielclub");
		Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(openFacebook);
		menu.toggle();
	}

	/**
	 * KontaktActivity receives the page to show under Website and its title under Titel.
	 */
	public void onClickWebseite(View view) {
		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://www.club.example");
		selectedMenu.putExtra("Titel", "Beispiel Club");
		startActivity(selectedMenu);
		menu.toggle();
	}

	public void onClickAnfahrt(View view) {

		double latitude = 49.797379;
		double longitude = 9.898628;

		String label = "Beispiel Club";
		// Builds a geo URI with the coordinates, a q query of the same coordinates plus the label
		// in parentheses, URI-encoded, and zoom level 16.
		String uriBegin = "geo:" + latitude + "," + longitude;
		String query = latitude + "," + longitude + "(" + label + ")";
		String encodedQuery = Uri.encode(query);
		String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		startActivity(intent);
		menu.toggle();
	}

	public void onClickImpressum(View view) {
		// The imprint is passed as HTML in the BESCHREIBUNG extra to TermineDetailActivity, with
		// an empty FLYER extra.
		String impressum = "<html>" + "<body>"

		+ "<p>"

		+ "Beispiel Club"
				+ "<br>" + "<br>"

				+ "Inhaber: Erika Mustermann"
				+ "<br>" + "<br>"

				+ "Musterstr. 1"
				+ "<br>"

				+ "12345 Musterstadt" + "<br>"
				+ "<br>"

				+ "Verantwortlich f\u00fcr den Inhalt:" + "<br>"

				+ "Beispiel Club" + "<br>" 
				+ "<br>"

				+ "E-Mail: info@club.example" + "<br>"
				+ "<br>"

				+ "Telefon: +49 000 000 00 000" + "<br>"

				+ "Web: http://www.club.example" + "<br>"

				+ "</p>"
				+ "<h4>Technische Umsetzung:</h4>"

				+ "<p>" + "Beispiel GmbH" + "<br>"

				+ "Beispielweg 2" + "<br>"

				+ "12345 Musterstadt" + "<br>"
				+ "<br>"

				+ "E-Mail: info@maker.example" + "<br>"
				+ "<br>"

				+ "Web: maker.example" + "<br>"

				+ "</body>" + "</html>";
		Intent myintent = new Intent(mContext, TermineDetailActivity.class);

		myintent.putExtra("NAME", "Impressum");
		myintent.putExtra("BESCHREIBUNG", impressum);
		myintent.putExtra("TERMIN", "Herausgeber:");
		myintent.putExtra("FLYER", "");
		startActivity(myintent);
		menu.toggle();
	}

	public void openMenu(View view) {
		// Shows the secondary menu with animation and resets the fade degree to the value used in
		// onCreate.
		menu.showSecondaryMenu(true);
		menu.setFadeDegree(0.35f);
	}

	/**
	 * The hardware menu key toggles the sliding menu and is consumed; every other key goes to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			menu.toggle();
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void onClickInstagram(View view) {
		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://instagram.com/beispielclub");
		selectedMenu.putExtra("Titel", "Instagram Beispiel Club");
		startActivity(selectedMenu);
		menu.toggle();
	}

	/**
	 * Downloads the gallery list in the background and turns each JSON entry into a BilderGallery
	 * held in allGallerys until onPostExecute shows and caches it.
	 */
	public class GetGalleryOverviewFromJson extends
			AsyncTask<Void, Void, Boolean> {
		ArrayList<BilderGallery> allGallerys = new ArrayList<BilderGallery>();
		boolean ergebnis = true; // true, wenn alles passt

		@Override
		protected Boolean doInBackground(Void... params) {
			// Any network, stream or JSON failure sets ergebnis to false; the method returns that
			// flag rather than throwing.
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
							BilderGallery galleryInfo = new BilderGallery();
							JSONObject json_data = jArray.getJSONObject(i);
							// Parameter auslesen und füllen
							galleryInfo.setEventName(json_data.get("name")
									.toString());
							String datumUnformatiert = json_data.get("datum")
									.toString();
							// The raw datum is kept unchanged; the item click passes it on as
							// EVENTDATE.
							galleryInfo.setEventDateUnformated(datumUnformatiert);
							// A yyyy-MM-dd value is reformatted to the full German weekday name, a
							// comma, two-digit day, a dot, the full German month name and the
							// four-digit year; a parse failure is ignored and leaves the formatted
							// date unset by this code.
							try {
								SimpleDateFormat sdfToDate = new SimpleDateFormat(
										"yyyy-MM-dd");
								Date date = sdfToDate
										.parse(datumUnformatiert);
								SimpleDateFormat sdfToDate2 = new SimpleDateFormat(
										"EEEE, dd.MMMM yyyy", Locale.GERMAN);
								galleryInfo.setEventDate(sdfToDate2
										.format(date));
							} catch (Exception e) {
							}

							// Only the first thumbnail is used; an empty thumbnails array makes
							// get(0) throw a JSONException, which sets ergebnis to false for the
							// whole download.
							JSONArray jsonThumpArray = json_data
									.getJSONArray("thumbnails");
							galleryInfo.setThumbNail(jsonThumpArray.get(0)
									.toString());

							allGallerys.add(galleryInfo);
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
				httpGet.abort();
			}
			return ergebnis;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				BilderOverviewAdapter adapter = new BilderOverviewAdapter(
						BilderOverviewActivity.this,
						R.layout.bilder_list_entries, allGallerys);

				mList.setAdapter(adapter);
				if (progressDialog != null)
					progressDialog.dismiss();
				try {
					mDbHelper.createDataBase();
				} catch (IOException ioe) {
					throw new Error("Unable to create database");
				}

				try {
					mDbHelper.openDataBase();
					// Old gallery rows are deleted before the new ones are saved, on the database
					// opened just above.
					mDbHelper.deleteOldGalleryInfos();
					mDbHelper.saveGalleryInfos(allGallerys);
				} catch (SQLException sqle) {
					throw sqle;
				}

			} else {
				if (progressDialog != null)
					progressDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(
						"Es gab Probleme beim laden der Termine. Bitte pr\u00fcfen Sie Ihre Internetverbindung!")
						.setCancelable(false)
						.setPositiveButton("okay",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
				AlertDialog alert = builder.create();
				// The alert is shown only while the activity is alive, since the download may end
				// after the user has left.
				if (!isFinishing() && !isDestroyed()) {
					alert.show();
				}
			}
		}
	}
}
