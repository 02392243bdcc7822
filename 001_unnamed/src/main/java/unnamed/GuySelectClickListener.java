/*
 * Handles the three buttons of the guy picker. The select button opens one conversation with every
 * checked guy, and the select-all row checks or clears the whole list. The search button hands the
 * trimmed query to a sub-activity, and the fragment reads that result in onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.activity.PocketSubActivity;
import com.elraria.nmarket.entity.ConversationInfo;

final class GuySelectClickListener
	implements android.view.View.OnClickListener
{
	final GuySelectFragment owner;

	GuySelectClickListener(GuySelectFragment guySelectFragment)
	{
		super();
		owner = guySelectFragment;
		
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.btn_select:
			// With nothing checked the tap does nothing, so no empty conversation is started.
			if(owner.selectedGuys == null || owner.selectedGuys.isEmpty())
			{
				return;
			}
			ConversationInfo info = ConversationInfo.fromGuys(owner.context, owner.selectedGuys);
			PocketActivity.startConversation(owner.context, info);
			owner.getActivity().finish();
			return;
		
		case R.id.l_check:
			owner.allSelected = !owner.allSelected;
			owner.selectAllImage.setImageResource(owner.allSelected ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox);
			if(owner.allSelected)
			{
				// Clearing before addAll keeps each guy in the list only once.
				owner.selectedGuys.clear();
				owner.selectedGuys.addAll(owner.guys);
			} else
			{
				owner.selectedGuys.clear();
			}
			owner.adapter.notifyDataSetChanged();
			owner.selectButton.setText(owner.context.getString(R.string.select_count, new Object[] {
				Integer.valueOf(owner.selectedGuys.size())
			}));
			return;
		
		case R.id.btn_search:
			String str = owner.searchEdit.getText().toString().trim();
			if(str.length() == 0)
			{
				Toast.makeText(owner.context, R.string.input_search, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = PocketSubActivity.createIntent(owner.context, 5);
			intent.putExtra("searchValue", str);
			// Request code 1 is the code that GuySelectFragment.onActivityResult matches to start
			// the conversation the search returns.
			owner.getActivity().startActivityForResult(intent, 1);
			return;
		}
	}
}
