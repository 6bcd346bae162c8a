/*
 * A layout that inflates a grid and, on construction, starts an AsyncTask that loads a HotStarTV
 * list off the UI thread while a loading dialog is shown. On success, up to the first seven items
 * go into the AlbumGridView through a private adapter. The adapter maps each item to an image URL,
 * a title, bottom text, a score, a quality value and a floating detail view. Clicking an item
 * opens DetailInfoActivity1 with that item's albumId. An empty list shows a toast, and a null
 * result only closes the dialog.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.adapter.AlbumGridBaseAdapter;
import tv.le123.com.dianxin.entity.HotStarTV;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.HotStarTVData;

public class HotStartTVUI extends LinearLayout {
	private Context context;

	public HotStartTVUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.hotstarttv_ui_layout, this);
		initView();
		// initView must run first because onPostExecute uses tail7.
		new SearchQueryAsyncTask().execute();
	}
	
	private void initView() {
		tail7 = (AlbumGridView) findViewById(R.id.agv_tail7);
		tail7.cellSpacing = 15;
	}

	AlbumGridView tail7;

	
	public void setRelationView(View v){
		
	}
	
	public void attachDataToSplite(ArrayList<HotStarTV> result){
		
	}
	
	public void attachDataToGridView(ArrayList<HotStarTV> result){
		tail7.setAdapter(new MyAdapter(context,result));
		tail7.setOnGridItemClickedListener(new AlbumGridView.OnGridItemClickedListener() {
			
			@Override
			public void onGridItemClicked(Object dataItem) {
				Intent intent=new Intent(context, DetailInfoActivity1.class);
				// The detail screen reads the album id under this extra key.
				intent.putExtra("INTENT_ALBUM_KEY", ((HotStarTV)dataItem).albumId);
				context.startActivity(intent);
			}
		});
	}

	
	/**
	 * @param type 视频类型
	 * @return 1 电视剧 ,2 电影 ,3动漫
	 */
	private String getVidoeType(int type) {
		String str = "";
		switch (type) {
		case Constants.VT_TELEPLAY:
			str = "电视剧";
			break;

		case Constants.VT_MOVIE:
			str = "电影";
			break;
		case Constants.VT_CARTOON:
			str = "动漫";
			break;
		default:
			str = "明星";
			break;
		}

		return str;
	}

	public String getBottomStr(HotStarTV hotStarTV) {
		// For example, 40 episodes gives "40集全".
		return hotStarTV.episodes+"集全";
	}
	

	
	private class MyAdapter extends AlbumGridBaseAdapter {

		ArrayList<HotStarTV> result;

		public MyAdapter(Context context, ArrayList<HotStarTV> result) {
			super(context);
			this.result = result;
		}

		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public String getImageUrl(int position) {
			return result.get(position).pict120_160;
		}

		@Override
		public String getImageText(int position) {
			return result.get(position).name;
		}

		@Override
		protected String getImageTextBottom(int position) {
			return getBottomStr(result.get(position));
		}

		@Override
		public View getFloatView(int position, View convertView, ViewGroup parent) {
			HotStarTV hs = result.get(position);
			return generateTVFloatView(hs.name, hs.tvPic, hs.episodes, hs.tvName,hs.tags);
		}

		@Override
		protected String getscore(int position) {
			return result.get(position).score;
		}

		@Override
		protected int getQuality(int position) {
			String quality= result.get(position).quality;
			// An empty or null quality gives -1; any other text that is not an integer throws
			// NumberFormatException.
			return TextUtils.isEmpty(quality)?-1:Integer.parseInt(result.get(position).quality);
		}

	}
	private class SearchQueryAsyncTask extends AsyncTask<Void, Void, ArrayList<HotStarTV>>{
		Dialog mDialog;
		@Override
		protected ArrayList<HotStarTV> doInBackground(Void... params) {
			return HotStarTVData.getHotStarTVList();
		}
		@Override
		protected void onPostExecute(final ArrayList<HotStarTV> result) {
			// Always dismissed, whatever the result; onPreExecute has already created it.
			mDialog.dismiss();
			if(null==result){
			}else if(result.size()==0){
				UIUtils.showToast(HotStartTVUI.this.context,"下载到的数据为空,请重试");
			}else{

				attachDataToSplite(result);
				ArrayList<HotStarTV> subresult = new ArrayList<HotStarTV>();
				// Caps the grid at seven items: 12 results give the first 7, and 5 give all 5.
				int length=result.size()>7?7:result.size();
				for (int i = 0; i < length; i++) {
					subresult.add(result.get(i));
				}
				attachDataToGridView(subresult);
				super.onPostExecute(result);
			}
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so mDialog is set before onPostExecute
			// reads it.
			mDialog=UIUtils.showLoadingDialog(context);
			super.onPreExecute();
		}
	}
}
