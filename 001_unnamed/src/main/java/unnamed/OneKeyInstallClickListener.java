package unnamed;

import android.util.Pair;
import android.view.View;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

final class OneKeyInstallClickListener implements View.OnClickListener
{
	private final HomeNecessaryFragment fragment;

	OneKeyInstallClickListener(HomeNecessaryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		FlurryEvents.setUserId("Home_Necessary_OneKeyInstall_Event");
		ArrayList list = new ArrayList();
		
		// Up to 12 apps that are not installed, leaving room for one from each remaining category
		int count = fragment.sections.size();
		
		outer:
		for (int i = 0; i < fragment.sections.size(); i++)
		{
			// count is now the number of categories after this one.
			count--;
			
			for (int j = 0; j < ((List)((Pair)fragment.sections.get(i)).second).size(); j++)
			{
				AppBaseInfo item = (AppBaseInfo) ((List)((Pair)fragment.sections.get(i)).second).get(j);
				
				if (item.state != DownloadState.INSTALLED.ordinal())
				{
					list.add(item);
						
					if (list.size() >= 12)
						break outer;
					else if ((list.size() + count) >= 12)
						break;
				}
			}
		}
		
		BaseDialogFragment dialog = QuickInstallFragment.newInstance(list);
		
		dialog.show(fragment.getChildFragmentManager(), "quickInstallDialog");
		
		// Stores this instance's hash so startQuickInstall can tell a selection made by another
		// instance and remap it.
		fragment.getArguments().putInt("my_hashcode", fragment.hashCode());
	}
}
