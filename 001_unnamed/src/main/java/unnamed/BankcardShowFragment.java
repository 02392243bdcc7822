/*
 * Shows a BankcardInfo passed as a fragment argument in three EditTexts, with the card number
 * masked. Create it with newInstance: onCreate reads the "bankcard" argument, and onCreateView
 * fills the fields from it.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.BankcardInfo;

import java.io.Serializable;

/**
 * 银行卡信息展示
 */
public final class BankcardShowFragment extends BaseFragment {
    private BankcardInfo bankcard;
    private View rootView;
    private EditText customerNameView;
    private EditText cardNumberView;
    private EditText bankNameView;

    /**
     * Stores the card under "bankcard" so onCreate can read it back.
     */
    public static BankcardShowFragment newInstance(Serializable serializable) {
        BankcardShowFragment f = new BankcardShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bankcard", serializable);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        // The view is built and filled once; on later calls the cached view is detached from its
        // old parent before being returned.
        if (null == rootView) {
            rootView = layoutinflater.inflate(R.layout.layout_bankcard_show, null);

            customerNameView = (EditText) rootView.findViewById(R.id.et_customer_name);
            cardNumberView = (EditText) rootView.findViewById(R.id.et_cardno);
            bankNameView = (EditText) rootView.findViewById(R.id.et_bankname);

            customerNameView.setText(bankcard.name);

            String cardnum = bankcard.cardNum;
            // Numbers longer than 8 characters keep their first and last four characters and star
            // the rest: "1234567890123456" (16 characters) becomes "1234********3456". Numbers of
            // 8 characters or fewer, and empty ones, are shown as stored.
            if (!TextUtils.isEmpty(cardnum) && cardnum.length() > 8) {
                int len = cardnum.length() - 4;
                StringBuilder sb = new StringBuilder(cardnum.subSequence(0, 4));
                for (int i = 4; i < len; i++) {
                    sb.append("*");
                }
                sb.append(cardnum.substring(len));// 显示后四位银行卡号码
                cardNumberView.setText(sb.toString());
            } else {
                cardNumberView.setText(cardnum);
            }

            bankNameView.setText(bankcard.bankName);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bankcard = (BankcardInfo) getArguments().getSerializable("bankcard");
    }

    @Override
    public void onActivityCreated(Bundle savedinstancestate) {
        super.onActivityCreated(savedinstancestate);
    }
}
