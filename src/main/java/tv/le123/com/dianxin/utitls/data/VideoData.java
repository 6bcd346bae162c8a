/*
 * Loads an album's details. The body is parsed as a JSONObject and mapped to Video with Gson, and
 * its "data" text is converted to a list of VideoInfo.
 */
package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.le123.com.dianxin.entity.Video;
import tv.le123.com.dianxin.entity.VideoInfo;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class VideoData extends Data{
	/**
	 * Query prefix with a fixed platform, ending at "&albumId=" so that an id can be appended.
	 */
	public static String detailPath = "?platform=YOUR_PLATFORM_ID" + "&albumId=";
	/**
	 * 根据id查询影片详情
	 * @param id 影视id
	 */
	public static Video getDeatilInformation(String platform,String id){
		String jsonPath = DETAIL_PATH + "?platform=" + platform;
		jsonPath = jsonPath + "&albumId=" + id;
		String json = HttpUtils.getJSONStr(jsonPath);
		Video file = null;
		if (TextUtils.isEmpty(json)) {
			file = null;
		} else {
			// A JSONException, e.g. from a missing "data" key, is printed and leaves file as
			// already mapped, possibly without data assigned.
			try {
				JSONObject jsonObj = new JSONObject(json);				
				file = gson.fromJson(jsonObj.toString(), Video.class);
				String data = jsonObj.getString("data");
				file.data = gson.fromJson(data,new TypeToken<ArrayList<VideoInfo>>(){}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return file;
	} 
}
