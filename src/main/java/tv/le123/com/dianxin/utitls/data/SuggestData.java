/*
 * Requests one page of search suggestions for a query word. The body is mapped to
 * SuggestDataEntity with Gson, and suggestList is then filled from its "data" array.
 */
package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import tv.le123.com.dianxin.entity.Suggest;
import tv.le123.com.dianxin.entity.SuggestDataEntity;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class SuggestData extends Data {
	/**
	 * 解析数据
	 * @param queryWord 搜索关键字
	 */
	public static SuggestDataEntity getSuggestDataEntity(String queryWord, String pageIndex, String pageSize, String platForm){
		String jsonPath = SUGGEST_PATH;
		jsonPath = jsonPath + "?platform=" + platForm;
		jsonPath = jsonPath + "&queryWord=" + queryWord;
		jsonPath = jsonPath + "&pageIndex=" + pageIndex;
		jsonPath = jsonPath + "&pageSize=" + pageSize;
		String json = HttpUtils.getJSONStr(jsonPath);
		System.out.println("*****************************"+json);
		SuggestDataEntity data = null;
		if (TextUtils.isEmpty(json)) {
			data = null;
		} else {
			// Every exception is swallowed silently. If Gson rejects the body, this blank entity
			// is returned. If "data" is missing or not an array, the parsed entity comes back with
			// suggestList unassigned. Only an empty body gives null.
			data = new SuggestDataEntity();
			try {
				data = gson.fromJson(json, SuggestDataEntity.class);
				String datajson = new JSONObject(json).getJSONArray("data").toString(); 
				data.suggestList = gson.fromJson(datajson, new TypeToken<ArrayList<Suggest>>() {}.getType());
			} catch (Exception e) {}
		}
		return data;
	} 
}
