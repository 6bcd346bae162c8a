package tv.le123.com.dianxin.adapter;

/**
 * pageCount:每一个页面放置的Grid项数
 * 
 */
public class AlbumGridFlipperAdapter {

    public int pageCount;
    public AlbumGridBaseAdapter gridBaseAdapter;

    /**
     * pageCount is the number of grid items placed on each page.
     */
    public AlbumGridFlipperAdapter(int pageSize, AlbumGridBaseAdapter gridBaseAdapter) {
        this.pageCount = pageSize;
        this.gridBaseAdapter = gridBaseAdapter;
    }
    public AlbumGridFlipperAdapter(String pageSize, AlbumGridBaseAdapter gridBaseAdapter) {
        // pageSize must be a decimal integer string, or parseInt throws NumberFormatException.
        this.pageCount = Integer.parseInt(pageSize);
        this.gridBaseAdapter = gridBaseAdapter;
    }
}
