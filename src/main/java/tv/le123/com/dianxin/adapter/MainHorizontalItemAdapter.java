/*
 * Feeds a Gallery of recommendation images that seems endless. getCount reports Integer.MAX_VALUE,
 * and getView wraps each position onto the real list with a modulus, so items repeat in order.
 * Each call creates a new ImageView of the fixed item size and loads its picture by URL, which is
 * found again through a tag on the view.
 */
package tv.le123.com.dianxin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;

public class MainHorizontalItemAdapter extends BaseAdapter {
	Context context;
	public ArrayList<TopRecommend> topRecommendList;
	public int itemWidth;
	public int itemHeight;
	
	public MainHorizontalItemAdapter(Context context,ArrayList<TopRecommend> topRecommendList,int itemWidth,int itemHeight){
		this.context=context;
		this.topRecommendList=topRecommendList;
		this.itemWidth=itemWidth;
		this.itemHeight=itemHeight;
	}
	@Override
	public int getCount() {
		// This count is artificial, and only getView maps positions onto the list. The list must
		// therefore be non-empty, because its size is the divisor.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return topRecommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// create a new ImageView for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ImageView imageView = new ImageView(context);
		int i=position;
		if(position<0){
			// A negative position is shifted up by one list length before the modulus, so with
			// five items -3 becomes 2.
			i=position+topRecommendList.size();
		}
		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
		
		// Wraps the position, so with five items position 12 shows item 2.
		TopRecommend top =topRecommendList.get(i%topRecommendList.size());
		final String url=top.pic;
		imageView.setTag(url);
		// 下载图片
		Bitmap bitmap = AsyncImageLoader.downLoadBitmapFromURL(url, false, new AsyncImageLoader.ImageDownloadCallBack() {

			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				// The lookup is limited to the Gallery parent. Only a view there that is still
				// tagged with this URL receives the bitmap.
				ImageView imageView = (ImageView) parent.findViewWithTag(url);
				if (imageView != null && bitmap != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		});
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			imageView.setBackgroundResource(R.drawable.img_default);
		}
		return imageView;
	}

}
