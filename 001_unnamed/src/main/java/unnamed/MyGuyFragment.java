/*
 * Lists the user's guys from SlaverListApi in a pinned-section list. loadData fetches the list,
 * and onLoaded groups it by letter into displayItems for an AppListAdapter, which calls back into
 * bindItem and the section methods. A tap on the sort label cycles sortMode through letter
 * grouping, weight order and status order, and refreshList rebuilds displayItems in place. A row
 * tap records selectedGuy and offers a dialog; onActivityResult then writes a returned alias to
 * that guy and notifies the app's listeners. A one-step guide mask highlights the invite button
 * while a preference enables it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.MyGuy;
import com.elraria.nmarket.view.PinnedListView;

import java.util.Collections;
import java.util.List;

public final class MyGuyFragment extends MaskFragment implements
		View.OnClickListener, SectionAdapterCallback {
	/**
	 * Set by GuyInviteClickListener on a row tap; the alias update in onActivityResult applies to
	 * this guy.
	 */
	MyGuy selectedGuy;

	/**
	 * The activity captured in onCreate; the listener classes also use it for dialogs and
	 * conversations.
	 */
	Context context;
	private Button inviteButton;
	private TextView sortLabel;
	private TextView countLabel;
	private PinnedListView listView;
	/**
	 * Raw server list; sort modes 1 and 2 sort this list in place.
	 */
	private List guys;
	/**
	 * refreshList clears and refills this same list object instead of replacing it, then calls
	 * notifyDataSetChanged.
	 */
	private List displayItems;
	private AppListAdapter adapter;

	/**
	 * 0 groups by letter, 1 sorts by weight, 2 sorts by status.
	 */
	private int sortMode;

	private View rootView;

	/**
	 * Placeholder bitmap that every row passes to ImageDisplayer.loadIcon.
	 */
	private Bitmap defaultIcon;
	private int avatarWidth;
	private int avatarHeight;

	public static MyGuyFragment newInstance() {
		return new MyGuyFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		defaultIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.face);

		// The 56dp avatar size is converted to pixels once and reused for every row.
		avatarWidth = DensityUtil.dpToPx(56);
		avatarHeight = DensityUtil.dpToPx(56);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once; on recreation the kept view is detached from its previous
		// parent before it is returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_pocket_my_guy, null);
			inviteButton = (Button) rootView.findViewById(R.id.invite_guy_btn);
			countLabel = (TextView) rootView.findViewById(R.id.tv_count);
			sortLabel = (TextView) rootView.findViewById(R.id.tv_sort);
			listView = (PinnedListView) rootView
					.findViewById(R.id.pinnedlistview);
			inviteButton.setOnClickListener(this);
			sortLabel.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected Object loadData() {
		SlaverListApi api = new SlaverListApi();
		MutablePair resp = (MutablePair) api.request();
		// Returns the body only for status 200 with a non-null body, otherwise null.
		if (((Integer) resp.first).intValue() == 200 && resp.second != null) {
			return resp.second;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onLoaded(Object result) {
		guys = (List) result;
		// The grouped result becomes displayItems, which refreshList later edits in place.
		displayItems = AppListHelper.groupGuysByLetter(guys);
		adapter = new AppListAdapter(context, R.layout.layout_pocket_my_guy_item, this);
		adapter.setEnabled(false);
		adapter.setGroups(displayItems);
		listView.setAdapter(adapter);
		// The count uses the full list size, so grouping does not change it.
		countLabel.setText(context.getString(R.string.myguys_count, guys.size()));
	}

	@Override
	protected int getMaskCount() {

		// The guide has one step, index 0.
		return 1;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void showMaskAt(int index) {
		Path maskPath;
		switch (index) {
		case 0:
			int headSpace = DensityUtil.dpToPx(40);
			maskPath = new Path();
			setMaskImage(R.drawable.pocket_guy_invite_mask, 60,
					DensityUtil.pxToDp(DensityUtil.getScreenHeight()) - 195);
			// The button's top is relative to its parent, so the parent's top and headSpace are
			// added; for example a button top of 10px, a parent top of 500px and a headSpace of
			// 80px give a y of 590.
			int inviteBtnY = inviteButton.getTop() + headSpace
					+ ((View) inviteButton.getParent()).getTop();
			// The highlighted rectangle spans the button's left and right edges and covers its
			// height from that y.
			maskPath.addRect(
					new RectF(inviteButton.getLeft(), inviteBtnY,
							inviteButton.getRight(), inviteBtnY
									+ inviteButton.getHeight()),
					Path.Direction.CCW);

			setMaskPath(maskPath);
			break;
		default:
			// Any index past the only step turns the guide preference off, so isMaskEnabled
			// returns false from then on.
			PrefKeys.myGuyInviteNavigation.set(false);
		}
	}

	@Override
	protected boolean isMaskEnabled() {
		return PrefKeys.myGuyInviteNavigation.get();
	}

	@Override
	public void onClick(View v) {
		if (inviteButton == v) {
			PocketActivity.start(getActivity(), 5);
		} else if (sortLabel == v) {
			// Cycles 0, 1, 2 and back to 0.
			sortMode++;
			if (sortMode > 2) {
				sortMode = 0;
			}
			refreshList();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0xC9:
			if (resultCode == Activity.RESULT_OK) {
				String newAlias = data.getStringExtra("data");
				// A missing or empty alias changes nothing.
				if (!TextUtils.isEmpty(newAlias)) {
					selectedGuy.alias = newAlias;
					// Refreshed so the row shows the alias in place of the name.
					refreshList();

					EventDispatcher manager = ElrariaMarketApp.getInstance()
							.getTaskManager();

					MyGuy guy = selectedGuy;
					// Each MyGuyListener registered on the app's EventDispatcher receives the
					// renamed guy.
					for (MyGuyListener l : (List<MyGuyListener>) manager.myGuyListeners) {
						l.onMyGuy(guy);
					}
				}
			}
			break;
		}
	}

	private void refreshList() {
		// Each branch sets the label for the next mode: mode 0 sets sort_by_income, and the next
		// tap selects mode 1, which uses GuyIncomeComparator.
		if (sortMode == 0) {
			displayItems.clear();
			List guys = AppListHelper.groupGuysByLetter(this.guys);
			displayItems.addAll(guys);

			sortLabel.setText(R.string.sort_by_income);
		} else if (sortMode == 1) {
			// Sorted modes show a single untitled group, a Pair with a null section, that holds
			// the whole sorted list.
			Collections.sort(guys, new GuyIncomeComparator(this));
			displayItems.clear();
			displayItems.add(new Pair(null, guys));

			sortLabel.setText(R.string.sort_by_install);
		} else {
			Collections.sort(guys, new GuyInstallComparator(this));
			displayItems.clear();
			displayItems.add(new Pair(null, guys));

			sortLabel.setText(R.string.sort_by_name);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View bindItem(int position, View convertView, Object itemData) {
		MyGuy guy = (MyGuy) itemData;
		// Row views are recycled, so the holder is built and set as the tag only the first time a
		// given view is bound.
		GuyViewHolder holder = (GuyViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new GuyViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.benefitText = (TextView) convertView
					.findViewById(R.id.last_month_benefit);
			holder.installText = (TextView) convertView
					.findViewById(R.id.install_num);

			holder.sendView = convertView.findViewById(R.id.send_txt);
			convertView.setTag(holder);
		}

		// A non-empty alias is shown in place of the name.
		holder.userName.setText(TextUtils.isEmpty(guy.alias) ? guy.name
				: guy.alias);
		SpannableString benefitStr = new SpannableString(getString(
				R.string.pocket_lastmonth_money, guy.weight));
		ForegroundColorSpan foreColor = new ForegroundColorSpan(getResources()
				.getColor(R.color.pocket_share_market));
		// The colour span and the 1.5x size span cover index 5 up to, but not including, the last
		// character; a 12-character string gets indices 5 to 10. The text must be at least 6
		// characters long.
		int marketLen = benefitStr.length() - 1;
		benefitStr.setSpan(foreColor, 5, marketLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		RelativeSizeSpan relativeSize = new RelativeSizeSpan(1.5f);
		benefitStr.setSpan(relativeSize, 5, marketLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.benefitText.setText(benefitStr);

		holder.installText.setText(getString(R.string.pocket_elraria_install_num,
				guy.status));

		ImageDisplayer.loadIcon(guy.address, defaultIcon, holder.icon,
				avatarWidth, avatarHeight);

		// Listeners are rebuilt on every bind so a recycled row acts on the guy it now shows.
		holder.sendView.setOnClickListener(new GuyChatClickListener(this, guy));
		convertView.setOnClickListener(new GuyInviteClickListener(this,
				guy));
		return convertView;
	}

	/**
	 * Assumes the header view is a TextView and shows the name of the section that contains
	 * position.
	 */
	@Override
	public void bindSectionHeader(View headerView, int position) {
		((TextView) headerView).setText(adapter.getSectionNames()[adapter
				.getSectionForPosition(position)]);
	}

	@Override
	public void setViewChecked(View convertView, int position, boolean checked) {
		TextView tv = (TextView) convertView
				.findViewById(R.id.common_mg_section_header);
		if (checked) {
			tv.setVisibility(View.VISIBLE);
			String sectionName = adapter.getSectionNames()[adapter
					.getSectionForPosition(position)];
			// A null or empty section name hides the header, even when checked.
			if (!TextUtils.isEmpty(sectionName)) {
				tv.setText(sectionName);
			} else {
				tv.setVisibility(View.GONE);
				return;
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}
}
