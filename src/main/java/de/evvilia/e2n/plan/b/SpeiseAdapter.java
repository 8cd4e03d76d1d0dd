/*
 * Renders each Speisen item as one sp_list_entries row showing only its category in the regular
 * asset font. Recycled views are reused, and backgrounds alternate between the two colors by
 * position.
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SpeiseAdapter extends ArrayAdapter<Speisen> {

	private ArrayList<Speisen> speisenSelection;
	private int[] colors = new int[] { Color.TRANSPARENT, 0x70000000 };
	private Context mContext;

	public SpeiseAdapter(final Context context, final int textViewResourceId, final ArrayList<Speisen> items) {
		super(context, textViewResourceId, items);
		this.speisenSelection = items;

		this.mContext = context;

	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			final LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.sp_list_entries, null);
		}

		// A null item leaves the reused view's previous text in place but still receives its
		// background.
		final Speisen terminItems = this.speisenSelection.get(position);
		if (terminItems != null) {

			Typeface tf2 = Typeface.createFromAsset(mContext.getAssets(), "Nunito_Regular.ttf");

			TextView info = (TextView) view.findViewById(R.id.sp_overview);
			info.setTypeface(tf2);
			info.setText(terminItems.getKategory());

		}

		// Even positions take the first color and odd ones the second, for example 5 % 2 = 1.
		final int colorPos = position % this.colors.length;
		view.setBackgroundColor(this.colors[colorPos]);
		return view;
	}

}
