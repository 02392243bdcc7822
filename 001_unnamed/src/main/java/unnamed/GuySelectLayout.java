/*
 * Holds the picker content and shows or hides the search bar from vertical gestures. lastTouchY is
 * shared by both touch methods.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

final class GuySelectLayout extends FrameLayout
{
	private float lastTouchY;
	final GuySelectFragment owner;

	public GuySelectLayout(GuySelectFragment guySelectFragment, Context context)
	{
		super(context);
		owner = guySelectFragment;
		
	}

	// Takes over vertical drags at the top of the list so the search bar can be shown or hidden.
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean flag;
		switch(ev.getAction())
		{
		case 0:
			lastTouchY = ev.getY();
			break;
		
		case 2:
			// Intercepts only while the list is at its first row: a drag down of more than 10 px
			// while the bar is hidden, or a drag up of more than 10 px while it is visible.
			if(owner.guyListView.getFirstVisiblePosition() == 0 && ev.getY() - lastTouchY > 10F && owner.searchView.getVisibility() == GONE || owner.guyListView.getFirstVisiblePosition() == 0 && lastTouchY - ev.getY() > 10F && owner.searchView.getVisibility() == VISIBLE)
            {
                flag = true;
                return flag;
            }
			break;
		
		default:
			break;
		}
		flag = super.onInterceptTouchEvent(ev);
		return flag;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction())
		{
		case 1:
			// Down at y 100 and up at y 350 is a 250 px drag, more than 200, so a hidden bar
			// appears; an up at y 250 moves only 150 and leaves it hidden. Hiding needs an upward
			// lift of more than 100.
			if(owner.guyListView.getFirstVisiblePosition() == 0 && ev.getY() - lastTouchY > 200F && owner.searchView.getVisibility() == GONE)
			{
				owner.searchView.setVisibility(VISIBLE);
			} else if(lastTouchY - ev.getY() > 100F && owner.searchView.getVisibility() == VISIBLE)
			{
				owner.searchView.setVisibility(GONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
