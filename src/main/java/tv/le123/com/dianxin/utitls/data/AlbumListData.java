package tv.le123.com.dianxin.utitls.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.le123.com.dianxin.entity.Album;
import tv.le123.com.dianxin.entity.AlbumListDataEntity;
import tv.le123.com.dianxin.entity.AlbumListQueryParam;
import tv.le123.com.dianxin.utitls.HttpUtils;

/**
 * 影视甄选结果集合
 */
public class AlbumListData extends Data{
	/**
	 * 解析数据
	 * @param params 查询参数
	 * @param index 当前页码号
	 */
	public static AlbumListDataEntity getAlbumListDataEntity(AlbumListQueryParam params, int index){
		// The page index is passed to toString, so the query names a page. The overload below
		// builds the query without it.
		String jsonPath = ALBUMLIST_PATH + params.toString(index);
		return getAlbumListJSONData(jsonPath);
	}
	public static AlbumListDataEntity getAlbumListDataEntity(AlbumListQueryParam params){
		String jsonPath = ALBUMLIST_PATH + params.toString();
		return getAlbumListJSONData(jsonPath);
	}
	/**
	 * Returns null on an empty response. Otherwise the whole response fills the entity, and its
	 * "data" array is then parsed again into albumList.
	 */
	private static AlbumListDataEntity getAlbumListJSONData(String path){
		String json = HttpUtils.getJSONStr(path);
		System.out.println("json:"+json);
		AlbumListDataEntity data = null;
		if (TextUtils.isEmpty(json)) {
			data = null;
		} else {
			data = new AlbumListDataEntity();
			try {
				data = gson.fromJson(json, AlbumListDataEntity.class);
				String datajson = new JSONObject(json).getJSONArray("data").toString(); 
				// A body that is no JSON leaves the empty entity. If "data" is missing or not an
				// array, the exception is printed and the entity is still returned, without this
				// list assigned.
				data.albumList = gson.fromJson(datajson, new TypeToken<ArrayList<Album>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
 
}
