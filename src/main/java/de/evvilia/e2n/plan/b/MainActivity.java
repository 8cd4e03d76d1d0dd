/*
 * Shows the list of Termine. On start it fills a ListView from the local database. If the database
 * is empty, it shows a progress dialog and three loading rows instead, then starts
 * GetTermineFromJson to download the JSON list. A successful download replaces the adapter and
 * rewrites the stored dates, and a failure dismisses the dialog and shows an alert. Alongside this
 * it checks Play Services, reads the cached GCM registration ID, registers in the background,
 * sends the ID to the backend with a PUT and saves it with the app version. The sliding menu's
 * click handlers open the other screens or outside views.
 */
package de.evvilia.e2n.plan.b;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GlobalMenuActivity {

	/**
	 * Used by getTermineFromDB and again by GetTermineFromJson.onPostExecute, and both call
	 * createDataBase before openDataBase.
	 */
	private DataBaseHelper mDbHelper = null;
	/**
	 * Only shown when the database returned no dates and null otherwise, which is why each dismiss
	 * checks for null first.
	 */
	private ProgressDialog progressDialog;
	private ListView mList;
	private String id = null;
	/**
	 * Set to this in onCreate, and read by the background registration task and by the download
	 * error dialog.
	 */
	private Context mContext;
	/**
	 * Default shared preferences, where getRegistrationId copies a still-valid ID under MYREGID,
	 * while the GCM ID itself lives in the store from getGCMPreferences.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Target of the PUT in sendRegistrationIdToBackend.
	 */
	private String server_url   = "http://service.example/api/app/android/registrationId";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	 String SENDER_ID = "YOUR_GCM_SENDER_ID";
	  GoogleCloudMessaging gcm;
	  AtomicInteger msgId = new AtomicInteger();
	  /**
	   * First holds the cached ID from getRegistrationId, then is overwritten on the background
	   * thread by gcm.register before being sent and stored.
	   */
	  String regid;
	  /**
	   * Key for the version code saved next to the ID, so getRegistrationId can drop an ID stored
	   * under a different version.
	   */
	  private static final String PROPERTY_APP_VERSION = "appVersion";
	  public final static String PROPERTY_REG_ID = "registration_id";
	  public final static String EXTRA_MESSAGE = "message";

	
	static final String TAG = "GCMDemo";

	protected SlidingMenu menu;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		TextView headline = (TextView) findViewById(R.id.theheadline);
		headline.setText(R.string.termine_st);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
		headline.setTypeface(tf);

		mDbHelper = new DataBaseHelper(this);

		this.mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		this.mContext = this;

		mList = (ListView) findViewById(R.id.terminliste);
		
		// A row click copies the texts the adapter put into the tapped row's views into the NAME,
		// BESCHREIBUNG, TERMIN and FLYER extras for TermineDetailActivity.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent myintent = new Intent(MainActivity.this.getApplicationContext(), TermineDetailActivity.class);

				String terminName = (String) ((TextView) view.findViewById(R.id.termin_text)).getText();
				String flyerUrl =  (String) ((TextView) view.findViewById(R.id.flyerurl)).getText();
				String terminDate = (String) ((TextView) view.findViewById(R.id.date)).getText();
				String terminBeschr = (String) ((TextView) view.findViewById(R.id.beschreibung)).getText();
				
				myintent.putExtra("NAME", terminName);
				myintent.putExtra("BESCHREIBUNG", terminBeschr);
				myintent.putExtra("TERMIN", terminDate);
				myintent.putExtra("FLYER", flyerUrl);

				MainActivity.this.startActivity(myintent);

			}
		});
		
		// Stored dates show at once, and the download started below replaces them when it
		// succeeds.
		ArrayList<TerminInfo>  firstList = getTermineFromDB();
		
			// With no stored dates a progress dialog appears, and the same loading TerminInfo is
			// added three times, so the list shows three identical rows until onPostExecute swaps
			// the adapter.
			if(firstList.size()<=0) {
				progressDialog = ProgressDialog.show(this, "", "Laden, Bitte warten...",true);
				final TerminInfo temInfo = new TerminInfo();
				temInfo.setName("Termine werden geladen");
				temInfo.setFlyer("Initial");
				temInfo.setBeschreibung("");
				firstList.add(temInfo);
				firstList.add(temInfo);
				firstList.add(temInfo);
				
			}

		// The Slidiung Menu is called
		this.menu = new SlidingMenu(this);
		// Left menu using the secondmenu layout, and the onClick handlers below toggle it after
		// acting.
		this.menu.setMode(SlidingMenu.LEFT);
		this.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		this.menu.setShadowWidthRes(R.dimen.shadow_width);
		this.menu.setShadowDrawable(R.drawable.shadow);
		this.menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		this.menu.setFadeDegree(0.35f);
		this.menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		this.menu.setMenu(R.layout.secondmenu);

		
		TermineAdapter adapter = new TermineAdapter(this,
				R.layout.termin_list_entries, firstList);
		mList.setAdapter(adapter);
		// Started after the adapter is set so that onPostExecute can replace it, and as an inner
		// class the task writes this activity's mList, progressDialog and mDbHelper.
		GetTermineFromJson jSonTermine = new GetTermineFromJson();
		jSonTermine.execute(); 
		
		// Check device for Play Services APK. If check succeeds, proceed with
		//  GCM registration.
		mContext = this;
		// Without Play Services no registration happens, and for a recoverable error
		// checkPlayServices also shows the Play Services dialog.
		if (checkPlayServices()) {
		    gcm = GoogleCloudMessaging.getInstance(this);
		    // Registration below runs even when a cached ID is found, and its result replaces
		    // regid.
		    regid = getRegistrationId(mContext);

		    registerInBackground();
		}
		
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Ensures the database exists, opens it and returns all stored dates. An IOException on
	 * creation becomes an Error and an SQLException is rethrown, so neither failure yields an
	 * empty list.
	 */
	public ArrayList<TerminInfo>  getTermineFromDB() {

		try {
			mDbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}

		try {
			mDbHelper.openDataBase();
			 return mDbHelper.getAllDateData();

		} catch (SQLException sqle) {
			throw sqle;
		}

		
	}

	/**
	 * The entry for this screen only closes the menu.
	 */
	public void onClickTermin(View view) {

		this.menu.toggle();
	}

	/**
	 * Each menu handler starts its target and then toggles the menu so it closes behind the new
	 * screen.
	 */
	public void onClickAktuell(View view) {

		Intent selectedMenu = new Intent(this, AktuellesActivity.class);
		startActivity(selectedMenu);
		this.menu.toggle();
	}

	public void onClickGetraenke(View view) {

		Intent selectedMenu = new Intent(this, BierkarteActivity.class);
		startActivity(selectedMenu);
		this.menu.toggle();
	}

	public void onClickBilder(View view) {

		Intent selectedMenu = new Intent(this, BilderOverviewActivity.class);
		startActivity(selectedMenu);
		this.menu.toggle();
	}

	public void onClickGuest(View view) {

		Intent selectedMenu = new Intent(this, GuestListActivity.class);
		startActivity(selectedMenu);
		this.menu.toggle();
	}

	public void onClickFacebook(View view) {

		Uri uriUrl = Uri.parse("https://www.facebook.com/musterbar");
		Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(openFacebook);
		this.menu.toggle();
	}

	/**
	 * KontaktActivity receives the page through the Website and Titel extras, and onClickInstagram
	 * uses the same keys.
	 */
	public void onClickWebseite(View view) {

		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://www.musterbar.example");
		selectedMenu.putExtra("Titel", "Musterbar");
		startActivity(selectedMenu);
		this.menu.toggle();
	}

	public void onClickInstagram(View view) {

		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://instagram.com/musterbar");
		selectedMenu.putExtra("Titel", "Instagram Musterbar");
		startActivity(selectedMenu);
		this.menu.toggle();
	}

	public void onClickAnfahrt(View view) {

		// Builds geo:lat,lng?q=<encoded>&z=16. Uri.encode escapes the comma in "lat,lng(label)",
		// giving lat%2Clng(label), while the parentheses pass through unchanged.
		final double latitude = 49.797379;
		final double longitude = 9.898628;
		final String label = "Musterbar";
		
			
		String uriBegin = "geo:" + latitude + "," + longitude;
		String query = latitude + "," + longitude + "(" + label + ")";
		String encodedQuery = Uri.encode(query);
		String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
		Uri uri = Uri.parse(uriString);
		
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		startActivity(intent);
		this.menu.toggle();
	}

	/**
	 * Reuses TermineDetailActivity for the legal notice, passing the HTML as BESCHREIBUNG and an
	 * empty FLYER under the same keys a row click uses.
	 */
	public void onClickImpressum(View view) {

		final String html = "<html><body><p>Musterbar discothek..bar..lounge<br>"
				+ "<br>Inhaber: Erika Mustermann<br><br>Musterstr. 1<br>00000 Musterstadt"
				+ "<br><br>Verantwortlich für den Inhalt:<br>Musterbar discothek..bar..lounge"
				+ "<br><br>E-Mail: info@musterbar.example<br><br>Telefon: +49 000 000 00 000"
				+ "<br>Web: http://www.musterbar.example<br></p>" + "<h4>Technische Umsetzung:</h4>"
				+ "<p>Beispiel GmbH<br>Beispielweg 2<br>00000 Musterstadt<br><br>E-Mail: kontakt@beispiel.example<br>"
				+ "<br>Web: beispiel.example<br></body></html>";

		Intent myintent = new Intent(this.mContext, TermineDetailActivity.class);

		String terminName = "Impressum";
		String termindatum = "Herausgeber:";
		String flyerUrl = "";

		myintent.putExtra("NAME", terminName);
		myintent.putExtra("BESCHREIBUNG", html);
		myintent.putExtra("TERMIN", termindatum);
		myintent.putExtra("FLYER", flyerUrl);

		this.startActivity(myintent);

		this.menu.toggle();
	}

	/**
	 * Shows the menu from a view click and sets the fade degree to the value also used in
	 * onCreate.
	 */
	public void openMenu(View view) {

		this.menu.showSecondaryMenu(true);
		this.menu.setFadeDegree(0.35f);
	}

	/**
	 * The hardware menu key toggles the sliding menu and consumes the event, and other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean returnvalue = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.menu.toggle();
			returnvalue = true;
		} else {

			returnvalue = super.onKeyDown(keyCode, event);
		}
		return returnvalue;
	}

	
	/**
	 * Returns true only for SUCCESS. A user-recoverable error also shows the error dialog with
	 * PLAY_SERVICES_RESOLUTION_REQUEST, but it still returns false, so this start skips
	 * registration.
	 */
	private boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, this,
	                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        
	        } 
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Returns the cached ID, or an empty string when none is stored or the stored version code
	 * differs from the installed one. For example, an ID saved at version 7 is dropped after an
	 * update to version 8.
	 */
	private String getRegistrationId(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    if (registrationId.isEmpty()) {
	        Log.i(TAG, "Registration not found.");
	        return "";
	    }

	    // Check if app was updated; if so, it must clear the registration ID
	    // since the existing regID is not guaranteed to work with the new
	    // app version.
	    int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(context);
	    if (registeredVersion != currentVersion) {
	        Log.i(TAG, "App version changed.");
	        return "";
	    }
	    
	    // A still-valid ID is also copied into the default preferences under MYREGID, and apply
	    // writes asynchronously.
	    SharedPreferences.Editor edit = mPrefs.edit();
	    edit.putString("MYREGID", registrationId);
	    edit.apply();
	    
	    
	    return registrationId;
	}
	
	/**
	 * The store is named after this class's simple name, so renaming MainActivity makes previously
	 * stored IDs unreachable.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
	    
		return getSharedPreferences(MainActivity.class.getSimpleName(), 
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Version code of the installed package, and a NameNotFoundException is rethrown as a
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}

	/**
	 * Registers with GCM off the main thread, then sends the ID and only afterwards stores it.
	 * Because of this order, an IOException from register or the PUT skips storeRegistrationId and
	 * leaves the stored ID unchanged.
	 */
	private void registerInBackground() {
	    new AsyncTask() {
	        
			@Override
	        protected String doInBackground(Object... params) {
	            String msg = "";
	            try {
	                if (gcm == null) {
	                    gcm = GoogleCloudMessaging.getInstance(mContext);
	                }
	                regid = gcm.register(SENDER_ID);
	                msg = "Device registered, registration ID=" + regid;

	                // Send the registration ID to the backend.
	                sendRegistrationIdToBackend();

	                // Persist the regID.
	                storeRegistrationId(mContext, regid);
	            } catch (IOException ex) {
	                msg = "Error :" + ex.getMessage();
	            }
	            return msg;
	        }

	        protected void onPostExecute(String msg) {
	        }
	    }.execute(null, null, null);
	    }
	
	/**
	 * Builds the registration body from the application name, a fixed version string, the ID, and
	 * the device model and OS release. With a null regId, put removes the key, so the body lacks
	 * registrationId.
	 */
	public JSONObject writeJSON(String regId) {
		
		JSONObject holder = new JSONObject();
		
		String name = "PlanB";
        String appId= "1.0.8";
        
        

		try {

			holder.put("applicationName", name);
			holder.put("applicationId",appId);
			holder.put("registrationId",regId );
			holder.put("buildModel",Build.MODEL);
			holder.put("buildVersion", Build.VERSION.RELEASE);


			

		} catch (JSONException e) {
		}

		return holder;

	}

	
	
	/**
	 * PUTs writeJSON(regid) as application/json to server_url. The response is not read, so only
	 * exceptions from execute signal a failure to registerInBackground.
	 */
	private void sendRegistrationIdToBackend() throws IOException {
		
		
		  HttpClient httpclient = new DefaultHttpClient();
		    HttpPut request = new HttpPut(server_url);

		    JSONObject jsonProfilo = writeJSON(regid);

		    StringEntity stringEntity = new StringEntity(jsonProfilo.toString());
		    stringEntity.setContentType("application/json");

		    request.setEntity(stringEntity);
		    try {
		        httpclient.execute(request);
		    } catch (ClientProtocolException e) {
		        throw e;
		    } catch (IOException e) {
		        throw e;
		    }
	}

		
	/**
	 * Saves the ID with the current version code, which getRegistrationId compares on the next
	 * start. commit writes synchronously, which happens on the background thread that calls it.
	 */
	private void storeRegistrationId(Context context, String regId) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    int appVersion = getAppVersion(context);
	    Log.i(TAG, "Saving regId on app version " + appVersion);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, regId);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    editor.commit();
	}
	
	
	
	/**
	 * Downloads the dates array in doInBackground and fills alleTermine, then onPostExecute on the
	 * main thread either shows and persists the list or shows an error. ergebnis starts true and
	 * any failure sets it to false.
	 */
	public class GetTermineFromJson extends
			AsyncTask<Void, Void, Boolean> {

		final ArrayList<TerminInfo> alleTermine = new ArrayList<TerminInfo>();
		final ArrayList<String> alleFlyer = new ArrayList<String>();
		private boolean ergebnis = true;

		@Override
		protected Boolean doInBackground(Void... params) {

			String url = "http://service.example/api/app/termine.json";

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();

				// A null entity leaves ergebnis true, so an empty alleTermine then reaches
				// onPostExecute as a success.
				if (httpEntity != null) {
					InputStream instream = httpEntity.getContent();
					
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(instream));

					StringBuilder sb = new StringBuilder();

					String line = null;

					
					// Reads the body line by line with the default charset, adding a newline after
					// each line, which the JSON parser treats as whitespace.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");

					}

					String result = sb.toString();

					instream.close();

					try {
						JSONArray jsonArray = new JSONArray(result);
						JSONObject json_data;

						// Each element needs name, beschreibung, flyer and datum. A missing key
						// throws JSONException, which sets ergebnis to false, so entries parsed
						// before it are not shown either.
						for (int i = 0; i < jsonArray.length(); i++) {

							json_data = jsonArray.getJSONObject(i);
							final TerminInfo terminInfo = new TerminInfo();
							
							terminInfo.setName(json_data.get("name").toString());
							terminInfo.setBeschreibung(json_data.get("beschreibung").toString());
							terminInfo.setFlyer(json_data.get("flyer").toString());
							alleFlyer.add(json_data.get("flyer").toString());
							String datumUnformatiert = json_data.get("datum").toString();

							// Turns yyyy-MM-dd into the German weekday, two-digit day, month name
							// and year. A parse failure is swallowed and leaves the date unset
							// while the entry is still added.
							try {

								SimpleDateFormat sdfToDate = new SimpleDateFormat("yyyy-MM-dd");
								Date date = sdfToDate.parse(datumUnformatiert);

								SimpleDateFormat sdfToDate2 = new SimpleDateFormat("EEEE, dd.MMMM yyyy",
										Locale.GERMAN);
								terminInfo.setDatum(sdfToDate2.format(date));

							} catch (Exception ex) {
								
							}
							alleTermine.add(terminInfo);

						}

					} catch (final JSONException e) {
						
						this.ergebnis = false;
					}

				}

		} catch (ClientProtocolException e) {
			this.ergebnis = false;
		} catch (IOException e) {
		
			this.ergebnis = false;
		} catch (Exception e) {
			
			this.ergebnis = false;
		} finally {
			// abort in finally releases the connection whether the read succeeded or threw.
			httpGet.abort();
		}

		return this.ergebnis;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// On success the downloaded list replaces the adapter and the dialog closes.
		// deleteOldDates then runs before saveDates writes the new list.
		if (result) {
			
			TermineAdapter adapter = new TermineAdapter(MainActivity.this , R.layout.termin_list_entries, alleTermine);
			mList.setAdapter(adapter);
			
	
			if(progressDialog!=null) {
				progressDialog.dismiss();
			}
			
			try {
				mDbHelper.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}

			try {
				mDbHelper.openDataBase();
				mDbHelper.deleteOldDates();
				mDbHelper.saveDates(alleTermine);

			} catch (SQLException sqle) {
				throw sqle;
			}

			
		} else {
			
			if(progressDialog!=null) {
				progressDialog.dismiss();
			}
			
			// The alert uses the activity context and is shown only while the activity is neither
			// finishing nor destroyed, since a dialog on a gone window cannot be shown.
			final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			
			builder.setMessage(
					"Es gab Probleme beim laden der Termine. Bitte prüfen Sie Ihre Internetverbindung!")
					.setCancelable(false).setPositiveButton("okay", new DialogInterface.OnClickListener() {
						// The button only closes the dialog, so the list keeps the stored or
						// loading rows.
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							

						}
					});

			final AlertDialog alert = builder.create();
			if (!isFinishing() && !isDestroyed()) {
				alert.show();
			}

		}
	}


}
}
