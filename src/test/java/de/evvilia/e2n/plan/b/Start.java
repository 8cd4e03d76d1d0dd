/*
 * Launches the app through the splash to its first screen and waits until no progress dialog is
 * showing. It then prints the headline and each row of the date list with cells joined by " | ".
 * Nothing is asserted; the output only shows what the screen displays.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Startet die App in Robolectric und zeigt, was ihr erster Screen nach dem Splash anzeigt. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Activity screen = Hilfe.weiter(Hilfe.launcher());
		// True when the latest dialog is absent, is not a ProgressDialog, or has been dismissed.
		Hilfe.warten(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
		System.out.println(((TextView) screen.findViewById(R.id.theheadline)).getText());
		for (List<String> zeile : Hilfe.zeilen((ListView) screen.findViewById(R.id.terminliste))) {
			System.out.println("  " + String.join(" | ", zeile));
		}
	}
}
