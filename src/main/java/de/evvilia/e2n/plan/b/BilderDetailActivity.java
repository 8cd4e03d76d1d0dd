/*
 * Shows a grid of photo thumbnails for the event date passed in the EVENTDATE extra. Twenty
 * placeholder icons fill the grid while ShowTheGallery downloads a gallery JSON list in the
 * background. The task collects the thumbnail URLs of every entry whose datum equals that date
 * into the shared uris list. Afterwards ImageAdapter replaces the placeholders and hands each URL
 * to ImageDownloaderCache. Tapping a cell opens BilderGalleryActivity with the date and the cell
 * position, and a left sliding menu offers the same navigation handlers as the other screens.
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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

public class BilderDetailActivity extends GlobalMenuActivity {
	protected SlidingMenu menu;
	private GridView gridview;
	private String eventDate;
	/**
	 * Filled on the background thread by ShowTheGallery and read by ImageAdapter.getView only
	 * after onPostExecute has installed that adapter.
	 */
	private ArrayList<String> uris = new ArrayList<String>();
	private ImageAdapter imageAdapter = null;
	private int mWidth;
	/**
	 * Cell width and height in pixels: 160 by default, or 120 on screens narrower than 710 pixels.
	 */
	private int mDemX = 160;
	private int mDemy = 160;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thump);
        Bundle extras = getIntent().getExtras(); 
        // The starting intent must carry extras; without them, getExtras returns null and this
        // line throws.
        eventDate = extras.getString("EVENTDATE");
        gridview = (GridView)findViewById(R.id.gridview);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;  
        
        // smaller thumbnails on narrow screens
        if (mWidth < 710){
        	mDemX = 120;
        	mDemy = 120;
        }
        
		 TextView headline = (TextView)findViewById(R.id.theheadline);
		 if (headline != null){
			 headline.setText("Gallery");
			 Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
			 headline.setTypeface(tf);
		 }
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent myintent = new Intent(getApplicationContext(), BilderGalleryActivity.class);
				myintent.putExtra("EVENT", "Gallery");
				myintent.putExtra("EVENTDATE", eventDate);
				// The grid position equals the thumbnail's index in uris once the real adapter is
				// installed. A click during the placeholder phase passes a placeholder's position
				// instead.
				myintent.putExtra("BILDPOSITION", position);
				startActivity(myintent);
			}

		});
		// Twenty copies of the launcher icon stand in for thumbnails until the download finishes.
		ArrayList<Integer> firstList = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++) {
			firstList.add(R.drawable.ic_launcher);
		}
		ImageMockAdapter imageMockAdapter = new ImageMockAdapter(this,
				firstList);
		gridview.setAdapter(imageMockAdapter);
				
		new ShowTheGallery().execute();

		//Set up SlidingMenu
		menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // Unlike the drinks screen, a swipe anywhere on the content opens this menu.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.secondmenu);
	}
	/**
	 * Shows drawable resource ids as fixed-size images. getItem and getItemId return dummies,
	 * which works because the click listener uses only the position.
	 */
	public class ImageMockAdapter extends BaseAdapter {
		private ArrayList<Integer> tumpList = new ArrayList<Integer>();
		private Context mContext;

		public ImageMockAdapter(Context c, ArrayList<Integer> tumpList) {
			mContext = c;
			this.tumpList = tumpList;
		}

		@Override
		public int getCount() {

			return tumpList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {

			ImageView imageView;
			// A recycled cell is reused instead of building a new ImageView.
			if (view == null) {
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) view;
			}
			imageView.setImageResource(tumpList.get(pos));
			// Layout params are reapplied on every bind, so recycled cells also get the current
			// cell size.
			imageView.setLayoutParams(new GridView.LayoutParams(mDemX, mDemy));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			return imageView;

		}

	}
	/**
	 * Builds its count from tumpList but reads URLs from the outer uris field in getView. The two
	 * agree because onPostExecute passes uris itself as the list.
	 */
	public class ImageAdapter extends BaseAdapter {
		private ArrayList<String> tumpList = new ArrayList<String>();
		private Context mContext;
		private ImageDownloaderCache downloader;

		public ImageAdapter(Context c, ArrayList<String> tumpList) {
			mContext = c;
			this.tumpList = tumpList;
			downloader = new ImageDownloaderCache("Bilder");
		}

		@Override
		public int getCount() {

			return tumpList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {

			ImageView imageView;
			if (view == null) {
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) view;
			}
			// The URL and target view are handed to ImageDownloaderCache, which fills the image.
			downloader.download(uris.get(pos), imageView);
			imageView.setLayoutParams(new GridView.LayoutParams(mDemX, mDemy));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			return imageView;

		}

	}

	//Inner class for the async task
	public class ShowTheGallery extends AsyncTask<Void, Void, Boolean> {

		boolean ergebnis = true;

		@Override
		protected Boolean doInBackground(Void... params) {

			String url = "http://gastro.software.example/api/lounge/bildergalerien.json";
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
						sb.append(line + "\n");
					}

					String result = sb.toString();
					instream.close();					
					try {
						// Expects a top-level array of objects, each with a "datum" string and a
						// "thumbnails" array.
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json_data = jsonArray.getJSONObject(i);
							// The date match is exact string equality. If several entries share
							// the date, their thumbnails are appended in array order. An entry
							// without datum raises a JSONException, ending the scan with only the
							// URLs gathered so far.
							String tempDate = json_data.get("datum").toString();
							if (eventDate.equals(tempDate)){
								JSONArray jsonThumpArray  = json_data.getJSONArray("thumbnails");
								for (int j = 0; j < jsonThumpArray.length(); j++){
									uris.add(jsonThumpArray.get(j).toString());
								}
							}	
						}
					} catch (JSONException e) {
						ergebnis = false;
					}
				}				
			} catch (ClientProtocolException e) {
				ergebnis = false;
			} catch (IOException e) {
				ergebnis = false;
			} catch (Exception e) {
				ergebnis = false;
			} finally {
				// Runs on every path, so the request is aborted after reading or after any
				// failure.
				httpGet.abort();
			}	
			
			return ergebnis;
		}

		/**
		 * The result flag is not checked: the placeholders are always replaced, leaving an empty
		 * or partial grid when the download failed.
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			imageAdapter = new ImageAdapter(BilderDetailActivity.this, uris);
			gridview.setAdapter(imageAdapter);
			
	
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
		
		// Builds "geo:lat,lon?q=<encoded lat,lon(label)>&z=16", where the label marks the map pin
		// and 16 is the zoom level.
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

		// The legal notice goes as HTML under BESCHREIBUNG to TermineDetailActivity, with an empty
		// FLYER extra.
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
			
			Intent myintent = new Intent(this, TermineDetailActivity.class);
			myintent.putExtra("NAME", "Impressum");
			myintent.putExtra("BESCHREIBUNG", impressumText);
			myintent.putExtra("TERMIN", "Herausgeber:");
			myintent.putExtra("FLYER", "");
			startActivity(myintent);
			menu.toggle();
		}
	public void openMenu(View view) {
		menu.showSecondaryMenu(true);
		menu.setFadeDegree(0.35f);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     boolean result = true;
	     // The menu key toggles the sliding menu and consumes the event; all other keys fall
	     // through to the default handling.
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
