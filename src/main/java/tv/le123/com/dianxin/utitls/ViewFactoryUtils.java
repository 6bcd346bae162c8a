/*
 * Creates views for callers, chiefly by inflating a layout resource id with no parent view.
 */
package tv.le123.com.dianxin.utitls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewFactoryUtils {

	public static View productIllustrateView(Context context){
		View view = null;
		return view;
	}

	public static View inFlateView(Context context,int viewId){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflated view has no parent layout params until it is added
		// somewhere.
		return inflater.inflate(viewId, null);
	}
}
