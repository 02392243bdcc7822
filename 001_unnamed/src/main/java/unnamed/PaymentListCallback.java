/*
 * Callback for the payment channel request made by PaymentListActivity. Both outcomes hide the
 * progress view, and a failure also shows the message as a toast. A success stores the returned
 * channel order, builds channel items from it and binds them to the channel list.
 */
package unnamed;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.elraria.nmarket.R;

public final class PaymentListCallback implements ApiResultCallback {
    final PaymentListActivity activity;

    public PaymentListCallback(PaymentListActivity paymentListActivity) {
        this.activity = paymentListActivity;
    }

    @Override
    public final void onFailure(int i, String str) {
        this.activity.showProgress(false);
        UserSessionHelper.showToast(this.activity, str);
    }

    @Override
    public final void onSuccess(Object obj) {
        this.activity.showProgress(false);
        // The result must be a String[]; any other type throws ClassCastException here.
        PaymentListActivity.setChannelOrder(this.activity, (String[]) obj);
        PaymentListActivity.buildChannelList(this.activity);
        ListView listView = (ListView) this.activity.findViewById(R.id.channel_list);
        // Each item map supplies name, image and desc entries, which fill the row views of the
        // same names.
        listView.setAdapter(new SimpleAdapter(this.activity, this.activity.channelItems, R.layout.channel_item, new String[]{"name", "image", "desc"}, new int[]{R.id.name, R.id.image, R.id.desc}));
        // The activity itself handles row taps.
        listView.setOnItemClickListener(this.activity);
    }
}
