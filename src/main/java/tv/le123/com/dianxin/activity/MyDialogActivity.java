/*
 * Lets the user pick a category, area and year on three StoreyLayout pickers and hands the choices
 * back through the activity result. On create, the dialog restores the pickers when the caller
 * passes lists under the same keys that confirm writes, and records their texts as the old values.
 * When any list is missing, it starts StoreyTask, which fetches category and area names in the
 * background, and builds the year list locally. Confirm returns the three texts, the three lists
 * and isChanged, which is true when any text differs from its old value. Cancel and back return
 * RESULT_CANCELED with an empty Intent.
 */
package tv.le123.com.dianxin.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.entity.Area;
import tv.le123.com.dianxin.entity.Category;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.AreaData;
import tv.le123.com.dianxin.utitls.data.CategoryData;
import tv.le123.com.dianxin.utitls.ui.StoreyLayout;

/**
 * Channel filter dialog: one picker each for category, area and year. Confirm returns the picked
 * values with the pickers' lists, so the dialog reopens where it was left.
 */
public class MyDialogActivity extends BaseActivity {

	/**
	 * Label of the unfiltered choice, and the first entry that getYearsList adds.
	 */
	private static final String ALL = "全部";

	StoreyLayout categoryStorey;
	StoreyLayout areaStorey;
	StoreyLayout yearStorey;

	/** The values the dialog opened with; "全部" before any filter. */
	String oldCategory = ALL;
	String oldArea = ALL;
	String oldYear = ALL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog_layout_ui);
		categoryStorey = (StoreyLayout) findViewById(R.id.store_cateroy);
		areaStorey = (StoreyLayout) findViewById(R.id.store_area);
		yearStorey = (StoreyLayout) findViewById(R.id.store_year);
		findViewById(R.id.storey_btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		findViewById(R.id.storey_btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		Intent intent = getIntent();
		ArrayList<String> categoryList = intent.getStringArrayListExtra("categoryList");
		ArrayList<String> areaList = intent.getStringArrayListExtra("areaList");
		ArrayList<String> yearsList = intent.getStringArrayListExtra("yearsList");
		// Restoring needs all three lists; if any one is null, the dialog refetches instead of
		// mixing restored and fresh lists.
		if (categoryList != null && areaList != null && yearsList != null) {
			setPickers(categoryList, areaList, yearsList);
			// Read after setPickers, because the pickers' button texts only exist once their lists
			// are set; confirm compares against these to set isChanged.
			oldCategory = categoryStorey.getBtnText();
			oldArea = areaStorey.getBtnText();
			oldYear = yearStorey.getBtnText();
		} else {
			// With no videoType extra, the teleplay type is used; the task receives it as a string
			// in params[0].
			new StoreyTask().execute(String.valueOf(intent.getIntExtra("videoType", Constants.VT_TELEPLAY)));
		}
	}

	private void setPickers(ArrayList<String> categoryList, ArrayList<String> areaList, ArrayList<String> yearsList) {
		yearStorey.setLayoutData(yearsList);
		areaStorey.setLayoutData(areaList);
		// Set last, so the category row keeps the focus.
		categoryStorey.setLayoutData(categoryList);
	}

	private void confirm() {
		String category = categoryStorey.getBtnText();
		String area = areaStorey.getBtnText();
		String year = yearStorey.getBtnText();
		Intent data = new Intent();
		data.putExtra("category", category);
		data.putExtra("area", area);
		data.putExtra("year", year);
		// The lists go back with the result, so a caller that passes them in again reopens the
		// dialog without a network fetch and with the same order.
		data.putExtra("categoryList", categoryStorey.getList());
		data.putExtra("areaList", areaStorey.getList());
		data.putExtra("yearsList", yearStorey.getList());
		// After a fetch, the old values stay 全部, so moving any picker off 全部 makes isChanged true;
		// after a restore, it compares against the restored texts.
		data.putExtra("isChanged", !oldCategory.equals(category) || !oldArea.equals(area) || !oldYear.equals(year));
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The caller reads the result Intent without a null check, so cancel returns one without
	 * category.
	 */
	private void cancel() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is routed through cancel instead of the default finish, so the result still carries
		// a non-null Intent.
		cancel();
	}

	/**
	 * "全部" then the ten latest years, newest first.
	 */
	private ArrayList<String> getYearsList() {
		ArrayList<String> years = new ArrayList<String>();
		years.add(ALL);
		// Taken from the device clock: for a current year Y, the list is 全部, Y, Y-1 … Y-9, eleven
		// entries in all.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < 10; i++) {
			years.add(String.valueOf(year - i));
		}
		return years;
	}

	/**
	 * Fetches the names off the main thread; onPostExecute then runs on the main thread, where the
	 * pickers can be touched.
	 */
	class StoreyTask extends AsyncTask<String, Void, Object[]> {

		@Override
		protected Object[] doInBackground(String... params) {
			// The two fetches run one after the other on the same background thread; onPostExecute
			// checks each result for null.
			Category category = CategoryData.getCategoryList(Constants.PLATFORM, params[0]);
			Area area = AreaData.getAreaList(Constants.PLATFORM, params[0]);
			return new Object[] { category, area };
		}

		@Override
		protected void onPostExecute(Object[] result) {
			Category category = (Category) result[0];
			Area area = (Area) result[1];
			// Any missing result or list stops the fill with a toast; the pickers stay empty and
			// the old values stay 全部.
			if (category == null || category.nameList == null || area == null || area.nameList == null) {
				UIUtils.showToast(MyDialogActivity.this, "获取数据失败");
				return;
			}
			ArrayList<String> years = getYearsList();
			// "全部" comes first in each list; the pickers open with it on their centre button.
			Collections.rotate(category.nameList, StoreyLayout.BTN_NUM / 2);
			Collections.rotate(area.nameList, StoreyLayout.BTN_NUM / 2);
			Collections.rotate(years, StoreyLayout.BTN_NUM / 2);
			setPickers(category.nameList, area.nameList, years);
		}
	}
}
