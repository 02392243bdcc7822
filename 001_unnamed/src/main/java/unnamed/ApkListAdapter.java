/*
 * Feeds the file manager list: each item is a scanned APK record, shown with an icon loaded from
 * its file path, its label, version text, size and an install state chosen by its rank. The item
 * list is shared by reference with the delete listener, which removes entries from it directly.
 * Each bind gives the row fresh install and delete listeners that capture the record and its
 * position.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.assist.ApkFileScanAsyncTask;

import java.util.List;

final class ApkListAdapter extends BaseAdapter
{
    final FileManagerFragment owner;
    /**
     * setItems only swaps this reference; the list is not redrawn until notifyDataSetChanged is
     * called.
     */
    private List items;

    public ApkListAdapter(FileManagerFragment owner, List result)
    {
        this.owner = owner;
        items = result;
    }

    public final List getItems()
    {
        return items;
    }

    public final void setItems(List result)
    {
        items = result;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Inflating with no parent means the row gets default layout params.
        if (view == null)
            view = owner.getLayoutInflater(owner.getArguments()).inflate(R.layout.item_apkpackage, null);
        ApkItemViewHolder holder = (ApkItemViewHolder)view.getTag();
        if (holder == null)
        {
            holder = new ApkItemViewHolder(owner);
            holder.icon = (ImageView)view.findViewById(R.id.icon);
            holder.appName = (TextView)view.findViewById(R.id.app_name);
            holder.versionText = (TextView)view.findViewById(R.id.app_version_name);
            holder.sizeText = (TextView)view.findViewById(R.id.app_size);
            holder.stateText = (TextView)view.findViewById(R.id.app_state);
            holder.installLayout = view.findViewById(R.id.l_install);
            holder.deleteLayout = view.findViewById(R.id.l_delete);
        }
        ApkFileScanAsyncTask.LocalFileInfo appinfo = (ApkFileScanAsyncTask.LocalFileInfo)owner.adapter.getItem(i);
        String imagePath = appinfo.filePath;
        Bitmap bitmap = owner.defaultIcon;
        BitmapLoader loader = owner.imageLoader;
        ImageView imageview = holder.icon;
        Context context = imageview.getContext();
        Resources resources = context.getResources();
        // The decode size for the icon comes from the entry icon dimensions.
        int j = resources.getDimensionPixelSize(R.dimen.soft_entry_icon_width);
        int k = resources.getDimensionPixelSize(R.dimen.soft_entry_icon_height);
        BitmapContainer previous = (BitmapContainer)imageview.getTag();
        // release the request still bound to a recycled icon
        if (previous != null && previous.cacheKey != null)
            previous.release();
        BitmapContainer bitmapcontainer = loader.loadImage(context, imagePath, bitmap, new ImageViewCallback(imageview), j, k, false);
        imageview.setVisibility(View.VISIBLE);
        // Storing the container on the icon lets the next bind of this recycled view release it.
        imageview.setTag(bitmapcontainer);
        imageview.setImageBitmap(bitmapcontainer.bitmap);
        holder.appName.setText(appinfo.label);
        holder.versionText.setText(String.format(owner.getString(R.string.file_versionname), appinfo.signature));
        holder.sizeText.setText(String.format(owner.getString(R.string.file_size), FormatUtils.formatSize(appinfo.fileSize)));
        // Rank picks the state: 0 shows the not-installed text and the install area, 1 and 2 hide
        // the install area; any other rank leaves whatever text, color and visibility the recycled
        // view last had.
        if (appinfo.rank == 0)
        {
            holder.stateText.setTextColor(Color.parseColor("#ff9c00"));
            holder.stateText.setText(owner.getString(R.string.un_install));
            holder.installLayout.setVisibility(View.VISIBLE);
        } else
        if (appinfo.rank == 1)
        {
            holder.stateText.setTextColor(Color.parseColor("#6e6e6e"));
            holder.stateText.setText(owner.getString(R.string.is_installed));
            holder.installLayout.setVisibility(View.GONE);
        } else
        if (appinfo.rank == 2)
        {
            holder.stateText.setTextColor(Color.parseColor("#ff9c00"));
            holder.stateText.setText(owner.getString(R.string.no_need_install));
            holder.installLayout.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind so a recycled row never acts on the record or
        // position it showed before.
        holder.installLayout.setOnClickListener(new ApkInstallClickListener(this, appinfo));
        holder.deleteLayout.setOnClickListener(new ApkDeleteClickListener(this, appinfo, i));
        return view;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        // No row is clickable as a whole; only the install and delete areas react.
        return false;
    }
}
