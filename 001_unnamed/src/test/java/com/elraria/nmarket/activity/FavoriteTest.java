package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.elraria.nmarket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MarketServer;
import unnamed.AppDetailFragment;

/**
 * The bottom bar's favourite button adds and removes the app (favAddSoft,
 * favRemoveSoft); without a login it opens the logon screen. The server keeps the favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    static MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = DetailTestSupport.servers();
    }

    static ImageView favButton(DetailActivity detail) {
        return (ImageView) DetailTestSupport.page(detail, AppDetailFragment.class).getView().findViewById(R.id.bottom_right);
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteNeedsLoginThenIsAddedKeptAndRemoved() throws Exception {
        DetailActivity detail = DetailTestSupport.openDetail(1003, 503);
        ImageView fav = favButton(detail);
        assertEquals(R.drawable.detail_no_fav, icon(fav));
        fav.performClick();
        assertEquals(detail.getString(R.string.is_notlogonNdoo), ShadowToast.getTextOfLatestToast());
        assertEquals(ElrariaLogonActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        DetailTestSupport.logIn("fan7");
        fav.performClick();
        DetailTestSupport.waitFor(() -> detail.getString(R.string.add_to_fav_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.detail_faved, icon(fav));
        assertTrue(server.asked.contains("favAddSoft"));

        // a later visit shows it as a favourite, from the server
        DetailActivity again = DetailTestSupport.openDetail(1003, 503);
        ImageView favAgain = favButton(again);
        assertEquals(R.drawable.detail_faved, icon(favAgain));
        favAgain.performClick();
        DetailTestSupport.waitFor(() -> again.getString(R.string.remove_fav_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.asked.contains("favRemoveSoft"));
        assertEquals(R.drawable.detail_no_fav, icon(favButton(DetailTestSupport.openDetail(1003, 503))));
    }
}
