/*
 * Shared paging sizes, image dimensions, content-type codes and Intent extra keys used across the
 * app, plus one mutable flag.
 */
package tv.le123.com.dianxin.utitls;

public class Constants {

	/**
	 * Pages are numbered from 1, fetching 14 items at a time.
	 */
	public static final int DEFAULT_PAGE_SIZE = 14;
	public static final int DEFAULT_PAGE_INDEX = 1;
    /**
     * A string, ready to drop straight into a request parameter.
     */
    public static final String SEARCH_PAGE_SIZE = "7";
    public static final String PLATFORM = "YOUR_PLATFORM_ID";
    public static final String INTERFACE_DATA_PLATFORM = "YOUR_PLATFORM_ID";
    public static final int BUTTON_MID_NUM = 2;
	public static final int IMG_MAIN_WIDTH = 256;
	public static final int IMG_MAIN_HEIGHT = 350;


    public static final int CHANGE_TIME_WAIT = 10;

    /**
     * Same codes as VT_TELEPLAY, VT_MOVIE and VT_CARTOON, but not final, so any code may reassign
     * them.
     */
    public static int TV = 1;
    public static int MOVIE = 2;
    public static int CARTOON = 3;
    public static String ALL = "";

    /**
     * List kind codes: 0 newest, 1 hottest, 2 all kinds, 3 court-hot.
     */
    public  static final int HOTEST_CONTENT = 1;
    public  static final int ALLKINDS_CONTENT = 2;
    public  static final int COURTHOT_CONTENT = 3;
    public  static final int NEWEST_CONTENT = 0;

    public static final int VT_TELEPLAY = 1;
    public static final int VT_MOVIE = 2;
    public static final int VT_CARTOON = 3;

    /**
     * Keys under which screens pass the album, play URL, query words, video type and search
     * results through Intents.
     */
    public static final String INTENT_ALBUM_KEY="INTENT_ALBUM_KEY";
    public static final String INTENT_PLAY_URL="INTENT_PLAY_URL";
    public static final String INTENT_QUERYWORD_KEY="INTENT_QUERYWORD_KEY";
    public static final String INTENT_KEY_VT="INTENT_KEY_VT";
    public static final String INTENT_STAR_QUERY="INTENT_STAR_QUERY";
    public static final String INTENT_RESULTENTITY_KEY = "INTENT_RESULTENTITY_KEY";
  
    public static final String SEARCHTAG = "SEARCHTAG";
    public static final int CHANGE_TIME_AURO = 10;
    
    /**
     * Global mutable state read and written by any screen; it starts true.
     */
    public static boolean isAtWelActivity = true;
    
    
}
