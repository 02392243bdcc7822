/*
 * Hosts the pocket (wallet) pages, one per page id carried in "fragment_id". The static starters
 * build the intent and attach the extras that the chosen page reads back in createFragment and
 * getTitleStrings. Page 6 is the only id with two tabs, messages and guys. Page 10 takes its title
 * from a conversation passed in the intent. Any unknown id falls back to the pocket home page and
 * the pocket title.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.ConversationInfo;

import unnamed.BluetoothShareFragment;
import unnamed.ConversationUris;
import unnamed.InviteCodeFragment;
import unnamed.InvitationCodeFragment;
import unnamed.MyGuyFragment;
import unnamed.PocketComposeFragment;
import unnamed.PocketConversationFragment;
import unnamed.PocketDetailFragment;
import unnamed.PocketDoubleFragment;
import unnamed.PocketHomeFragment;
import unnamed.PocketMakingFragment;
import unnamed.ShareFragment;

/**
 * 钱包主界面
 *
 */
public class PocketActivity extends StatisticMoreUsedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public static void start(Context context, int fragmentId) {
		context.startActivity(createIntent(context, fragmentId));

	}

	/**
	 * Only the page id is set here. The callers add any extras the page needs.
	 */
	public static Intent createIntent(Context context, int fragmentId) {
		Intent intent = new Intent(context, PocketActivity.class);
		intent.putExtra("fragment_id", fragmentId);
		return intent;
	}

	@Override
	protected final int getDefaultItem() {
		// On page 6, the pager opens on the messages tab (0) when unread conversations exist, and
		// on the guys tab (1) otherwise. For example, with 3 unread it opens 0; with 0 unread it
		// opens 1.
		return fragmentId == 6 ? (ConversationUris.getUnreadCount(getApplicationContext()) > 0 ? 0
				: 1)
				: super.getDefaultItem();
	}

	@Override
	protected final int[] getTitleResIds() {
		switch (fragmentId) {
		case 1:
			return new int[] { R.string.title_pocket };

		case 2:
			return new int[] { R.string.pocket_detail_title };
		case 7:
			return new int[] { R.string.pocket_my_market };
		case 4:
			return new int[] { R.string.title_invitation_code };

		case 5:
			return new int[] { R.string.earn_invite_guy_btn };

		case 6:
			// Two titles give page 6 two positions, which match the position check in
			// createFragment.
			return new int[] { R.string.pocket_message_title,
					R.string.pocket_my_guys_title };
		case 9:
			return new int[] { R.string.pocket_double_income };
		case 8:
			return new int[] { R.string.bluetooth_share };
		case 10:
			// Null sends initTitles to getTitleStrings, which uses the conversation's display
			// name.
			return null;
		default:
			return new int[] { R.string.title_pocket };

		}
	}

	@Override
	protected final String[] getTitleStrings() {
		// Page 10 needs the "conversation" parcelable that startConversation attaches. For other
		// ids, the super call returns null.
		return fragmentId == 10 ? new String[] { ((ConversationInfo) getIntent()
				.getParcelableExtra("conversation")).getDisplayName(getApplicationContext()) }
				: super.getTitleStrings();
	}

	@Override
	public final Fragment createFragment(int position) {
		switch (fragmentId) {
		case 7:
			return PocketMakingFragment.newInstance(getIntent()
					.getStringExtra("code"));

		case 1:
			// If "is_from_applyfor" is absent it defaults to false, as it is when startMyMarket
			// launches the page.
			return ShareFragment.newInstance(getIntent().getStringExtra(
					"my_market_url"), getIntent().getBooleanExtra(
					"is_from_applyfor", false));
		case 4:
			return InvitationCodeFragment.newInstance();
		case 5:
			return InviteCodeFragment.newInstance();
		case 2:
			return PocketDetailFragment.newInstance();
		case 6:
			// Position 0 is the conversation list and position 1 is the guy list.
			return position == 0 ? new PocketConversationFragment()
					: MyGuyFragment.newInstance();
			// 带我玩
		case 9:
			return PocketDoubleFragment.newInstance(getIntent()
					.getStringExtra("my_market_url"));
		case 10:
			return PocketComposeFragment
					.newInstance((ConversationInfo) getIntent()
							.getParcelableExtra("conversation"));
		// 蓝牙分享
		case 8:
			return BluetoothShareFragment.newInstance();
		default:
			return PocketHomeFragment.newInstance();
		}
	}

	public static void startConversation(Context context, ConversationInfo info) {
		// Page 10 both titles and builds its fragment from this conversation extra.
		Intent intent = createIntent(context, 10);
		intent.putExtra("conversation", info);
		context.startActivity(intent);
	}

	public static void startMyMarket(Context context, String code) {
		Intent intent = createIntent(context, 1);
		// The code is stored under the "my_market_url" key, which ShareFragment reads on page 1.
		intent.putExtra("my_market_url", code);
		context.startActivity(intent);
	}

	public static void startMyMarketFromApplyFor(Context context, String code) {
		Intent intent = createIntent(context, 1);
		intent.putExtra("my_market_url", code);
		// The same page 1 as startMyMarket, with the flag set so ShareFragment sees it.
		intent.putExtra("is_from_applyfor", true);
		context.startActivity(intent);
	}

	/**
	 * 打开带我玩
	 * 
	 * @param context
	 * @param code
	 */
	public static void startDoubleIncome(Context context, String code) {
		// Page 9 reads the same "my_market_url" key as page 1.
		Intent intent = createIntent(context, 9);
		intent.putExtra("my_market_url", code);
		context.startActivity(intent);
	}

}
