/*
 * A focusable, clickable tile with three stacked views: a normal image, a focus image, and a front
 * copy of the focus image. Its own focus listener shows the front copy while the tile has focus
 * and hides it otherwise; setFocus and lostFocus do the same and can also be called from outside.
 * Images start as default drawables and can be replaced by resources or bitmaps.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import tv.le123.com.dianxin.R;

public class SearchLogoIcon extends FrameLayout
{
	
	private View vfocus;
	private View vfocusfront;
	private View vnormal;
	
	public SearchLogoIcon(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.searchlogoicon_ui_layout, this);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		initView();
		initImageView();
		OnFocusChangeListener focus = new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setFocus();
				}else {
					lostFocus();
				}
			}
		};
		this.setOnFocusChangeListener(focus);
	}
	
	private void initView(){
		vfocus = findViewById(R.id.vfocus1);
		vfocusfront = findViewById(R.id.vfocus2);
		vnormal = findViewById(R.id.vnormarl);
		
	}
	
	/**
	 * Both focus layers take focusRes, so the front copy matches the layer beneath it.
	 */
	public void setImageViews(int normalRes,int focusRes){
		vfocus.setBackgroundResource(focusRes);
		vfocusfront.setBackgroundResource(focusRes);
		vnormal.setBackgroundResource(normalRes);
	}
	
	/**
	 * A null bitmap leaves both focus layers unchanged.
	 */
	public void setFocusImageView(Bitmap mBitmaps){
		if(mBitmaps != null){
			vfocus.setBackgroundDrawable(new BitmapDrawable(mBitmaps));
			vfocusfront.setBackgroundDrawable(new BitmapDrawable(mBitmaps));
		}
	}
	
	/**
	 * Either argument may be null, and that layer then keeps its previous background.
	 */
	public void setImageViews(Bitmap normal,Bitmap focus){
		if(focus != null){
			vfocus.setBackgroundDrawable(new BitmapDrawable(focus));
			vfocusfront.setBackgroundDrawable(new BitmapDrawable(focus));
		}
		if(normal != null){
			vnormal.setBackgroundDrawable(new BitmapDrawable(normal));
		}
	}
	
	private void initImageView(){
		vfocus.setBackgroundResource(R.drawable.leso11);
		vfocusfront.setBackgroundResource(R.drawable.leso11);
		vnormal.setBackgroundResource(R.drawable.leso1);
	}
	
	public void setFocus(){
		vfocusfront.setVisibility(View.VISIBLE);
	}
	
	public void lostFocus(){
		vfocusfront.setVisibility(View.GONE);
	}
}
