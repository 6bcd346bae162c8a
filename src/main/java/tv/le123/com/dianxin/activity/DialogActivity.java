/*
 * Shows an episode picker for a series and returns the chosen episode's play address to the
 * activity that started it. getMyIntent reads the title, total and current episode counts and the
 * series list from the launching intent. initViews then fills the labels and caps the
 * EpisodeChoosedView at the current episode. The picker's listener keeps select_num and the
 * highlighted label up to date. chooseEpisodeOnkeyListener looks select_num up in the series list
 * with getURL and finishes with RESULT_OK, putting the address under PLAYURL when the play button
 * was pressed.
 */
package tv.le123.com.dianxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.entity.SeriesInfo;
import tv.le123.com.dianxin.entity.WebSiteInfo;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.ui.EpisodeChoosedView;

public class DialogActivity extends BaseActivity{

	/**
	 * Result-intent key under which the chosen episode's play address is returned.
	 */
	public final static String PLAYURL = "PLAYURL";
	
	EpisodeChoosedView episodeChoosedView;
	TextView tvTotal;
	TextView tvCurrent_select_episode;
	TextView tvVideo_name;
	
	WebSiteInfo info;

	
	String name = "";
	String episodes = "";
	String currentEpisode = "";
	ArrayList<SeriesInfo> series=null;
	
	
	/**
	 * Starts at 1, so playing before the picker reports a change looks up episode "1".
	 */
	int select_num = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sitcom_episode_selectlayout);
		// getMyIntent must run before initViews, which reads name, episodes and currentEpisode.
		getMyIntent();
		initViews();

	}

	private void getMyIntent()
	{
		Intent intent = getIntent();
		if(intent.getExtras()!=null)
		{
			name = intent.getExtras().getString("DIALOG_ACTIVITY_TITLE");
			episodes = intent.getExtras().getString("DIALOG_ACTIVITY_TOTAL_EPISODE");
			currentEpisode = intent.getExtras().getString("DIALOG_ACTIVITY_TOTAL_CURRENT_EPISODE");
			
			// A serialized series list takes priority; otherwise the list comes from the
			// WebSiteInfo extra's series field.
			if(intent.getExtras().getSerializable("DIALOG_ACTIVITY_DATA_ARRAY") !=null){
				series = (ArrayList<SeriesInfo>) intent.getExtras().getSerializable("DIALOG_ACTIVITY_DATA_ARRAY");
			}else{
				info= (WebSiteInfo) intent.getExtras().getSerializable("DIALOG_ACTIVITY_DATA");
				series = info.series;
			}
		}
    }
	
	public void initViews()
	{
		tvVideo_name = (TextView) findViewById(R.id.tv_video_name);
		tvVideo_name.setText(getName(name));
		
		tvTotal = (TextView) findViewById(R.id.tv_total);
		// Equal counts mean every episode is out ("共N集"); otherwise the series is still updating
		// ("更新至N集").
		if(episodes.equals(currentEpisode)){
			tvTotal.setText("（共"+currentEpisode+"集）");
		}else{
			tvTotal.setText("（更新至"+currentEpisode+"集）");
		}
		tvCurrent_select_episode = (TextView)findViewById(R.id.tv_current_select_episode);
		String s = tvCurrent_select_episode.getText().toString();
		tvCurrent_select_episode.setText(getSS(s,1));
		episodeChoosedView = (EpisodeChoosedView) findViewById(R.id.layout_episodechoosedview);
		// currentEpisode must parse as an integer; it caps the picker so only released episodes
		// can be chosen.
		episodeChoosedView.setMaxValue(Integer.parseInt(currentEpisode));
		episodeChoosedView.setOnNumChangedListener(new EpisodeChoosedView.OnNumChangedListener() {
			
			@Override
			public void onNumChanged(int value) {
				// A reported 0 is treated as episode 1, so there is always an episode to look up.
				if(value ==0){
					value=1;
				}
				select_num = value;
				// The digit count is passed so the colour covers the whole number, e.g. "12" gives
				// length 2.
				tvCurrent_select_episode.setText(getSS("已选择第"+select_num+"集",String.valueOf(value).length()));
			}
		});
	}
	/**
	 * Colours the length characters before the last "集", up to the second-to-last character; for
	 * "已选择第12集" with length 2, "集" is at 6, so indexes 4–5 ("12") turn green.
	 */
	private SpannableString getSS(String s,int length)
	{
		SpannableString tss = new SpannableString(s);
		
		tss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_green)), s.lastIndexOf("集")-length, s.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return tss;
	}
	
	
	public void chooseEpisodeOnkeyListener(View v)
	{
		boolean isSelect = false;
		// With an address, the play button falls through into default and returns it; without one
		// it shows a toast and stays open. Any other view returns RESULT_OK without PLAYURL.
		switch (v.getId()) {
		case R.id.btn_episode_play:
			isSelect = true;
			if(getURL().equals("")){
				UIUtils.showToast(this,"您所选择的集数缺失");
				break;
			}
			// 有播放地址时继续执行下面的返回逻辑
		default:
			Intent intent = new Intent();
			if(isSelect)
			{
			intent.putExtra(PLAYURL,getURL());
			}
			setResult(RESULT_OK,intent);
			finish();
			
			break;
		}
	}


	/**
	 * Linear scan comparing each episodeIndex with select_num as a decimal string; returns the
	 * first match's playurl, or "" when none matches. series must already be set by getMyIntent.
	 */
	public String getURL()
	{
		String playurl = "";
		for(SeriesInfo seriesInfo:series)
		{
			if(seriesInfo.episodeIndex.equals(select_num+""))
			{
				playurl = seriesInfo.playurl;
				break;
			}
		}
		return playurl;
	}
	
	/**
	 * Names over 12 characters keep their first 12 plus "..", so a 15-character title becomes 14
	 * characters.
	 */
	private String getName(String s)
	{
		if(s.length() >12)
		{
			return s.substring(0,12)+"..";
		}else{
			return s;
		}
	}
}
