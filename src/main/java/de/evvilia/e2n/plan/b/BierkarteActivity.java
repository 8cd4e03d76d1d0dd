/*
 * Shows the drinks list in two phases: first the rows already stored through DataBaseHelper, then
 * a refresh from a JSON web service. Before any loading, onCreate reads the stored rows. If there
 * are none, it shows a progress dialog and a single placeholder row. It then starts
 * GetTermineFromJson, which parses the response off the main thread. On success it replaces the
 * stored drink rows, and in either case it rebuilds the list from the database. A left sliding
 * menu supplies navigation handlers that start other activities and then toggle the menu closed.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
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
import android.util.Log;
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
import org.json.JSONTokener;

public class BierkarteActivity extends Activity{ 
	private ListView mList;
	/**
	 * Only created when the stored list is empty, so every dismiss call checks for null first.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Built in onCreate; every click handler and onKeyDown call toggle on it, so they rely on
	 * onCreate having run.
	 */
	protected SlidingMenu menu;
	private DataBaseHelper mDbHelper = null;
	private Context mContext;
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aktuell);
		 Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
		 TextView headline = (TextView)findViewById(R.id.theheadline);
		 headline.setText("Getränkekarte");
		 headline.setTypeface(tf);
		mDbHelper = new DataBaseHelper(this);
		mContext = this;
		mList = (ListView)findViewById(R.id.terminliste);
		// The local copy is read before the network task starts, so stored drinks appear at once.
		ArrayList<Speisen> firstList = getTermineFromDB();
		// If nothing is stored yet, a single fake row whose category is the loading text fills the
		// list. It disappears when onPostExecute installs a fresh adapter.
		if (firstList.size() <= 0){
			progressDialog = ProgressDialog.show(this, "", "Laden, Bitte warten...", true);
			progressDialog.setCancelable(true);
			Speisen temInfo = new Speisen();
			temInfo.setKategory("Getränke werden geladen");
			firstList.add(temInfo);
		}
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent myintent = new Intent(mContext, SpeisekartenInhaltActivity.class);
				// The category is taken from the tapped row's visible text, not from the list
				// data. Tapping the placeholder row therefore passes the loading text as the
				// category.
				TextView mTitle = (TextView) view.findViewById (R.id.sp_overview);
				String kategoryName = (String)mTitle.getText();
				myintent.putExtra("SPEISE", kategoryName);
				myintent.putExtra("PRODUKT", 1);
				startActivity(myintent);
			}		
		});
		//Set up SlidingMenu
		menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // With TOUCHMODE_NONE, swiping over the content does not open the menu; only the code
        // paths that call toggle or showSecondaryMenu do.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.secondmenu);

	    SpeiseAdapter adapter = new SpeiseAdapter(this, R.layout.sp_overview, firstList);		
		mList.setAdapter(adapter);

	    // Started after the first adapter is set, so the adapter built in onPostExecute replaces
	    // it.
	    new GetTermineFromJson().execute();
		
    	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity window when the screen
		// closes during loading.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	//get all the drinks from SQLITE
	public ArrayList<Speisen> getTermineFromDB(){
		try {
			mDbHelper.createDataBase();

		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			mDbHelper.openDataBase();
			return mDbHelper.getAllBier();
		} catch (SQLException sqle) {
			throw sqle;
		}	
	}
	public ArrayList<Speisen> getAktuellesFromDB(){
		try {
			mDbHelper.createDataBase();

		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			mDbHelper.openDataBase();
			return mDbHelper.getAllBier();
		} catch (SQLException sqle) {
			throw sqle;
		}	
	}
	
	//Inner class for the async task
	public class GetTermineFromJson extends AsyncTask<Void, Void, Boolean> {
		ArrayList<Speisen> alleSpeisen = new ArrayList<Speisen>();
		boolean ergebnis = true;
		@Override
		protected Boolean doInBackground(Void... params) {

			String url = "http://gastro.software.example/api/lounge/speisekarte/397";
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();

				// A response without an entity skips parsing, but ergebnis stays true.
				// onPostExecute then deletes the old rows and saves an empty list.
				if (httpEntity != null) {
					InputStream instream = httpEntity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));
					StringBuilder sb = new StringBuilder();

					String line = null;
					// readLine drops line endings, so a newline is re-appended to each line.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}

					String result = sb.toString();
					instream.close();
					try {
						// abgreifen der Daten aus JSON
				    	JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
				        JSONArray produktgruppen  = json.getJSONArray("produktgruppen");
				    	for(int i=0;i<produktgruppen.length();i++)
				    	{
				    		JSONObject json_data = produktgruppen.getJSONObject(i);
				    		String speisenKey = json_data.get("produktgruppe").toString();
				    		JSONArray speisenArray  = json_data.getJSONArray("speisen");
				    		// Groups are flattened: a group with three items yields three Speisen
				    		// entries, each tagged with that group's name as category.
				    		for(int j = 0; j < speisenArray.length(); j++)
				    		{
				    			JSONObject speisedata = speisenArray.getJSONObject(j);
				    			Speisen speisenInfo = new Speisen();
				    			speisenInfo.setKategory(speisenKey);
				    			// Missing name, beschreibung or preis keys are stored as empty
				    			// strings rather than left unset.
				    			if (speisedata.has("name")){
					    			speisenInfo.setName(speisedata.get("name").toString());
				    			}else{
				    				speisenInfo.setName("");
				    			}
				    			if (speisedata.has("beschreibung")){
					    			speisenInfo.setBeschreibung(speisedata.get("beschreibung").toString());
				    			}else{
				    				speisenInfo.setBeschreibung("");
				    			}
				    			if (speisedata.has("preis")){
					    			speisenInfo.setPreis(speisedata.get("preis").toString());
				    			}else{
				    				speisenInfo.setPreis("");
				    			}			    			
				    			alleSpeisen.add(speisenInfo);
				    		}
				    	} 
					} catch (JSONException e) {
						ergebnis = false;
						Log.e("Eulenspiegel", e.getMessage());
					}

				}				
			} catch (ClientProtocolException e) {
				ergebnis = false;
			} catch (IOException e) {
				ergebnis = false;
			} catch (Exception e) {
				ergebnis = false;
			} finally {
				// Runs on every path, including after an exception, so the request is aborted once
				// the body has been read or the call has failed.
				httpGet.abort();
			}	
			
			return ergebnis;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Success path: the old drink rows are deleted before the new ones are saved, so the
			// table holds exactly the latest download.
			if (result){
				if (progressDialog != null){
					progressDialog.dismiss();				
				}
				try {
					mDbHelper.createDataBase();

				} catch (IOException ioe) {
					throw new Error("Unable to create database");
				}

				try {
					mDbHelper.openDataBase();
					mDbHelper.deleteOldBierData();
					mDbHelper.saveBier(alleSpeisen);
				} catch (SQLException sqle) {
					throw sqle;
				}
				
			}else{
				if (progressDialog != null){
					progressDialog.dismiss();				
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Es gab Probleme beim laden. Bitte prüfen Sie Ihre Internetverbindung!")       
				       .setCancelable(false)
				       .setPositiveButton("okay", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				           }
				       });
				AlertDialog alert = builder.create();	
				// Showing a dialog for an activity that is finishing or destroyed fails, so the
				// alert is skipped once the screen is gone.
				if (!isFinishing() && !isDestroyed()) {
					alert.show();
				}
			}
			// Runs after both branches. After a failure, this shows whatever was stored before; if
			// nothing was, the placeholder row is dropped and an empty list remains.
			ArrayList<Speisen> firstList = getTermineFromDB();
		    SpeiseAdapter adapter = new SpeiseAdapter(BierkarteActivity.this, R.layout.sp_overview, firstList);		
			mList.setAdapter(adapter);
		}
	}
	// diese funktionen werden beim Anklicken des REsponsive Menüs aufgerufen 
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
	/**
	 * This screen is already the drinks screen, so only the menu is closed.
	 */
	public void onClickGetraenke(View view) {
		menu.toggle();
	}
	public void onClickBilder(View view) {
		Intent selectedMenu = new Intent(this, BilderOverviewActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}	
	public void onClickGuest(View view) {
		Intent selectedMenu = new Intent(this, GuestListActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}
	public void onClickFacebook(View view) {		
		Uri uriUrl = Uri.parse("https://www.facebook.com/musterlounge");
		Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(openFacebook);
		menu.toggle();
	}
	public void onClickWebseite(View view) {		
		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://www.lounge.example");
		selectedMenu.putExtra("Titel", "Musterlounge");
		startActivity(selectedMenu);
		menu.toggle();
	}
	public void onClickAnfahrt(View view) {
		double lat = 49.797379;
		double lon =9.898628;
		String hmText = "Musterlounge";
		
		// Builds a geo URI of the form "geo:lat,lon?q=<encoded lat,lon(label)>&z=16". The
		// parenthesised label names the map marker, and only the query part is URI-encoded.
		String uri = "geo:" + lat + "," + lon;
		String geoMarker = "" + lat + "," + lon + "(" + hmText + ")";
		String encodeURI = Uri.encode(geoMarker); 
		String geoString = uri +  "?q=" + encodeURI + "&z=16";
		Uri geo = Uri.parse(geoString);
		Intent geoMap = new Intent(Intent.ACTION_VIEW, geo);
		startActivity(geoMap);
		
		menu.toggle();
	}
	public void onClickImpressum(View view) {

		// The legal notice is passed as HTML under BESCHREIBUNG, with an empty FLYER extra.
		String impressumText = "<html><body>"
				+ "<p>Musterlounge discothek..bar..lounge"
				+ "<br><br>Inhaber: Max Mustermann"
				+ "<br><br>Musterstr. 1"
				+ "<br>12345 Musterstadt"
				+ "<br><br>Verantwortlich für den Inhalt:"
				+ "<br>Musterlounge discothek..bar..lounge"
				+ "<br><br>E-Mail: info@lounge.example"
				+ "<br><br>Telefon: +49 000 000 00 000"
				+ "<br>Web: http://www.lounge.example"
				+ "<br></p>"
				+ "<h4>Technische Umsetzung:</h4>"
				+ "<p>Beispiel Software GmbH"
				+ "<br>Beispielweg 2"
				+ "<br>12345 Musterstadt"
				+ "<br><br>E-Mail: gastro@software.example"
				+ "<br><br>Web: gastro.software.example"
				+ "<br></body></html>";
			
			Intent myintent = new Intent(mContext, TermineDetailActivity.class);
			myintent.putExtra("NAME", "Impressum");
			myintent.putExtra("BESCHREIBUNG", impressumText);
			myintent.putExtra("TERMIN", "Herausgeber:");
			myintent.putExtra("FLYER", "");
			startActivity(myintent);
			menu.toggle();
		}
	public void openMenu(View view) {
		menu.showSecondaryMenu(true);
		// The fade degree is set again each time the secondary menu is shown.
		menu.setFadeDegree(0.35f);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     boolean result = true;
	     // The menu key only toggles the sliding menu and reports the event as consumed. Every
	     // other key goes to the default handling.
	     if (keyCode == KeyEvent.KEYCODE_MENU) {
	    	 menu.toggle();
	     } else {
	         result = super.onKeyDown(keyCode, event);            
	     }
	     return result;
	}
	public void onClickInstagram(View view) {
		
		// Reuses KontaktActivity with a different Website and Titel extra, like onClickWebseite.
		Intent selectedMenu = new Intent(this, KontaktActivity.class);
		selectedMenu.putExtra("Website", "http://instagram.com/musterlounge");
		selectedMenu.putExtra("Titel", "Instagram Musterlounge");
		startActivity(selectedMenu);
		menu.toggle();
	}	
}
