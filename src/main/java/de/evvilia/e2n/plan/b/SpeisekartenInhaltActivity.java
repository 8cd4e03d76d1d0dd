/*
 * Shows the entries of one menu category. The category key arrives as the "SPEISE" intent extra,
 * becomes the headline, and is the argument of the database query whose rows fill the list through
 * SpeisekartenAdapter. onCreate must run first, because it creates the helper used by
 * getGalleryInfoFromDB and builds the sliding menu that every click handler and onKeyDown toggle.
 * Each click handler starts another screen or an outside app by intent and then toggles the menu.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.util.ArrayList;

public class SpeisekartenInhaltActivity extends Activity {

	private Context mContext;
	private DataBaseHelper mDbHelper = null;
	/**
	 * Category key from the "SPEISE" extra; it is shown as the headline and passed unchanged to
	 * the query.
	 */
	private String speiseSchluessel;
	private int produktSchluessel;
	protected SlidingMenu menu;
	private ListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Inflate the interface layout

        setContentView(R.layout.speiseinhlat);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito_Light.ttf");

        Bundle extras = getIntent().getExtras();
        speiseSchluessel = extras.getString("SPEISE");
        produktSchluessel = extras.getInt("PRODUKT");

        TextView headline = (TextView) findViewById(R.id.theheadline);
        headline.setText(speiseSchluessel);
        headline.setTypeface(tf);

        mContext = this;

		mDbHelper = new DataBaseHelper(this);

		mList = (ListView) findViewById(R.id.wochenkartenliste);

		// This runs after mDbHelper and speiseSchluessel are set, because the query depends on
		// both; the rows are read synchronously here in onCreate.
		ArrayList<Speisen> firstList = getGalleryInfoFromDB();

        SpeisekartenAdapter adapter = new SpeisekartenAdapter(this, R.layout.list_entries, firstList);

        mList.setAdapter(adapter);

        //Menu
        menu = new SlidingMenu(this);
        // The menu slides in from the left, can be dragged open from anywhere on the screen, and
        // leaves the slidingmenu_offset width of content visible when open.
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // Attaching with SLIDING_CONTENT slides the activity's content view rather than the whole
        // window.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.secondmenu);

	}

	/**
	 * Prepares the helper in a fixed order, create and then open, before querying the rows for
	 * speiseSchluessel. A failure in either step ends in an unchecked throwable that onCreate does
	 * not catch.
	 */
	public ArrayList<Speisen> getGalleryInfoFromDB() {

		try {
			mDbHelper.createDataBase();
		} catch (IOException e) {

			// The checked IOException is turned into an Error, so the method needs no throws
			// clause.
			throw new Error("Unable to create database");

		}

		try {
			mDbHelper.openDataBase();
		} catch (SQLException sqle) {

			// android.database.SQLException is unchecked, so it is passed on to the caller
			// unchanged.
			throw sqle;

		}

		return mDbHelper.getAllBier(speiseSchluessel);

	}
    /** Here it handles the onclicklisteners for the menu */


    public void onClickTermin(View v) {
        // Like each handler below, this starts its target first and then toggles the sliding menu,
        // which closes the menu if it was open.
        Intent selectedMenu = new Intent(SpeisekartenInhaltActivity.this, MainActivity.class);
        SpeisekartenInhaltActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }

    public void onClickAktuell(View v) {
        Intent selectedMenu = new Intent(SpeisekartenInhaltActivity.this, AktuellesActivity.class);
        SpeisekartenInhaltActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }

    public void onClickGetraenke(View v) {
        Intent selectedMenu = new Intent(SpeisekartenInhaltActivity.this, BierkarteActivity.class);
        SpeisekartenInhaltActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    public void onClickBilder(View v) {
        Intent selectedMenu = new Intent(SpeisekartenInhaltActivity.this, BilderOverviewActivity.class);
        SpeisekartenInhaltActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }

    public void onClickGuest(View v) {
        Intent selectedMenu = new Intent(SpeisekartenInhaltActivity.this, GuestListActivity.class);
        SpeisekartenInhaltActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    public void onClickFacebook(View v) {
        Uri uriUrl = Uri.parse("https://www.facebook.com/examplelounge");
        Intent openFacebook = new Intent(Intent.ACTION_VIEW, uriUrl);
        SpeisekartenInhaltActivity.this.startActivity(openFacebook);
        menu.toggle();
    }
    public void onClickWebseite(View v) {
        Intent selectedMenu = new Intent(SpeisekartenInhaltActivity.this, KontaktActivity.class);
        // The page address and title travel as the "Website" and "Titel" extras.
        selectedMenu.putExtra("Website", "http://www.lounge.example");
        selectedMenu.putExtra("Titel", "Example Lounge");
        SpeisekartenInhaltActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    public void onClickAnfahrt(View v) {
        double la = 49.797379;
        double lo = 9.898628;
        String label = "Example Lounge";

        // The coordinates form the map centre, and q repeats them with the label in parentheses as
        // an encoded search. For example, Uri.encode turns the comma into %2C and the label's
        // space into %20, keeps the dot and the parentheses, and z=16 sets the zoom.
        String uriBegin = "geo:" + la + "," + lo;
        String query = la + "," + lo + "(" + label + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        SpeisekartenInhaltActivity.this.startActivity(intent);
        menu.toggle();
    }
    public void onClickImpressum(View v) {

        String besch = "<html><body><p>Example Lounge discothek..bar..lounge<br><br>Inhaber: Erika Mustermann<br><br>Musterstr. 1" +
                "<br>00000 Musterstadt<br><br>Verantwortlich f\u00fcr den Inhalt:" +
                "<br>Example Lounge discothek..bar..lounge<br><br>E-Mail: info@lounge.example<br><br>Telefon: +49 000 000 00 000" +
                "<br>Web: http://www.lounge.example<br></p>" +
                "<h4>Technische Umsetzung:</h4><p>Example Studio GmbH<br>Beispielweg 2<br>00000 Musterstadt" +
                "<br><br>E-Mail: info@studio.example<br><br>Web: studio.example<br></body></html>";

        // The target activity tries to read "NAME" as a German long date. "Impressum" fails that
        // parse, so its headline falls back to Impressum, and "TERMIN" becomes the bold first line
        // above this HTML.
        Intent myintent = new Intent(mContext, TermineDetailActivity.class);
        myintent.putExtra("NAME", "Impressum");
        myintent.putExtra("BESCHREIBUNG", besch);
        myintent.putExtra("TERMIN", "Herausgeber:");
        myintent.putExtra("FLYER", "");
        startActivity(myintent);
        menu.toggle();
    }
    public void onClickInstagram(View v) {
        Intent selectedMenu = new Intent(SpeisekartenInhaltActivity.this, KontaktActivity.class);
        selectedMenu.putExtra("Website", "http://instagram.com/examplelounge");
        selectedMenu.putExtra("Titel", "Instagram Example Lounge");
        SpeisekartenInhaltActivity.this.startActivity(selectedMenu);
        menu.toggle();
    }
    /**
     * Shows the secondary menu with animation and sets the fade degree again to the value used in
     * onCreate.
     */
    public void openMenu (View v) {
        menu.showSecondaryMenu(true);
        menu.setFadeDegree(0.35f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the sliding menu and is reported as handled; all other keys go to
        // the default handling.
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
