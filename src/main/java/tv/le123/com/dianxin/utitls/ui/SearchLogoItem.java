/*
 * A FrameLayout subclass in which only the three-argument constructor stores the context and makes
 * the view non-focusable, because the other two call the superclass directly.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SearchLogoItem extends FrameLayout{
	Context context;
	public SearchLogoItem(Context context) {
		super(context,null);
	}

	public SearchLogoItem(Context context, AttributeSet attrs) {
		super(context, attrs, -1);
	}

	public SearchLogoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setFocusable(false);
	}
	

}
