/*
 * Shows and posts comments for the app opened in DetailActivity, identified by the app and package
 * ids read from the intent. loadData fetches a hot list and a newest list and sets each item's
 * hasReplies flag. Only when both requests return 200 does it set loaded and post message 23 to
 * the CommentHandler. Helper objects built with this (handler, click listener, rating listener,
 * callback, runnable) reach the private fields through the static accessors below. A post goes
 * through submitComment, and handleCommentResult applies its outcome by prepending the new item
 * and updating the screen.
 */
package com.elraria.nmarket.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MutablePair;
import unnamed.AppDetailCallback;
import unnamed.BaseFragment;
import unnamed.CommentAdapter;
import unnamed.CommentCallback;
import unnamed.CommentCallbackImpl;
import unnamed.CommentClickListener;
import unnamed.CommentHandler;
import unnamed.CommentItem;
import unnamed.CommentListApi;
import unnamed.CommentRatingListener;
import unnamed.CommentRunnable;
import unnamed.CommentSubmitApi;
import unnamed.MarketHelper;
import unnamed.PageHelper;
import unnamed.FlurryEvents;

public class FragmentComment extends BaseFragment
{
		public static final String TAG = FragmentComment.class.getSimpleName();
		private List comments = new ArrayList();
		/**
		 * handleCommentResult prepends each posted comment to this list at index 0;
		 * setCommentItems can swap it for another list, so a reference held elsewhere may go
		 * stale.
		 */
		private List commentItems = new ArrayList();
		/**
		 * Read from the intent extra "aid" in onCreate, defaulting to 0; it is sent with every
		 * list request and every submit.
		 */
		private int appId;
		/**
		 * Read from the intent extra "pkgid" in onCreate, defaulting to 0; like appId, it goes
		 * into every request.
		 */
		private int pkgId;
		/**
		 * Set by the one-argument constructor or, when still null, from getActivity() in onCreate;
		 * it serves as the Context for toasts and for the input method service.
		 */
		private DetailActivity activity = null;
		private View rootView = null;
		private View noCommentView = null;
		private CommentAdapter adapter = null;
		/**
		 * Each response pairs a status code (first, compared with 200) with a List of CommentItem
		 * (second); both are refilled on every loadData run.
		 */
		private MutablePair hotResponse;
		private MutablePair newResponse;
		/**
		 * Created together with the views in onCreateView, so it is null until the first view has
		 * been built.
		 */
		private CommentCallback callback = null;
		private Button commitButton = null;
		private EditText commentEdit = null;
		private RatingBar ratingBar = null;
		private ExpandableListView commentListView = null;

		public FragmentComment()
		{
		}

		public FragmentComment(DetailActivity activity)
		{
				this.activity = activity;
		}

		/**
		 * These static accessors and setters take the instance and give the helper classes
		 * constructed with this access to otherwise private fields; they do no checks, so view
		 * fields read as null before onCreateView has run.
		 */
		public static int getAppId(FragmentComment comment)
		{
				return comment.appId;
		}

		public static CommentAdapter getAdapter(FragmentComment comment)
		{
				return comment.adapter;
		}

		public static Handler getHandler(FragmentComment comment)
		{
				return comment.handler;
		}

		public static View getNoCommentView(FragmentComment comment)
		{
				return comment.noCommentView;
		}

		public static Button getCommitButton(FragmentComment comment)
		{
				return comment.commitButton;
		}

		public static EditText getCommentEdit(FragmentComment comment)
		{
				return comment.commentEdit;
		}

		public static ExpandableListView getCommentListView(FragmentComment comment)
		{
				return comment.commentListView;
		}

		public static RatingBar getRatingBar(FragmentComment comment)
		{
				return comment.ratingBar;
		}

		public static MutablePair getHotResponse(FragmentComment comment)
		{
				return comment.hotResponse;
		}

		public static CommentCallback getCallback(FragmentComment comment)
		{
				return comment.callback;
		}

		public static DetailActivity getDetailActivity(FragmentComment comment)
		{
				return comment.activity;
		}

		public static Runnable getRunnable(FragmentComment comment)
		{
				return comment.runnable;
		}

		public static List getComments(FragmentComment comment)
		{
				return comment.comments;
		}

		public static void setAdapter(FragmentComment comment, CommentAdapter adapter)
		{
				comment.adapter = adapter;
		}

		public static void setComments(FragmentComment comment, List comments)
		{
				comment.comments = comments;
		}

		public static int getPkgId(FragmentComment comment)
		{
				return comment.pkgId;
		}

		public static MutablePair getNewResponse(FragmentComment comment)
		{
				return comment.newResponse;
		}

		public static List getCommentItems(FragmentComment comment)
		{
				return comment.commentItems;
		}

		public static void setCommentItems(FragmentComment comment, List commentItems)
		{
				comment.commentItems = commentItems;
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
		{
				super.onCreateView(inflater, container, b);
				// The root view is built once and reused; on later calls it is detached from its
				// old parent, because Android throws when a view that already has a parent is
				// added to another.
				if (rootView == null)
				{
						rootView = inflater.inflate(R.layout.layout_comment, null);
						noCommentView = rootView.findViewById(R.id.no_comment);
						commentListView = (ExpandableListView) rootView.findViewById(R.id.listview);
						//去掉分组视图的指示器(三角) 
						commentListView.setGroupIndicator(null);
						commitButton = (Button) rootView.findViewById(R.id.btn_comment);
						// clickListener is a field initializer, so it already exists here even
						// though it is declared below this method; the same listener serves both
						// the button and the edit field.
						commitButton.setOnClickListener(clickListener);
						ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
						ratingBar.setOnRatingBarChangeListener(new CommentRatingListener(this));
						commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
						commentEdit.setOnClickListener(clickListener);
						callback = new CommentCallbackImpl(this);
				}
				else
				{
						ViewGroup p = (ViewGroup) rootView.getParent();
						p.removeView(rootView);
				}

				return rootView;
		}
		/**
		 * Instance field initializers run at construction, in declaration order and before any
		 * lifecycle callback, so handler is ready by the time loadData posts to it.
		 */
		private Handler handler = new CommentHandler(this);
		/**
		 * 监听事件
		 */
		private View.OnClickListener clickListener = new CommentClickListener(this);
		/**
		 * 拉取数据
		 */
		@Override
		protected final Object loadData()
		{
				super.loadData();
				//获取热门评论
				hotResponse = (MutablePair) new CommentListApi().request("hot", pkgId, appId, 0, 5);
				//获取最新评论
				newResponse = (MutablePair) new CommentListApi().request("new", pkgId, appId, 0, 10);
				// Both requests must return 200; if either fails, loaded is left as it was and no
				// message is posted, so the handler never sees only one list.
				if (200 == (Integer) hotResponse.first && 200 == (Integer) newResponse.first)
				{
						int i = 0;
						// hasReplies is recomputed from replyCount for every item and set both
						// ways: replyCount 3 gives true, and 0 gives false.
						for (i = 0; i < ((List) hotResponse.second).size(); i++)
						{
								if (((CommentItem) ((List) hotResponse.second).get(i)).replyCount > 0)
								{
										((CommentItem) ((List) hotResponse.second).get(i)).hasReplies = true;
								}
								else
								{
										((CommentItem) ((List) hotResponse.second).get(i)).hasReplies = false;
								}
						}
						// The newest list follows the same rule; i is reused from the loop above
						// and reset to 0.
						for (i = 0; i < ((List) newResponse.second).size(); i++)
						{
								if (((CommentItem) ((List) newResponse.second).get(i)).replyCount > 0)
								{
										((CommentItem) ((List) newResponse.second).get(i)).hasReplies = true;
								}
								else
								{
										((CommentItem) ((List) newResponse.second).get(i)).hasReplies = false;
								}
						}
						//更新UI
						loaded = true;
						// Message 23 is posted only after both lists are annotated, so the handler
						// reads fully prepared hotResponse and newResponse.
						handler.sendEmptyMessage(23);
				}
				// The return value is always null; the data travels through the fields and the
				// handler message instead.
				return null;
		}
		/**
		 * 创建数据
		 */
		@Override
		public final void onCreate(Bundle b)
		{
				super.onCreate(b);
				// The no-argument constructor leaves activity null, so the host is taken from
				// getActivity() and cast, which requires the host to be a DetailActivity.
				if (activity == null)
				{
						activity = (DetailActivity) getActivity();
				}
				appId = activity.getIntent().getIntExtra("aid", 0);
				pkgId = activity.getIntent().getIntExtra("pkgid", 0);
				PageHelper.setCurrentPage(TAG);
				PageHelper.commitPage();
		}
		@Override
		public final void onResume()
		{
				super.onResume();
				// The analytics session start here pairs with the end in onPause; both are tagged
				// with the runtime class's simple name.
				FlurryEvents.startSessionWithSource(getActivity(), getClass().getSimpleName());
		}
		@Override
		public final void onPause()
		{
				super.onPause();
				FlurryEvents.endSessionWithSource(getActivity(), getClass().getSimpleName());
		}
		@Override
		public final void onDestroy()
		{
				super.onDestroy();
		}

		private Runnable runnable = new CommentRunnable(this);
		/**
		 * 提交评论
		 * @param content
		 * @param stars
		 */
		public static CommentItem submitComment(FragmentComment comment, String content, float stars)
		{
				// Sends the comment synchronously and returns the server's CommentItem only on
				// status 200; any other status gives null, which callers must check before calling
				// handleCommentResult.
				CommentSubmitApi extApi = new CommentSubmitApi();
				MutablePair mResponse = (MutablePair) extApi.request(comment.pkgId, comment.appId, content, stars);
				if (200 == (Integer) mResponse.first)
				{
						return (CommentItem) mResponse.second;
				}
				return null;
		}

		/**
		 * 检查评论内容是否为空
		 * @return
		 */
		public static boolean checkContent(FragmentComment comment)
		{
				// TextUtils.isEmpty only rejects zero-length text, so input made only of spaces
				// counts as content. A duration of 0 equals Toast.LENGTH_SHORT.
				if (TextUtils.isEmpty(comment.commentEdit.getText().toString()))
				{
						Toast.makeText(comment.activity, R.string.comment_content_not_empty, 0).show();
						return false;
				}
				else
				{
						return true;
				}
		}
		public static void handleCommentResult(FragmentComment comment, CommentItem result)
		{
				// Only result codes 0 and -4107 are handled; any other code is ignored without
				// feedback to the user.
				switch (result.resultCode)
				{
						case 0:
								// Index 0 puts the new comment at the top of the list; the adapter
								// is refreshed only if one has been set.
								comment.commentItems.add(0, result);
								if (comment.adapter != null)
								{
										comment.adapter.notifyDataSetChanged();
								}
								// Clears the input, then hides the soft keyboard using the window
								// token of the activity's decor view.
								comment.commentEdit.setText("");
								((InputMethodManager) comment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(comment.activity.getWindow().getDecorView().getWindowToken(), 0);
								// A negative stars value on the returned item selects a different
								// toast from the plain success message.
								if (result.stars < 0)
								{
										Toast.makeText(comment.activity, R.string.nothrown_star, 0).show();
								}
								else
								{
										Toast.makeText(comment.activity, R.string.comment_succes, 0).show();
								}
								// A posted comment means the list is no longer empty, so the
								// placeholder is hidden.
								comment.noCommentView.setVisibility(View.GONE);
								// When the activity holds app details, they are requested again by
								// package name and version code, with an AppDetailCallback bound
								// to the activity.
								if (comment.activity.appDetail != null)
								{
										MarketHelper.requestAppDetail(comment.activity, comment.activity.appDetail.packageName, comment.activity.appDetail.versionCode, 1, new AppDetailCallback(comment.activity, 1));
								}
								break;
						case -4107://未下载应用不能评论
								Toast.makeText(comment.activity, R.string.disallow_rating, Toast.LENGTH_SHORT).show();
								break;
				}
		}
}
