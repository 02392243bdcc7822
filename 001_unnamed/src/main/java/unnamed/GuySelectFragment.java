/*
 * loadData fetches the guys, and onLoaded groups them and builds the adapter, which then calls
 * bindItem for each row. The package-private fields are shared with the click listeners, the
 * touch-intercepting layout and the view holder, which read and change the selection, the
 * select-all state and the search bar directly. onLoaded uses countText, selectButton and context,
 * so onCreateView and onActivityCreated must run before it. A result from the search sub-activity
 * also ends in a conversation, through onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.entity.ConversationInfo;
import com.elraria.nmarket.entity.MyGuy;
import com.elraria.nmarket.view.PinnedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's guys grouped by initial letter, each with a checkbox, and opens one
 * conversation with everyone checked. Section headers and rows are bound here through
 * SectionAdapterCallback.
 */
public final class GuySelectFragment extends BaseFragment implements SectionAdapterCallback
{
	Button selectButton;
	ImageView selectAllImage;
	EditText searchEdit;
	AppListAdapter adapter;
	PinnedListView guyListView;
	/**
	 * Holds the guys currently checked. It starts empty, and each toggle, select-all and the
	 * select button all work on this one list.
	 */
	List selectedGuys;
	/**
	 * Mirrors the select-all checkbox.
	 */
	boolean allSelected;
	List guys;
	Context context;
	private int thumbHeight;
	private int thumbWidth;
	private Bitmap defaultFace;
	private ViewGroup contentLayout;
	View searchView;
	private TextView countText;
	private View.OnClickListener clickListener;
	private Button searchButton;
	private View checkView;

	public GuySelectFragment()
	{
		selectedGuys = new ArrayList();
		allSelected = false;
		clickListener = new GuySelectClickListener(this);
	}

	public static GuySelectFragment newInstance()
	{
		return new GuySelectFragment();
	}

	@Override
	public final View bindItem(int groupIdx, View convertView, Object obj)
	{
		MyGuy guy = (MyGuy)obj;
		// convertView must already be an inflated row, because its tag is read without a null
		// check. The holder is built once per row and reused when the row is recycled.
		GuySelectViewHolder viewHolder = (GuySelectViewHolder)convertView.getTag();
		if(viewHolder == null)
		{
			viewHolder = new GuySelectViewHolder(this);
			viewHolder.faceImage = (ImageView)convertView.findViewById(R.id.iv_face);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_username);
			viewHolder.selectImage = (ImageView)convertView.findViewById(R.id.iv_select);
			convertView.setTag(viewHolder);
		}
		viewHolder.nameText.setText(TextUtils.isEmpty(guy.alias) ? guy.name : guy.alias);
		ImageDisplayer.loadIcon(guy.address, defaultFace, viewHolder.faceImage, thumbWidth, thumbHeight);
		// The checkbox is redrawn from selectedGuys on every bind, so a recycled row never keeps
		// another guy's state.
		viewHolder.selectImage.setImageResource(selectedGuys.contains(guy) ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox);
		// A new listener on every bind ties the click to the guy the recycled row now shows.
		convertView.setOnClickListener(new GuyItemClickListener(this, guy));
		return convertView;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		// The layout is built only once. Later calls detach it from its old parent first, because
		// a view that still has a parent cannot be added to a new one.
		if(contentLayout == null)
		{
			contentLayout = new GuySelectLayout(this, getActivity());
			contentLayout.addView(inflater.inflate(R.layout.layout_guy_select, null));
			checkView = contentLayout.findViewById(R.id.l_check);
			searchView = contentLayout.findViewById(R.id.l_search);
			countText = (TextView)contentLayout.findViewById(R.id.tv_count);
			selectButton = (Button)contentLayout.findViewById(R.id.btn_select);
			selectAllImage = (ImageView)contentLayout.findViewById(R.id.iv_select);
			searchButton = (Button)contentLayout.findViewById(R.id.btn_search);
			searchEdit = (EditText)contentLayout.findViewById(R.id.edit_search);
			guyListView = (PinnedListView)contentLayout.findViewById(R.id.pinnedlistview);
			checkView.setOnClickListener(clickListener);
			selectButton.setOnClickListener(clickListener);
			searchButton.setOnClickListener(clickListener);
		} else
		{
			ViewGroup viewGroup1 = (ViewGroup)contentLayout.getParent();
			viewGroup1.removeView(contentLayout);
		}
		return contentLayout;
	}

	@Override
	protected final Object loadData() {
		super.loadData();
		MutablePair objectPair = (MutablePair)(new SlaverListApi()).request();
		int status = ((Integer)objectPair.first).intValue();
		// The list is returned only for status 200 with a non-null body; any other status gives
		// null.
		return status == 200 && objectPair.second != null ? objectPair.second : null;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
			// Request code 1 is the search started by GuySelectClickListener. A RESULT_OK intent
			// carries the chosen ConversationInfo under data, and other codes or results are
			// ignored.
			case 1:
				ConversationInfo info = (ConversationInfo)data.getParcelableExtra("data");
				PocketActivity.startConversation(context, info);
				getActivity().finish();
				break;
			}
		}
	}

	@Override
	public final void bindSectionHeader(View convertView, int groupIdx)
	{
		((TextView)convertView).setText(adapter.getSectionNames()[adapter.getSectionForPosition(groupIdx)]);
	}

	@Override
	public final void setViewChecked(View convertView, int groupIdx, boolean checked)
	{
		TextView textView = (TextView)convertView.findViewById(R.id.common_mg_section_header);
		// Only a checked header view shows its section name; otherwise the header is hidden.
		if(checked)
		{
			textView.setVisibility(View.VISIBLE);
			textView.setText(adapter.getSectionNames()[adapter.getSectionForPosition(groupIdx)]);
		} else
		{
			textView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onLoaded(Object data)
	{
		super.onLoaded(data);
		guys = (List)data;
		List groups = AppListHelper.groupGuysByLetter(guys);
		countText.setText(context.getString(R.string.myguys_count, new Object[] {
				Integer.valueOf(guys.size())
		}));
		selectButton.setText(context.getString(R.string.select_count, new Object[] {
			Integer.valueOf(selectedGuys.size())
		}));
		adapter = new AppListAdapter(context, R.layout.item_guy_select, this);
		adapter.setEnabled(false);
		adapter.setGroups(groups);
		// Inflating with the list as parent but attachToRoot false gives the pinned header the
		// list's layout params without adding it as a child.
		guyListView.setPinnedView(LayoutInflater.from(context).inflate(R.layout.item_guys_section_header_view, guyListView, false));
		guyListView.setAdapter(adapter);
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		context = getActivity();
		// The default face and the 56 dp thumbnail size are set here so that bindItem can use them
		// once rows are bound.
		defaultFace = BitmapFactory.decodeResource(context.getResources(), R.drawable.face);
		thumbWidth = DensityUtil.dpToPx(56);
		thumbHeight = DensityUtil.dpToPx(56);
	}
}
