/*
 * Shows the guest-list screen, where three stacked layouts act as states: the invitation, the
 * entry form, and a confirmation or "full" notice. Only one of them is visible at a time. Each
 * onResume starts GetTermineFromJson, which fetches the next event for the stored registration ID
 * and formats its date; its onPostExecute then picks the visible layout from the reservation flag
 * and the free-place count. The form is prefilled from default shared preferences. Submitting it
 * writes the fields back, shows the confirmation and posts the fields as JSON through
 * SendJsonToServerTask. The sliding-menu handlers start the app's other screens and then toggle
 * the menu.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GuestListActivity extends Activity {
	

	protected SlidingMenu menu;
	private DataBaseHelper mDbHelper = null;
	
	private LinearLayout secondView;
	private LinearLayout firstView;
	private LinearLayout thirdView;
	private ListView mList;
	/**
	 * Event date as German display text, such as weekday, day, month name and year. It stays null
	 * until a fetch succeeds, and both the greeting and the saved prefDatum use it as it is.
	 */
	private String storedEvDatum;
	
	/**
	 * evDatum, evPlatz and evFrei are written by the background fetch and read only in
	 * onPostExecute, which AsyncTask runs after doInBackground has returned.
	 */
	private String evDatum;
	private boolean evPlatz;
	private String evFrei;
	private EditText vorname;
	private EditText nachname;
	private EditText email;
	private EditText telefon;
	private TextView derHinweisHint;
	private TextView eventDate;
	private Context mContext;
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		setContentView(R.layout.guestlist);
		
		
		mContext = this;
		
		TextView headline = (TextView) findViewById(R.id.theheadline);
		headline.setText("Gästeliste");
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
		headline.setTypeface(tf);
		
		firstView = (LinearLayout)findViewById(R.id.firstview);
		secondView = (LinearLayout)findViewById(R.id.secondview);
		thirdView = (LinearLayout)findViewById(R.id.thirdview);
		
		TextView firstHint = (TextView) findViewById(R.id.firsthint);
		firstHint.setTypeface(tf);
		
		eventDate = (TextView) findViewById(R.id.eventdatum);
		eventDate.setTypeface(tf);
		
		TextView vorteile = (TextView) findViewById(R.id.vorteile);
		vorteile.setTypeface(tf);
		
		TextView disclaimer = (TextView) findViewById(R.id.disclaimer);
		disclaimer.setTypeface(tf);
		
		derHinweisHint = (TextView) findViewById(R.id.eintrag);
		derHinweisHint.setTypeface(tf);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		// "nr1" is the default returned for a key that was never stored, so each field below is
		// filled only when a value exists. A stored empty string still counts as stored and clears
		// the field.
		String prefVorname = prefs.getString("prefVorname", "nr1"); 
		String prefNachname = prefs.getString("prefNachname", "nr1"); 
		String prefEmail = prefs.getString("prefEmail", "nr1"); 
		String prefTelefon = prefs.getString("prefTelefon", "nr1"); 
		
		vorname = (EditText) findViewById(R.id.vorname);
		if(!prefVorname.equals("nr1")) {
			vorname.setText(prefVorname);
		} 
		
		nachname = (EditText) findViewById(R.id.nachname);
		if(!prefNachname.equals("nr1")) {
			nachname.setText(prefNachname);
		} 
		
		email = (EditText) findViewById(R.id.email);
		if(!prefEmail.equals("nr1")) {
			email.setText(prefEmail);
		} 
		
		telefon = (EditText) findViewById(R.id.telefon);
		if(!prefTelefon.equals("nr1")) {
			telefon.setText(prefTelefon);
		} 
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		// The menu slides in from the left and can be dragged from anywhere on the content. The
		// handlers below take a View, the signature Android requires for click handlers named in
		// layout XML.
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
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, not only after creation, so the visible state is refreshed each
		// time the user returns from another screen.
		new GetTermineFromJson().execute();
	}
	
	/**
	 * Moves from the invitation to the form; all three visibilities are set so exactly one layout
	 * stays visible.
	 */
	public void startEintrag(View view) {
				firstView.setVisibility(View.GONE);
				secondView.setVisibility(View.VISIBLE);
				thirdView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Order matters: the fields are saved before the POST is started. The POST reads the EditTexts
	 * again and does not read the saved values.
	 */
	public void startEintragNow(View view) {
				firstView.setVisibility(View.GONE);
				secondView.setVisibility(View.GONE);
				thirdView.setVisibility(View.VISIBLE);
				
				// save new settings to preference
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(mContext);
				
				// open editor of preference to change it
				SharedPreferences.Editor mEditor = prefs.edit();

				// put changes to editor
				mEditor.putString("prefVorname", vorname.getText().toString()); // value to store
				mEditor.putString("prefTelefon", telefon.getText().toString()); // value to store
				mEditor.putString("prefEmail", email.getText().toString()); // value to store
				mEditor.putString("prefNachname", nachname.getText().toString()); // value to store
				// prefDatum keeps the date the user registered for. A later fetch that reports a
				// reservation shows this date rather than the newly fetched one.
				mEditor.putString("prefDatum", storedEvDatum); // value to store
				
				// save changed things
				mEditor.commit();
				
				String derHinweis = "Hallo "+ vorname.getText()  + " " + nachname.getText() + ", Du stehst jetzt am "+ storedEvDatum + " auf der Gästeliste";
				derHinweisHint.setText(derHinweis);
				
				// The empty-string argument is not read; doInBackground posts to a fixed URL.
				new SendJsonToServerTask().execute("");
				
	}
	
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
		
    	Intent selectedMenu = new Intent(this, BilderOverviewActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}
    
    /**
     * This screen is already showing, so the handler only closes the menu.
     */
    public void onClickGuest(View view) {
		
		menu.toggle();
	}
    
    public void onClickFacebook(View view) {
		
    	Uri uriUrl = Uri.parse("https://www.facebook.com/musterclub");
    	Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
    	
    	startActivity(openFacebook);
		
		menu.toggle();
	}
    
    public void onClickWebseite(View view) {
		
    	Intent selectedMenu = new Intent(this, KontaktActivity.class);
    	selectedMenu.putExtra(KontaktActivity.WEBSITE_KEY, "http://www.musterclub.example");
    	selectedMenu.putExtra("Titel", "Musterclub");
		startActivity(selectedMenu);
		menu.toggle();
	}
    
    /**
     * Builds a geo URI of the form geo:lat,lng?q=lat,lng(label)&z=16. Only the q part goes through
     * Uri.encode, and z sets the map zoom.
     */
    public void onClickAnfahrt(View view) {
    	double latitude = 49.797379;
    	double longitude = 9.898628;
    	String label = "Musterclub";
    	String uriBegin = "geo:" + latitude + "," + longitude;
    	String query = latitude + "," + longitude + "(" + label + ")";
    	String encodedQuery = Uri.encode(query);
    	String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
    	Uri uri = Uri.parse(uriString);
    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
    	startActivity(intent);
    	
		menu.toggle();
	}
    
    /**
     * The imprint is passed as an HTML string in the BESCHREIBUNG extra, together with fixed NAME
     * and TERMIN texts and an empty FLYER.
     */
    public void onClickImpressum(View view) {
    	String impressumText =
    			 "<html><body><p>Musterclub<br><br>"
    			 +"Inhaber: Erika Mustermann<br><br>"
    			 +"Musterstr. 1<br>00000 Musterstadt<br><br>"
    			 +"Verantwortlich für den Inhalt:<br>"
    			 +"Musterclub<br><br>"
    			 +"E-Mail: info@musterclub.example<br><br>"
    			 +"Telefon: +49 000 000 00 000<br>"
    			 +"Web: http://www.musterclub.example<br></p>"
    			 +"<h4>Technische Umsetzung:</h4>"
    			 +"<p>Muster GmbH<br>Beispielweg 2<br>00000 Musterstadt<br><br>"
    			 +"E-Mail: kontakt@muster.example<br><br>"
    			 +"Web: muster.example<br>"
    			 +"</body></html>";
    	
    	Intent myintent = new Intent(mContext, TermineDetailActivity.class);
    	myintent.putExtra("NAME", "Impressum");
		myintent.putExtra("BESCHREIBUNG", impressumText);
		myintent.putExtra("TERMIN", "Herausgeber:");
		myintent.putExtra("FLYER", "");
		
		startActivity(myintent);
    	
       	menu.toggle();
	}
    
    /**
     * Asks the sliding menu to show its secondary menu with animation and sets the same fade as
     * onCreate.
     */
    public void openMenu(View view) {
		
		menu.showSecondaryMenu(true);
		menu.setFadeDegree(0.35f);
	}
	
	//Löst das Menü aus, wenn die Menütaste am Gerät gedrückt wird
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // The hardware menu key toggles the sliding menu and consumes the event; every other key
	    // gets the default handling.
	    if (keyCode == KeyEvent.KEYCODE_MENU)
	    {
	    	menu.toggle();
	        return true;
	    }
	    else
	    {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	public void onClickInstagram(View view) {
		
    	Intent selectedMenu = new Intent(this, KontaktActivity.class);
    	selectedMenu.putExtra(KontaktActivity.WEBSITE_KEY, "http://instagram.com/musterclub");
    	selectedMenu.putExtra("Titel", "Instagram Musterclub");
		startActivity(selectedMenu);
		menu.toggle();
	}
	
	
	/**
	 * Runs the fetch on a background thread and reports success as a Boolean. onPostExecute maps
	 * that result onto the three layouts or onto an error dialog.
	 */
	public class GetTermineFromJson extends AsyncTask<Void, Void, Boolean> { 

		/**
		 * Stays true unless a failure path clears it. A response without an entity therefore still
		 * counts as success: with evPlatz false and evFrei null, onPostExecute shows the
		 * invitation.
		 */
		boolean ergebnis = true;


		@Override
		protected Boolean doInBackground(Void...params) {
			
			
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

				// If no ID was stored, the default "nr1" is appended to the URL as it is.
				String registrationId = prefs.getString("MYREGID", "nr1"); 
			
				String url = "http://api.example/api/musterclub/gaesteliste/"+registrationId;
				
				StringBuilder sb = new StringBuilder();

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);    	
				try  {

					HttpResponse httpResponse = client.execute(get);
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null)  {

						InputStream instream = entity.getContent();
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(instream));
						String line = null;
						// Joins every line of the body, each followed by a newline, into one
						// string for the JSON tokenizer.
						while ((line = bufferedReader.readLine()) != null) {
							sb.append(line + "\n");
						}
						String result = sb.toString();
						instream.close();

						try {                   
							// If the top-level value is not an object, the cast throws
							// ClassCastException. The generic catch below handles it and the task
							// reports failure.
							JSONObject jsonParent = (JSONObject) new JSONTokener(result).nextValue();
							
							evDatum = jsonParent.get("datum").toString();
							// The key names contain umlauts and must match the server's keys
							// exactly; a missing key throws JSONException.
							evPlatz = jsonParent.getBoolean("gästelistenplatz");
							evFrei = jsonParent.get("freie_plätze").toString();
							
							SimpleDateFormat sdfToDate = new SimpleDateFormat("yyyy-MM-dd");
							// A date that is not in yyyy-MM-dd form throws ParseException, which
							// is also handled by the generic catch.
							Date date = sdfToDate.parse(evDatum);
							
							
							SimpleDateFormat sdfToDate2 = new SimpleDateFormat("EEEE, dd.MMMM yyyy", Locale.GERMAN);
							storedEvDatum = sdfToDate2.format(date); 

						
						} catch (JSONException e) {
							ergebnis = false;
							Log.e("Musterclub", e.getMessage());
						}



					}

				} catch (ClientProtocolException e) { 
					ergebnis = false;
				} catch (IOException e) { 
					ergebnis = false;
				} catch (Exception e) {
					ergebnis = false;
				} finally {
					// Runs on every path, including failures, so the request's connection is
					// released.
					get.abort();
				}
			
			
			return ergebnis;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Picks one of three states: already registered, places still free, or full.
			if (result) {
				
				eventDate.setText(storedEvDatum);
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
				 //Gästelistenplatz vorhanden
				if (evPlatz) {
					firstView.setVisibility(View.GONE);
					secondView.setVisibility(View.GONE);
					thirdView.setVisibility(View.VISIBLE);
					
					// Uses the date saved at registration and falls back to the freshly fetched
					// date if none was saved.
					String derHinweis = "Hallo "+ vorname.getText()  + " " + nachname.getText() + ", Du stehst jetzt am "+ prefs.getString("prefDatum", storedEvDatum) + " auf der Gästeliste";
					derHinweisHint.setText(derHinweis);
					 //Einträge noch nicht voll
				} else if (!("0").equals(evFrei)) {
					firstView.setVisibility(View.VISIBLE);
					secondView.setVisibility(View.GONE);
					thirdView.setVisibility(View.GONE);
					 //Einträge schon voll
				} else {
					firstView.setVisibility(View.GONE);
					secondView.setVisibility(View.GONE);
					thirdView.setVisibility(View.VISIBLE);
					
					
					derHinweisHint.setText("Aktuell sind keine freien Plätze verfügbar");
				}
				
			} else {
				
				// Dismisses a progress dialog only if one has been assigned.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Es gab Probleme beim laden der Gästeliste. Bitte prüfen Sie Ihre Internetverbindung!")
				.setCancelable(false)
				.setPositiveButton("okay", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) { 
				

					}
				});
				final AlertDialog alert = builder.create();
				// Showing a dialog for an activity that is finishing or destroyed would fail, so
				// the alert is skipped once the user has left.
				if (!isFinishing() && !isDestroyed()) {
					alert.show();
				}
			}

		}

		
	}
	
	
	/**
	 * Posts the form as JSON and turns the HTTP status into a toast.
	 */
	private class SendJsonToServerTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            // Stays empty when one of the caught exceptions occurs, which leads to the error
            // toast.
            String response = "";

            try {

                HttpClient httpclient = new DefaultHttpClient();

                HttpPost request = new HttpPost("https://api.example/api/musterclub/gaesteliste/");

                JSONObject jsonProfilo = writeJSON();
                StringEntity stringentity = new StringEntity(jsonProfilo.toString(), "UTF-8");
                stringentity.setContentType("application/json");
                stringentity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                request.setEntity(stringentity);

                HttpResponse responseJson = httpclient.execute(request);

                int statusCode = responseJson.getStatusLine().getStatusCode();
                // The status code is returned as text, for example 201 becomes "201", and
                // onPostExecute compares these strings.
                response = ""+statusCode;
                httpclient.getConnectionManager().shutdown();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
        	String message = "Es ist ein Fehler aufgetreten";
        	
       
        	  // Only 200 and 201 count as success; any other code, or the empty string after an
        	  // exception, keeps the error message.
        	  if ((result.equals("201")) || (result.equals("200"))){
        		  message = "Erfolgreich übermittelt";
        	  } 
        	
        	Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
			toast.show();
        	
        }

        /**
         * Reads the four EditTexts and the stored registration ID; as in the GET request, "nr1" is
         * sent when no ID exists. A JSONException is caught, so the object holds whatever keys
         * were put before it.
         */
        public JSONObject writeJSON() {

            JSONObject object = new JSONObject();
        
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

            String registrationId = prefs.getString("MYREGID", "nr1"); 

            try {
                object.put("vorname", vorname.getText().toString());
                object.put("nachname", nachname.getText().toString());
                object.put("email", email.getText().toString());
                object.put("telefonnummer", telefon.getText().toString());
                object.put("registrationId", registrationId);
            } catch (JSONException e) {
            }
            return object;
          }
    }

}
