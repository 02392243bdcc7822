/*
 * Six-digit numeric password entry. bindView wires a masked numeric field, six dot images and a
 * tappable container that opens a custom keyboard on tap or 200 ms after requestFocus. toJson and
 * checkValid read the entry through EditTextPostProcessor keyed by the field's id, and toJson and
 * clearInput clear that cache. isValid needs exactly six characters unless the component is
 * unbound or hidden; checkValid also compares an MD5 of the entry with an MD5 of the configured
 * format. reset hides the keyboard and drops the view references.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.app.encrypt.MD5;
import com.alipay.android.mini.util.EditTextPostProcessor;
import com.alipay.android.mini.widget.CustomSimplePasswordEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordComponent extends BaseComponent {
    /**
     * Created anew by each tap or delayed focus task; null until one of them runs.
     */
    KeyboardHost            keyboard;
    /**
     * Package-visible so the click listener and keyboard task can reach the field, activity and
     * container.
     */
    CustomSimplePasswordEditText       input;
    /* 存储每一个点点的View */
    private List dotViews;

    private boolean verifyWeak;
    
    /* 是否自动提交表单 */
    boolean autoSubmit;

    /* 是否自动聚焦 */
    private boolean focusOnStart = true;

    /* 格式校验值 */
    private String format;
    /* 密码类别 */
    private String formatType;
    /* 错误消息 */
    private String formatMessage;
    Activity activity;

    LinearLayout container;
    
    /**
     * isValid compares its length with 6; clearInput sets it back to "" and reset sets it to null.
     */
    String password = "";
    
	//输密码框中密码个数。
	private void updateDots(int count) {
		// Shows the first count dots and hides the rest: count 2 shows dots 1 and 2 and hides 3 to
		// 6, and count 0 hides all.
		for (int i = 0; i < dotViews.size(); i++) {
			if (i < count) {
				((ImageView) dotViews.get(i)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) dotViews.get(i)).setVisibility(View.GONE);
			}
		}
	}
    
    @Override
    public final int getViewId() {
        // Makes sure the field has an id before it is read; returns 0 while unbound.
        AssignViewIdHelper.assignViewId(input);
        return input != null ? input.getId() : 0;
    }

	@Override
	public final EditText getEditText() {
		return input;
	}
    
    @Override
    public final JSONObject toJson() {
        JSONObject jsonobj = getParams();

        try {
            /*
             * 提交密码，清空缓存并关闭键盘
             */
            jsonobj.put(this.name, EditTextPostProcessor.getText(input.getId()));
            jsonobj.put("encryptType", "RSA");
            EditTextPostProcessor.clear(input.getId());
            // Expects the keyboard to exist already, created by a tap or by requestFocus.
            keyboard.hide();
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return jsonobj;
    }

    @Override
    public final void reset() {
        super.reset();
        if (dotViews!=null) {
            dotViews.clear();
        }
        // password is nulled together with container, so isValid returns true at its container
        // check before it would read password.
        password = null;
        input = null;
        container = null;
        if (keyboard!=null) {
            keyboard.hide();
        }
    }

    @Override
    protected final void bindView(Activity activity, View view) {

                    LinearLayout linearLayout = (LinearLayout) view;
                    this.activity = activity;
                    container = (LinearLayout) linearLayout.findViewById(ConfigReader.getResId("mini_linSimplePwdComponent", "id"));
                    /* 数字密码框初始化 */
                    ImageView iv_1 = (ImageView) linearLayout.findViewById(ConfigReader.getResId("mini_spwd_iv_1", "id"));
                    ImageView iv_2 = (ImageView) linearLayout.findViewById(ConfigReader.getResId("mini_spwd_iv_2", "id"));
                    ImageView iv_3 = (ImageView) linearLayout.findViewById(ConfigReader.getResId("mini_spwd_iv_3", "id"));
                    ImageView iv_4 = (ImageView) linearLayout.findViewById(ConfigReader.getResId("mini_spwd_iv_4", "id"));
                    ImageView iv_5 = (ImageView) linearLayout.findViewById(ConfigReader.getResId("mini_spwd_iv_5", "id"));
                    ImageView iv_6 = (ImageView) linearLayout.findViewById(ConfigReader.getResId("mini_spwd_iv_6", "id"));
                    dotViews = new ArrayList();
                    dotViews.add(iv_1);
                    dotViews.add(iv_2);
                    dotViews.add(iv_3);
                    dotViews.add(iv_4);
                    dotViews.add(iv_5);
                    dotViews.add(iv_6);
                    input = (CustomSimplePasswordEditText) linearLayout.findViewById(ConfigReader.getResId("mini_spwd_input", "id"));
                    //点击密码框区域 弹起键盘
                    container.setOnClickListener(new PasswordClickListener(this));
                    input.addTextChangedListener(new PasswordTextWatcher(this));
                    //输入框高度：减去 14dp * 2 后六等分
                    int keyboardHeight = (int) ((fullScreen ? LayoutUtils.getFullScreenWidth(activity) : LayoutUtils.getWindowWidth(activity))
                            - LayoutUtils.getDensity(activity) * 14.0F * 2.0F);
                    linearLayout.getLayoutParams().height = keyboardHeight/6;
                    
                    // Numeric input plus the password transformation shows masked digits, and the
                    // monospace typeface gives each character equal width.
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    input.setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public final void parseAttributes(JSONObject jsonobj) {
        super.parseAttributes(jsonobj);

        autoSubmit = jsonobj.optBoolean("auto", false);
        format = jsonobj.optString("format");
        formatType = jsonobj.optString("format_type");
        formatMessage = jsonobj.optString("format_msg");
        verifyWeak = jsonobj.optBoolean("verifyweak", false);
    }

    @Override
    public final boolean isValid() {
        // An unbound or hidden component passes; otherwise exactly six characters are needed, so
        // five digits fail.
        return container == null ? true : !display ? true : password.length() == 6;
    }

    @Override
    public final void requestFocus() {
        if (input != null) {
            // focusOnStart starts true and is not changed in this class, so a bound field always
            // schedules the keyboard.
            if (focusOnStart) {
                // 延迟200ms后弹出键盘
                input.postDelayed(new PasswordKeyboardTask(this), 200);
            }
        }
    }

	@Override
	protected final void fireOnLoad() {

	}

    @Override
    protected final int getLayoutId() {
        return ConfigReader.getResId("mini_ui_simple_password", "layout");
    }

    @Override
    public final String getErrorMessage() {
        // May be empty until checkValid fills in a default.
        return formatMessage;
    }

    @Override
    public final boolean checkValid() {
        // 如有密码格式校验，这里校验
    	if(isValid()){
    		Activity context = (Activity) input.getContext();
            if (!TextUtils.isEmpty(format)) {
            	
                String clientValue;
				try {
					
					clientValue = EditTextPostProcessor.getTextMD5(input.getId());
					// Compares the 32-character MD5 of the cached entry with the MD5 of the format
					// string.
					if (!TextUtils.equals(clientValue, MD5.encryptMd5_32(format))) {
	                	
						// The default message is the hint followed by a format-error string
						// resource. It is stored in formatMessage, so later failures reuse it.
						if (TextUtils.isEmpty(formatMessage)) {
	                        formatMessage = hint + context.getString(ConfigReader.getResId("mini_format_error", "string"));
	                    }
	                	// On mismatch the keyboard is hidden, a toast shows the message, and the
	                	// entry is wiped before returning false.
	                	keyboard.hide();
	                    ToastUtils.show(context, formatMessage);
	                    this.clearInput();
	                    return false;
	                }
					else 
						return true;
				} catch (Exception e) {
				}
            }
    	}
        
        // Reached when no format is set, when isValid failed, or when the comparison threw.
        return isValid();
    }

    

    @Override
    public final void clearInput() {
		// Clears the field text, the length tracker, the dots and the cached entry for this id;
		// does nothing while unbound.
		if (input != null) {
			input.getText().clear();
			password = "";
			updateDots(password.length());
			EditTextPostProcessor.clear(input.getId());
		}
    }

    /**
     * @return the verifyWeak
     */
    public final boolean isVerifyWeak() {
        return this.verifyWeak;
    }

    
}
