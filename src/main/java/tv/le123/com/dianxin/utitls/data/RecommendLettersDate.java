/*
 * Fetches the recommended-letters URL, takes the "data" value as text and maps it to
 * RecommendLetters with Gson. An empty body, an empty "data" value or any exception leaves null.
 */
package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;

import org.json.JSONObject;

import tv.le123.com.dianxin.entity.RecommendLetters;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class RecommendLettersDate extends Data{
	public static RecommendLetters getRecommendLetters(){
		String jsonPath = RECOMMEND_LETTERS;
		String json = HttpUtils.getJSONStr(jsonPath);
		RecommendLetters data = null;
		if (TextUtils.isEmpty(json)) {
			data = null;
		} else {
			try {
				json = new JSONObject(json).get("data").toString();
				if(TextUtils.isEmpty(json)){
					data = null;
				}else{
					data = gson.fromJson(json, RecommendLetters.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} 
		return data;
	}
	
	
}
