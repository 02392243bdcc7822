/*
 * Grid adapter that shows one page of face images from a PagedItems group. The page is chosen once
 * in the constructor. Each cell is an ImageView whose bitmap comes from the group's loadBitmap.
 * The face's StringPair is stored as the cell's tag so FaceItemClickListener can read it back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.FaceTabHost;

import java.util.List;

public final class FaceGridAdapter extends BaseAdapter
{
  private Context context;
  private PagedItems faceGroup;
  private List faces;
  final FaceTabHost host;

  public FaceGridAdapter(FaceTabHost host, Context context, PagedItems faceGroup, int pos)
  {
    this.host = host;
    this.context = context;
    this.faceGroup = faceGroup;
    // pos selects the page; an index outside getPages() throws here, in the constructor.
    this.faces = ((List)this.faceGroup.getPages().get(pos));
  }

  @Override
  public final int getCount() {
    return this.faces.size();
  }

  @Override
  public final Object getItem(int pos) {
    return this.faces.get(pos);
  }

  @Override
  public final long getItemId(int pos) {
    // The id is simply the position.
    return pos;
  }

  @Override
  public final View getView(int pos, View convertView, ViewGroup parent) {
    if (convertView == null)
    {
      // Recycled views are reused. New ones are inflated without a parent and cast to ImageView
      // below, so the layout root must be an ImageView.
      convertView = LayoutInflater.from(this.context).inflate(R.layout.pocket_face_item, null);
    }

    StringPair face = (StringPair)this.faces.get(pos);
    convertView.setTag(face);
    ((ImageView)convertView).setImageBitmap(this.faceGroup.loadBitmap(face.first, face.second));
    return convertView;
  }
}
