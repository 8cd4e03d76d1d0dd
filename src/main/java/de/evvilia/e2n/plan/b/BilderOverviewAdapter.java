/*
 * Binds BilderGallery items to rows of the picture list, reusing recycled row views and starting a
 * thumbnail download into each row's image view through one ImageDownloaderCache created with the
 * label Flyer.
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

public class BilderOverviewAdapter extends ArrayAdapter<BilderGallery> {
	private ArrayList<BilderGallery> bildSelection;

	private ImageDownloaderCache downloader;
	private Context mContext;

	public BilderOverviewAdapter(Context context, int textViewResourceId, ArrayList<BilderGallery> items) {

		super(context, textViewResourceId, items);
		// Kept as the same list handed to ArrayAdapter, so getView reads the items the adapter
		// counts.
		this.bildSelection = items;
		mContext = context;
		downloader = new ImageDownloaderCache("Flyer");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A row view is inflated only when no recycled one is given; reused rows get all four
		// views overwritten below.
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.bilder_list_entries, null);
		}
		BilderGallery galleryItems = bildSelection.get(position);
		if (galleryItems != null) {
			TextView event = (TextView) v.findViewById(R.id.event);
			TextView eventDate = (TextView) v.findViewById(R.id.event_date);
			// The raw date is put into event_date_unformated because the list's item click reads
			// it back from there as EVENTDATE.
			TextView eventDateUn = (TextView) v.findViewById(R.id.event_date_unformated);
			ImageView thumpView = (ImageView) v.findViewById(R.id.vorschau);
			// das Typeface verwenden
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Nunito_Light.ttf");
			Typeface tf2 = Typeface.createFromAsset(mContext.getAssets(), "Nunito_Regular.ttf");
			downloader.download(galleryItems.getThumbNail(), thumpView);
			event.setText(galleryItems.getEventName());
			event.setTypeface(tf2);
			eventDate.setText(galleryItems.getEventDate());
			eventDate.setTypeface(tf);
			eventDateUn.setText(galleryItems.getEventDateUnformated());
			eventDateUn.setTypeface(tf);
		}
		return v;
	}
}
