/*
 * Shows the list of feedback questions the user can pick from. onCreate sets the layout, finds the
 * table and attaches its click listener before filling it, so setupTable works on a table that
 * already has its listener. Questions come from configuration entry 100042 as a JSON array of
 * objects with id and name, or from a string array resource when that entry is empty or cannot be
 * parsed. The static instance field lets the reply screen finish this one and is cleared on
 * destroy.
 */
package com.solrovia.android.moboplay.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.app.ApplicationInitializer;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.tableview.model.ViewItem;
import com.solrovia.android.moboplay.tableview.widget.UITableView;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackActivity extends NdAnalyticsActivity {

	private UITableView tableView;

	private int tableStyle = 2;
	public static UserFeedbackActivity instance = null;
	List feedbackItems = new ArrayList();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.feedback_home);
		initState();
		initTableView();
		bindItemClick();
		setupTable();
	}

	private void initState() {
	}

	private void initTableView() {
		tableView = (UITableView) findViewById(R.id.tableView);
	}

	private void setupTable() {
		TitleBar.init(this, R.string.feedback_title,
				new FeedbackTitleClickListener(this));

		feedbackItems.clear();
		feedbackItems.addAll(loadQuestions());
		View view = View.inflate(this, R.layout.feedback_list_title, null);
		tableView
				.addViewItem(new ViewItem(view));
		for (FeedbackQuestion item : (List<FeedbackQuestion>) feedbackItems) {
			tableView.addItem(StringUtil.nullToEmpty(item.name));
		}
		// commit builds the table with style 2 only after the header and every row have been
		// added.
		tableView.commit(tableStyle);
	}

	private void bindItemClick() {
		tableView
				.setClickListener(new FeedbackItemClickListener(this));

	}

	final void closeActivity() {
		finish();
	}

	// Fallback questions from resources; the last entry is "other" with id 0.
	private List buildDefaultQuestions() {
		List list = new ArrayList();
		String[] array = getResources().getStringArray(
				R.array.feedback_question_class);
		int len = array.length;
		for (int i = 0; i < len; i++) {
			// Earlier entries get power-of-two ids by position, so four entries yield ids 1, 2, 4
			// and 0.
			if (i == len - 1) {
				list.add(new FeedbackQuestion(0, array[i]));
			} else {
				int opid = (int) Math.pow(2, i);
				list.add(new FeedbackQuestion(opid, array[i]));
			}
		}
		return list;
	}

	public List loadQuestions() {
		List items = new ArrayList();
		String cacheStr = ApplicationInitializer.getConfigValue(100042, null);
		if (!StringUtil.isEmpty(cacheStr)) {
			try {
				JSONArray jsonArray = new JSONArray(cacheStr);
				if (jsonArray != null) {
					int arrayLen = jsonArray.length();
					for (int i = 0; i < arrayLen; i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						int id = obj.getInt("id");
						String name = obj.getString("name");
						FeedbackQuestion item = new FeedbackQuestion(id, name);
						items.add(item);
					}
				}
			} catch (JSONException e) {
				// Any malformed element drops the rows already parsed and switches to the whole
				// default list, so a partial list is never returned.
				items.clear();
				items.addAll(buildDefaultQuestions());
			}
		} else {
			items = buildDefaultQuestions();
		}
		return items;
	}

	@Override
	public void onDestroy() {
		// The field is cleared only while it still points at this activity, so a newer instance
		// that registered in its own onCreate is not lost when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen and consumes the key; other keys get the default handling.
			closeActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
