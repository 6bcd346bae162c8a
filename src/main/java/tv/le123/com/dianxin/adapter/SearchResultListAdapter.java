/*
 * Adapts SuggestList search results to the album grid base adapter, reading poster, name, score
 * and quality by position. Its float view uses the same videoType switch as the other grid
 * adapters. An entry with an empty videoType gets no float view at all.
 */
package tv.le123.com.dianxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.le123.com.dianxin.entity.SuggestList;
import tv.le123.com.dianxin.utitls.Constants;

public class SearchResultListAdapter extends AlbumGridBaseAdapter {
	ArrayList<SuggestList> suggestList;

	public SearchResultListAdapter(Context context, ArrayList<SuggestList> suggestList) {
		super(context);
		this.suggestList = suggestList;
	}

	@Override
	public int getCount() {
		return suggestList.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getImageUrl(int position) {
		return suggestList.get(position).poster;
	}

	@Override
	public String getImageText(int position) {
		return suggestList.get(position).name;
	}
	
	//----------------------------------添加与ImgLeftTopTv相关的操作--------------------------------------
	@Override
	protected String getscore(int position) {
		return suggestList.get(position).score;
	}

	@Override
	protected int getQuality(int position) {
		String quality= suggestList.get(position).quality;
		// An empty or null quality gives -1, meaning no HD badge. Other values must be decimal
		// integers, or parseInt throws NumberFormatException.
		return TextUtils.isEmpty(quality)?-1:Integer.parseInt(suggestList.get(position).quality);
	}
	
	//-------------------------添加与FloatView相关的操作-------------------
	@Override
	public View getFloatView(int position, View convertView, ViewGroup parent) {
		SuggestList sl = suggestList.get(position);
		View floatView = getAlbumFloatView(sl);
		return floatView;
	}

	private View getAlbumFloatView(SuggestList album) {
		View view;
		if (TextUtils.isEmpty(album.videoType)) {
			// Returning null lets the base getView skip adding anything to the float container.
			view = null;
		} else {
			// A non-empty videoType must parse as an int, and unmatched types get an empty View.
			int vt = Integer.parseInt(album.videoType);
			switch (vt) {
			case Constants.VT_TELEPLAY:
				// If episodeStatus is a null reference, concatenation turns it into "null", which
				// generateTeleplayFloatView rejects.
				view = generateTeleplayFloatView(album.episodeStatus + "", album.episodes + "",album.currentepisode + "",album.name,album.screenYear);
				break;
			case Constants.VT_MOVIE:
				view = generateMovieFloatView(album.name, album.director,album.actor);
				break;
			case Constants.VT_CARTOON:
				view = generateCartoonFloatView(album.name, album.area,album.screenYear);
				break;
			default:
				view = new View(context);
				break;
			}
		}
		return view;
	}
}
