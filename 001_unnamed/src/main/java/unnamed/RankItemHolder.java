/*
 * Holds one rank row's views; IncomeRankFragment.bindView stores it in the row's tag, so each
 * view's lookups happen only once.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class RankItemHolder  {
	RankItemHolder(IncomeRankFragment owner) {
		this.owner = owner;
	}
	
	final IncomeRankFragment owner;
	TextView topText;
	TextView nameText;
	ImageView faceImage;
	TextView incomeText;
}
