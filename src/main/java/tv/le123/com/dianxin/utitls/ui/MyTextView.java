/*
 * Draws its text light blue and underlined, and switches it to light green while focused.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import tv.le123.com.dianxin.R;

public class MyTextView extends TextView {
	private String tvContent;
	private SpannableString mSpannableString;
	private int strLength;

	public MyTextView(Context context) {
		super(context);
	}

	/**
	 * Must run after the text is set and before the view can gain focus, because onFocusChanged
	 * uses the spannable and length captured here. Later setText calls from outside are not picked
	 * up.
	 */
	public void init() {
		tvContent = getText().toString();
		mSpannableString = new SpannableString(tvContent);
		strLength = tvContent.length();
		mSpannableString.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.common_light_blue)), 0, strLength,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpannableString.setSpan(new UnderlineSpan(), 0, strLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(mSpannableString);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Both branches span the full length taken in init, add the underline again, and reapply
		// the same string with setText.
		if (focused) {
			mSpannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.common_light_green)), 0, strLength,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableString.setSpan(new UnderlineSpan(), 0, strLength,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setText(mSpannableString);
		} else {
			mSpannableString.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.common_light_blue)), 0, strLength,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableString.setSpan(new UnderlineSpan(), 0, strLength,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setText(mSpannableString);

		}
	}

}
