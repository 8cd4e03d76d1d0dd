/*
 * Binds SpeisenOverview items to list rows. Each row reuses the recycled view or inflates
 * sp_list_entries, then shows the item's produkt text and its image resource.
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SpeisekartenOverviewAdapter extends ArrayAdapter<SpeisenOverview> {


	private ArrayList<SpeisenOverview> spSelection;

    public SpeisekartenOverviewAdapter(Context context, int textViewResourceId,
			ArrayList<SpeisenOverview> items) {
		super(context, textViewResourceId, items);
		// The same list handed to ArrayAdapter; getView reads items from it by position.
		this.spSelection = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View spMenu = convertView;
		if (spMenu == null) {
			LayoutInflater li = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			spMenu = li.inflate(R.layout.sp_list_entries, null);
		}
		SpeisenOverview spItems = spSelection.get(position);
		// A null item skips binding, so a recycled row keeps the previous item's text and image.
		if (spItems != null) {
			TextView head = (TextView) spMenu.findViewById(R.id.sp_overview);
			ImageView imageView = (ImageView) spMenu.findViewById(R.id.vorschau);
			head.setText(spItems.getProdukt());
			imageView.setImageResource(spItems.getImageId());
		}

		return spMenu;

	}

}
