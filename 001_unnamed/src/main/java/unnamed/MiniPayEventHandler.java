package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.mini.window.sdk.MiniWebActivity;

import java.util.List;

import org.json.JSONObject;

import transition.StepAction;

public final class MiniPayEventHandler {
    private BroadcastReceiver certificateReceiver = null;
    String downloadUrl;
    boolean submitted = false;
    Activity activity;
    Handler handler;
    Object payLock = PayResultHolder.lock;
    IAlixPay payService;
    private boolean paying = false;
    private SmsReadTask readSmsTask;
    Dialog dialog;
    private String backUrl;
    private boolean backToWindow, backDisabled, silentMode;
    Runnable payTimeoutTask = new PayTimeoutTask(this);
    BroadcastReceiver payResultReceiver = new PayResultReceiver(this);

    public MiniPayEventHandler(boolean backToWindow, String backUrl, boolean backDisabled, boolean silentMode) {
        this.backToWindow = backToWindow;
        this.backUrl = backUrl;
        this.backDisabled = backDisabled;
        this.silentMode = silentMode;
    }

    final void launchMiniWebActivity(Intent intent, Bundle extras) {
        RemoteActivityStarter launcher2 = ActivityLauncherRegistry.getInstance().getLauncher(Binder.getCallingPid());
        try {
            launcher2.startActivity(activity.getPackageName(), MiniWebActivity.class.getCanonicalName(), Binder.getCallingPid(), extras);
        } catch (Exception e) {
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private ServiceConnection payConnection = new PayServiceConnection(this);

    final void pay(Session session) {
        Intent intent = new Intent("com.eg.android.AlipayGphone.IAlixPay");
        String payResult = null;
        if (paying) {
            payResult = buildErrorMessage();
        }
        paying = true;

        // 绑定远程service
        if (payService == null) {
            activity.getApplicationContext().bindService(intent, payConnection, Activity.BIND_AUTO_CREATE);
        }

        // 调用远程service
        try {
            synchronized (payLock) {
                if (payService == null) {
                    payLock.wait();
                }
            }
            payService.registerCallback(payCallback);
            payResult = payService.Pay(session.getFlow().payInfo);
            payService.unregisterCallback(payCallback);
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            try {
                activity.unbindService(payConnection);
            } catch (Exception e) {
                payService = null;
            }
            paying = false;
        }
        session.getFlow().result = payResult;
        session.getFlow().finish();
    }

    static String buildErrorMessage() {
        PayResult result = PayResult.fromCode(6001);
        return PayResultHolder.formatResult(result.getCode(), result.getMemo(), "");
    }

    // downloads the apk into the cache dir while a progress dialog is shown
    static void downloadApk(MiniPayEventHandler dispatcher) {
        String savePath = dispatcher.activity.getCacheDir().getAbsolutePath() + "/temp.apk";
        DownloadProgressDialog progressDialog = new DownloadProgressDialog(dispatcher.activity);
        progressDialog.show();
        FileDownloader downloader = new FileDownloader();
        downloader.setUrl(dispatcher.downloadUrl);
        downloader.setSavePath(savePath);
        downloader.setListener(new DownloadListener(dispatcher, progressDialog, savePath));
        downloader.start();
        dispatcher.handler.postDelayed(dispatcher.payTimeoutTask, 35000L);
    }

    private IRemoteServiceCallback payCallback = new PayServiceCallback(this);

    protected final boolean handleAction(Object id, ApiParamResolver action, ActionCallback callback, Activity currentActivity, Session session, ResultData data) {
        if (action != null) {
            this.activity = currentActivity;
            this.handler = new Handler(activity.getMainLooper());
            ApiType.EventType apiAction = action.eventType;
            boolean isChanged;
            switch (apiAction) {
                case LocalDismiss:
                case Dismiss:
                    LayoutUtils.resetSoftInput(activity, 0);
                    data.onDismiss();
                    if (!MiniWindowManager.getInstance().hasWindow()) {
                        data.finish();
                    }
                    return false;
                case Success:
                    callback.onComplete();
                    data.onSuccess();
                    return true;
                case Exit:
                case Finish:
                case Cancel:
                    if (callback != null) {
                        callback.onComplete();
                    }
                    session.getFlow().finish();
                    return false;
                case OpenUri:
                    String[] params = ActionHelper.splitParams(apiAction.getParamString());
                    if (params != null && params.length > 0) {
                        String url = params[0];
                        data.openUrl(url);
                    }
                    return false;
                case OpenWeb:
                    data.openWeb(apiAction);
                    return false;
                case Sheet:
                    String[] sheetArray = ActionHelper.splitParams(apiAction.getParamString());
                    if (sheetArray != null && sheetArray.length > 1 && sheetArray.length % 2 == 0) {
                        String[] list = new String[sheetArray.length / 2];
                        String[] args = new String[sheetArray.length / 2];
                        // 拆分成两组
                        for (int i = 0; i < sheetArray.length; i++) {
                            if (i % 2 == 0) {
                                list[i / 2] = sheetArray[i];
                            } else {
                                args[i / 2] = sheetArray[i];
                            }
                        }
                        LayoutUtils.showSheet(activity, args, list);
                    }
                    return false;
                case Toast:
                    callback.showToast(action.getParam("message"));
                    return false;
                case Alert:
                case Confirm:
                    if (!silentMode) {
                        activity.runOnUiThread(new AlertUiRunnable(this));
                    }
                    data.showAlert(action);
                    return false;
                case Update:
                    String apkurl = apiAction.getParamString();
                    ActionHelper.startUpdate(apkurl);
                    return false;
                case ReadSms:
                    String[] rules = ActionHelper.splitParams(apiAction.getParamString());
                    if (rules != null && rules.length > 0) {
                        String smsTmp = rules[0];
                        if (readSmsTask == null) {
                            readSmsTask = new SmsReadTask(apiAction.getActionInfo(), smsTmp, session.getTradeContext(), data);
                        }
                        SmsReadTask task = readSmsTask;
                        // start only once; the flag is cleared again when the config is incomplete
                        if (!task.reading) {
                            SmsReader.prepare();
                            task.reading = true;
                            String smsRules = task.config.get("rules");
                            String template = task.config.get("temp");
                            if (!TextUtils.isEmpty(smsRules) && !TextUtils.isEmpty(template)) {
                                int readTime = Integer.parseInt(task.config.get("read_time"));
                                String[] ruleList = smsRules.split(",");
                                int tmpGroup = Integer.parseInt(task.config.get("tmp_group"));
                                SmsReadRunnable runnable = new SmsReadRunnable(task, readTime, ruleList, template, tmpGroup);
                                new Thread(runnable).start();
                            } else {
                                task.reading = false;
                            }
                        }
                    }
                    return true;
                case Certificate:
                    if (certificateReceiver == null) {
                        certificateReceiver = new CertificateReceiver(this, session);
                        ShareDispatcher.getInstance(activity).registerReceiver(certificateReceiver,
                                new IntentFilter("com.alipay.security.namecertified"));
                    }
                    data.openUrl("alipays://platformapi/startApp?appId=20000038");
                    data.dispatch(data, new ApiParamResolver(ApiType.EventType.LocalDismiss));
                    return true;
                case FindPwd:
                    data.openFindPwd(apiAction);
                    data.dispatch(data, new ApiParamResolver(ApiType.EventType.LocalDismiss));
                    return true;
                case ValueChanged:
                    return data.onValueChanged();
                case tel:
                    String[] telArgs = ActionHelper.splitParams(apiAction.getParamString());
                    if (telArgs != null && telArgs.length > 0) {
                        String telNum = telArgs[0];
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    return false;
                case ChangeSubmitValue:
                    String[] submitArgs = ActionHelper.splitParams(apiAction.getParamString());
                    if (submitArgs != null && submitArgs.length == 2) {
                        String submitArgId = submitArgs[0];
                        String submitArgValue = submitArgs[1];
                        final BaseComponent component = data.findComponent(submitArgId);
                        component.setValue(submitArgValue);
                    }
                    return false;
                case ChangeHint:
                    String[] hintArgs = ActionHelper.splitParams(apiAction.getParamString());
                    if (hintArgs != null && hintArgs.length == 2) {
                        String hintArgId = hintArgs[0];
                        String hintArgValue = hintArgs[1];
                        final BaseComponent hintComponent = data.findComponent(hintArgId);
                        if (hintComponent instanceof InputField) {
                            ((InputField) hintComponent).getEditText().setHint(hintArgValue);
                            ((InputField) hintComponent).getEditText().setText(null);
                        }
                    }
                    return false;
                case Back:
                    if (!backDisabled) {
                        final List<UiElement> allElements = data.getElements();
                        for (UiElement element : allElements) {
                            if (element instanceof InputField) {
                                LayoutUtils.hideInput(((InputField) element).getEditText());
                            }
                        }
                        if (data.getShowingDialog() != null) {
                            // a dialog/alert is showing, dismiss itself.
                            data.dismissDialog();
                            return true;
                        } else if (backToWindow) {
                            LayoutUtils.openBackUrl(activity, backUrl, callback, silentMode);
                        } else {
                            return session.getFlow().moveTo(StepAction.PrevWindow);
                        }
                    }
                    return false;
                case Refresh:
                case Redo:
                    isChanged = session.getFlow().moveTo(StepAction.Next);
                    if (isChanged) {
                        data.refresh();
                    }
                    return isChanged;
                case SwitchFull:
                case Fullpay:
                    data.reset();
                    isChanged = session.getFlow().moveTo(StepAction.Reset);
                    if (isChanged) {
                        data.refresh();
                    }
                    return isChanged;
                case Submit:
                case DisableConfirm:
                    isChanged = data.validate(apiAction);
                    if (isChanged) {
                        isChanged = data.confirmSubmit(apiAction);
                    }
                    if (isChanged) {
                        data.submit(id);
                    } else {
                        return false;
                    }
                    if (data instanceof ToastView && ((ToastView) data).shown
                            && !TextUtils.equals("hidden", ((ToastView) data).visibility)) {
                        data.refresh(((ToastView) data).message);
                    } else {
                        data.refresh();
                    }
                    return isChanged;
                case Pick:
                    String[] pickArray = ActionHelper.splitParams(apiAction.getParamString());
                    if (pickArray != null && pickArray.length == 3) {
                        String[] seperatedBanks = pickArray[0].split("&");
                        if (seperatedBanks != null) {
                            String[] bankName = new String[seperatedBanks.length];
                            String[] bankAction = new String[seperatedBanks.length];
                            for (int i = 0; i < seperatedBanks.length; i++) {
                                String[] intermdiate = seperatedBanks[i].split("=");
                                if (intermdiate != null && intermdiate.length == 2) {
                                    bankName[i] = intermdiate[0];
                                    bankAction[i] = intermdiate[1];
                                }
                            }
                            if (id instanceof LinkItem) {
                                String inputId = ((LinkItem) id).getTargetId().toString();
                                LayoutUtils.showPicker(activity, bankAction, bankName, pickArray[1], pickArray[2], data, inputId);
                            }
                        }
                    }
                    return false;
                case ShowSafeCode:
                    LayoutUtils.showSafeCode(activity);
                    return false;
                case DownLoad:
                    new DownloadThread(this, apiAction, session).start();
                    return false;
                case WapPay:
                    new WapPayThread(this, apiAction, session).start();
                    return false;
                case ReadBankCard:
                    return false;
                case Alipay: // 支持下钱包支付
                    if (WalletUtils.isWalletUsable(currentActivity)) {
                        pay(session);
                    } else {
                        session.getFlow().finish();
                    }
                    return false;
                case ReturnData:
                    String errCode = "";
                    String eventResult = "";
                    JSONObject resultJson = apiAction.getParamJson();
                    try {
                        errCode = resultJson.getString("code");
                        eventResult = resultJson.getString("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    session.getFlow().returnData(errCode, eventResult);
                    return false;
                case OpenMenu:
                    if (data.menuItems != null) {
                        int len = data.menuItems.length();
                        ApiRequest[] requests = new ApiRequest[len];
                        String[] names = new String[len];
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = data.menuItems.optJSONObject(i);
                            if (obj != null && obj.has("text")) {
                                names[i] = obj.optString("text");
                                requests[i] = ApiRequest.fromJson(obj, "action");
                            }
                        }
                        LayoutUtils.showMenu(activity, requests, names, data);
                    }
                    return false;
                default:
                    session.getFlow().finish();
                    break;
            }
        }
        return false;
    }
}
