/*
 * Wraps the list of recommended titles from the top-recommend answer.
 */
package tv.le123.com.dianxin.entity;

import java.util.ArrayList;

public class TopRecommendDataEntity {
	public ArrayList<TopRecommend> topRecommendList;
}
