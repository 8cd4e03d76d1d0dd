/*
 * Shows a web page inside a WebView. The URL and the headline come from the intent extras
 * WEBSITE_KEY and "Titel". A progress dialog covers the first load and is dismissed when progress
 * reaches 100 or when the activity is destroyed. The sliding menu and its click handlers lead to
 * the app's other screens.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class KontaktActivity extends Activity
{
	/**
	 * Extra key under which callers pass the URL to load; the onClickWebseite and onClickInstagram
	 * handlers use it.
	 */
	public static final String WEBSITE_KEY = "Website";
	 final Activity mActivity = this; //ladebalken intern

	protected SlidingMenu menu;
	private String website;
	private ProgressDialog progressDialog;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise Android throws an
		// exception.
		getWindow().requestFeature(Window.FEATURE_PROGRESS); //ladebalken

		setContentView(R.layout.webview);
		
		TextView headline = (TextView) findViewById(R.id.theheadline);
		
		// getExtras() is null when the intent has no extras, so every caller must supply both
		// WEBSITE_KEY and "Titel".
		website = getIntent().getExtras().getString(
				WEBSITE_KEY);	//erhaltend der intent
		String websiteTitel = getIntent().getExtras().getString(
				"Titel");	//erhaltend der intent
		
		headline.setText(websiteTitel);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
		
		headline.setTypeface(tf);

		final WebView webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);


		// An indeterminate dialog; a touch outside it cancels it before loading has finished.
		progressDialog = ProgressDialog.show(this, "","Bitte warten...", true);
        progressDialog.setCanceledOnTouchOutside(true);
        
		webView.setWebChromeClient(new WebChromeClient()
		{
			// ladebalken
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// WebView reports 0 to 100, while the window progress bar uses 0 to 10000, so a
				// progress of 37 becomes 3700.
				mActivity.setProgress(progress * 100);
				
				// Return the app name after finish loading
				if (progress == 100)
				{
					// At 100 the title is reset to the app name and the dialog is dismissed.
					mActivity.setTitle(R.string.app_name);
					progressDialog.dismiss();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this same WebView and returns true, so Android does not hand
				// the URL to another app.
				view.loadUrl(url);
				return true;
				}
		});

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.loadUrl(website);
		
		
		
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.secondmenu);
		
		// weiterleiten im webview
		webView.setWebViewClient(new WViewClient());

	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// progressDialog is always created in onCreate, so it is not null here. Dismissing it
		// keeps the dialog from outliving its window.
		progressDialog.dismiss();
		super.onDestroy();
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
     * Unlike on the guest-list screen, this handler starts GuestListActivity.
     */
    public void onClickGuest(View view) {
		
    	Intent selectedMenu = new Intent(this, GuestListActivity.class);
		startActivity(selectedMenu);
		menu.toggle();
	}
    
    public void onClickFacebook(View view) {
		
    	Uri uriUrl = Uri.parse("https://www.facebook.com/musterclub");
    	Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
    	
    	startActivity(openFacebook);
		
		menu.toggle();
	}
    
    /**
     * Starts a new instance of this same activity on top of the current one, loading the venue's
     * website.
     */
    public void onClickWebseite(View view) {
    	Intent selectedMenu = new Intent(this, KontaktActivity.class);
    	selectedMenu.putExtra(KontaktActivity.WEBSITE_KEY, "http://www.musterclub.example");
    	selectedMenu.putExtra("Titel", "Musterclub");
		startActivity(selectedMenu);
		menu.toggle();
	}
    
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
	
}
