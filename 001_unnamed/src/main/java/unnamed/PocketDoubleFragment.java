/*
 * Lists apps from CpaListProtocol in a paging list with a header and lets the user share them.
 * newInstance writes the market URL into the arguments and onCreate reads it back. loadData
 * fetches the first 20 items, onLoaded builds the PagingAdapter once with this fragment as
 * ItemProvider, and bindView passes each row to AppItemBinder. The share button opens
 * ShareDialogFragment. As ShareCallback, the fragment builds a text of the loaded app names for a
 * share intent, or sends a webpage message through the WX API.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.List;

public final class PocketDoubleFragment extends BaseFragment implements
		ShareCallback, View.OnClickListener, ItemProvider {

	private static MutablePair fetchDetails(int pageNumber, int pageSize) {
		return (MutablePair) new CpaListProtocol().request(pageNumber, pageSize);
	}

	/**
	 * onCreate reads my_market_url back from these arguments, so the fragment expects to be
	 * created through this method.
	 */
	public static PocketDoubleFragment newInstance(String marketUrl) {
		PocketDoubleFragment pocketDoubleFragment = new PocketDoubleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("my_market_url", marketUrl);
		pocketDoubleFragment.setArguments(bundle);
		return pocketDoubleFragment;
	}

	private AppItemBinder tracker;

	private PagingAdapter adapter;

	private View rootView;

	private Context context;

	private String marketUrl;

	private Button shareButton;
	private ListView listView;

	private View emptyView;

	@Override
	public final View bindView(int index, View convertView, ViewGroup parent,
			Object content) {
		AppBaseInfo appBaseInfo = (AppBaseInfo) content;
		// Row binding is handed to the binder along with this screen's name and the row index.
		tracker.bindAppItem(this.context, convertView, appBaseInfo, index,
				"PocketDoubleFragment");
		return convertView;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// A reused root view is detached from its old parent; only the first call inflates the
		// layout and looks up the views.
		if (this.rootView != null) {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		} else {
			this.rootView = inflater.inflate(R.layout.pocket_double, container, false);
			listView = (ListView) this.rootView.findViewById(R.id.list_view);
			tracker = new AppItemBinder("PocketDoubleFragment");
			shareButton = (Button) this.rootView.findViewById(R.id.share_btn);
			shareButton.setOnClickListener(this);
			this.emptyView = rootView.findViewById(R.id.empty_view);
		}

		return this.rootView;
	}

	@Override
	protected final Object loadData() {
		MutablePair objectsPair = fetchDetails(0, 20);
		if (((Integer) objectsPair.first).intValue() == 200) {
			loaded = true;
			return objectsPair.second;
		}
		return null;
	}

	@Override
	public final List loadItems(int pageNumber, int pageSize) {
		MutablePair objectsPair = fetchDetails(pageNumber, pageSize);
		// Unlike loadData, a page also counts as fetched on status 0.
		if (((Integer) objectsPair.first).intValue() == 200
				|| ((Integer) objectsPair.first).intValue() == 0) {
			return (List) objectsPair.second;
		}
		return null;
	}

	@Override
	public final void onShareMore() {
		List appBaseInfoList = null;
		if (this.adapter != null) {
			appBaseInfoList = this.adapter.getItems();
		}
		// With no adapter or no items, the list text stays empty and the format string receives an
		// empty string.
		StringBuilder avaliableCpa = new StringBuilder();

		if (appBaseInfoList != null && !appBaseInfoList.isEmpty()) {
			boolean first = true;
			for (AppBaseInfo appBaseInfo : (List<AppBaseInfo>) appBaseInfoList) {
				// A separator goes before every name except the first, and each name is wrapped in
				// bracket marks: apps Foo and Bar give open mark, Foo, close mark, separator, open
				// mark, Bar, close mark.
				if (!first) {
					avaliableCpa.append('\u3001');
				} else {
					first = false;
				}
				avaliableCpa.append('\u3010');
				avaliableCpa.append(appBaseInfo.apkName);
				avaliableCpa.append('\u3011');
			}
		}
		String shareStr = this.getString(R.string.pocket_double_benefit_more,
				avaliableCpa.toString(), marketUrl);
		// The same text is passed for all three text arguments, with no attachment Uri.
		ShareHelper.sendShareIntent(context, shareStr, shareStr, shareStr,
				(Uri) null);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.context = getActivity();
		this.marketUrl = this.getArguments().getString("my_market_url");
	}

	@Override
	protected void onLoaded(Object obj) {
		super.onLoaded(obj);
		List appBaseInfoList = (List) obj;

		// A null or empty first page only shows the empty view, and no adapter is made.
		if (appBaseInfoList == null || appBaseInfoList.isEmpty()) {
			this.emptyView.setVisibility(View.VISIBLE);
			return;
		}

		// The header is added before setAdapter, which ListView required before API 19; a later
		// non-empty load only refreshes the existing adapter and does not replace its items.
		if (adapter == null) {
			adapter = new PagingAdapter(context.getApplicationContext(), this,
					20, R.layout.pocket_double_benefit_item);
			adapter.setItems(appBaseInfoList);
			listView.addHeaderView(LayoutInflater.from(context).inflate(
					R.layout.pocket_double_benefit_header, null));
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void shareToWeixin(boolean timeline) {
		WXWebpageObject wXWebpageObject = new WXWebpageObject();
		// The shared page URL is the CPA list URL followed by the account id.
		wXWebpageObject.webpageUrl = new StringBuilder(String.valueOf(ServerUrls.CPA_LIST_URL))
				.append(ElrariaMarketApp.getInstance().getAccountId()).toString();
		WXMediaMessage weixinMessage = new WXMediaMessage(wXWebpageObject);
		weixinMessage.title = getString(R.string.pocket_double_benefit_wexin_title);
		weixinMessage.description = getString(
				R.string.pocket_task_wexin_desc, marketUrl);
		// The thumbnail is decoded from the pocket_icon drawable and converted by
		// BitmapUtils.toThumbData.
		weixinMessage.thumbData = BitmapUtils.toThumbData(BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.pocket_icon));

		SendMessageToWX.Req wxSendRequest = new SendMessageToWX.Req();
		// The transaction id tags the request with its send time in milliseconds.
		wxSendRequest.transaction = new StringBuilder("webpage").append(
				System.currentTimeMillis()).toString();
		// scene 1 posts to the timeline; otherwise the default scene is kept
		if (timeline) {
			wxSendRequest.scene = 1;
		}
		wxSendRequest.message = weixinMessage;
		WxApiHolder.getInstance().getWxApi().sendReq(wxSendRequest);
	}

	@Override
	public void onClick(View v) {
		// Only the share button is handled; clicks on other views are ignored.
		if (v == this.shareButton) {
			(new ShareDialogFragment()).show(getChildFragmentManager(),
					"ShareFragmentDialog");
			return;
		}
	}
}
