package tv.le123.com.dianxin.adapter;

/**
 * pageCount:总页数
 * 
 */
public class AlbumGridFlipperAdapter {

    public int pageCount;
    public AlbumGridBaseAdapter gridBaseAdapter;

    /**
     * pageCount is the number of pages.
     */
    public AlbumGridFlipperAdapter(int pageCount, AlbumGridBaseAdapter gridBaseAdapter) {
        this.pageCount = pageCount;
        this.gridBaseAdapter = gridBaseAdapter;
    }
    public AlbumGridFlipperAdapter(String pageCount, AlbumGridBaseAdapter gridBaseAdapter) {
        // pageCount must be a decimal integer string, or parseInt throws NumberFormatException.
        this.pageCount = Integer.parseInt(pageCount);
        this.gridBaseAdapter = gridBaseAdapter;
    }
}
