package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountBankcardActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.BankcardInfo;

/**
 * 银行卡信息录入: the form of the card the market pays the user's earnings to. Every field is
 * required; the card is sent with setBankInfo (SetBankInfoProtocol), and once stored the bankcard
 * listeners hear of it and the card is shown masked (BankcardShowFragment).
 */
public final class BankcardInputFragment extends CountdownFragment implements View.OnClickListener {
    private View rootView;
    private EditText customerNameView;
    private EditText idCardView;
    private EditText bankNameView;
    private EditText provinceView;
    private EditText cityView;
    private EditText subBankNameView;
    private EditText cardNumberView;
    private EditText mobileView;
    private View commitButton;
    Handler resultHandler = new SaveHandler(this);

    public static BankcardInputFragment newInstance() {
        return new BankcardInputFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_bankcard_input, container, false);
            customerNameView = (EditText) rootView.findViewById(R.id.et_customer_name);
            idCardView = (EditText) rootView.findViewById(R.id.et_idcard);
            bankNameView = (EditText) rootView.findViewById(R.id.et_bankname);
            provinceView = (EditText) rootView.findViewById(R.id.et_province);
            cityView = (EditText) rootView.findViewById(R.id.et_city);
            subBankNameView = (EditText) rootView.findViewById(R.id.et_subbankname);
            cardNumberView = (EditText) rootView.findViewById(R.id.et_cardno);
            mobileView = (EditText) rootView.findViewById(R.id.et_mobile);
            commitButton = rootView.findViewById(R.id.btn_commit);
            commitButton.setOnClickListener(this);
            bindMessageAndEdit((TextView) rootView.findViewById(R.id.error_message), cardNumberView);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        DensityUtil.dismissWaitDialog(getChildFragmentManager());
        super.onPause();
    }

    private static String textOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        hideMessage();
        if (v != commitButton) {
            return;
        }
        BankcardInfo info = new BankcardInfo();
        info.name = textOf(customerNameView);
        info.idCard = textOf(idCardView);
        info.bankName = textOf(bankNameView);
        info.province = textOf(provinceView);
        info.city = textOf(cityView);
        info.subBankName = textOf(subBankNameView);
        info.cardNum = textOf(cardNumberView);
        info.mobile = textOf(mobileView);
        if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.idCard) || TextUtils.isEmpty(info.bankName)
                || TextUtils.isEmpty(info.province) || TextUtils.isEmpty(info.city)
                || TextUtils.isEmpty(info.subBankName) || TextUtils.isEmpty(info.cardNum)
                || TextUtils.isEmpty(info.mobile)) {
            showMessage(R.string.bankcard_input_incomplete);
            return;
        }
        // Bank card numbers have 12 to 19 digits.
        if (!info.cardNum.matches("\\d{12,19}")) {
            showMessage(R.string.bankcard_cardno_error);
            return;
        }
        if (!InputValidator.isMobileNumber(info.mobile)) {
            showMessage(R.string.nduo_modify_error_phone_invalid);
            return;
        }
        DensityUtil.showWaitDialog(getChildFragmentManager());
        ServerThreadPool.getInstance().post(new SaveRunnable(this, info));
    }

    /**
     * Stores the card on the server and posts the code (arg1) with the card to resultHandler.
     */
    private static final class SaveRunnable implements Runnable {
        private final BankcardInputFragment fragment;
        private final BankcardInfo info;

        SaveRunnable(BankcardInputFragment fragment, BankcardInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public final void run() {
            MutablePair result = (MutablePair) new SetBankInfoProtocol().request(info);
            boolean stored = ((Integer) result.first).intValue() == 200 && result.second != null;
            fragment.resultHandler.obtainMessage(1, stored ? 200 : ((Integer) result.first).intValue(), 0, info)
                    .sendToTarget();
        }
    }

    private static final class SaveHandler extends Handler {
        private final BankcardInputFragment fragment;

        SaveHandler(BankcardInputFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (!fragment.isAdded()) {
                return;
            }
            DensityUtil.dismissWaitDialog(fragment.getChildFragmentManager());
            if (msg.arg1 != 200) {
                fragment.showMessage(R.string.nduo_connect_server_error);
                return;
            }
            BankcardInfo info = (BankcardInfo) msg.obj;
            for (Object listener : ElrariaMarketApp.getInstance().getTaskManager().bankcardListeners.toArray()) {
                ((BankcardListener) listener).onBankcardInfo(info);
            }
            Activity activity = fragment.getActivity();
            Toast.makeText(activity, R.string.bankcard_save_success, Toast.LENGTH_SHORT).show();
            AccountBankcardActivity.showBankcardDetail(activity, info);
            activity.finish();
        }
    }
}
