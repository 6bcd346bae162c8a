/*
 * Holds the endpoint URLs, all under one shared prefix, and the single Gson instance that every
 * data class extending it uses to parse responses. Most URLs get their query string appended by
 * callers. HOTSTARTV and RECOMMEND_LETTERS already carry theirs and are fetched as they stand.
 */
package tv.le123.com.dianxin.utitls.data;

import com.google.gson.Gson;

public class Data {
	private final static String PATH_PREFIX = "http://api.videosite.example/";
	
	/** 专辑列表链接数据 */ 
	public final static String ALBUMLIST_PATH = PATH_PREFIX+"albumlistapi_json.so";
	
	/** 建议列表链接数据 */ 
	public final static String SUGGESTLIST_PATH = PATH_PREFIX+"searchapi_json.so";
	
	/** 搜索建议链接数据 */ 
	public final static String SUGGEST_PATH = PATH_PREFIX+"searchdataapi_json.so";
	
	/** 地区链接数据 */ 
	public final static String AREA_PATH = PATH_PREFIX+"areaapi_json.so";
	
	/** 分类链接数据 */ 
	public final static String CATORGERY_PATH = PATH_PREFIX+"categoryapi_json.so";
	
	/** 详情链接数据 */ 
	public final static String DETAIL_PATH = PATH_PREFIX+"detailapi_json.so";
	
	/** 精彩推荐链接数据 */ 
	public final static String TOPRECOMMEND_PATH = PATH_PREFIX+"recommendapi_json.so";
	
	/** 热映电视剧链接数据 */
	public final static String HOTSTARTV = PATH_PREFIX+"tvreyingapi_json.so?platform=YOUR_PLATFORM_ID";
	
	/** 推荐首字母链接数据 */
	public final static String RECOMMEND_LETTERS = PATH_PREFIX + "suggestinitialapi_json.so?Platform=YOUR_PLATFORM_ID";

	
	/**
	 * Package-visible and static, so all subclasses share this one instance; Gson instances are
	 * thread-safe.
	 */
	static Gson gson = new Gson();
	 
}
