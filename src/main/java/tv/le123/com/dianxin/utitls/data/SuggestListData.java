/*
 * Fetches one page of the search list for a query word and maps it to SuggestListDataEntity, with
 * suggestList taken from the "data" array. getVisible reuses that request only to read the total
 * record count.
 */
package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import tv.le123.com.dianxin.entity.SuggestList;
import tv.le123.com.dianxin.entity.SuggestListDataEntity;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class SuggestListData extends Data {
	/**
	 *获取数据
	 * @param queryWord 搜索关键字
	 */
	public static SuggestListDataEntity getSuggestDataListEntity(String queryWord, String pageIndex, String pageSize, String platForm, String vt){
		String jsonPath = SUGGESTLIST_PATH;
		jsonPath = jsonPath + "?platform=" + platForm;
		jsonPath = jsonPath + "&queryWord=" + queryWord;
		jsonPath = jsonPath + "&pageIndex=" + pageIndex;
		jsonPath = jsonPath + "&pageSize=" + pageSize;
		jsonPath = jsonPath + "&vt=" + vt;
		String json = HttpUtils.getJSONStr(jsonPath);
		SuggestListDataEntity data = null;
		if (TextUtils.isEmpty(json)) {
			data = null;
		} else {
			// Returned as it is if Gson rejects the body, since every exception is swallowed; an
			// empty body gives null.
			data = new SuggestListDataEntity();
			try {
				data = gson.fromJson(json, SuggestListDataEntity.class);
				String datajson = new JSONObject(json).getJSONArray("data").toString(); 
				data.suggestList = gson.fromJson(datajson, new TypeToken<ArrayList<SuggestList>>() {}.getType());
			} catch (Exception e) {}			
		} 
		return data;
	} 
	public static int getVisible(String queryWord, String vt){
		// Page "0" with size "1" keeps the response small, because only totalrecords is read.
		SuggestListDataEntity all = getSuggestDataListEntity(queryWord, "0", "1", "YOUR_PLATFORM_ID", vt);
		// Returns View.VISIBLE when at least one record exists, e.g. totalrecords 3. It returns
		// View.GONE for 0 or when the request gave null.
		return all != null && all.totalrecords > 0 ? View.VISIBLE : View.GONE;
	}
}
