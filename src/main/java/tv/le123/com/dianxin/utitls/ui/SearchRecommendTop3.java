/*
 * Fetches the top-three recommendations in the background, then shows them in an AlbumGridView
 * through MyAdapter and gives each cell its rank background. A click on a cell opens the detail
 * screen with that entry's albumId. A registered Top3DataDownListener receives the fetched data
 * before the grid is filled. An empty list only shows a toast, and a null result does nothing.
 * refreshNoResutlTips separately fills the no-results text with the search term highlighted.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.adapter.AlbumGridBaseAdapter;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.entity.TopRecommendDataEntity;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;

public class SearchRecommendTop3 extends LinearLayout{
	private AlbumGridView top3;
	private Context context;
	private TextView tips;
	public Top3DataDownListener mTop3DataDownListener;
	/**
	 * Rank backgrounds by cell position: the first cell gets tople1, the second tople2 and the
	 * third tople3.
	 */
	int [] topsDrawable = {R.drawable.tople1,R.drawable.tople2,R.drawable.tople3};
	public SearchRecommendTop3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.searchtop3_ui_layout, this);
		initView();
		// Started after initView so that top3 exists; onPostExecute runs on the main thread after
		// the constructor has returned, so a listener set right after construction is still
		// called.
		new Top3AsyncTask().execute();
	}	
	private void initView() {
		top3 = (AlbumGridView)findViewById(R.id.agv_defaulttop);
		top3.cellSpacing = 74;
		top3.setOnGridItemClickedListener(new AlbumGridView.OnGridItemClickedListener() {
			@Override
			public void onGridItemClicked(Object dataItem) {
					Intent intent = new Intent(context, DetailInfoActivity1.class);
					intent.putExtra("INTENT_ALBUM_KEY",((TopRecommend) dataItem).albumId);
					context.startActivity(intent);
			}
		});
		tips = (TextView)findViewById(R.id.tv_nosearchresults);
	}
	private class MyAdapter extends AlbumGridBaseAdapter {

		/**
		 * Every method reads result.topRecommendList, which onPostExecute has already checked to
		 * be non-null and non-empty.
		 */
		TopRecommendDataEntity result;
		public MyAdapter(Context context,TopRecommendDataEntity result) {
			super(context);
			this.result = result;
		}

		@Override
		public int getCount() {
			return result.topRecommendList.size();
		}

		@Override
		public Object getItem(int position) {
			return result.topRecommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public String getImageUrl(int position) {
			return result.topRecommendList.get(position).poster;
		}

		@Override
		public String getImageText(int position) {
			return result.topRecommendList.get(position).name;
		}
		
		@Override
		protected String getImageTextBottom(int position) {
			// new Integer(String) parses videoType. As in the float view, an empty videoType is
			// shown as type 1; non-numeric text throws NumberFormatException.
			String type = result.topRecommendList.get(position).videoType;
			return getVidoeType(TextUtils.isEmpty(type) ? 1 : new Integer(type));
		}
		
		@Override
		public View getFloatView(int position, View convertView, ViewGroup parent) {
			String type = result.topRecommendList.get(position).videoType;
			if(TextUtils.isEmpty(type)){
				type = 1 +"";
			}
			// Uses the same empty-type fallback as getImageTextBottom, here through
			// Integer.parseInt.
			return generateCartoonFloatView(result.topRecommendList.get(position).name,getVidoeType(Integer.parseInt(type)),result.topRecommendList.get(position).subName);
		}
		
	}
	/**
	 * Maps a video type constant to its label; any type other than the three constants keeps the
	 * first label.
	 */
	private String getVidoeType(int type) {
		String s="明星";
		switch (type) {
			case Constants.VT_TELEPLAY:
				s="电视剧";
				break;
			case Constants.VT_MOVIE:
				s="电影";
				break;
			case Constants.VT_CARTOON:
				s="动漫";
				break;
		}
		return s;
	}
	/* 获取top3的异步类 */
	private class Top3AsyncTask extends AsyncTask<Void, Void, TopRecommendDataEntity> {

		@Override
		protected TopRecommendDataEntity doInBackground(Void... params) {
			return TopRecommendData.getTop3RecommendData();
		}

		@Override
		protected void onPostExecute(TopRecommendDataEntity result) {
			if (result == null) {
				return;
			}
			if (result.topRecommendList == null || result.topRecommendList.size() == 0) {
				UIUtils.showToast(context, "没有下载到默认推荐,请重试");
				return;
			}
			if(mTop3DataDownListener!=null){
				mTop3DataDownListener.doAction(result);
			}
			top3.setAdapter(new MyAdapter(context,result));
			// Reaches the cell views through the grid's first child and that child's first child,
			// then sets each cell's text layout background from topsDrawable by index.
			ViewGroup vg = (ViewGroup)((ViewGroup)top3.getChildAt(0)).getChildAt(0);
			for(int i=0;i<vg.getChildCount();i++) {
				((ViewGroup)vg.getChildAt(i)).findViewById(R.id.grid_text_layout).setBackgroundResource(topsDrawable[i]);
			}
		}
	}
	public void refreshNoResutlTips(String text) {
		tips.setText(setSearchNoResultStyle(text));
	}
	private SpannableStringBuilder setSearchNoResultStyle(String text) {
		String txt = String.format("没有找到 \"%1$s\" 影视内容",text);
		SpannableStringBuilder style = new SpannableStringBuilder(txt);
		// The span runs from index 4, the space after the leading four characters, to
		// text.length()+7, so it covers the space, both quotes and the term; for text "abc" it
		// spans indices 4 to 10, with the closing quote at 9.
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.le_1_color)),4,text.length()+7,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
	public Top3DataDownListener getTop3DataDownListener() {
		return mTop3DataDownListener;
	}
	public void setTop3DataDownListener(Top3DataDownListener mTop3DataDownListener) {
		this.mTop3DataDownListener = mTop3DataDownListener;
	}
	public interface Top3DataDownListener{
		void doAction(TopRecommendDataEntity result);
	}
	
}
