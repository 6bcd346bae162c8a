/*
 * Provides a bottom bar whose inflated layout has one container of buttons as its first child.
 * Every direct child of that container shares a single click listener. switchIntent maps the
 * clicked id to a screen: search, the about screen, or the album list for movies, teleplays or
 * cartoons, with the type passed as an intent extra. Getters let a host reach the buttons, and two
 * setters change the visibility of the search and le123 buttons.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.Aboutle123;
import tv.le123.com.dianxin.activity.AlbumListActivity;
import tv.le123.com.dianxin.activity.SearchActivity;
import tv.le123.com.dianxin.utitls.Constants;

public class CommonBottomBar extends LinearLayout {
    private Context mContext;
    ViewGroup vg;

    public CommonBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is attached to this view, so child 0 is the layout's root container.
        LayoutInflater.from(mContext).inflate(R.layout.commonbottom_ui_layout, this);
        vg = ((ViewGroup) getChildAt(0));
        resigterListener();
    }

    private OnClickListener myOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchIntent(v);
        }
    };

    /**
     * Only the container's direct children get the listener; views nested deeper get no click
     * handling from here.
     */
    private void resigterListener() {
        for (int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setOnClickListener(myOnClickListener);
        }
    }

    // 设置显隐
    public void setSearchBntVisibilty(int visible) {
        this.findViewById(R.id.iv_search).setVisibility(visible);
    }

    public void setLe123BntVisibilty(int visible) {
        this.findViewById(R.id.iv_le123).setVisibility(visible);
    }

    /**
     * The cast throws ClassCastException if the view with this id is not a Button. The same holds
     * for the other getters.
     */
    public Button getSearchButton() {
        return ((Button) this.findViewById(R.id.iv_search));
    }

    public Button getMovieButton() {
        return ((Button) this.findViewById(R.id.iv_movie));
    }

    public Button getTVButton() {
        return ((Button) this.findViewById(R.id.iv_teleplay));
    }

    public Button getCartoonButton() {
        return ((Button) this.findViewById(R.id.iv_cartoon));
    }

    /**
     * Ids that match no case start nothing.
     */
    private void switchIntent(View v) {
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.iv_search:
                mIntent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(mIntent);
                break;
            case R.id.iv_movie:
                // The three album-list cases differ only in the type value passed under the
                // "INTENT_KEY_VT" extra.
                mIntent = new Intent(mContext, AlbumListActivity.class);
                mIntent.putExtra("INTENT_KEY_VT", Constants.VT_MOVIE);
                mContext.startActivity(mIntent);
                break;
            case R.id.iv_teleplay:
                mIntent = new Intent(mContext, AlbumListActivity.class);
                mIntent.putExtra("INTENT_KEY_VT", Constants.VT_TELEPLAY);
                mContext.startActivity(mIntent);
                break;
            case R.id.iv_cartoon:
                mIntent = new Intent(mContext, AlbumListActivity.class);
                mIntent.putExtra("INTENT_KEY_VT", Constants.VT_CARTOON);
                mContext.startActivity(mIntent);
                break;
            // Opens the about screen without any extras.
            case R.id.iv_le123:
                mIntent = new Intent(mContext, Aboutle123.class);
                mContext.startActivity(mIntent);
                break;

            default:
                break;
        }
    }

}
