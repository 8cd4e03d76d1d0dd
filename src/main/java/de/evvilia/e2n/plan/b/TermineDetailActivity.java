/*
 * Shows one event or the imprint. If the "NAME" extra parses as a German long date, it becomes a
 * shortened date headline; otherwise the headline reads Impressum. The "TERMIN" and "BESCHREIBUNG"
 * extras are wrapped into an HTML page and loaded into a WebView as a data URL. A left sliding
 * menu is built last in onCreate, and its click handlers and onKeyDown toggle it; onClickImpressum
 * starts a new instance of this activity with imprint extras.
 */
package de.evvilia.e2n.plan.b;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TermineDetailActivity extends GlobalMenuActivity {

    /**
     * Assigned at the end of onCreate; the click handlers and onKeyDown need it to be set.
     */
    protected SlidingMenu menu;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Inflate the interface layout

        setContentView(R.layout.termine_detail);
        //Layout Elemente
       
        TextView headline = (TextView) findViewById(R.id.theheadline);
        String headlineText = getIntent().getExtras().getString("NAME");
        
        // The pattern expects a German weekday name, a comma, the day, a dot, the full German
        // month name and the year. The second format drops the weekday and the comma.
        SimpleDateFormat sdfToDate = new SimpleDateFormat("EEEE, dd.MMMM yyyy", Locale.GERMAN);
        try {
            Date date = sdfToDate.parse(headlineText);
            SimpleDateFormat sdfToDate2 = new SimpleDateFormat("dd.MMMM yyyy", Locale.GERMAN);
            headline.setText(sdfToDate2.format(date));
        }
        catch (ParseException pe) {
            // Any text that fails the parse, not only "Impressum", gives this headline.
            headline.setText("Impressum");
        }
        Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");
        headline.setTypeface(tf);

        String besch = getIntent().getExtras().getString("BESCHREIBUNG");
        String terminDate = getIntent().getExtras().getString("TERMIN");
        String flyerURL= getIntent().getExtras().getString("FLYER");

        //HTML-Code für termine aufbereiten
        String header = "<html><head> <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<title></title></head><body>" +
                "<span style='color: rgb(255, 255, 255);'><div><span style='font-weight: bold;'>";
        // Puts all text inside a white span, shows TERMIN in bold first, then a line break, then
        // the BESCHREIBUNG HTML inserted as is.
        String myBesch = header + terminDate+"</span></div><br>"+besch+"</span></body></html>";
        // Uri.encode percent-escapes the markup, so characters such as #, % or spaces cannot cut
        // off or corrupt the data URL. A raw # would otherwise start a fragment and drop the rest
        // of the page.
        String datenUrl = "data:text/html;charset=UTF-8," + Uri.encode(myBesch);

        WebView webView = (WebView) findViewById(R.id.termindetailwebview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A transparent background lets the activity's own background show behind the white text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(datenUrl);


        //Menu
        menu = new SlidingMenu(this);
        // Same menu setup as the category screen: it slides from the left, can be dragged from
        // anywhere, uses a 0.35 fade, slides the content view, and uses the secondmenu layout.
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.secondmenu);

	}
    /** Here it handles the onclicklisteners for the menu */


    public void onClickTermin(View v) {
        // Like each handler below, this starts its target first and then toggles the sliding menu,
        // which closes the menu if it was open.
        Intent selectedMenu = new Intent(TermineDetailActivity.this, MainActivity.class);
        TermineDetailActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }

    public void onClickAktuell(View v) {
        Intent selectedMenu = new Intent(TermineDetailActivity.this, AktuellesActivity.class);
        TermineDetailActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }

    public void onClickGetraenke(View v) {
        Intent selectedMenu = new Intent(TermineDetailActivity.this, BierkarteActivity.class);
        TermineDetailActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    public void onClickBilder(View v) {
        Intent selectedMenu = new Intent(TermineDetailActivity.this, BilderOverviewActivity.class);
        TermineDetailActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    public void onClickGuest(View v) {
        Intent selectedMenu = new Intent(TermineDetailActivity.this, GuestListActivity.class);
        TermineDetailActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    public void onClickFacebook(View v) {
        // ACTION_VIEW hands the address to whatever installed app the system resolves for it.
        Uri uriUrl = Uri.parse("https://www.facebook.com/examplelounge");
        Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
        TermineDetailActivity.this.startActivity(openFacebook);
        menu.toggle();
    }
    public void onClickWebseite(View v) {
        Intent selectedMenu = new Intent(TermineDetailActivity.this, KontaktActivity.class);
        selectedMenu.putExtra("Website", "http://www.lounge.example");
        selectedMenu.putExtra("Titel", "Example Lounge");
        TermineDetailActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    public void onClickAnfahrt(View v) {
        double la = 49.797379;
        double lo = 9.898628;
        String label = "Example Lounge";

        // The result has the form geo:lat,lon?q=lat%2Clon(label)&z=16, where the label's space
        // becomes %20 and z sets the map zoom.
        String uriBegin = "geo:" + la + "," + lo;
        String query = la + "," + lo + "(" + label + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        TermineDetailActivity.this.startActivity(intent);
        menu.toggle();
    }
    public void onClickImpressum(View v) {

        String besch = "<html><body><p>Example Lounge discothek..bar..lounge<br><br>Inhaber: Erika Mustermann<br><br>Musterstr. 1" +
                "<br>00000 Musterstadt<br><br>Verantwortlich f\u00fcr den Inhalt:" +
                "<br>Example Lounge discothek..bar..lounge<br><br>E-Mail: info@lounge.example<br><br>Telefon: +49 000 000 00 000" +
                "<br>Web: http://www.lounge.example<br></p>" +
                "<h4>Technische Umsetzung:</h4><p>Example Studio GmbH<br>Beispielweg 2<br>00000 Musterstadt" +
                "<br><br>E-Mail: info@studio.example<br><br>Web: studio.example<br></body></html>";

        // Starts another instance of this activity on top of the current one. "Impressum" fails
        // the date parse, so that instance's headline becomes Impressum, with "Herausgeber:" as
        // its bold first line.
        Intent myintent = new Intent(this, TermineDetailActivity.class);
        myintent.putExtra("NAME", "Impressum");
        myintent.putExtra("BESCHREIBUNG", besch);
        myintent.putExtra("TERMIN", "Herausgeber:");
        myintent.putExtra("FLYER", "");
        startActivity(myintent);
        menu.toggle();
    }
    public void onClickInstagram(View v) {
        Intent selectedMenu = new Intent(TermineDetailActivity.this, KontaktActivity.class);
        selectedMenu.putExtra("Website", "http://instagram.com/examplelounge");
        selectedMenu.putExtra("Titel", "Instagram Example Lounge");
        TermineDetailActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    /**
     * Shows the secondary menu with animation and sets the fade degree again.
     */
    public void openMenu (View v) {
        menu.showSecondaryMenu(true);
        menu.setFadeDegree(0.35f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the sliding menu and counts as handled; other keys keep the
        // inherited behaviour.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                menu.toggle();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
