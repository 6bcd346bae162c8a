/*
 * Fetches the fixed hot-TV URL and converts the value of its "data" key into a list of HotStarTV
 * with Gson.
 */
package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.le123.com.dianxin.entity.HotStarTV;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class HotStarTVData extends Data{
	public static ArrayList<HotStarTV> getHotStarTVList() {
		String jsonPath = HOTSTARTV;
		String json = HttpUtils.getJSONStr(jsonPath);
		ArrayList<HotStarTV> list;
		if (TextUtils.isEmpty(json)) {
			list = null;
		} else {
			// Stays null when the body is no JSON object or has no "data" key, because that
			// JSONException is only printed.
			list = null;		
			try {
				String datajson = new JSONObject(json).getString("data");
				list = gson.fromJson(datajson, new TypeToken<ArrayList<HotStarTV>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		} 
		return list;
	}
}
