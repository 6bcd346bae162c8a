/*
 * A focusable digit selector that keeps a value from 0 to 9 and changes it with D-pad up and down.
 * Key-down shows a pressed background. Key-up applies the step, resets the background and reports
 * the value through DataChange. Only events on the view that currently holds focus count.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.le123.com.dianxin.R;

public class NumberSelectedView extends LinearLayout {
	TextView tvNum;
	public int num;
	DataChange dataChange;
	Context context;

	/**
	 * The context must be an Activity, because key handling casts it to read the current focus.
	 */
	public NumberSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		flater.inflate(R.layout.num_select_layout, this);
		initViews();
		setFocusable(true);
		setFocusableInTouchMode(true);
		setBackgroundResource(R.drawable.episode_normal);
		setGravity(Gravity.CENTER);
	}

	public void setDataChange(DataChange dataChange) {
		this.dataChange = dataChange;
	}

	private void initViews() {
		tvNum = (TextView) findViewById(R.id.tv_show_num);
		setOnKeyListener(listener);
	}

	public void setTextContext(String s) {
		tvNum.setText(s);
	}

	public void setWatcher() {

	}

	OnKeyListener listener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Up and down are consumed, so the focus stays here and their key-up reaches this view;
			// default key handling still runs for every other key.
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				actionDown(v, keyCode);
				break;
			case KeyEvent.ACTION_UP:
				actionUp(v, keyCode);
				break;
			}

			return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
		}
	};
	

	public int getValue() {
		return num;

	}

	/**
	 * Up shows episode_add and down shows episode_plus; the value itself changes only on key-up.
	 */
	private void actionDown(View v, int keyCode) {
		if (v == ((Activity) context).getCurrentFocus()) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				setBackgroundResource(R.drawable.episode_add);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				setBackgroundResource(R.drawable.episode_plus);
				break;
			}
			tvNum.setText(num + "");
		}
	}

	/**
	 * Sets the shown value without notifying DataChange and without checking the 0 to 9 range.
	 */
	public void setNum(int n) {
		num = n;
		tvNum.setText(num + "");
	}

	/**
	 * Example: at 9, up leaves the value at 9 and keeps the pressed background; at 4, down gives
	 * 3. DataChange must be set, because it is called on every focused key-up, including keys
	 * other than up and down.
	 */
	private void actionUp(View v, int keyCode) {
		if (v == ((Activity) context).getCurrentFocus()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (num != 9) {
					num++;
					setBackgroundResource(R.drawable.episode_normal);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (num != 0) {
					num--;
					setBackgroundResource(R.drawable.episode_normal);
				}
				break;
			}
			// 通知数据做修改
			dataChange.chage(num, v);
			tvNum.setText(num + "");
		}
	}

	public interface DataChange {
		/**
		 * 数据改变
		 */
		public void chage(int id, View v);
	}
}
