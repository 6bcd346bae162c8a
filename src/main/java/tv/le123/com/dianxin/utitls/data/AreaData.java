/*
 * Builds the area URL from platform and vt, fetches it and maps the body to Area with Gson. It
 * then fills nameList with the "name" of each element of the "data" array. An empty body returns
 * null. A parse failure is printed, and the partly filled Area is returned.
 */
package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.le123.com.dianxin.entity.Area;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class AreaData extends Data{
	public static Area getAreaList(String platForm, String vt){
		String jsonPath = AREA_PATH;
		jsonPath = jsonPath + "?platform=" + platForm;
		jsonPath = jsonPath + "&vt=" + vt;
		String json = HttpUtils.getJSONStr(jsonPath);
		Area mArea;
		if (TextUtils.isEmpty(json)) {
			mArea = null;
		} else {
			mArea = new Area();
			try {
				mArea = gson.fromJson(json, Area.class);
				String datajson = new JSONObject(json).getString("data");
				// The "data" value is read as text and parsed again as an array. jarr.getString(i)
				// likewise yields each element's JSON text, so [{"name":"A"},{"name":"B"}] gives
				// nameList [A, B].
				JSONArray jarr = new JSONArray(datajson);
				ArrayList<String> name = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					name.add(new JSONObject(jarr.getString(i)).getString("name"));
				}
				mArea.nameList = name;
			} catch (JSONException | JsonSyntaxException e) {
				e.printStackTrace();
			}			
		} 
		return mArea;
	}
}
