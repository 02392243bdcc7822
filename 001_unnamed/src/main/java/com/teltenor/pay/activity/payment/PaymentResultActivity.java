/*
 * Shows the outcome of a payment: onCreate reads a numeric state and a message from the launching
 * intent, and initContent chooses which of three buttons is visible for that state. goBack walks
 * the opener stack inherited from the base activity to relaunch an earlier screen with the same
 * payment object, callback key and remaining stack, or just finishes.
 */
package com.teltenor.pay.activity.payment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import java.util.Timer;

public class PaymentResultActivity extends BaseProgressActivity{
	private int state;
	private String message;
	private TextView messageView;
	private Button returnButton,showNbButton,rechoiceButton;
	private long delayMillis=500;
	boolean isPlugin;
	@Override
	public void goBack() {
		if (openerStack != null && !openerStack.isEmpty()) {
			String cls = null;
			Class target = null;
			while (target == null && !openerStack.isEmpty()) {
				// Removes the next-to-last entry, or index 0 when only one is left; for [A, B, C]
				// it removes B, leaving [A, C]. An entry whose class cannot be loaded is dropped
				// and the loop tries the next one.
				cls = (String) openerStack.remove(Math.max(openerStack.size() - 2, 0));
				try {
					target = Class.forName(cls);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (target != null) {
				redirecting = true;
				Intent intent = new Intent(this, target);
				intent.putExtra("nduopay_vo", payVo);
				intent.putExtra("nduopay_callback_key", callbackKey);
				intent.putExtra("opener", openerStack);
				startActivity(intent);
				finish();
				return;
			}
		}
		finish();
	}

	protected int getLayoutId() {
		return R.layout.nduo_pay_result;
	}

	protected void initContent() {
		try {
			// A version name ending in "_plugin" sets isPlugin; if the lookup fails, isPlugin
			// stays false.
			String verName=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if(verName!=null&&verName.endsWith("_plugin"))
				isPlugin=true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initViews();
		messageView.setText(message);
		// State 1 hides all buttons and runs ResultTimerTask after delayMillis (500 ms); state 2
		// shows the show and return buttons, 50 shows only return, and any other value shows only
		// rechoice.
		if(state==1){
			Timer timer = new Timer();
			ResultTimerTask task=new ResultTimerTask(this);
			timer.schedule(task, delayMillis);
			showNbButton.setVisibility(View.GONE);
			returnButton.setVisibility(View.GONE);
			rechoiceButton.setVisibility(View.GONE);
		}else if(state==2){
			showNbButton.setVisibility(View.VISIBLE);
			returnButton.setVisibility(View.VISIBLE);
			rechoiceButton.setVisibility(View.GONE);
		}else if(state==50){
			showNbButton.setVisibility(View.GONE);
			rechoiceButton.setVisibility(View.GONE);
			returnButton.setVisibility(View.VISIBLE);
		}else{
			showNbButton.setVisibility(View.GONE);
			returnButton.setVisibility(View.GONE);
			rechoiceButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getLayoutId();
		setContentView(layoutId);
		Intent intent=getIntent();
		if(intent!=null){
			// The state extra must hold a decimal integer string, or Integer.valueOf throws.
			state=Integer.valueOf(intent.getStringExtra("state"));
			message=intent.getStringExtra("message");
		}
		initContent();
	}
	private void initViews(){
		messageView=(TextView)findViewById(R.id.message_content);
		returnButton=(Button)findViewById(R.id.btn_return);
		returnButton.setOnClickListener(new ReturnClickListener(this));
		showNbButton=(Button)findViewById(R.id.btn_showNb);
		showNbButton.setOnClickListener(showNbListener);
		rechoiceButton=(Button)findViewById(R.id.btn_rechoice);
		rechoiceButton.setOnClickListener(new RechoiceClickListener(this));
	}
	private View.OnClickListener showNbListener=new ShowClickListener(this);
}
