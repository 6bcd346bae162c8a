package tv.le123.com.dianxin.entity;

/**
 * The three most recommended first letters of the search keyboard.
 */
public class RecommendLetters {
	public String first;
	public String second;
	public String third;
}
