/*
 * Shows the about screen with its layout and hides the le123 button on the shared bottom bar; the
 * network check runs in BaseActivity.
 */
package tv.le123.com.dianxin.activity;

import android.os.Bundle;
import android.view.View;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.utitls.ui.CommonBottomBar;

public class Aboutle123 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutle123_activity_layout);
		final CommonBottomBar aboutle123Bottom = (CommonBottomBar)findViewById(R.id.bb_bottom);
		// GONE also removes the button's space from the bar's layout.
		aboutle123Bottom.setLe123BntVisibilty(View.GONE);
	}

}
