/*
 * Routes taps on ShareFragment's four entries: the share dialog, an SMS draft with the market
 * link, the bluetooth entry that needs the app file, and opening the link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;

final class ShareClickListener
	implements android.view.View.OnClickListener
{
	final ShareFragment owner;

	ShareClickListener(ShareFragment shareFragment)
	{
		super();
		owner = shareFragment;
		
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId())
		{
		
		case R.id.mg_shared_more:
			(new ShareDialogFragment()).show(owner.getChildFragmentManager(), "share_dialog");
			return;
		
		case R.id.mg_shared_msg:
			// SENDTO with an smsto: URI and an sms_body extra opens a message draft with the text
			// already filled in.
			Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
			intent.putExtra("sms_body", owner.getString(R.string.pocket_shared_msg, new Object[] {
				owner.marketUrl
			}));
			owner.startActivity(intent);
			return;
		
		case R.id.mg_shared_bluetooth:
			// The file sits on external storage, so nothing happens without it. When the file is
			// missing, a dialog offers the download, which ShareFragment starts in onConfirm.
			if(!StorageUtils.isExternalStorageMounted())
			{
				Toast.makeText(owner.activity, R.string.sdcard_not_detected, Toast.LENGTH_SHORT).show();
				return;
			}
			if(PocketDownloadTask.getApkFile(owner.channelId).exists())
			{
				PocketActivity.start(owner.activity, 8);
			} else
			{
				ConfirmDialogFragment confirmFragment = ConfirmDialogFragment.newInstance(R.string.copycat_ignore_title, R.string.pocket_not_find_remind, R.string.download, R.string.cancel);
				confirmFragment.show(owner.getChildFragmentManager(), "AlertFragmentDialog");
			}
			return;
		
		case R.id.mg_shared_url:
			// Only http or https links are opened; any other value does nothing.
			if(URLUtil.isNetworkUrl(owner.marketUrl))
			{
				Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(owner.marketUrl));
				owner.startActivity(intent1);
			}
			return;
		}
	}
}
