/*
 * Binds AktuellInfo entries to rows of the aktuell_list_entries layout, reusing recycled row views
 * when given. Each row shows the entry's text and date in asset fonts, plus a flyer image fetched
 * through an ImageDownloaderCache unless the flyer is null or the loading marker "Initial".
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AktuellAdapter extends ArrayAdapter<AktuellInfo>{

	private Context mContext;
	private ArrayList<AktuellInfo> termineSelection;
	private ImageDownloaderCache  downloader;
	
	// Constructor
	public AktuellAdapter(Context context, int textViewResourceId, ArrayList<AktuellInfo> items) {
		super(context, textViewResourceId, items);
		// Kept alongside the copy given to super so getView reads rows from the very list the
		// caller passed in.
		this.termineSelection = items;
		mContext = context;
		this.downloader = new ImageDownloaderCache("Flyer");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.aktuell_list_entries, null);
		}
		AktuellInfo terminItems = termineSelection.get(position);
		if (terminItems != null) {
			TextView info= (TextView) v.findViewById(R.id.termin_text);
			TextView datum = (TextView) v.findViewById(R.id.date);
			ImageView imageView = (ImageView) v.findViewById(R.id.flyer);
			TextView flyerURl = (TextView) v.findViewById(R.id.flyerurl);
			
		
			// Recycled rows may still show an earlier flyer, so the image is cleared before any
			// new download fills it.
			imageView.setImageDrawable(null);
			if (terminItems.getFlyer() != null) {
					imageView.setVisibility(View.VISIBLE);
					// "Initial" marks the loading placeholder rows, which keep a visible but empty
					// image view without starting a download.
					if(!"Initial".equals(terminItems.getFlyer()) ) {
						downloader.download(terminItems.getFlyer(), imageView);
					}
					flyerURl.setText(terminItems.getFlyer());

			}
			else {
				imageView.setVisibility(View.GONE);
				flyerURl.setText(null);
			}
			// Both fonts are loaded from assets on every getView call; the first styles the text,
			// the second the date.
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Nunito_Light.ttf");
			Typeface tf2 = Typeface.createFromAsset(mContext.getAssets(), "Nunito_Regular.ttf");
			info.setTypeface(tf);
			datum.setTypeface(tf2);
			info.setText(terminItems.getText());
			datum.setText(terminItems.getDatum());
			
		}

		return v;
	}

}
