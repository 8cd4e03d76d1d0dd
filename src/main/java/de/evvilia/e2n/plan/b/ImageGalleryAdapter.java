/*
 * Holds an array of image URLs and answers list-adapter style count, item, id and view calls,
 * passing each view and its URL to an ImageDownloaderCache built from ordner.
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

// Displays a list of image files as thumbnails
public class ImageGalleryAdapter
{
	private String[] coverURls;
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private ImageDownloaderCache downloader;
	


	public ImageGalleryAdapter(String[] myList, String ordner)
	{
		coverURls = myList;
		downloader = new ImageDownloaderCache(ordner);

	}

	public int getCount()
	{
		return coverURls.length;
	}
	public String getItem(int position)
	{
		return coverURls[position];
	}
	public long getItemId(int position)
	{
		// The id is the URL's hashCode, so the same URL gives the same id.
		return coverURls[position].hashCode();
	}
	
	public View getView(int position, View convertView, Context myContext)
	{
		View view = convertView;
		// A recycled view is reused as it is and must be an ImageView, because of the cast below.
		// New views get 6 px padding on every side.
		if( view == null ) {
			final ImageView imageView = new ImageView(myContext);
			imageView.setPadding(6, 6, 6, 6);
			view = imageView;
			}
		
		downloader.download(coverURls[position], (ImageView) view);
		return view;
	}

	/**
	 * Returns the ImageDownloader field, which is a separate object from the ImageDownloaderCache
	 * that getView uses.
	 */
	public ImageDownloader getImageDownloader()
	{
		return imageDownloader;
	}
}
