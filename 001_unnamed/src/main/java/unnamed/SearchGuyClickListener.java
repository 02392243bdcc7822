/*
 * Handles the two buttons of SearchGuyFragment. Search stores the trimmed query, clears loaded and
 * reloads. Select returns the chosen guys to the caller as a ConversationInfo under "data" with
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.ConversationInfo;

final class SearchGuyClickListener implements View.OnClickListener {
	final SearchGuyFragment fragment;

	SearchGuyClickListener(SearchGuyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_search:

		String query = this.fragment.searchInput.getText().toString().trim();
		// An empty or whitespace-only query only shows a toast, so the current results and
		// selection stay.
		if (query.length() == 0) {
			Toast.makeText(this.fragment.context, R.string.input_search, Toast.LENGTH_SHORT).show();
			break;
		}
		this.fragment.searchValue = query;
		// loaded is reset before reload so the fragment fetches again for the new searchValue.
		this.fragment.loaded = false;
		this.fragment.reload();
		break;
		case R.id.btn_select:
		// Select with nothing chosen does nothing and leaves the activity open.
		if ((this.fragment.selectedGuys == null) || (this.fragment.selectedGuys.isEmpty())) {
			break;
		}
		ConversationInfo conversationInfo = ConversationInfo.fromGuys(this.fragment.context, this.fragment.selectedGuys);
		// The activity's own launch intent is reused as the result intent.
		intent = this.fragment.getActivity().getIntent();
		intent.putExtra("data", conversationInfo);
		this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		this.fragment.getActivity().finish();
		}
	}
}
