/*
 * Caches the face and name views of one shown guy row, kept as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class GuysShowViewHolder
{
	TextView nameText;
	final GuysShowFragment owner;
	ImageView faceImage;

	GuysShowViewHolder(GuysShowFragment guysShowFragment)
	{
		super();
		owner = guysShowFragment;
		
	}
}
