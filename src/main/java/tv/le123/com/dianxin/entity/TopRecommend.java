package tv.le123.com.dianxin.entity;

/**
 * A recommended title of the home carousel or the search screen's top three.
 */
public class TopRecommend {
	public String albumId;
	public String name;
	public String subName;
	public String videoType;
	public String score;
	public String shortDesc;
	public String pic;
	public String poster;
}
