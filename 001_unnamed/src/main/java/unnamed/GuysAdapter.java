/*
 * Feeds the owning GuysShowFragment's guy list to a plain ListView. Every call reads the list, the
 * shared face bitmap and the thumbnail size from the fragment, so those fields must be set before
 * the list asks for rows.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.MyGuy;

final class GuysAdapter extends BaseAdapter
{
	final GuysShowFragment owner;
	private LayoutInflater inflater;

	public GuysAdapter(GuysShowFragment guysShowFragment)
	{
		super();
		owner = guysShowFragment;
		inflater = LayoutInflater.from(guysShowFragment.context);
	}

	@Override
	public final int getCount()
	{
		return owner.guys.size();
	}

	@Override
	public final Object getItem(int pos)
	{
		return owner.guys.get(pos);
	}

	@Override
	public final long getItemId(int pos)
	{
		// The position serves as the id.
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup viewGroup)
	{
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.guys_show_item, null);
		}
		// The holder is stored as the row's tag the first time a row is inflated and reused when
		// the row is recycled. The alias is shown unless it is empty, in which case the name is
		// used.
		GuysShowViewHolder viewHolder = (GuysShowViewHolder)convertView.getTag();
		if(viewHolder == null)
		{
			viewHolder = new GuysShowViewHolder(owner);
			viewHolder.faceImage = (ImageView)convertView.findViewById(R.id.iv_face);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_username);
			convertView.setTag(viewHolder);
		}
		MyGuy guy = (MyGuy)getItem(pos);
		viewHolder.nameText.setText(TextUtils.isEmpty(guy.alias) ? guy.name : guy.alias);
		ImageDisplayer.loadIcon(guy.address, owner.defaultFace, viewHolder.faceImage, owner.thumbWidth, owner.thumbHeight);
		return convertView;
	}
}
