/*
 * Renders each Speisen item as a list_entries row with name, price and a plain-text description in
 * the asset fonts. Recycled views are reused, and backgrounds alternate between two colors by
 * position.
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SpeisekartenAdapter extends ArrayAdapter<Speisen> {

	private ArrayList<Speisen> spSelection;
	private int[] colors = new int[] { Color.TRANSPARENT, 0x70000000 };
	private Context mContext;

	public SpeisekartenAdapter(final Context context, final int textViewResourceId, final ArrayList<Speisen> items) {
		super(context, textViewResourceId, items);
		this.spSelection = items;
		this.mContext = context;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			final LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.list_entries, null);
		}

		final Speisen spItems = this.spSelection.get(position);
		if (spItems != null) {

			TextView head = (TextView) view.findViewById(R.id.sp_headline);

			TextView preis = (TextView) view.findViewById(R.id.sp_preis);
			TextView info = (TextView) view.findViewById(R.id.sp_info);

			// fromHtml drops tags and decodes entities, and replaceAll then turns each whitespace
			// character into one space. For example, "a<br>b" becomes "a\nb" and then "a b".
			String withoutLinebreak = Html.fromHtml(spItems.getBeschreibung()).toString().replaceAll("\\s", " ");

			// Both fonts are loaded from assets again on every getView call for a non-null item.
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Nunito_Light.ttf");
			Typeface tf2 = Typeface.createFromAsset(mContext.getAssets(), "Nunito_Regular.ttf");
			
			
			head.setText(spItems.getName());
			head.setTypeface(tf2);
			
			preis.setText(spItems.getPreis());
			preis.setTypeface(tf);
			
			info.setText(withoutLinebreak);
			info.setTypeface(tf);
			
			

		}

		// Row parity picks the color, so position 4 gets the first color and position 7 the
		// second.
		final int colorPos = position % this.colors.length;
		view.setBackgroundColor(this.colors[colorPos]);
		return view;
	}
}
