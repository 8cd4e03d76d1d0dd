/*
 * Shows a news list: onCreate fills it from the local database, or with three placeholder rows
 * behind a progress dialog when the database has none, then starts GetTermineFromJson. That task
 * downloads and parses a JSON array off the UI thread. Its onPostExecute swaps in a new adapter,
 * closes the dialog and replaces the stored rows on success, or shows an error alert on failure.
 * The onClick handlers, wired from the sliding menu layout, open other screens or external intents
 * and then toggle the menu.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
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

public class AktuellesActivity extends Activity {
	
	private ListView mList;
	private Context mContext;
	private ProgressDialog progressDialog;
	protected SlidingMenu menu;
	/**
	 * Shared by the initial load and the save after download; each use calls createDataBase before
	 * openDataBase.
	 */
	private DataBaseHelper mDbHelper = null; 
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aktuell);

		TextView headline = (TextView) findViewById(R.id.theheadline);
		headline.setText("Aktuelles");
		Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
		headline.setTypeface(tf);
		
		mDbHelper = new DataBaseHelper(this);
		
		mContext = this; 
		mList =(ListView) (findViewById(R.id.terminliste));
		// fill List with data from DB or a loading placeholder
		ArrayList<AktuellInfo> firstList=getTermineFromDB();
				// Found messages in Database?
				if (firstList.size() <= 0) {
					// Shown only when the database is empty, and dismissed either in onPostExecute
					// or in onDestroy.
					progressDialog = ProgressDialog.show(this, "", "Laden, Bitte warten...", true);
						AktuellInfo temInfo = new AktuellInfo();
						temInfo.setText("Inhalte werden geladen");
						temInfo.setFlyer("Initial");
						temInfo.setDatum("");
						// The same object is added three times, giving three identical rows; its
						// "Initial" flyer makes the adapter show an empty image slot without
						// downloading.
						firstList.add(temInfo);
						firstList.add(temInfo);
						firstList.add(temInfo);
				}
		
		// init Sliding Menu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.secondmenu);

		// The layout id only reaches ArrayAdapter's constructor; AktuellAdapter.getView inflates
		// its own row layout.
		AktuellAdapter adapter = new AktuellAdapter(this,R.layout.termin_list_entries, firstList);
		mList.setAdapter(adapter);
		
		
		// Reading Filter via Preference

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		final String PREFLOCATION = "PREFLOCATION"; // Take location from Preference @ Settings, default "nr1"
		settings.getString(PREFLOCATION,"nr1");
		
		
		GetTermineFromJson task = new GetTermineFromJson();
		// Started after the placeholder adapter is set, so the database or placeholder rows show
		// until the download result arrives.
		task.execute();
	}

	@Override
	protected void onDestroy() {
		// The dialog may still be open if the activity closes before the task finishes.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * An IOException from createDataBase becomes an Error, and an SQLException is rethrown;
	 * onCreate calls size() on the result, so it relies on a non-null list.
	 */
	public ArrayList <AktuellInfo> getTermineFromDB() {
		
		ArrayList <AktuellInfo> list= null;
		try {
			mDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			mDbHelper.openDataBase();
			list = mDbHelper.getAllAktDateData();
			
		}catch(SQLException sqle) {
			throw sqle;
		}
		
		return list;
	}
	/**
	 * Runs the same steps and the same query as getTermineFromDB.
	 */
	public ArrayList <AktuellInfo> getAktuellesFromDB() {
		
		ArrayList <AktuellInfo> list= null;
		try {
			mDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			mDbHelper.openDataBase();
			list = mDbHelper.getAllAktDateData();
			
		}catch(SQLException sqle) {
			throw sqle;
		}
		
		return list;
	}
	

	/**
	 * Fills alleTermine in doInBackground and reads it in onPostExecute; alleFlyer gathers every
	 * flyer value seen.
	 */
	public class GetTermineFromJson extends AsyncTask<Void, Void, Boolean> {

		ArrayList<AktuellInfo> alleTermine = new ArrayList<AktuellInfo>();
		ArrayList<String> alleFlyer = new ArrayList<String>();
		
		/**
		 * Stays true if the response has no entity, so an empty list is then shown and saved over
		 * the stored rows.
		 */
		boolean ergebnis = true;

		
		@Override
		protected Boolean doInBackground(Void... params) {

			String url = "http://vendor.example/api/venue/neuigkeiten.json";
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();

				if (httpEntity != null) {
					InputStream instream = httpEntity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Rebuilds the whole body line by line, adding a newline after each one.
						sb.append(line + "\n");
					}
					String result = sb.toString();
					instream.close();


					try {
						// Create JSON
						JSONArray jsonArray = new JSONArray(result);

						// Get dates and store it in ArrayList
						for (int temp = 0; temp < jsonArray.length(); temp++) {

							JSONObject json_data = jsonArray
									.getJSONObject(temp);

							AktuellInfo terminInfo = new AktuellInfo();
							// A missing "text" key throws JSONException, which ends the whole
							// parse with ergebnis false.
							terminInfo.setText(json_data.get("text").toString());

							// check if Flyer exists
							if (json_data.has("flyer")) {
								// Flyer is optional; without it the flyer is left unset, and the
								// adapter hides the image when getFlyer returns null.
								terminInfo.setFlyer(json_data.get("flyer").toString());
								alleFlyer.add((json_data.get("flyer").toString()));
							}
							// "datum" is required; a missing key also fails the whole parse.
							String datumUnformatiert = json_data.get("datum").toString();
							// format based on yyyy-MM-dd
							try {
								SimpleDateFormat sdfToDate = new SimpleDateFormat(
										"yyyy-MM-dd");
								// A date that does not match yyyy-MM-dd is ignored by the empty
								// catch, so the entry keeps no date; otherwise it is reformatted
								// as German weekday, two-digit day, full month name and year.
								Date date = sdfToDate.parse(datumUnformatiert);
								SimpleDateFormat sdfToDate2 = new SimpleDateFormat(
										"EEEE, dd.MMMM yyyy", Locale.GERMAN);
								terminInfo.setDatum(sdfToDate2.format(date));
							}
							catch (Exception e) {
							}
							// add terminInfo to the array
							alleTermine.add(terminInfo);
						}
					} catch (JSONException e) {
						ergebnis = false;
					}

				}
			} 
			catch (ClientProtocolException e) {
				ergebnis = false;
			} 

			catch (IOException e) {
				ergebnis = false;
			} 
			catch (Exception e) {
				// Also catches runtime failures such as a malformed URL or response, which are
				// reported as a failed load.
				ergebnis = false;
			}
			finally {
				// Clean up the connection resources
				httpGet.abort();
			}
			return ergebnis;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {

				// Display List
				AktuellAdapter adapter = new AktuellAdapter(AktuellesActivity.this, R.layout.termin_list_entries, alleTermine);
				// Replaces the placeholder or database adapter with the downloaded entries.
				mList.setAdapter(adapter);

				// Close the Dialog
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				// write data to sqlite
				try {
					mDbHelper.createDataBase();
				} catch (IOException ioe) {
					throw new Error("Unable to create database");
				}
				try {
					mDbHelper.openDataBase();
					// Old rows are deleted before the new list is saved, so the database holds
					// only the latest download; this runs on the UI thread.
					mDbHelper.deleteOldAktDates();
					mDbHelper.saveAktDates(alleTermine);
					
				}catch(SQLException sqle) {
					throw sqle;
				}

			} else {
				// Close the Dialog
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Create FehlerDialog
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// Not cancelable, and the button only closes the dialog; the previous list stays
				// on screen.
				builder.setMessage("Es gab Probleme beim laden. Bitte pr\u00fcfen Sie Ihre Internetverbindung!").setCancelable(false)
				.setPositiveButton("okay", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				AlertDialog alert = builder.create();
				// The task may finish after the activity is closing or destroyed, and showing a
				// dialog then would fail because the window is gone.
				if (!isFinishing() && !isDestroyed()) {
					alert.show();
				}
			}
		}
	}

	public void onClickTermin(View v){
		Intent selectedMenu = new Intent(this, MainActivity.class);
		startActivity(selectedMenu);
		// The menu is closed after the new activity is started.
		menu.toggle();
	}
	public void onClickAktuell(View v){

		// Already on this screen, so only the menu is closed.
		menu.toggle();
	}
	public void onClickGetraenke(View v){

		Intent selectedMenu = new Intent(this, BierkarteActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}
	public void onClickBilder(View v){

		Intent selectedMenu = new Intent(this, BilderOverviewActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}
	public void onClickGuest(View v){

		Intent selectedMenu = new Intent(this, GuestListActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}

	public void onClickFacebook(View v){

		Uri uriUrl = Uri.parse("https://www.facebook.com/examplevenue");
		Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(openFacebook);

		menu.toggle();
	}

	public void onClickWebseite(View v) {

		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://www.venue.example");
		selectedMenu.putExtra("Titel", "Example Venue");
		startActivity(selectedMenu);

		menu.toggle();
	}
	public void onClickInstagram(View v){

		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://instagram.com/examplevenue");
		selectedMenu.putExtra("Titel", "Instagram Example Venue");
		startActivity(selectedMenu);

		menu.toggle();
	}
	public void onClickAnfahrt(View v){

		// Add a marker to the map (define lat,lon and marker label): geo:latitude,longitude?q=lat,lng(label)&z=zoom
		double latitude = 49.797379;
		double longitude = 9.898628;
		String label = "Example Venue";

		// Builds a geo URI of the form geo:lat,lon?q=lat,lon(label)&z=16; Uri.encode escapes the
		// comma and spaces in the query part so the label survives parsing.
		String uriBegin = "geo:"+ latitude + "," + longitude;
		String query = latitude +"," + longitude + "(" + label +")";

		String encodedQuery = Uri.encode(query);
		String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,uri);
		startActivity(intent);
		menu.toggle();
	}

	public void onClickImpressum(View v){

		Intent alleNews;	

		String beschreibung = "<html><body><p>Example Venue<br>" +
				"<br>"+
				"Inhaber: Erika Muster<br>" +
				"<br>" +
				"Musterstr. 1<br>" +
				"12345 Musterstadt<br>" +
				"<br>" +
				"Verantwortlich f\u00fcr den Inhalt:<br>" +
				"Example Venue<br>" +
				"<br>" +
				"E-Mail: info@venue.example<br>" +
				"<br>" +
				"Telefon: +49 000 000 00 000<br>" +
				"Web: http://www.venue.example<br>" +
				"</p>" +
				"" +
				"<h4>Technische Umsetzung:</h4>" +
				"<p>Example Vendor GmbH<br>" +
				"Musterweg 2<br>" +
				"12345 Musterstadt<br>" +
				"<br>" +
				"E-Mail: contact@vendor.example<br>" +
				"<br>" +
				"Web: vendor.example<br>" +
				"</body>" + 
				"</html>";

		// The imprint HTML is passed to TermineDetailActivity, using the same extras keys as a
		// news detail entry.
		alleNews = new Intent(mContext, TermineDetailActivity.class);
		alleNews.putExtra("NAME", "Impressum");
		alleNews.putExtra("BESCHREIBUNG", beschreibung);
		alleNews.putExtra("TERMIN", "Herausgeber:");
		// no flyer to show
		alleNews.putExtra("FLYER", "");

		startActivity(alleNews);

		menu.toggle();
	}	
	
	public void openMenu(View v){
		menu.showSecondaryMenu(true);

		menu.setFadeDegree(0.35f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the sliding menu and consumes the event; all other keys
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU){
			menu.toggle();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
