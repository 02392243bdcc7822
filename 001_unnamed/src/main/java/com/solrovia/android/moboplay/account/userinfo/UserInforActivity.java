/*
 * Shows and edits the signed-in user's profile. It loads fields from CurrentUserStore, or from the
 * saved-instance bundle after recreation, fills the rows in initViews, and routes row clicks
 * through onClick to dialogs or other account screens. An avatar change runs as a chain of
 * activity results: pickFromGallery or takePhoto, then cropPhoto, then saveCroppedAvatar and an
 * AccountApi upload. photoPath, croppedPath and UserInfoHelper.timestamp carry state between those
 * steps. Nickname, gender and email edits update the fields and labels in this class. Login and
 * phone-binding events from EventBus refresh the view, and finish reports through the
 * user_ischange extra whether the user switched.
 */
package com.solrovia.android.moboplay.account.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.account.service.AccountApi;
import com.solrovia.android.moboplay.account.image.util.AvatarCache;
import com.solrovia.android.moboplay.account.login.PhoneBoundActivity;
import com.solrovia.android.moboplay.account.login.PhoneSwitchActivity;
import com.solrovia.android.moboplay.account.login.ResetPasswardActivity;
import com.solrovia.android.moboplay.account.login.UserLoginActivity;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.widget.AccountLoginHelper;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.commonlib.ui.RoundImageViewByXfermode;
import com.elraria.nmarket.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Registered as the click listener for the rows bound in initViews, and as an EventBus listener
 * from onCreate until onDestroy.
 */
public class UserInforActivity extends NdAnalyticsActivity implements
		OnClickListener, EventListener {

	RelativeLayout gradeLayout;
	Context context;

	private TextView accountText;
	private TextView emailText;
	private TextView phoneText;

	/**
	 * onActivityResult uses these request codes to tell the gallery, camera and crop results
	 * apart, so they must stay distinct from each other and from the 1000 used by openLogin.
	 */
	private final int PICK_REQUEST_CODE = 10;
	private final int CAMERA_REQUEST_CODE = 11;
	private final int CROP_REQUEST_CODE = 12;

	/**
	 * photoPath is the file the camera writes to and later the file that is uploaded; croppedPath
	 * is where the crop activity writes. Both are saved in onSaveInstanceState so that a result
	 * arriving after recreation still finds them.
	 */
	private String photoPath;
	private String croppedPath;

	TextView sexText;
	/**
	 * Gender codes are 1 for boy and 2 for girl, and any other code shows as unset. originalGender
	 * is the value loaded at start, and the sex dialog's cancel button restores it.
	 */
	int gender = -1;
	int originalGender = -1;
	private String userImg = "";
	private String maskedEmail;

	RoundImageViewByXfermode avatarView;
	TextView nicknameText;
	String nickname = "";// 用户名
	private String expImg = "";// 用户级别
	private String account = "";// 用户名
	String email;// 邮箱
	private String phone = "";// 电话号码
	AccountLoginHelper loader;
	Bitmap scaledAvatar;

	/**
	 * Set once a login succeeds while this screen is open; finish returns it as the user_ischange
	 * extra.
	 */
	private boolean userChanged = false;

	/**
	 * Does nothing for a null or missing file, so the gallery path, which passes a null file,
	 * never reaches compressAvatarFile. Otherwise it first recompresses the timestamped avatar
	 * file, then decodes f and shows it.
	 */
	private void loadAvatar(File f) {
		if (f == null || !f.exists()) {
			return;
		}
		compressAvatarFile();
		Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(f
				.getAbsolutePath());
		avatarView.setImageBitmap(bitmap);

	}

	/**
	 * Copies the current user into the fields and turns null strings into empty ones. With no
	 * current user, the fields keep their previous values. originalGender is reset here, so a
	 * later cancel in the sex dialog reverts to this value.
	 */
	private void loadUserInfo() {
		UserInfo usr = CurrentUserStore.getCurrentUser();
		if (usr != null) {
			this.nickname = StringUtil.nullToEmpty(usr.nickname);
			this.gender = usr.gender;
			this.originalGender = gender;
			this.account = StringUtil.nullToEmpty(usr.userName);
			this.userImg = StringUtil.nullToEmpty(usr.headUrl);
			this.expImg = StringUtil.nullToEmpty(usr.expImg);
			this.email = StringUtil.nullToEmpty(usr.email);
			this.phone = StringUtil.nullToEmpty(usr.phone);
		}
	}

	/**
	 * Binds the rows to this click listener and writes the fields into the labels, so it must run
	 * after the fields are filled; refreshUserInfo calls it again after a login. The nickname
	 * label falls back to the account name when the nickname is empty.
	 */
	private void initViews() {

		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
		RelativeLayout nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
		RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
		RelativeLayout passwardLayout = (RelativeLayout) findViewById(R.id.passward_layout);
		RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		Button switchUserButton = (Button) findViewById(R.id.switch_user);

		LinearLayout gradelbLayout = (LinearLayout) findViewById(R.id.user_level_layout);
		gradeLayout = (RelativeLayout) findViewById(R.id.user_grade_layout);
		headLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		passwardLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		switchUserButton.setOnClickListener(this);

		gradeLayout.setOnClickListener(this);

		nicknameText = (TextView) findViewById(R.id.nicknameID);
		avatarView = (RoundImageViewByXfermode) findViewById(R.id.userImage);
		accountText = (TextView) findViewById(R.id.accountID);
		sexText = (TextView) findViewById(R.id.sexID);
		emailText = (TextView) findViewById(R.id.email_content);
		phoneText = (TextView) findViewById(R.id.phone_content);

		accountText.setText(account);
		if (!TextUtils.isEmpty(nickname)) {
			nicknameText.setText(nickname);
		} else {
			nicknameText.setText(account);
		}
		sexText.setText(genderName(gender));
		UserInfoHelper.displayAvatar(avatarView, userImg);
		showMaskedEmail();
		showPhoneState();

		Button backBttn = (Button) findViewById(R.id.userinfo_back);
		backBttn.setText(getString(R.string.account_text));
	}

	private void showMaskedEmail() {
		if (StringUtil.isEmpty(email)) {
			emailText.setText(R.string.user_unset);
		} else {
			maskedEmail = "*****" + (email.length() >= 4 ? email.substring(4) : "");
			emailText.setText(maskedEmail);
		}
	}

	/**
	 * An empty result from StringUtil.formatPhone counts as no phone and shows the unbound label.
	 */
	private void showPhoneState() {
		String phoneDesc = StringUtil.formatPhone(phone);
		if (!TextUtils.isEmpty(phoneDesc)) {
			phoneText.setText(phoneDesc);
		} else {
			phoneText.setText(R.string.user_unbound);
		}
	}

	/**
	 * Reads the crop output at croppedPath, scales it and hands it to AvatarCache.put together
	 * with photoPath. A missing file or an image that cannot be decoded leaves scaledAvatar
	 * unchanged and stores nothing. The stream is closed in finally even if decoding throws.
	 */
	private void saveCroppedAvatar() {
		try {
			File cf = new File(croppedPath);
			if (cf.exists()) {
				FileInputStream in = new FileInputStream(cf);
				Bitmap b;
				try {
					b = BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (b != null) {
					// 120x120 is the same size that compressAvatarFile loads, so both avatar
					// writes use the same dimensions.
					scaledAvatar = Bitmap.createScaledBitmap(b, 120, 120, true);
					AvatarCache.put(scaledAvatar, photoPath, null);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps UserInfoHelper.timestamp and derives photoPath before launching the picker, so the
	 * later steps share the same name. Any failure to start the picker shows a toast instead.
	 */
	final void pickFromGallery() {
		try {
			UserInfoHelper.timestamp = System.currentTimeMillis();
			photoPath = UserInfoHelper
					.buildFilePath(UserInfoHelper.timestamp);
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, PICK_REQUEST_CODE);
		} catch (Exception e) {
			ToastUtil.show(this, R.string.picture_no_installed);
		}
	}

	/**
	 * The camera writes straight to photoPath through EXTRA_OUTPUT. The CAMERA branch of
	 * onActivityResult then looks for that file rather than for returned data. A failure to start
	 * the camera shows a toast.
	 */
	final void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			UserInfoHelper.timestamp = System.currentTimeMillis();
			photoPath = UserInfoHelper
					.buildFilePath(UserInfoHelper.timestamp);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoPath)));
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} catch (Exception e) {
			ToastUtil.show(this, R.string.camara_no_installed);
		}
	}

	/**
	 * Rebuilds photoPath from the shared timestamp, so it names the file chosen when the pick or
	 * capture began. If that file exists, it is loaded at 120x120 and passed back to
	 * AvatarCache.put; a null load leaves the file untouched.
	 */
	private void compressAvatarFile() {
		photoPath = UserInfoHelper
				.buildFilePath(UserInfoHelper.timestamp);
		File f = new File(photoPath);
		if (f.exists()) {
			Bitmap bitmap = AvatarCache.load(photoPath, 120, 120);//bitmap可能为空
			if (bitmap != null) {
				AvatarCache.put(bitmap, f, null);
			}
		}
	}

	/**
	 * Maps a gender code to its label string; 0, -1 and any other unknown code all read as unset.
	 */
	public String genderName(int gender) {
		String str = null;
		switch (gender) {
		case 1: // 男
			str = getString(R.string.user_sex_boy);
			break;
		case 2: // 女
			str = getString(R.string.user_sex_girl);
			break;
		case 0: // 保密
		default:
			str = getString(R.string.user_unset);
		}
		return str;
	}

	/**
	 * Tapping a row sets gender and dismisses the dialog, and cancel restores originalGender. The
	 * dismiss listener relabels sexText on every close, so the label shows whatever gender holds
	 * at that moment.
	 */
	public void showSexDialog() {

		DialogBuilder dialogBuilder = new DialogBuilder(this);
		final SystemAlertDialog builder = dialogBuilder.create();
		View sexDiglogView = LayoutInflater.from(this).inflate(
				R.layout.usermanager_data_sex_dialog_item, null);
		ImageView boyImg = (ImageView) sexDiglogView.findViewById(R.id.boy_img);

		ImageView girlImg = (ImageView) sexDiglogView
				.findViewById(R.id.girl_img);

		builder.setView(sexDiglogView);

		builder.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						gender = originalGender;
					}
				});

		RelativeLayout boy = (RelativeLayout) sexDiglogView
				.findViewById(R.id.boy);
		RelativeLayout girl = (RelativeLayout) sexDiglogView
				.findViewById(R.id.girl);

		boy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				gender = 1;
				builder.dismiss();
			}
		});

		girl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gender = 2;
				builder.dismiss();
			}
		});

		sexText = (TextView) findViewById(R.id.sexID);

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dia) {
				sexText.setText(genderName(gender));
			}
		});
		builder.show();
	}

	/**
	 * Asks an external crop activity for a square 200x200 JPEG, written to a fresh croppedPath
	 * named from the current time. file is the camera file, or null when the image came from the
	 * gallery.
	 */
	public void cropPhoto(Uri imageUri, File file) {
		try {
			Logger.debug("UserInforActivity", "DIALOG_PICPHOTO..CROP");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			croppedPath = UserInfoHelper
					.buildFilePath(System.currentTimeMillis());
			intent.putExtra("output", Uri.parse("file://" + croppedPath));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, CROP_REQUEST_CODE);

		} catch (Exception ex) {
			// Reached when the crop activity cannot be started. Only the camera path, where file
			// is non-null, falls back to uploading the uncropped photo, with the busy indicator
			// shown.
			Logger.debug("UserInforActivity", "DIALOG_PICPHOTO..Exception");
			// 无法裁剪时直接上传原图
			loadAvatar(file);
			if (file != null) {
				loader.show();
				AccountApi.getInstance().uploadAvatar(context, file.getAbsolutePath(),
						new UploadCallback(this, context, 5));
			}
		}
	}

	/**
	 * Offers camera or gallery. Each row dismisses the dialog before launching its source, and the
	 * cancel button only closes the dialog.
	 */
	public void showHeaderDialog() {

		DialogBuilder dialogBuilder = new DialogBuilder(this);
		final SystemAlertDialog builder = dialogBuilder.create();
		View view = LayoutInflater.from(this).inflate(
				R.layout.user_header_item, null);
		builder.setView(view);

		RelativeLayout camaraLayout = (RelativeLayout) view
				.findViewById(R.id.user_header_camaralayout);
		RelativeLayout picLayout = (RelativeLayout) view
				.findViewById(R.id.user_header_piclayout);

		picLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				pickFromGallery();
			}
		});

		camaraLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				takePhoto();
			}
		});

		builder.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dia, int which) {
					}

				});
		builder.show();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * The login outcome reaches this screen through the ACCOUNT_LOGIN_SUCCESS event, which reloads
	 * the fields.
	 */
	public void openLogin() {
		Intent intent = new Intent(context, UserLoginActivity.class);
		startActivityForResult(intent, 1000);
	}

	/**
	 * Passes the account name and whether a password is set only when a user is signed in;
	 * otherwise the reset screen opens without these extras.
	 */
	public void openResetPassword() {
		Intent intent = new Intent(context, ResetPasswardActivity.class);
		if (CurrentUserStore.getCurrentUser() != null) {
			intent.putExtra("account",
					CurrentUserStore.getCurrentUser().userName);
			intent.putExtra("haspwd",
					CurrentUserStore.getCurrentUser().hasPassword);
		}
		startActivity(intent);
	}

	/**
	 * Whichever button closes the dialog, the dismiss listener copies nickname into the label.
	 */
	public void showNicknameDialog() {
		View nicknameDialogView = LayoutInflater.from(this).inflate(
				R.layout.update_name_item, null);
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setTitle(R.string.user_nickname_edit);
		final EditText nicknameEdit = (EditText) nicknameDialogView
				.findViewById(R.id.edit_name);

		nicknameEdit.setHint(R.string.user_nickname_tip);
		// Longer names are shortened to seven characters plus an ellipsis for editing. For
		// example, "abcdefghij" (10 chars) becomes "abcdefg…". The field itself keeps the full
		// name.
		final String shownNickname = (nickname != null && nickname.length() > 8)
				? nickname.substring(0, 7) + "…" : nickname;
		if (nickname != null) {
			if (nickname.length() > 8) {
				nicknameEdit.setText(shownNickname);
				nicknameEdit.setSelection(shownNickname.length());
			} else {
				nicknameEdit.setText(nickname);
				nicknameEdit.setSelection(nickname.length());
			}
		}

		dialogBuilder.setView(nicknameDialogView);

		dialogBuilder.setPositiveButton(R.string.common_btn_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String nickNerArr = nicknameEdit.getText().toString();
						// Comparing with shownNickname means that a long name opened in its
						// shortened form and confirmed untouched keeps the full name.
						if (nickNerArr.equals(shownNickname)) {
							return;
						}
						// Input over 8 characters is cut to its first 7. For example, "abcdefghi"
						// becomes "abcdefg"; shorter input is kept as typed.
						if (nickNerArr != null && nickNerArr.length() > 8) {
							nickname = nickNerArr.substring(0, 7);
						} else {
							nickname = nickNerArr;
						}
					}
				});
		dialogBuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Restores the name shown before the dialog opened.
						nickname = nicknameText.getText().toString();
					}
				});
		SystemAlertDialog appDialog = dialogBuilder.create();
		appDialog.show();
		appDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				nicknameText.setText(nickname);
			}
		});
	}

	/**
	 * A blank entry is ignored; any other entry replaces email and is shown masked again. The
	 * dismiss listener hides the soft keyboard still tied to the edit field.
	 */
	public void showEmailDialog() {

		View emailDiglogView = LayoutInflater.from(UserInforActivity.this)
				.inflate(R.layout.forget_password_item, null);
		DialogBuilder dialogBuilder = new DialogBuilder(this);

		dialogBuilder.setTitle(R.string.user_email);
		final EditText editName = (EditText) emailDiglogView
				.findViewById(R.id.email);
		editName.setHint(R.string.usergrade_edit_imput_email);
		dialogBuilder.setView(emailDiglogView);

		dialogBuilder.setPositiveButton(R.string.common_btn_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = editName.getText().toString();
						if (!TextUtils.isEmpty(input)) {
							email = input;
							showMaskedEmail();
						}
					}
				});
		dialogBuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		final SystemAlertDialog dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				InputMethodManager m = (InputMethodManager) editName
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(editName.getWindowToken(), 0);

			}
		});
	}

	/**
	 * Always returns RESULT_OK and carries userChanged, so the caller can tell whether the account
	 * was switched. loader must already exist, and onCreate creates it.
	 */
	@Override
	public void finish() {
		loader.dismiss();
		Intent intent = new Intent();
		intent.putExtra("user_ischange", userChanged);
		setResult(RESULT_OK, intent);
		avatarView.setColorFilter(getResources().getColor(R.color.transparent));
		super.finish();
	}

	/**
	 * Reloads from CurrentUserStore and rebinds every view; onEvent calls it after a login.
	 */
	public void refreshUserInfo() {
		loadUserInfo();
		initViews();
	}

	/**
	 * Pairs with unregisterEvents in onDestroy, and both cover the same two event types.
	 */
	public void registerEvents() {
		EventBus.register(EventType.ACCOUNT_LOGIN_SUCCESS, this);
		EventBus.register(EventType.ACCOUNT_MOBILE_BOUND, this);
	}

	public void unregisterEvents() {
		EventBus.unregister(EventType.ACCOUNT_LOGIN_SUCCESS, this);
		EventBus.unregister(EventType.ACCOUNT_MOBILE_BOUND, this);
	}

	/**
	 * With a bound phone, the user goes straight to login; otherwise the dialog offers to bind a
	 * phone first or to log in anyway.
	 */
	public void onSwitchUserClick() {
		if (UserInfoHelper.isPhoneBound(phone)) {
			openLogin();
		} else {
			showSwitchDialog();
		}
	}

	public void showSwitchDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View lv = inflater.inflate(R.layout.user_switch_dialog_layout, null);
		lv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setTitle(R.string.user_switch_account);
		dialogBuilder.setView(lv);
		dialogBuilder.setPositiveButton(R.string.user_switch_nowbound,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context,
								PhoneBoundActivity.class);
						startActivity(intent);
					}
				});
		dialogBuilder.setNegativeButton(R.string.user_switch_login,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						openLogin();
					}
				});

		final SystemAlertDialog dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * Without a signed-in user, this opens login. With a user, a bound phone opens the switch
	 * screen with the current number, and an unbound phone opens the binding screen.
	 */
	public void onPhoneClick() {
		if (CurrentUserStore.getCurrentUser() != null) {
			Intent intent = null;
			if (UserInfoHelper.isPhoneBound(phone)) {
				intent = new Intent(context, PhoneSwitchActivity.class);
				intent.putExtra("phone", phone);
			} else {
				intent = new Intent(context, PhoneBoundActivity.class);
			}
			startActivity(intent);
		} else {
			openLogin();
		}
	}

	/**
	 * Drives the avatar chain. A gallery pick crops the returned Uri with no file, and a camera
	 * result crops photoPath if the camera wrote it. A successful crop saves the cropped image and
	 * uploads photoPath. Missing data, a missing camera file or a crop that does not return
	 * RESULT_OK ends the chain.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_REQUEST_CODE) {
			if (data != null && data.getData() != null) {
				cropPhoto(data.getData(), null);
			}
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			if (!TextUtils.isEmpty(photoPath)) {
				File cf = new File(photoPath);
				if (cf.exists()) {
					cropPhoto(Uri.fromFile(cf), cf);
				}
			}
		} else if (requestCode == CROP_REQUEST_CODE) {
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(croppedPath)) {
				saveCroppedAvatar();
				// The upload sends photoPath, not croppedPath; if photoPath is empty, the failure
				// toast is shown instead.
				if (!TextUtils.isEmpty(photoPath)) {
					loader.show();
					AccountApi.getInstance().uploadAvatar(context, photoPath,
							new UploadCallback(this, context, 5));
				} else {
					ToastUtil.show(context, R.string.user_header_takepic_failure);
				}
			}
		}
	}

	/**
	 * Routes each row to its handler. The account and grade rows are registered too, but no case
	 * here matches them.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_layout:
			showHeaderDialog();
			break;
		case R.id.nickname_layout:
			showNicknameDialog();
			break;
		case R.id.sex_layout:
			showSexDialog();
			break;
		case R.id.passward_layout:
			openResetPassword();
			break;
		case R.id.email_layout:
			showEmailDialog();
			break;
		case R.id.switch_user:
			onSwitchUserClick();
			break;
		case R.id.phone_layout:
			onPhoneClick();
			break;
		}
	}

	/**
	 * context is set before registerEvents and initViews, because later handlers build intents
	 * from it. loader is created last, after the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_information_main);
		context = this;
		registerEvents();
		// A saved bundle wins over CurrentUserStore, so edits made before recreation survive.
		if (savedInstanceState != null) {
			nickname = savedInstanceState.getString("name");
			gender = savedInstanceState.getInt("gender");
			account = savedInstanceState.getString("account");
			userImg = savedInstanceState.getString("userImg");
			expImg = savedInstanceState.getString("expImg");
			email = savedInstanceState.getString("email");
			phone = savedInstanceState.getString("phone");
			originalGender = gender;
			photoPath = savedInstanceState.getString("headerUrl");
			croppedPath = savedInstanceState.getString("croppedPhotoUrl");
		} else {
			loadUserInfo();
		}

		initViews();
		loader = new AccountLoginHelper(this);
	}

	@Override
	protected void onDestroy() {
		// loader is null if onCreate stopped before creating it, hence the check; events are
		// unregistered before the base teardown.
		if (loader != null) {
			loader.dismiss();
		}
		unregisterEvents();
		super.onDestroy();
	}

	/**
	 * A login success reloads everything and marks the user as changed. A phone binding updates
	 * only the phone row, and only while a user is signed in.
	 */
	@Override
	public void onEvent(EventType type, Intent data) {
		if (type == EventType.ACCOUNT_LOGIN_SUCCESS) {
			refreshUserInfo();
			userChanged = true;
		} else if (type == EventType.ACCOUNT_MOBILE_BOUND) {
			if (CurrentUserStore.getCurrentUser() != null) {
				phone = CurrentUserStore.getCurrentUser().phone;
				showPhoneState();
			}
		}
	}

	/**
	 * Stores the editable fields and both photo paths under the keys that onCreate reads back;
	 * photoPath goes under headerUrl and croppedPath under croppedPhotoUrl.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("name", nickname);
		savedInstanceState.putInt("gender", gender);
		savedInstanceState.putString("account", account);
		savedInstanceState.putString("userImg", userImg);
		savedInstanceState.putString("expImg", expImg);
		savedInstanceState.putString("email", email);
		savedInstanceState.putString("headerUrl", photoPath);
		savedInstanceState.putString("croppedPhotoUrl", croppedPath);
		savedInstanceState.putString("phone", phone);
		super.onSaveInstanceState(savedInstanceState);
	}

}
