package tv.le123.com.dianxin.entity;

/**
 * A TV series that is on air, with the channel that shows it.
 */
public class HotStarTV {
	public String albumId;
	public String name;
	public String episodes;
	public String tags;
	public String tvName;
	public String tvPic;
	public String picTop;
	public String pict120_160;
	public String score;
	public String quality;
}
