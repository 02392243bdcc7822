/*
 * Shows a paged list of specials. loadData fetches the first 20 and, on status 200, sends message
 * 5 to SpecialListHandler, which attaches the adapter on its thread; loadItems serves later pages.
 * bindView fills each row, hands image loading to a SpecialImageCallback and shows a new badge on
 * unviewed specials within 72 hours of the stored installTime.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Special;

import java.util.List;

public final class SpecialListFragment extends BaseFragment implements
		ItemProvider {

	/**
	 * Result of the first request. The handler reads its second field as the special list.
	 */
	MutablePair specialData;
	ListView listView;
	Activity context;
	List specials;
	PagingAdapter specialAdapter;
	/**
	 * Start of the badge window, in milliseconds, read from PrefKeys.installTime in onCreate.
	 */
	private long newIconStartTime;
	Bitmap onlineIcon;
	BitmapLoader imageLoader;

	float density;
	/**
	 * Message 5 sent to this handler makes the list setup run on the handler's thread rather than
	 * in loadData.
	 */
	private Handler handler = new SpecialListHandler(this);

	AdapterView.OnItemClickListener itemClickListener = new SpecialItemClickListener(this);

	private View rootView;

	public final View bindView(int position, View convertView, ViewGroup parent,Object objects) {
		// convertView is read without a null check, so the adapter must pass an inflated row. A
		// holder is attached the first time each row is used.
		SpecialViewHolder holder = (SpecialViewHolder)convertView.getTag();
		if ( holder == null ) {
			holder = new SpecialViewHolder(this);
			holder.picView = (ImageView)convertView.findViewById(R.id.img);
			holder.titleView = (TextView)convertView
					.findViewById(R.id.tv_title);
			holder.subtitleView = (TextView)convertView
					.findViewById(R.id.tv_attention);
			holder.iconView = (ImageView)convertView
					.findViewById(R.id.special_newicon_imageview);
			convertView.setTag(holder);
		}
		Special special = (Special)specials.get(position);
		ShareHelper.dispatchByCondition(new
				SpecialImageCallback(this, special, holder));

		holder.titleView.setText(special.spName);
		holder.subtitleView.setText(String.format(context
				.getString(R.string.tv_attention), special.viewCount));
		// The badge shows when the status monitor does not report "special_view_prefix_" plus the
		// spId as enabled and at most 259200000 ms (72 h) have passed. Example: 50 h after
		// install, an unviewed special shows the badge.
		if ( !ElrariaMarketApp
				.getInstance().getStatusMonitor().isEnabled("special_view_prefix_"
						+ special.spId)
				&& System.currentTimeMillis() - newIconStartTime <= 259200000L ) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused. On later calls it is first detached from its
		// old parent.
		if ( rootView == null ) {
			rootView = inflater.inflate(R.layout.special, null);
			listView = (ListView)rootView.findViewById(R.id.listview);

		} else {
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Always returns null, because results travel through specialData and message 5. loaded and
	 * the message happen only on status 200.
	 */
	protected final Object loadData() {
		super.loadData();
		ListSpecialProtocol sp = new ListSpecialProtocol();
		specialData = (MutablePair)sp.request(20, 0);
		if ( 200 == (Integer)specialData.first ) {
			loaded = true;
			handler.sendEmptyMessage(5);
		}
		return null;
	}

	/**
	 * Requests 20 specials from offset start and returns the list on status 200, otherwise null.
	 */
	public final List loadItems(int start, int currentCount) {
		ListSpecialProtocol sp = new ListSpecialProtocol();
		MutablePair data = (MutablePair)sp.request(20, start);
		return 200 == (Integer)data.first ? (List)data.second : null;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		newIconStartTime = PrefKeys.installTime.get();
		imageLoader = ElrariaMarketApp.getInstance()
				.getImageLoader();
		onlineIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_online);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
