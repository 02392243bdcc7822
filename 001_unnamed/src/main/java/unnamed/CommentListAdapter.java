/*
 * Expandable list adapter for an app's comments, shown in one or two groups: a hot group when the
 * hot list is non-empty, then a new-comments group that pages in more entries. While hasMore is
 * true the new group has an extra footer row; drawing it calls loadNextPage, which posts
 * LoadPageTask to the server pool, and PageLoadedTask appends the page through handler. The helper
 * classes change the adapter's fields directly (selectedComment, pendingVotes, replyMap, loading,
 * loadFailed, hasMore), and those shown follow each change with a refreshListener callback.
 * bindComment wires each comment row's buttons to a new CommentClickListener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommentListAdapter extends BaseExpandableListAdapter {
	FragmentManager fragmentManager;

	Activity activity;

	private LayoutInflater inflater;

	/**
	 * Group header icons and titles, one entry per group; their length is the group count, 1 or 2.
	 */
	private int[] titleIcons;

	private int[] titleTexts;

	/**
	 * Index 0 is used when a group is expanded, index 1 when collapsed.
	 */
	private int[] arrowIcons = { R.drawable.arrow_down, R.drawable.arrow_up };

	private BitmapLoader imageLoader;

	/**
	 * Comment whose operate layout is open; at most one at a time, matched by reference.
	 */
	Comment selectedComment;

	private Bitmap defaultAvatar;

	/**
	 * Shown as group 0 only when non-empty.
	 */
	List hotComments;

	/**
	 * Grows as pages arrive; PageLoadedTask appends each page here.
	 */
	List newComments;

	// group and child positions of the votes sent from this adapter
	final ArrayList pendingVotes;

	/**
	 * Notified after selection, paging, reply and vote changes so the list redraws.
	 */
	SubmitListener refreshListener;

	ReplyCallback replyCallback;

	int appId;

	int categoryId;

	/**
	 * Count of new comments loaded so far, used as the offset of the next page request.
	 */
	int loadedCount = 0;

	/**
	 * True while a page request is in flight; loadNextPage checks it and PageLoadedTask clears it.
	 */
	boolean loading;

	/**
	 * Set when the last page request returned null; switches the footer row to a retry button.
	 */
	boolean loadFailed;

	/**
	 * Becomes false once a page shorter than pageSize arrives, which drops the footer row.
	 */
	boolean hasMore = true;

	int pageSize = 10;

	/**
	 * Latest page result, written on the pool thread by LoadPageTask and read by PageLoadedTask on
	 * the handler's thread.
	 */
	List fetchedPage;

	/**
	 * Replies per Comment object, filled by LoadRepliesTask and ReplyCallbackImpl and read by
	 * bindComment.
	 */
	Map replyMap = new HashMap();

	/**
	 * Scratch flag for CommentClickListener's duplicate-vote check.
	 */
	boolean duplicateVote = false;

	/**
	 * Bound to the looper of the thread that builds the adapter; the background tasks post their
	 * UI work to it.
	 */
	final Handler handler = new Handler();

	public CommentListAdapter(final Activity activity, final List hotList,
			final List list, final SubmitListener listener, final int appId,
			final int categoryId, final FragmentManager fragmentManager) {

		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.inflater = LayoutInflater.from(this.activity);

		this.hotComments = hotList;
		// With no hot comments there is one group and index 0 is the new group; otherwise index 0
		// is hot and 1 is new.
		if (this.hotComments.size() == 0) {
			this.titleIcons = new int[] { R.drawable.title_new_comment };
			this.titleTexts = new int[] { R.string.comment_new };
		} else {
			this.titleTexts = new int[] { R.string.comment_hot,
					R.string.comment_new };
			this.titleIcons = new int[] { R.drawable.title_hot_comment,
					R.drawable.title_new_comment };
		}

		this.newComments = list;
		this.hasMore = true;
		// A first list shorter than a page means nothing more to fetch, e.g. 7 comments with
		// pageSize 10 gives no footer row.
		if (newComments.size() < pageSize) {
			this.hasMore = false;
		}
		this.refreshListener = listener;
		// Starting at the first list's size makes the first next-page request ask from that
		// offset, e.g. 10.
		this.loadedCount += list.size();
		this.appId = appId;
		this.categoryId = categoryId;

		this.imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
		this.defaultAvatar = BitmapFactory.decodeResource(this.activity
				.getResources(), R.drawable.people_default);

		pendingVotes = new ArrayList();
		replyCallback = new ReplyCallbackImpl(this);
	}

	/**
	 * Looks up each view of an item_comment layout once; getChildView stores the holder as the
	 * view's tag so recycled views skip the lookups.
	 */
	private CommentViewHolder createHolder(final View view) {
		final CommentViewHolder holder = new CommentViewHolder(this);

		holder.userName = (TextView) view.findViewById(R.id.tv_username);
		holder.deviceText = (TextView) view.findViewById(R.id.tv_model);
		holder.contentText = (TextView) view
				.findViewById(R.id.tv_comment_content);
		holder.timeText = (TextView) view.findViewById(R.id.tv_publish_time);
		holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		holder.avatar = (ImageView) view.findViewById(R.id.img_head_icon);
		holder.operateButton = (Button) view.findViewById(R.id.btn_operate);
		holder.operateLayout = (LinearLayout) view
				.findViewById(R.id.layout_operate);
		holder.checkMore = (TextView) view.findViewById(R.id.check_more);
		holder.repliesLayout = (LinearLayout) view
				.findViewById(R.id.comment_more);
		holder.topButton = (Button) view.findViewById(R.id.btn_top);
		holder.stepButton = (Button) view.findViewById(R.id.btn_step);
		holder.topCount = (TextView) view.findViewById(R.id.tv_top);
		holder.stepCount = (TextView) view.findViewById(R.id.tv_step);
		holder.replyButton = (Button) view.findViewById(R.id.btn_reply);

		return holder;
	}

	/**
	 * The loading guard means drawing the footer row several times posts just one LoadPageTask.
	 */
	final void loadNextPage() {
		if (!loading) {
			loading = true;
			ServerThreadPool.getInstance().post(new LoadPageTask(this));
		}
	}

	/**
	 * Called by LoadPageTask on the server pool thread. Returns the list only for status 200 with
	 * a non-null body; anything else gives null, which PageLoadedTask treats as a failed load.
	 */
	public final List fetchComments(final int offset, final int max) {
		final MutablePair result = (MutablePair) new ListCommentRequest().request(
				"new", categoryId, appId, offset, max);
		if (((Integer) result.first).intValue() == 200 && result.second != null) {
			return (List) result.second;
		}
		return null;
	}

	@Override
	public final Object getChild(final int groupPosition, final int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		return 0L;
	}

	@Override
	public final int getChildType(final int groupPosition, final int childPosition) {
		// Type 0 is a comment row, type 1 the footer; in the new group the footer sits at
		// childPosition == newComments.size(), e.g. 10 comments put it at 10. Separate types keep
		// a footer view from being handed back as convertView for a comment row.
		return (groupPosition == 0 && hotComments.size() != 0)
				|| childPosition < newComments.size() ? 0 : 1;
	}

	@Override
	public final int getChildTypeCount() {
		return 2;
	}

	@Override
	public final View getChildView(final int groupPosition,
			final int childPosition, final boolean isLastChild,
			final View convertView, final ViewGroup parent) {
		View view = convertView;

		// Group 0 holds hot comments only when that list is non-empty; otherwise it is the new
		// group.
		if (groupPosition == 0 && hotComments.size() != 0) {
			if (view == null) {
				view = this.inflater.inflate(R.layout.item_comment, null);
			}

			CommentViewHolder holder = (CommentViewHolder) view.getTag();
			if (holder == null) {
				holder = this.createHolder(view);
				view.setTag(holder);
			}

			Comment comment = (Comment) hotComments.get(childPosition);
			bindComment(holder, groupPosition, childPosition, comment,
					refreshListener);
		} else {
			// extra last row: retry button after a failed load, otherwise a
			// loading row that requests the next page
			if (childPosition == newComments.size()) {
				// The footer is always inflated fresh rather than taken from convertView.
				if (loadFailed) {
					view = this.inflater.inflate(
							R.layout.fullscreen_listitem_more_indicator,
							parent, false);
					final View button = view
							.findViewById(R.id.fullscreen_listitem_more_button);
					button.setOnClickListener(new LoadMoreClickListener(this));
				} else {
					view = this.inflater.inflate(R.layout.loading_item, null);
					// Drawing the loading row requests the next page; if a request is already
					// running this does nothing.
					loadNextPage();
				}
				return view;
			}

			if (view == null) {
				view = this.inflater.inflate(R.layout.item_comment, null);
			}

			CommentViewHolder holder = (CommentViewHolder) view.getTag();
			if (holder == null) {
				holder = this.createHolder(view);
				view.setTag(holder);
			}

			Comment comment = (Comment) newComments.get(childPosition);
			bindComment(holder, groupPosition, childPosition, comment,
					refreshListener);
		}

		return view;
	}

	@Override
	public final int getChildrenCount(final int groupPosition) {
		// The hot group counts its comments; the new group adds one footer row while hasMore, e.g.
		// 20 comments with more to come gives 21 rows.
		return (groupPosition == 0 && hotComments.size() != 0 ? hotComments
				.size()
				: this.newComments == null ? 0
						: this.hasMore ? this.newComments.size() + 1
								: this.newComments.size());
	}

	@Override
	public final Object getGroup(final int position) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		// One or two groups, fixed in the constructor by whether the hot list was empty.
		return this.titleTexts.length;
	}

	@Override
	public final long getGroupId(final int position) {
		return 0L;
	}

	@Override
	public final View getGroupView(final int position, final boolean isExpanded,
			final View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = this.inflater.inflate(R.layout.item_comment_title, parent,
					false);
		}

		GroupViewHolder holder = (GroupViewHolder) view.getTag();
		if (holder == null) {
			holder = new GroupViewHolder(this);

			holder.icon = (ImageView) view.findViewById(R.id.img_comment);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.arrow = (ImageView) view.findViewById(R.id.arrow);

			view.setTag(holder);
		}

		holder.icon.setImageResource(this.titleIcons[position]);
		holder.title.setText(this.activity.getString(this.titleTexts[position]));

		if (isExpanded) {
			holder.arrow.setImageResource(this.arrowIcons[0]);
		} else {
			holder.arrow.setImageResource(this.arrowIcons[1]);
		}

		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Fills every view of a comment row and attaches one new CommentClickListener, holding this
	 * row's positions, to all its buttons.
	 */
	private void bindComment(final CommentViewHolder holder,
			final int groupPosition, final int childPosition,
			final Comment comment, final SubmitListener listener) {
		CommentClickListener onClickListener = new CommentClickListener(this,
				holder, groupPosition, childPosition, comment, listener);
		holder.userName.setText(comment.userName);

		holder.deviceText
				.setText(comment.commentDevice == null ? "" : comment.commentDevice);
		holder.contentText.setText(String.format(this.activity
				.getString(R.string.comment_c), comment.content));
		// releaseTime times 1000 turns seconds into milliseconds, e.g. 1,000,000 becomes
		// 1,000,000,000; the version text is appended after two spaces.
		holder.timeText.setText((String.format(this.activity
				.getString(R.string.reply_time), FormatUtils
				.formatDateShort(comment.releaseTime * 1000L, false))
				+ "  " + String.format(this.activity
				.getString(R.string.tv_version), comment.versionName)));

		// Ratings below 0.5 hide the bar but keep its space, since INVISIBLE is used rather than
		// GONE.
		if (comment.stars < 0.5) {
			holder.ratingBar.setVisibility(View.INVISIBLE);
		} else {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(comment.stars);
		}

		ImageDisplayer.loadImage(comment.userIconUrl, defaultAvatar,
				imageLoader, holder.avatar, 48, 48, 0, false);

		// Reference comparison, so only the exact selected object opens its operate layout.
		if (comment == selectedComment) {
			holder.operateLayout.setVisibility(View.VISIBLE);
		} else {
			holder.operateLayout.setVisibility(View.GONE);
		}

		// RepliesLoadedTask sets isCheckMore to false after replies load, which hides the link
		// here.
		if (comment.isCheckMore) {
			holder.checkMore.setVisibility(View.VISIBLE);
		} else {
			holder.checkMore.setVisibility(View.GONE);
		}

		// Reply rows are rebuilt on every bind: old children are removed and one item_reply view
		// is inflated per reply, so a recycled row never keeps another comment's replies.
		if (this.replyMap.containsKey(comment)) {
			holder.repliesLayout.setVisibility(View.VISIBLE);
			holder.repliesLayout.removeAllViews();
			for (int i = 0; i < ((List) this.replyMap.get(comment)).size(); ++i) {
				final ExtendedRecord item = (ExtendedRecord) ((List) this.replyMap
						.get(comment)).get(i);
				final View view = this.inflater.inflate(R.layout.item_reply,
						null);
				ReplyViewHolder childHolder = (ReplyViewHolder) view.getTag();
				if (childHolder == null) {
					childHolder = new ReplyViewHolder(this);

					childHolder.avatar = (ImageView) view
							.findViewById(R.id.img_head_icon);
					childHolder.device = (TextView) view
							.findViewById(R.id.tv_model);
					childHolder.userName = (TextView) view
							.findViewById(R.id.tv_username);
					childHolder.content = (TextView) view
							.findViewById(R.id.tv_comment_content);
					childHolder.time = (TextView) view
							.findViewById(R.id.tv_publish_time);

					view.setTag(childHolder);
				}

				ImageDisplayer.loadImage(item.userIconUrl, defaultAvatar,
						this.imageLoader, childHolder.avatar, 48, 48, 0, false);
				childHolder.userName.setText(item.userName);
				childHolder.device
						.setText(item.description == null ? "" : item.description);
				// Each reply's text combines the parent comment's author name with item.name.
				childHolder.content.setText(String.format(this.activity
						.getString(R.string.comment_user), comment.userName,
						item.name));
				childHolder.time.setText(String.format(this.activity
						.getString(R.string.reply_time), FormatUtils
						.formatDateShort(item.timestamp * 1000L, false)));
				holder.repliesLayout.addView(view);
			}
		} else {
			holder.repliesLayout.setVisibility(View.GONE);
		}

		holder.operateButton.setOnClickListener(onClickListener);
		holder.checkMore.setOnClickListener(onClickListener);
		holder.topButton.setOnClickListener(onClickListener);
		holder.stepButton.setOnClickListener(onClickListener);
		holder.topCount.setText(String.format(this.activity
				.getString(R.string.tv_top), comment.upVotes));
		holder.stepCount.setText(String.format(this.activity
				.getString(R.string.tv_top), comment.downVotes));
		holder.replyButton.setOnClickListener(onClickListener);
	}
}
