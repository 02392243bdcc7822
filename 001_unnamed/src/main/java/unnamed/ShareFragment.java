/*
 * Presents the user's market link as a QR code and as text, plus entries for a share dialog, SMS,
 * a bluetooth send and the link itself; ShareClickListener handles taps on these entries. onCreate
 * reads marketUrl and fromApplyFor from the arguments, and onActivityCreated then sets the
 * activity, thumbnail, channel id and channel-tagged share URL. The bluetooth entry may need the
 * app file first: onConfirm starts a download, onProgress drives its progress dialog and
 * onFinished closes it. The thumbnail is decoded in onActivityCreated, recycled in onDestroy and
 * decoded again by shareToWeixin when needed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.activity.PocketHomeActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public final class ShareFragment extends BaseFragment
	implements TouchListener, ConfirmListener, ShareCallback, PocketDownloadListener
{

	Activity activity;
	private Bitmap thumbBitmap;
	/**
	 * Account id from the application, set in onActivityCreated. It selects the local app file and
	 * is passed to the download task.
	 */
	long channelId;
	private Bitmap qrBitmap;
	private DownloadProgressFragment progressDialog;
	String marketUrl;
	private ViewGroup moreLayout;
	private ViewGroup msgLayout;
	private ViewGroup urlLayout;
	private ViewGroup bluetoothLayout;
	private View contentView;
	private ImageView qrImage;
	private TextView urlText;
	/**
	 * True when the fragment is opened from the apply-for flow. It shows the title and makes
	 * isScrollable start PocketHomeActivity.
	 */
	private boolean fromApplyFor;
	private View.OnClickListener clickListener;
	private String shareUrl;

	public ShareFragment()
	{
		fromApplyFor = false;
		clickListener = new ShareClickListener(this);
	}

	/**
	 * hasAccount is stored as is_from_applyfor and read back into fromApplyFor.
	 */
	public static ShareFragment newInstance(String marketUrl, boolean hasAccount)
	{
		ShareFragment shareFragment = new ShareFragment();
		Bundle bundle = new Bundle();
		bundle.putString("my_market_url", marketUrl);
		bundle.putBoolean("is_from_applyfor", hasAccount);
		shareFragment.setArguments(bundle);
		return shareFragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		if(contentView == null)
		{
			contentView = inflater.inflate(R.layout.layout_pocket_share, null);
			moreLayout = (ViewGroup)contentView.findViewById(R.id.mg_shared_more);
			msgLayout = (ViewGroup)contentView.findViewById(R.id.mg_shared_msg);
			urlLayout = (ViewGroup)contentView.findViewById(R.id.mg_shared_url);
			bluetoothLayout = (ViewGroup)contentView.findViewById(R.id.mg_shared_bluetooth);
			qrImage = (ImageView)contentView.findViewById(R.id.iv_qr);
			urlText = (TextView)contentView.findViewById(R.id.tv_url);
			moreLayout.setOnClickListener(clickListener);
			msgLayout.setOnClickListener(clickListener);
			urlLayout.setOnClickListener(clickListener);
			bluetoothLayout.setOnClickListener(clickListener);
			try
			{
				// A failed encode is only logged and leaves qrBitmap null, so the image keeps its
				// layout default.
				qrBitmap = ShareHelper.encodeQrCode(marketUrl);
			} catch(Exception exception)
			{
				exception.printStackTrace();
			}
			if(qrBitmap != null)
			{
				qrImage.setImageBitmap(qrBitmap);
			}
			if(fromApplyFor)
			{
				contentView.findViewById(R.id.title).setVisibility(View.VISIBLE);
			}
			urlText.setText(getString(R.string.pocket_share_url_desc, new Object[] {
				marketUrl
			}));
		} else {
			ViewGroup viewGroup1 = (ViewGroup)contentView.getParent();
			viewGroup1.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public final void onShareMore()
	{
		String shareMsg = getString(R.string.pocket_shared_msg, new Object[] {
			marketUrl
		});
		ShareHelper.shareImageOnly(activity, shareMsg, shareMsg, shareMsg, thumbBitmap);
	}

	@Override
	public final void onProgress(long progress)
	{
		// Progress is dropped while no dialog exists or while it is not attached to an activity.
		if(progressDialog == null || progressDialog.getActivity() == null)
		{
			return;
		} else
		{
			progressDialog.setProgress((int)progress);
			return;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		marketUrl = getArguments().getString("my_market_url");
		fromApplyFor = getArguments().getBoolean("is_from_applyfor");
		// onActivityCreated rebuilds this value from the same base URL with the channel parameter.
		shareUrl = ServerUrls.MINI_SHARE_URL;
	}

	@Override
	public final void onDispatchTouch(MotionEvent ev)
	{
	}

	@Override
	public final void shareToWeixin(boolean isTimeLine)
	{
		WXWebpageObject wxWebPage = new WXWebpageObject();
		wxWebPage.webpageUrl = shareUrl;
		WXMediaMessage wxMedia = new WXMediaMessage(wxWebPage);
		wxMedia.title = getString(R.string.pocket_shared_title);
		wxMedia.description = getString(R.string.pocket_shared_content);
		// onDestroy() recycles the thumbnail, and a recycled bitmap cannot be read, so it is decoded again
		// here.
		if(thumbBitmap.isRecycled())
		{
			thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pocket_icon);
		}
		wxMedia.thumbData = BitmapUtils.toThumbData(thumbBitmap);
		SendMessageToWX.Req wxRequest = new SendMessageToWX.Req();
		// The timestamp gives each request its own transaction id.
		wxRequest.transaction = (new StringBuilder("webpage")).append(System.currentTimeMillis()).toString();
		if(isTimeLine)
		{
			wxRequest.scene = isTimeLine ? 1 : 0;
		}
		wxRequest.message = wxMedia;
		WxApiHolder.getInstance().getWxApi().sendReq(wxRequest);
	}

	@Override
	public final boolean isScrollable()
	{
		// Always returns false; in the apply-for flow it also opens PocketHomeActivity as a side
		// effect.
		if(fromApplyFor)
		{
			PocketHomeActivity.start(activity);
		}
		return false;
	}

	@Override
	public final void onConfirm()
	{
		if(!NetworkUtil.isNetworkAvailable(activity))
		{
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		} else
		{
			// One dialog is kept and reused across downloads.
			if(progressDialog == null)
			{
				progressDialog = DownloadProgressFragment.newInstance();
			}
			// The dialog is shown before the task starts. The task gets the market URL, the
			// channel id and this fragment, a PocketDownloadListener, as its listener.
			progressDialog.show(getFragmentManager(), "ProgressFragmentDialog");
			(new PocketDownloadTask(marketUrl, this, channelId)).execute(new Void[0]);
			return;
		}
	}

	@Override
	public final void onFinished(boolean flag)
	{
		if(progressDialog != null && progressDialog.getActivity() != null)
		{
			progressDialog.dismiss();
		}
		if(flag)
		{
			// PocketActivity opens only while the dialog still has an activity.
			if(progressDialog != null && progressDialog.getActivity() != null)
			{
				PocketActivity.start(activity, 8);
			}
			return;
		} else
		{
			// A failed download only shows a toast; the dialog has already been dismissed if it
			// was attached.
			Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		activity = getActivity();
		// Decoded here, after the view exists, and used as the share thumbnail by onShareMore and
		// shareToWeixin.
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pocket_icon);
		channelId = ElrariaMarketApp.getInstance().getAccountId();
		shareUrl = (new StringBuffer(ServerUrls.MINI_SHARE_URL)).append("?channel=zqbao_").append(ElrariaMarketApp.getInstance().getAccountId()).toString();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		thumbBitmap.recycle();
	}
}
