package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows the picture at its remote address, through the picture cache.
 */
public class RemoteImageView extends ImageView {

	private final ImageDownloaderCache downloader = new ImageDownloaderCache("Bilder");
	private String remoteURI;

	public RemoteImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public void setRemoteURI(String remoteURI) {

		this.remoteURI = remoteURI;
	}

	public void loadImage() {

		downloader.download(remoteURI, this);
	}
}
