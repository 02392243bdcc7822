/*
 * Caches the face, name and checkbox views of one picker row, stored as the row's tag by bindItem.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class GuySelectViewHolder
{
	TextView nameText;
	final GuySelectFragment owner;
	ImageView faceImage;
	ImageView selectImage;

	GuySelectViewHolder(GuySelectFragment guySelectFragment)
	{
		super();
		owner = guySelectFragment;
		
	}
}
