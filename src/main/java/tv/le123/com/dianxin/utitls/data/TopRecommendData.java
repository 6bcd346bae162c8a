/*
 * Fetches a recommendation list of the given type, drops entries with one fixed name, and returns
 * the entity or null. The two no-argument methods differ only in the recommend type they request:
 * "topRecommend" or "searchSuggest".
 */
package tv.le123.com.dianxin.utitls.data;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.entity.TopRecommendDataEntity;
import tv.le123.com.dianxin.utitls.HttpUtils;

public class TopRecommendData extends Data{
	//精彩推荐
	public static TopRecommendDataEntity getTopRecommendDatas(String platForm, String type){
		String jsonPath = TOPRECOMMEND_PATH;
		jsonPath = jsonPath + "?platform=" + platForm;
		// The response is parsed without an empty check. A null or malformed result or a failed
		// "data" parse falls through to the null check below.
		String json = HttpUtils.getJSONStr(jsonPath + "&recommend=" + type);
		// If Gson throws, this blank entity keeps topRecommendList null, so the check below
		// returns null.
		TopRecommendDataEntity top = new TopRecommendDataEntity();
		try {
			//把数据转换为TopRecommendDataEntity实体实例
			top = gson.fromJson(json, TopRecommendDataEntity.class);
			//取data对象
			String datajson = new JSONObject(json).getJSONArray("data").toString(); 
			//转换为TopRecommend列表
			top.topRecommendList = gson.fromJson(datajson, new TypeToken<ArrayList<TopRecommend>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(top != null && top.topRecommendList != null){
			//删除变形金刚
			ArrayList<TopRecommend> topRecommendList2 = new ArrayList<TopRecommend>();
			// Copies the entries into a new list rather than removing them during iteration, which
			// would throw ConcurrentModificationException. For example, five entries with one
			// matching name leave four, in their original order.
			for (TopRecommend recommend : top.topRecommendList) {
				if(!recommend.name.equals("变形金刚3"))
					topRecommendList2.add(recommend);
			}
			top.topRecommendList = topRecommendList2;
			return top;
		}else
			return null;
	}
	public static TopRecommendDataEntity getTopRecommendData(){
		return getTopRecommendDatas("YOUR_PLATFORM_ID","topRecommend");
	}
	public static TopRecommendDataEntity getTop3RecommendData(){
		return getTopRecommendDatas("YOUR_PLATFORM_ID","searchSuggest");
	}
}
