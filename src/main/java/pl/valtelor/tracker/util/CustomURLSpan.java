package pl.valtelor.tracker.util;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A URL span that passes clicks to a listener
 * 
 */
public class CustomURLSpan extends URLSpan {
	private final View.OnClickListener clickListener;
	
	/**
	 * Creates a URL span with a click listener.
	 * 
	 * @param url The URL of the span.
	 * @param clickActionListener The listener called when the span is clicked.
	 */
	public CustomURLSpan(String url, View.OnClickListener clickActionListener) {
		super(url);
		clickListener = clickActionListener;
	}
	
	@Override
	public void onClick(View widget) {
		// This replaces URLSpan's default of opening the URL. The listener is called unchecked, so
		// it must be non-null.
		clickListener.onClick(widget);
	}
}
