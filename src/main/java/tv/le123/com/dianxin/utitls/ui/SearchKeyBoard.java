/*
 * Wires up an inflated on-screen keyboard whose first child holds rows and whose rows hold the
 * keys. The delete, clean and search keys call their own listeners. Every other key must be a
 * Button: its text goes to KeyWather on click, and its colour marks a match with one of the three
 * recommended letters.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.entity.KeyWather;
import tv.le123.com.dianxin.entity.RecommendLetters;

public class SearchKeyBoard extends LinearLayout {

	private Context mContext;

	public SearchKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.searchkeyboard_ui_layout, this);
	}

	/**
	 * result must not be null. Only two levels are walked, so every row must be a ViewGroup. The
	 * colour comes from the first match in the order first, second, third, so a key matching both
	 * first and second gets le_1_color.
	 */
	public void init(final DeleteListener mDeleteListener,
			final CleanListener mCleanListener,
			final SearChListener mSearChListener,
			final KeyWather mKeyWather, RecommendLetters result) {

		final ViewGroup vg = (ViewGroup) getChildAt(0);

		for (int i = 0; i < vg.getChildCount(); i++) {
			ViewGroup son = (ViewGroup) vg.getChildAt(i);
			for (int j = 0; j < son.getChildCount(); j++) {
				switch (son.getChildAt(j).getId()) {
				case R.id.key_clean:
				case R.id.key_delete:
				case R.id.key_search:
					break;

				default:
					Button mButton = (Button) son.getChildAt(j);
					if(mButton.getText().toString().contains(result.first)){
						mButton.setTextColor(getResources().getColor(R.color.le_1_color));
					}else if(mButton.getText().toString().contains(result.second)){
						mButton.setTextColor(getResources().getColor(R.color.le_2_color));
					}else if(mButton.getText().toString().contains(result.third)){
						mButton.setTextColor(getResources().getColor(R.color.le_3_color));
					}
					break;
				}
				// Special keys skip the colouring but still get this listener, which dispatches by
				// id.
				son.getChildAt(j).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								contentOfListener(mDeleteListener,
										mCleanListener, mSearChListener,
										mKeyWather, v);
							}
						});
			}
		}
	}

	/**
	 * Null listeners are skipped, so a caller can leave out any of them.
	 */
	private void contentOfListener(final DeleteListener mDeleteListener,
			final CleanListener mCleanListener,
			final SearChListener mSearChListener,
			final KeyWather mKeyWather, View v) {
		switch (v.getId()) {
		case R.id.key_delete:
			if (mDeleteListener != null)
				mDeleteListener.doAction();
			break;
		case R.id.key_clean:
			if (mCleanListener != null)
				mCleanListener.doAction();
			break;
		case R.id.key_search:
			if (mSearChListener != null)
				mSearChListener.doAction();
			break;

		default:
			if (mKeyWather != null) {
				mKeyWather.textChange(((Button) v).getText());
			}
			break;
		}
	}

	public interface KeyBoardListener {
		public void doAction();
	}

	public interface DeleteListener extends KeyBoardListener {
	}

	public interface CleanListener extends KeyBoardListener {
	}

	public interface SearChListener extends KeyBoardListener {
	}

}
