package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.elraria.nmarket.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message lists (ConversationAdapter, ComposeAdapter) date their rows with FormatUtils.formatDayLabel. */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    @Test
    public void onlyTheDayBeforeTodayIsLabelledYesterday() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(context.getString(R.string.yestoday), FormatUtils.formatDayLabel(context, yesterday.getTimeInMillis()));

        // the same day of the month a year earlier
        yesterday.add(Calendar.YEAR, -1);
        assertNotEquals(context.getString(R.string.yestoday), FormatUtils.formatDayLabel(context, yesterday.getTimeInMillis()));
    }
}
