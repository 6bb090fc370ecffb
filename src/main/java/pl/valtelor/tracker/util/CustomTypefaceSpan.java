package pl.valtelor.tracker.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
* A span that changes the {@link Typeface} of the text.
*/
public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	/**
	* Creates a span to update the {@link Typeface}.
	*
	* @param family The font family for this typeface. Examples include
	* "monospace", "serif", and "sans-serif".
	* @param type The typeface to set.
	*/
	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		typeface = type;
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		// Applied for both measuring and drawing so that measured text widths match the drawn
		// text.
		applyTypeface(textPaint, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint textPaint) {
		applyTypeface(textPaint, typeface);
	}

	private static void applyTypeface(Paint p, Typeface tf) {
		int oldStyle;
		Typeface old = p.getTypeface();
		// A paint with no typeface counts as style 0 (normal), so nothing is faked.
		if (old == null) {
			oldStyle = 0;
		} else {
			oldStyle = old.getStyle();
		}

		// Style bits the old typeface had but the new one lacks are faked. For example, old
		// BOLD_ITALIC (3) over new NORMAL (0) gives fake = 3, so both fake bold and skew are
		// applied.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			p.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			p.setTextSkewX(-0.25f);
		}

		p.setTypeface(tf);
	}
}
