/*
 * Share dialog that lists targets through ShareListAdapter in an AlertDialog titled send_shared.
 * onCreate resolves the ShareCallback and onCreateDialog fetches the WeChat API from WxApiHolder.
 * ShareItemClickListener then reads both fields to act on the tapped row.
 */
package unnamed;

import com.tencent.mm.sdk.openapi.IWXAPI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elraria.nmarket.R;

/**
 * 分享弹窗的内容
 */
public final class ShareDialogFragment extends BaseDialogFragment {

    /**
     * 点击分享的回调
     */
    ShareCallback callback;

    private Context context;

    /**
     * 微信的api
     */
    IWXAPI wxApi;
    /**
     * Created when the fragment is constructed and given to the list in onCreateDialog; it keeps
     * this fragment to reach wxApi and callback.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);

    /**
     * 创建分享弹窗
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        // If this is null, the click listener only closes the dialog on a tap.
        wxApi = WxApiHolder.getInstance().getWxApi();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setTitle(context.getString(R.string.send_shared));

        //弹出框的内容
        View view = LayoutInflater.from(context).inflate(
                R.layout.detail_share_dialog, null);

        //List来显示分享的按钮
        ListView listView = (ListView) view
                .findViewById(R.id.share_list_view);

        //ListView使用的adapter来显示支持分享的按钮
        listView.setAdapter(new ShareListAdapter(context));
        listView.setOnItemClickListener(itemClickListener);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment fragment = getParentFragment();
        // The parent fragment is used only if it implements ShareCallback; otherwise the activity
        // is cast, so the host activity must implement the interface.
        if (fragment == null || !(fragment instanceof ShareCallback))
            callback = (ShareCallback) getActivity();
        else
            callback = (ShareCallback) fragment;
    }
}
