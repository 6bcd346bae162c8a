package tv.le123.com.dianxin.utitls.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;

/**
 * Downloads the recommendation pictures once, from the constructor, into a bitmap array of 12
 * slots, or of one slot per picture URL when there are more.
 */
public class ImageLoadRes {
	//请求网络，获取图片的路径
	private final String PIC_URL = "http://www.videosite.example/";
	//图片路径与位图的对应关系
	private HashMap<String,Bitmap> map=new HashMap<String, Bitmap>();
	//初始长度为12的位图数组
	private Bitmap[] mBitmaps = new Bitmap[12];
	//获取精彩推荐数据
	private ArrayList<TopRecommend> topRecommendList;
	//加载默认图片
	private Bitmap defaultImage;
	//已加载的图片路径与位图
	private HashMap<String, Bitmap> newMap;
	
	public ImageLoadRes(Resources r, ArrayList<TopRecommend> topRecommendList) {
		this.topRecommendList = topRecommendList;
		// Decoded before loadImage runs, because getWelData puts it in place of any picture that
		// did not load.
		defaultImage = BitmapFactory.decodeResource(r,R.drawable.head);
		loadImage();
	}
	
	/**
	 * HashMap<String,Bitmap>添加图片的方法，参数从网络拿到，格式是String类型的图片路径
	 * @param topRecommendList 网络获取的图片路径
	 */
	public HashMap<String,Bitmap> getWelData(ArrayList<TopRecommend> topRecommendList) {
		// Returns null only for a null list. Otherwise it returns one entry per picture URL;
		// repeated URLs collapse into one key.
		if(topRecommendList!=null){
			int length = topRecommendList.size();
			for(int i=0;i<length;i++){
				//请求网络得到Bitmap
				Bitmap mBitmap=AsyncImageLoader.downLoadBitmapFromURL( topRecommendList.get(i).pic, false, new AsyncImageLoader.ImageDownloadCallBack() {
					//回调接口
					@Override
					public void imgDownLoaded(String cacheKey, 
							Bitmap bitmap) {
						if(bitmap!=null){
							// Relies on newMap, which is assigned only once getWelData has
							// returned inside loadImage.
							newMap.put(cacheKey, bitmap);
							//初始化触发下标
							int i=0;
							if (newMap.size() > mBitmaps.length) {
								mBitmaps = new Bitmap[newMap.size()];
							}
							//使用迭代器进行获取map的所有值,添加到存放图片的mBitmaps数组里面去
							for(Map.Entry<String, Bitmap> e:newMap.entrySet()){
								// Slots follow HashMap iteration order, not list order.
								mBitmaps[i++]=e.getValue();
							}
							//更新位图数组
							setmBitmaps(mBitmaps);
						}
					}
				});
				if(mBitmap!=null){
					//添加到容器中
					map.put(topRecommendList.get(i).pic, mBitmap);
				}
				else
					//没有图片的情况下，显示默认图片
					map.put(topRecommendList.get(i).pic, defaultImage);
			}
			return map;
		}
		return null;
	}
	/**
	 * 加载图片并更新位图数组
	 */
	private void loadImage(){
		//给newMap赋值
		newMap = getWelData(topRecommendList);
		if(newMap!=null){
			//初始化角标
			int i=0;
			if (newMap.size() > mBitmaps.length) {
				mBitmaps = new Bitmap[newMap.size()];
			}
			//使用迭代器进行获取map的所有值,添加到存放图片的mBitmaps数组里面去
			for(Map.Entry<String, Bitmap> e:newMap.entrySet()){
				// Same copy as in the callback: the first newMap.size() slots are filled, the rest
				// stay as they were.
				mBitmaps[i++]=e.getValue();
			}
			//更新位图数组
			setmBitmaps(mBitmaps);
		}else{
			Log.e("error_log", "获取图片出错");
		}
	}

	public Bitmap[] getmBitmaps() {
		// Returns the live array, not a copy.
		return mBitmaps;
	}

	public void setmBitmaps(Bitmap[] mBitmaps) {
		this.mBitmaps = mBitmaps;
	}
}
