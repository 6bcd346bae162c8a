/*
 * A four-place episode number picker made of EpisodeChoosedItemView cells for thousands, hundreds,
 * tens and ones, inflated from a layout. Each cell's pre-change listener calls doAdd or doSub with
 * that place's weight and returns false, so the cells never count on their own. The total is
 * recomputed from the digits, kept within 1..maxValue, and split back into the four cells. Every
 * accepted change reports the new total through OnNumChangedListener. setMaxValue hides the place
 * cells that the maximum cannot reach.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import tv.le123.com.dianxin.R;

public class EpisodeChoosedView extends LinearLayout {
    public void setOnNumChangedListener(OnNumChangedListener onNumChangedListener) {
    	this.onNumChangedListener = onNumChangedListener;
    }

    /**
     * Receives the new total after each accepted doAdd or doSub.
     */
    OnNumChangedListener onNumChangedListener;
    public interface OnNumChangedListener{
    	public void onNumChanged(int episode);
    }
    int currentVlue =0;//默认值
	/**
	 * Upper bound used by doAdd; it is 23 until setMaxValue is called.
	 */
	private int maxValue =23;

	    EpisodeChoosedItemView thousandView;
		EpisodeChoosedItemView hundredView;
		EpisodeChoosedItemView tenView;
		int hundred=0;
		int ten=0;
		int single=0;
		EpisodeChoosedItemView singleView;
		Context context;
		int green;
		int black;
	public EpisodeChoosedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.episode_choosed_view, this, true);
		initViews();
		green = context.getResources().getColor(R.color.common_green);
		black = context.getResources().getColor(android.R.color.black);
	}
	/**
	 * For example, 99 hides the thousand and hundred cells and leaves tens and ones visible.
	 * Hidden cells keep their values, and the current total is not clamped here.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue=maxValue;
		if(maxValue<1000){
			thousandView.setVisibility(View.GONE);
		}
		if(maxValue<100){
			hundredView.setEnable(false);
			hundredView.setVisibility(View.GONE);
		}
		if(maxValue<10){
			tenView.setEnable(false);
			tenView.setVisibility(View.GONE);
		}
	}
    /**
     * Sums the cells' value fields rather than their text; digits 0,1,2,3 give 123.
     */
    public int getValue(){
    	return (thousandView.value*1000)+(hundredView.value*100)+ (tenView.value*10)+ (singleView.value);
    }
	/**
	 * Tells whether one step up at currentView's place stays within maxValue. With total 20, max
	 * 23 and the tens cell, 30 > 23 gives false.
	 */
	private boolean checkIsAdd3(EpisodeChoosedItemView currentView) {
		int max=getValue();
		if(currentView.getId()==R.id.episode_thousand){
			max+=1000;
		}
		if(currentView.getId()==R.id.episode_hundred){
			max+=100;
		} else if(currentView.getId()==R.id.episode_ten){
			max+=10;
		}else if(currentView.getId()==R.id.episode_single){
			max+=1;
		}
		if(max>maxValue){//超过最大值不做处理
			return  false;
		}
		return true;
	}
	/**
	 * A decrease re-enables the cell; an increase disables it when one more step at its place
	 * would exceed maxValue.
	 */
	private void checkIsAdd2(boolean isAdded,EpisodeChoosedItemView currentView) {
		if(!isAdded){
			currentView.isEnable=true;
		}else{
			int max=getValue();
			if(currentView.getId()==R.id.episode_thousand){
				max+=1000;
			}
			if(currentView.getId()==R.id.episode_hundred){
				max+=100;
			} else if(currentView.getId()==R.id.episode_ten){
				max+=10;
			}else if(currentView.getId()==R.id.episode_single){
				max+=1;
			}
			currentView.isEnable=max>maxValue?false:true;
		}
	}
	/**
	 * 没有值时默认显示：1
	 */
	private void initCountDefaultState() {
		// The digit sum is zero only when every digit is zero, so the picker starts at 1.
		int count =thousandView.value+hundredView.value+tenView.value+singleView.value;
		if(count<=0){
			singleView.setValue(1);
		}
	}
	private void initViews() {
		thousandView =(EpisodeChoosedItemView)findViewById(R.id.episode_thousand);
		thousandView.isMaxWei=true;
		thousandView.setOnNumChangedPreListener(new EpisodeChoosedItemView.OnNumChangedPreListener() {
			
			@Override
			public boolean onNumChangedPre(boolean isAddChanged) {
				if(!isAddChanged){
					doSub(1000);
				}else{
					doAdd(1000);
				}
				// Returning false stops the cell from changing itself, because doAdd/doSub have
				// already rewritten all four digits.
				return false;
			}
		});
		hundredView =(EpisodeChoosedItemView)findViewById(R.id.episode_hundred);
		hundredView.setOnNumChangedPreListener(new EpisodeChoosedItemView.OnNumChangedPreListener() {
			
			@Override
			public boolean onNumChangedPre(boolean isAddChanged) {
				if(!isAddChanged){
					doSub(100);
				}else{
					doAdd(100);
				}
				return false;
			}
		});
		tenView =(EpisodeChoosedItemView)findViewById(R.id.episode_ten);
		tenView.setOnNumChangedPreListener(new EpisodeChoosedItemView.OnNumChangedPreListener() {
			
			@Override
			public boolean onNumChangedPre(boolean isAddChanged) {
				if(!isAddChanged){
					doSub(10);
				}else{
					doAdd(10);
				}
				return false;
			}
		});
		singleView =(EpisodeChoosedItemView)findViewById(R.id.episode_single);
		singleView.setOnNumChangedPreListener(new EpisodeChoosedItemView.OnNumChangedPreListener() {
			
			@Override
			public boolean onNumChangedPre(boolean isAddChanged) {
				if(!isAddChanged){
					doSub(1);
				}else{
					doAdd(1);
				}
				return false;
			}
		});
		// post defers requestFocus to a later pass of the UI thread's message queue instead of
		// calling it during construction.
		singleView.post(new Runnable() {
			@Override
			public void run() {
				singleView.requestFocus();	
			}
		});
		initCountDefaultState();
	}
	public void doSub(int value) {
		// The result must stay at least 1. Total 15 minus 10 gives 5, while total 10 minus 10 is
		// ignored.
		if(getValue()-value>0){
			int currentValue=getValue()-value;
			// Splits the total into places; 1234 becomes 1, 2, 3, 4.
			thousandView.setValue(currentValue/1000);
			hundredView.setValue((currentValue%1000)/100);
			tenView.setValue(currentValue%1000%100/10);
			singleView.setValue(currentValue%1000%100%10);
			if(onNumChangedListener!=null)
				onNumChangedListener.onNumChanged(getValue());
		}
	}
	public void doAdd(int value){
		// With max 23, total 15 plus 10 gives 25 and is ignored, while plus 1 gives 16.
		if(getValue()+value<=maxValue){
			int currentValue=getValue()+value;
			thousandView.setValue(currentValue/1000);
			hundredView.setValue((currentValue%1000)/100);
			tenView.setValue(currentValue%1000%100/10);
			singleView.setValue(currentValue%1000%100%10);
			if(onNumChangedListener!=null)
				onNumChangedListener.onNumChanged(getValue());
		}
	}
	
}
