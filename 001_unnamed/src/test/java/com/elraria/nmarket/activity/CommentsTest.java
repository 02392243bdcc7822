package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MarketServer;
import stubs.server.UserState;
import unnamed.AppDetailFragment;
import unnamed.DetailFragment;
import unnamed.MarketAccountManager;

/**
 * The comments tab's hot and new lists, posting a comment with stars, replies,
 * votes, and reporting the app. What is posted is kept by the server and shown on a later visit.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    static MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = DetailTestSupport.servers();
    }

    /** The comments tab of a freshly opened detail screen, once its lists are shown. */
    static ExpandableListView comments(DetailActivity detail) throws InterruptedException {
        DetailTestSupport.tab(detail, 2);
        ExpandableListView list = (ExpandableListView) DetailTestSupport.page(detail, DetailFragment.class).getView()
                .findViewById(R.id.listview);
        DetailTestSupport.waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    /** The row the list shows for a comment, laid out as on a tall screen. */
    static View row(ExpandableListView list, int group, int child) {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 8000);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsHotAndNewAndPostsACommentWithStarsThatStays() throws Exception {
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        ExpandableListView list = comments(detail);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Great puzzles, the later levels get hard.", text(row(list, 0, 0), R.id.tv_comment_content));
        assertEquals("lina", text(row(list, 0, 0), R.id.tv_username));

        View bottom = DetailTestSupport.page(detail, DetailFragment.class).getView();
        bottom.findViewById(R.id.bottom_comment).performClick();
        assertEquals(ElrariaLogonActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        DetailTestSupport.logIn("critic7");
        bottom.findViewById(R.id.bottom_comment).performClick();
        DetailTestSupport.idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("detailCommentDialog")).getView();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(detail.getString(R.string.comment_content_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(server.asked.contains("cmtPostComment"));

        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("Four stars from critic7");
        dialog.findViewById(R.id.btn_confirm).performClick();
        DetailTestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("detailCommentDialog") == null);
        View posted = row(list, 1, 0);
        assertEquals("Four stars from critic7", text(posted, R.id.tv_comment_content));
        assertEquals(4f, ((RatingBar) posted.findViewById(R.id.ratingbar)).getRating(), 0f);

        // the server keeps it: a later visit lists it first among the new comments
        ExpandableListView later = comments(DetailTestSupport.openDetail(1001, 501));
        assertEquals("Four stars from critic7", text(row(later, 1, 0), R.id.tv_comment_content));
        assertEquals("critic7", text(row(later, 1, 0), R.id.tv_username));
    }

    @Test
    public void aCommentSharedToABoundWeiboTellsHowTheShareWent() throws Exception {
        UserState.External sina = new UserState.External();
        sina.type = 1;
        sina.externalName = "sharer7_weibo";
        sina.externalId = "5077";
        sina.nickName = "sharer7 on Weibo";
        sina.oauthToken = "sina-token-7";
        sina.oauthTokenSecret = "";
        DetailTestSupport.logIn("sharer7");
        UserState.get().byName("sharer7").externals.add(sina);
        MarketAccountManager.syncThirdAccounts();
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        comments(detail);
        DetailTestSupport.page(detail, DetailFragment.class).getView().findViewById(R.id.bottom_comment).performClick();
        DetailTestSupport.idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("detailCommentDialog")).getView();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(5);
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("Shared by sharer7");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // the Weibo stand-in reports every share as failed
        DetailTestSupport.waitFor(() -> detail.getString(R.string.comment_failure).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repliesVotesAndReport() throws Exception {
        DetailTestSupport.logIn("voter7");
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        ExpandableListView list = comments(detail);

        // the hot comment's two replies, then one of ours
        row(list, 0, 0).findViewById(R.id.check_more).performClick();
        DetailTestSupport.waitFor(() -> ((ViewGroup) row(list, 0, 0).findViewById(R.id.comment_more)).getChildCount() >= 2);
        int replies = ((ViewGroup) row(list, 0, 0).findViewById(R.id.comment_more)).getChildCount();
        row(list, 0, 0).findViewById(R.id.btn_reply).performClick();
        DetailTestSupport.idle();
        View reply = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ReplyDialog")).getView();
        ((EditText) reply.findViewById(R.id.et_reply)).setText("Same here");
        reply.findViewById(R.id.btn_reply).performClick();
        DetailTestSupport.waitFor(() -> ((ViewGroup) row(list, 0, 0).findViewById(R.id.comment_more)).getChildCount() == replies + 1);
        assertTrue(text(((ViewGroup) row(list, 0, 0).findViewById(R.id.comment_more)).getChildAt(0), R.id.tv_comment_content)
                .contains("Same here"));
        assertTrue(server.asked.contains("cmtPostCommentReply"));

        // one up vote counts; a second one on the same comment is refused without asking again
        int up = Integer.parseInt(text(row(list, 0, 1), R.id.tv_top));
        row(list, 0, 1).findViewById(R.id.btn_top).performClick();
        DetailTestSupport.waitFor(() -> text(row(list, 0, 1), R.id.tv_top).equals(String.valueOf(up + 1)));
        row(list, 0, 1).findViewById(R.id.btn_step).performClick();
        assertEquals(detail.getString(R.string.is_throwned), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(server.asked, "cmtPostCommentVote"));
        assertEquals(String.valueOf(up + 1), text(row(list, 0, 1), R.id.tv_top));

        // reporting the app from the details tab
        DetailTestSupport.page(detail, AppDetailFragment.class).getView().findViewById(R.id.img_post_report).performClick();
        DetailTestSupport.waitFor(() -> detail.getString(R.string.submit_succes).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.asked.contains("cmtPostReport"));
    }
}
