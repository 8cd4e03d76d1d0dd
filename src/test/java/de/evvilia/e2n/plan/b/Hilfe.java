package de.evvilia.e2n.plan.b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Startet Screens so, wie die App sie startet, und liest ab, was sie zeigen. */
final class Hilfe {

	/** Lässt den Hauptthread laufen, bis die Bedingung gilt. */
	static void warten(BooleanSupplier bedingung) {
		long ende = System.currentTimeMillis() + 15000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!bedingung.getAsBoolean()) {
			if (System.currentTimeMillis() > ende) {
				throw new AssertionError("Zeit abgelaufen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Die Activity, die das Manifest als Launcher nennt. */
	static Activity launcher() {
		Application app = RuntimeEnvironment.getApplication();
		return starten(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T starten(Intent intent) {
		try {
			Class<T> klasse = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(klasse, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Wartet, bis die Activity eine andere startet, und startet diese. */
	static <T extends Activity> T weiter(Activity von) {
		warten(() -> shadowOf(von).peekNextStartedActivity() != null);
		return starten(shadowOf(von).getNextStartedActivity());
	}

	/** Der sichtbare Knopf mit diesem Text, oder null. */
	static Button sichtbar(Activity activity, String text) {
		ArrayList<View> gefunden = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(gefunden, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : gefunden) {
			if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
				return (Button) view;
			}
		}
		return null;
	}

	static Button knopf(Activity activity, String text) {
		Button knopf = sichtbar(activity, text);
		if (knopf == null) {
			throw new AssertionError("Kein Knopf " + text);
		}
		return knopf;
	}

	/** Die Adresse, die die WebView zuletzt geladen hat. */
	static String seite(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	/** Die Texte der sichtbaren TextViews, in ihrer Reihenfolge. */
	static List<String> texte(View view) {
		List<String> texte = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texte;
		}
		if (view instanceof TextView) {
			texte.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texte.addAll(texte(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texte;
	}

	/** Die Zeilen einer Liste, jede als ihre Texte. */
	static List<List<String>> zeilen(AdapterView<?> liste) {
		List<List<String>> zeilen = new ArrayList<List<String>>();
		Adapter adapter = liste.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			zeilen.add(texte(adapter.getView(i, null, liste)));
		}
		return zeilen;
	}
}
