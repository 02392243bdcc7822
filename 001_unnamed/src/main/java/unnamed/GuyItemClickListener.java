/*
 * Toggles one guy in the owning fragment's selection when its row is tapped. It then updates the
 * select-all checkbox, the list and the count on the select button to match the new selection.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.MyGuy;

final class GuyItemClickListener
	implements android.view.View.OnClickListener
{
	final GuySelectFragment owner;
	private final MyGuy guy;

	GuyItemClickListener(GuySelectFragment guySelectFragment, MyGuy myguy)
	{
		super();
		owner = guySelectFragment;
		guy = myguy;
		
	}

	@Override
	public final void onClick(View view)
	{
		if(owner.selectedGuys.contains(guy))
		{
			owner.selectedGuys.remove(guy);
		} else
		{
			owner.selectedGuys.add(guy);
		}
		
		// With 5 guys and 4 selected, adding the fifth gives 5 == 5, so select-all turns checked;
		// removing any one guy unchecks it again.
		if(owner.selectedGuys.size() == owner.guys.size())
		{
			owner.allSelected = true;
			owner.selectAllImage.setImageResource(R.drawable.img_checkbox_checked);
		} else
		{
			owner.allSelected = false;
			owner.selectAllImage.setImageResource(R.drawable.img_checkbox);
		}
		owner.adapter.notifyDataSetChanged();
		owner.selectButton.setText(owner.context.getString(R.string.select_count, new Object[] {
			Integer.valueOf(owner.selectedGuys.size())
		}));
	}
}
