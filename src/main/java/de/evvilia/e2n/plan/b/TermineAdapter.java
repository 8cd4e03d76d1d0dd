/*
 * Binds TerminInfo items to rows of termin_list_entries. Each row shows the date, name,
 * description and flyer address as text, plus a flyer image fetched through one
 * ImageDownloaderCache per adapter. Row backgrounds alternate by position.
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TermineAdapter extends ArrayAdapter<TerminInfo> {

	private ArrayList<TerminInfo> termineSelection;
	private ImageDownloaderCache downloader;
	private Context mContext;
	/**
	 * Two background colours: fully transparent, and black at alpha 96 of 255.
	 */
	private int colors[] = new int[] { Color.TRANSPARENT, Color.argb(96, 0, 0, 0)};

	public TermineAdapter(Context context, int textViewResourceId,
			ArrayList<TerminInfo> items) {
		super(context, textViewResourceId, items);
		this.termineSelection = items;
		this.mContext = context;

		downloader = new ImageDownloaderCache("Flyer");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View termineMenu = convertView;
		if (termineMenu == null) {
			LayoutInflater li = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			termineMenu = li.inflate(R.layout.termin_list_entries, null);
		}
		TerminInfo terminItems = termineSelection.get(position);
		if (terminItems != null) {
			TextView info = (TextView) termineMenu.findViewById(R.id.termin_text);
			TextView name = (TextView) termineMenu.findViewById(R.id.date);
			TextView beschr = (TextView) termineMenu.findViewById(R.id.beschreibung);
			ImageView imageView = (ImageView) termineMenu.findViewById(R.id.flyer);
			TextView flyerURl = (TextView) termineMenu.findViewById(R.id.flyerurl);
			
			// Clearing the image first keeps a recycled row from showing the previous item's
			// flyer.
			imageView.setImageDrawable(null);
			// No download is started when the flyer value is the literal "Initial"; calling equals
			// on the constant avoids a NullPointerException for a null flyer.
			if(!"Initial".equals(terminItems.getFlyer())) {
				downloader.download(terminItems.getFlyer(), imageView);
			}
			
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                    "Nunito_Regular.ttf");
			
			info.setTypeface(tf);
			info.setText(terminItems.getDatum());
			name.setText(terminItems.getName());
			flyerURl.setText(terminItems.getFlyer());
			beschr.setText(terminItems.getBeschreibung());
		}



		// Position modulo 2 picks the colour: for example, position 4 gives transparent and
		// position 5 gives the translucent black. The colour is set on every call, so recycled
		// rows get the right stripe.
		int colorPos = position % colors.length;
		termineMenu.setBackgroundColor(colors[colorPos]);		
		
		return termineMenu;

	}

}
