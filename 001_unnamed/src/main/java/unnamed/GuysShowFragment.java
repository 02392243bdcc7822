/*
 * Shows a read-only list of guys passed in through the arguments. newInstance stores the list
 * under my_guy_list. onCreate reads it back and sets the context, default face and thumbnail size,
 * and onCreateView then builds the list with a GuysAdapter that reads these fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public final class GuysShowFragment extends Fragment
{
	int thumbWidth;
	int thumbHeight;
	List guys;
	Bitmap defaultFace;
	Context context;
	private View contentView;
	private BaseAdapter adapter;
	private ListView guyListView;

	public GuysShowFragment()
	{
	}

	public static GuysShowFragment newInstance(ArrayList myGuys)
	{
		GuysShowFragment guysShowFragment = new GuysShowFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("my_guy_list", myGuys);
		guysShowFragment.setArguments(bundle);
		return guysShowFragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// The view is built once. Later calls detach it from its old parent, because a view cannot
		// have two parents.
		if(contentView == null)
		{
			contentView = inflater.inflate(R.layout.pocket_guys_show, null);
			guyListView = (ListView)contentView.findViewById(R.id.my_guy_list_view);
			adapter = new GuysAdapter(this);
			guyListView.setAdapter(adapter);
		} else {
			ViewGroup viewGroup1 = (ViewGroup)contentView.getParent();
			viewGroup1.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// onCreate runs before onCreateView, so these fields are set by the time GuysAdapter's
		// constructor reads the context.
		context = getActivity();
		guys = (List)getArguments().get("my_guy_list");
		defaultFace = BitmapFactory.decodeResource(context.getResources(), R.drawable.face);
		thumbWidth = DensityUtil.dpToPx(56);
		thumbHeight = DensityUtil.dpToPx(56);
	}
}
