/*
 * Provides a bottom navigation bar with four buttons, inflated from a layout. One button finishes
 * the hosting activity, and the others open the main, search or about screens. Every button shares
 * one click path, in which switchIntent picks the action by the view's id.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.Aboutle123;
import tv.le123.com.dianxin.activity.MainHorizontalActivityNew;
import tv.le123.com.dianxin.activity.SearchActivity;

public class BottomBar extends LinearLayout{
	private Context mContext;

	public BottomBar(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and registers the buttons. The context is kept for
	 * starting screens and must be an Activity for the back button's cast.
	 */
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext)
				.inflate(R.layout.bottom_layout, this);
		/**
		 * 注册按钮点击事件
		 */
		resigterListener(findViewById(R.id.btn_goindexpage),
								findViewById(R.id.btn_golastpage),
										findViewById(R.id.btn_aboutle123),
											findViewById(R.id.btn_search));
		
	}
	
	/**
	 * Each view gets its own listener, and each listener passes the clicked view on, so one
	 * handler serves all the buttons.
	 */
	private void resigterListener(View ... params){
		for(View v : params){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchIntent(v);					
				}
			});
		}
	}
	
	/**
	 * Toggles the btn_golastpage button; GONE also removes its space from the bar.
	 */
	public void init(boolean isSearchBtnVisible){
		View btnSearch=findViewById(R.id.btn_golastpage);
		if(isSearchBtnVisible){
			btnSearch.setVisibility(View.VISIBLE);
		}else{
			btnSearch.setVisibility(View.GONE);
		}
	}

	/**
	 * Ids that match no case do nothing.
	 */
	private void switchIntent(View v) {
		switch (v.getId()) {
		case R.id.btn_golastpage:
			((Activity) mContext).finish();
			break;
			case R.id.btn_goindexpage:
				// Starts the main screen with no intent flags, so it opens on top of the current
				// one.
				Intent mIntent=new Intent(mContext, MainHorizontalActivityNew.class);
				mContext.startActivity(mIntent);
				break;
				case R.id.btn_search:
					mIntent=new Intent(mContext, SearchActivity.class);
				mContext.startActivity(mIntent);
				break;
				case R.id.btn_aboutle123:
					mIntent=new Intent(mContext, Aboutle123.class);
					mContext.startActivity(mIntent);
					break;
		default:
			break;
		}
	}

}
