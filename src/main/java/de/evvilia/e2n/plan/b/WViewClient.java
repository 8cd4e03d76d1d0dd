/*
 * Keeps link navigation inside the same WebView by loading each requested URL itself and returning
 * true.
 */
package de.evvilia.e2n.plan.b;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url ) {
			
			view.loadUrl( url );
			return true;
		}

}
