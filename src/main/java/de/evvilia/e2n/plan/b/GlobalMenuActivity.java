/*
 * Base activity that gives its subclasses one shared options menu, inflated from R.menu.submenu.
 * Choosing the menu entries either starts the dates or gallery activity or, for both the contact
 * and the feedback entries, opens an email chooser through clickFeedback.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class GlobalMenuActivity extends Activity {

	public static final String WEBSITE_KEY = "Website";

	protected boolean          isVisible   = true;
	protected int              onResumeDialogId;
	protected Bundle           onResumeDialogBundle;

	public GlobalMenuActivity() {

		super();
		this.onResumeDialogId = -1;
		this.onResumeDialogBundle = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// An id that is not matched falls through and returns false, which leaves the selection to
		// the system's normal handling.
		switch (item.getItemId()) {

			case R.id.termine:
				Intent selectedMenu = new Intent(this, MainActivity.class);
				startActivity(selectedMenu);
				return true;

			case R.id.bilder:
				Intent selectedMenu2 = new Intent(	this, BilderOverviewActivity.class);
				startActivity(selectedMenu2);
				return true;

			case R.id.kontakt:
				// Open eMail Dialog
				clickFeedback();
				return true;

			case R.id.feedback:
				// Open eMail Dialog
					clickFeedback();
				return true;
		}

		return false;
	}
	public void clickFeedback() {
		String eMailAdress[] = {"info@bar.example"};

		// Adds the device's Android release string to the message body.
		String body = "Von meinem Handy mit Android Version: " + android.os.Build.VERSION.RELEASE;

		/* Open an Intent with an custom eMail to send to */
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		final String subject = getString(R.string.feedback_st);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, getString(R.string.feedback_email));
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, eMailAdress);

		// The chooser lets the user pick a mail app, with the subject used as its title.
		startActivity(Intent.createChooser(emailIntent, subject));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.submenu, menu);
		return true;
	}

}
