/*
 * A single-digit TextView used as a spinner cell. D-pad up/down keys raise or lower the digit, and
 * touches near the top or bottom edge are turned into the same key events. Focus changes switch
 * the text between green and black. On key-down, onKeyHandler first asks OnNumChangedPreListener;
 * if that returns false, the cell only swaps its pressed background and leaves the value to the
 * listener. Otherwise up adds one, wrapping 10 to 0 as a carry unless isMaxWei is set, and down
 * subtracts with a floor of 0. OnNumChangedListener is notified after both key-down and key-up.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import tv.le123.com.dianxin.R;

public class EpisodeChoosedItemView extends TextView{
	/**
	 * Current digit. getValue parses the text instead of reading this field, so setText must
	 * follow every change to it.
	 */
	int value=0;
	/**
	 * Set false when a down key lowers the digit. The setEnable method below takes a parameter of
	 * the same name and does not change this field.
	 */
	public boolean isEnable=true;
	/**
	 * When true the digit is not wrapped at 10, so the top place can count past 9.
	 */
	public boolean isMaxWei=false;
	/**
	 * Asked on key-down before any change, with true for up. Returning false makes the cell skip
	 * its own counting.
	 */
	public interface OnNumChangedPreListener{
		public boolean onNumChangedPre(boolean isAddChanged);
	}
	/**
	 * isCarry is true only when an up step wrapped the digit from 9 to 0.
	 */
	public interface OnNumChangedListener{
		public void onNumChanged(boolean isAddChanged,boolean isCarry);
	}
	Context context;
	public interface OnNumCarryListener{
		public void onNumCarry();
	}
	public  OnNumChangedPreListener onNumChangedPreListener;
	public  OnNumChangedListener onNumChangedListener;
	public  OnNumCarryListener onNumCarryListener;
	public void setOnNumChangedPreListener(OnNumChangedPreListener onNumChangedPreListener) {
	this.onNumChangedPreListener = onNumChangedPreListener;
}
	public void setOnNumChangedListener(OnNumChangedListener onNumChangedListener) {
	    this.onNumChangedListener = onNumChangedListener;
	}
	public void setOnNumCarryListener(OnNumCarryListener onNumCarryListener) {
	  this.onNumCarryListener = onNumCarryListener;
	}

	public EpisodeChoosedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	private void init() {
		this.setBackgroundResource(R.drawable.episode_normal);
		setText(value+"");
		setTextSize(36);
		setClickable(true);
		setFocusableInTouchMode(true);
		// Starts black; the focus listener below turns it green while focused.
		setTextColor(context.getResources().getColor(android.R.color.black));
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					setTextColor(context.getResources().getColor(R.color.common_green));
				}else{
					setTextColor(context.getResources().getColor(android.R.color.black));
				}
			}
		});
		
		//初始化触摸事件,通过触摸事件模拟遥控器的按键事件
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean b=false;
				if(event.getAction()==MotionEvent.ACTION_DOWN ||event.getAction()==MotionEvent.ACTION_UP){
					float y=event.getY();
					// Touches with y at or below 34 pixels count as up and those above 90 as down.
					// Touches in between return false. A tap at y=20 sends DPAD_UP down and then
					// up, which is one step.
					if(y<=34){
						//向上
						if(event.getAction()==MotionEvent.ACTION_DOWN){
							b = onKeyHandler(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
						}else {
							b = onKeyHandler(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
						}
					}else if(y>90){
						//向下
						if(event.getAction()==MotionEvent.ACTION_DOWN){
							b = onKeyHandler(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
						}else {
							b = onKeyHandler(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
						}
					}
				}
				return b;
			}
		});
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return onKeyHandler(keyCode, event);
			}
		});
	}
	/**
	 * Unlike the key path, this skips the pre-change listener and the background swap. For
	 * example, 9 on a non-top cell becomes 0 with isCarry true.
	 */
	public void addOne(){
		this.value++;
		boolean isCarry=false;
		if(!isMaxWei){//是否为最高位
			if(value==10){//是否进位
				value=0;
				isCarry=true;
			}

		}
		setText(value+"");
		if(onNumChangedListener!=null)
			onNumChangedListener.onNumChanged(true,isCarry);
	}
	public void setValue(int value) {
		this.value = value;
		setText(this.value+"");
	}
	/**
	 * Throws NumberFormatException if the text is not an integer.
	 */
	public int getValue() {
		return Integer.parseInt(getText().toString());
	}
	/**
	 * Returns true for up/down even when the pre-change listener blocks the change, so those keys
	 * are always consumed; other keys return false.
	 */
	private boolean onKeyHandler(int keyCode,KeyEvent event) {
		boolean b=false;
		if (keyCode ==KeyEvent.KEYCODE_DPAD_UP || keyCode ==KeyEvent.KEYCODE_DPAD_DOWN ) {//上下控制的增加
			b=true;
			boolean isDoAdd=true;
			// The pre-change listener is consulted only on ACTION_DOWN. On ACTION_UP isDoAdd stays
			// true, so the code below still runs to notify and reset the background.
			if(event.getAction() ==KeyEvent.ACTION_DOWN){
				if(onNumChangedPreListener!=null)
				isDoAdd= onNumChangedPreListener.onNumChangedPre(keyCode ==KeyEvent.KEYCODE_DPAD_UP);
			}
			// Blocked: only the pressed-arrow background is shown on down and cleared on up, and
			// the value is untouched.
			if(!isDoAdd){
				if(event.getAction() ==KeyEvent.ACTION_DOWN){
					this.setBackgroundResource(keyCode ==KeyEvent.KEYCODE_DPAD_UP?R.drawable.episode_add:R.drawable.episode_plus);
				}else{
					this.setBackgroundResource(R.drawable.episode_normal);
				}
				return true;
			}
			boolean isCarry=false;
			if(event.getAction() ==KeyEvent.ACTION_DOWN){
				if(keyCode ==KeyEvent.KEYCODE_DPAD_UP){//进位顺序从大到小
					value++;
					if(!isMaxWei){//是否为最高位
						if(value==10){//是否进位
							value=0;
							isCarry=true;

						}

					}
					this.setBackgroundResource(R.drawable.episode_add);
				}else{//退位
					value--;
					isEnable=false;
					// Clamps at zero, so a down step on 0 leaves 0.
					value=value<0?0:value;
					this.setBackgroundResource(R.drawable.episode_plus);
				}
			}
			if(onNumChangedListener!=null)
				onNumChangedListener.onNumChanged(keyCode ==KeyEvent.KEYCODE_DPAD_UP,isCarry);
			if(event.getAction() ==KeyEvent.ACTION_UP){//松开的时候重置为默认值
				this.setBackgroundResource(R.drawable.episode_normal);
			}
			this.setText(value+"");
		}
		return b;
	}
	/**
	 * Only false is handled: the text turns gray and focus and clicks are removed. Passing true
	 * does nothing, so a disabled cell stays disabled.
	 */
	public void setEnable(boolean isEnable){
		if(!isEnable){
			this.setTextColor(context.getResources().getColor(R.color.common_gray));
			this.setFocusable(false);
			this.setFocusableInTouchMode(false);
			this.setClickable(false);
		}
	}
	
}
