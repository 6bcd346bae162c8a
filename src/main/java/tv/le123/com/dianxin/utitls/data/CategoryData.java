/*
 * Builds the category URL from platform and vt, fetches it and maps the body to Category with
 * Gson. It then fills nameList with the "name" of each element of the "data" array. An empty body
 * returns null, and a printed parse failure returns whatever was filled so far.
 */
package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.le123.com.dianxin.entity.Category;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class CategoryData extends Data{
	public static Category getCategoryList(String platForm, String vt){
		String jsonPath = CATORGERY_PATH;
		jsonPath = jsonPath + "?platform=" + platForm;
		jsonPath = jsonPath + "&vt=" + vt;
		String json = HttpUtils.getJSONStr(jsonPath);
		Category mCategory;
		if (TextUtils.isEmpty(json)) {
			mCategory = null;
		} else {
			// If Gson rejects the body, this blank Category is what the method returns, with no
			// nameList set.
			mCategory = new Category();
			try {
				mCategory = gson.fromJson(json, Category.class);
				String datajson = new JSONObject(json).getString("data");
				JSONArray jarr = new JSONArray(datajson);
				ArrayList<String> name = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					name.add(new JSONObject(jarr.getString(i)).getString("name"));
				}
				mCategory.nameList = name;
			} catch (JSONException | JsonSyntaxException e) {
				e.printStackTrace();
			}			
		} 
		return mCategory;
	}
}
