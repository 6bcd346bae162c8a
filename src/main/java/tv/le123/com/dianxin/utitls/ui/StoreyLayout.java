/*
 * Shows a row of BTN_NUM buttons whose centre one, at index BTN_LOCATION, marks the current choice
 * and is highlighted while the layout holds focus. setLayoutData must be called before any key or
 * touch handling, since it pads the data, builds btnList and attaches the focus and touch
 * listeners that the handlers rely on. Left/right key presses, and taps near either edge of the
 * centre button, rotate the list by one place and rewrite every button's text, with btnText
 * tracking the new centre entry.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;

public class StoreyLayout extends LinearLayout {
	private Context mContext;
	/**
	 * Backing entries; after setArrayList it holds at least BTN_NUM items so every button index
	 * has text, padded with empty strings.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * length is the padded size and priLength the caller's count before padding; their difference
	 * is the number of blanks changeBtnTextCopy restores after each rotation. Example: 3 entries
	 * give length 9, priLength 3 and 6 blanks.
	 */
	private int length;
	private String btnText;
	private int priLength;
	private ArrayList<Button> btnList;
	/**
	 * Index of the centre button that shows the selection; with 9 buttons, 4 leaves four on each
	 * side.
	 */
	private int BTN_LOCATION = 4;
	/**
	 * Number of buttons built; also the minimum padded list size and the threshold at which
	 * rotation switches from changeBtnTextCopy to changeBtnText.
	 */
	public static int BTN_NUM = 9;
	private final int BTN_TEXT_GREEN = getResources().getColor(
			R.color.common_green);
	private final int BTN_TEXT_GREY = 0xff888888;

	public StoreyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Pointing left and right focus at itself keeps focus here, so left/right presses reach
		// keyListener instead of moving to neighbouring views.
		this.setNextFocusLeftId(this.getId());
		this.setNextFocusRightId(this.getId());
		this.setOnKeyListener(keyListener);
	}

	public void setLayoutData(ArrayList<String> list) {
		setArrayList(list);
		initButton();
		// Only the centre button changes look with focus; the others stay grey.
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					btnList.get(BTN_LOCATION).setTextColor(BTN_TEXT_GREEN);
					btnList.get(BTN_LOCATION).setBackgroundResource(
							R.drawable.storey_btn_focus);
				} else {
					btnList.get(BTN_LOCATION).setTextColor(BTN_TEXT_GREY);
					btnList.get(BTN_LOCATION).setBackgroundResource(
							R.drawable.storey_btn);
				}
			}
		});

		// Applies the same highlight as the focus listener at once when the layout gains focus
		// here.
		if (this.requestFocus()) {
			btnList.get(BTN_LOCATION).setTextColor(BTN_TEXT_GREEN);
			btnList.get(BTN_LOCATION).setBackgroundResource(
					R.drawable.storey_btn_focus);
		}

		btnList.get(BTN_LOCATION).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View barButton, MotionEvent event) {
				boolean onTouch = false;
				// Focusing the parent layout first fires its focus listener, so a touch also
				// highlights the centre button.
				View parentView = (View) barButton.getParent();
				parentView.requestFocus();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP) {
					// Only ACTION_DOWN is consumed; ACTION_UP returns false.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						onTouch = true;
					}
					// touches near the left or right edge of the centre button scroll the list
					if (event.getX() < 35
							&& event.getAction() == MotionEvent.ACTION_DOWN) {
						// With at least BTN_NUM real entries the whole list rotates; with fewer,
						// blanks are stripped so only real entries rotate.
						if (priLength >= BTN_NUM) {
							changeBtnText(1);
						} else {
							changeBtnTextCopy(1);
						}
					} else if (event.getX() > 115
							&& event.getAction() == MotionEvent.ACTION_DOWN) {
						if (priLength >= BTN_NUM) {
							changeBtnText(2);
						} else {
							changeBtnTextCopy(2);
						}
					}
				}
				return onTouch;
			}
		});
	}

	/**
	 * Pads the passed list in place with empty strings up to BTN_NUM and keeps it as list;
	 * example: 4 entries get 5 blanks, leaving priLength 4 and length 9. A null list leaves all
	 * fields unchanged.
	 */
	public void setArrayList(ArrayList<String> list) {
		if (list != null) {
			this.length = list.size();
			priLength = length;
			if (length < BTN_NUM) {
				for (int i = 0; i < BTN_NUM; i++) {
					if (i >= length) {
						list.add("");
					}
				}
			}
			this.list = list;
			length = this.list.size();
		}
	}

	/**
	 * Builds BTN_NUM buttons from the first BTN_NUM entries and appends them to this layout; the
	 * centre one uses storeylayout_item_width_big and the rest storeylayout_item_width, all with
	 * weight 1.
	 */
	public void initButton() {
		if (list != null) {
			btnList = new ArrayList<Button>();
			for (int i = 0; i < BTN_NUM; i++) {
				Button btn = new Button(mContext);
				btn.setText(list.get(i));
				btn.setTextColor(BTN_TEXT_GREY);
				LinearLayout.LayoutParams params;
				if (i == BTN_LOCATION) {
					float btnSize = mContext.getResources().getDimension(R.dimen.popwindow_textsize); 
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);
					params = new LayoutParams(
							mContext.getResources().getDimensionPixelSize(R.dimen.storeylayout_item_width_big),
							LayoutParams.WRAP_CONTENT, 1.0f);
				} else {
					float btnSize = mContext.getResources().getDimension(R.dimen.popwindow_textsize); 
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);
					params = new LayoutParams(
							mContext.getResources().getDimensionPixelSize(R.dimen.storeylayout_item_width),
							LayoutParams.WRAP_CONTENT, 1.0f);
				}
				btn.setLayoutParams(params);
				btn.setBackgroundColor(Color.TRANSPARENT);
				// Buttons are not focusable, so focus and key events stay on the layout itself.
				btn.setFocusable(false);
				this.addView(btn);
				btnList.add(btn);
			}
			// Records the initial centre text.
			setBtnText(btnList.get(BTN_LOCATION).getText().toString());
		}
	}

	/**
	 * Rotates the full list one place: temp 1 moves the last entry to the front, bringing the item
	 * left of centre into the centre; any other value moves the first entry to the end. Example
	 * with a..j: temp 1 gives j,a,...,i and the centre shows d instead of e; temp 2 gives
	 * b,...,j,a and the centre shows f.
	 */
	public void changeBtnText(int temp) {
		if (list != null) {
			ArrayList<String> listNew = new ArrayList<String>();
			if (1 == temp) {
				for (int i = 0; i < length - 1; i++) {
					listNew.add(list.get(i));
				}
				listNew.add(0, list.get(length - 1));
			} else {
				for (int i = 1; i < length; i++) {
					listNew.add(i - 1, list.get(i));
				}
				listNew.add(list.get(0));
			}
			list = listNew;
			changeBtnContent();
			setBtnText(btnList.get(BTN_LOCATION).getText().toString());
			this.setList(list);
		}
	}

	/**
	 * Removes empty strings from list in place, rotates the remaining real entries as
	 * changeBtnText does, then appends length minus priLength blanks so the list is BTN_NUM long
	 * again. Example: a,b,c plus six blanks with temp 1 becomes c,a,b plus six blanks.
	 */
	public void changeBtnTextCopy(int temp) {
		if (list != null) {
			ArrayList<String> listNew = new ArrayList<String>();
			// Walks backwards so removals do not shift indices still to be checked.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).equals("")) {
					list.remove(i);
				}
			}
			if (1 == temp) {
				for (int i = 0; i < list.size() - 1; i++) {
					listNew.add(list.get(i));
				}
				listNew.add(0, list.get(list.size() - 1));
			} else {
				for (int i = 1; i < list.size(); i++) {
					listNew.add(i - 1, list.get(i));
				}
				listNew.add(list.get(0));
			}
			for (int i = 0; i < this.length - priLength; i++) {
				listNew.add("");
			}
			list = listNew;
			changeBtnContent();
			setBtnText(btnList.get(BTN_LOCATION).getText().toString());
			this.setList(list);
		}
	}

	/**
	 * Relies on list holding at least BTN_NUM entries, which padding and both rotations keep.
	 */
	public void changeBtnContent() {
		for (int i = 0; i < BTN_NUM; i++) {
			btnList.get(i).setText(list.get(i));
		}
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	/**
	 * Acts only on key-down while this layout is the activity's focused view, which needs mContext
	 * to be an Activity; it returns false so the event also reaches other handlers.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (v == ((Activity) mContext).getCurrentFocus()) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (priLength >= BTN_NUM) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							changeBtnText(1);
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							changeBtnText(2);
							break;
						default:
							break;
						}
					} else {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							changeBtnTextCopy(1);
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							changeBtnTextCopy(2);
							break;
						default:
							break;
						}
					}
				}
			}
			return false;
		}
	};
}
