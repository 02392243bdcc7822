/*
 * Turns message rows from the conversation cursor into chat bubbles, with sent and received
 * layouts chosen by one shared column-5 test, so ListView only recycles matching layouts. bindView
 * fills the date, avatar and background, then picks content by ctType: 0 is text, 1 is an app card
 * taken from the fragment's selectedApps cache or fetched by AppFetchTask, and 2 is a face image
 * rebuilt from the body. When content changes, the adapter reruns the fragment's asynchronous
 * query instead of requerying in place.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

final class ComposeAdapter extends BaseCursorAdapter implements DataChangeListener {
    private LayoutInflater inflater;
    AppItemBinder appItemBinder;
    final PocketComposeFragment fragment;
    private DownloadManager downloadManager;

    public ComposeAdapter(PocketComposeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.appItemBinder = new AppItemBinder("PocketComposeFragment", this);
        this.downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase()
                .getNotifier();
    }

    /**
     * A row counts as received when MessageRecord.isZero accepts the int in cursor column 5.
     * newView, bindView and getItemViewType all decide the direction here.
     */
    private static boolean isReceived(Cursor c) {
        return MessageRecord.isZero(c.getInt(5));
    }

    @Override
    public final View newView(Cursor cursor, ViewGroup parent) {
        boolean isReceived = isReceived(cursor);
        View view = inflater.inflate(!isReceived ? R.layout.pocket_composition_send_item
                : R.layout.pocket_composition_recv_item, parent, false);

        // A freshly inflated view has no holder until this method tags it. Caching the child
        // lookups lets bindView skip findViewById on each rebind.
        ComposeMessageViewHolder holder = (ComposeMessageViewHolder) view.getTag();
        if (holder == null) {
            holder = new ComposeMessageViewHolder(fragment);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.contentText = (TextView) view.findViewById(R.id.content_txt);
            holder.faceView = (ImageView) view.findViewById(R.id.content_face);
            holder.contentView = view.findViewById(R.id.content);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    protected final void onContentChanged() {
        super.onContentChanged();
        fragment.reloadMessages();
    }

    @Override
    public final void bindView(View view, Cursor cursor) {
        MessageRecord record = MessageRecord.fromCursor(cursor);
        ComposeMessageViewHolder holder = (ComposeMessageViewHolder) view.getTag();
        // Dates are stored in seconds, because buildMessageValues divides the clock by 1000. They
        // are scaled back with a long multiply to avoid int overflow, so 90 becomes 90000 ms.
        holder.dateView.setText(FormatUtils.formatDayLabel(context, record.date * 1000L));

        boolean isReceived = isReceived(cursor);

        ImageView iconView = holder.iconView;
        // Received bubbles use the fragment's title as the icon source and sent ones use
        // myAvatarUrl. When that value is null, the shared default faceBitmap is shown directly.
        String url = isReceived ? fragment.title : fragment.myAvatarUrl;
        if (url != null) {
            ImageDisplayer.loadIcon(url, fragment.faceBitmap,
                    iconView, fragment.avatarSize, fragment.faceSize);
        } else {
            iconView.setImageBitmap(fragment.faceBitmap);
        }

        View contentView = holder.contentView;
        contentView.setBackgroundResource(!isReceived ? R.drawable.pocket_message_send_bg
                : (record.ctType == 0) ? R.drawable.pocket_message_recv_txt_bg
                        : R.drawable.pocket_message_recv_bg);

        if (record.ctType == 1) {
            // A ViewStub is replaced by its layout when inflated and cannot be found again. The
            // inflated card is therefore kept in the holder and reused when the view is recycled.
            if (holder.appView == null) {
                View subView = ((ViewStub) view.findViewById(R.id.content_app)).inflate();
                holder.appView = subView;
            }
            holder.appView.setVisibility(View.VISIBLE);
            View appView = holder.appView;
            String packageName = record.packageName;
            int apkId = record.apkId;
            int position = cursor.getPosition();
            AppBaseInfo selectedApp = null;
            // Read under the map's own lock because AppFetchTask and SelectedAppsTask write it
            // from pool threads.
            synchronized (fragment.selectedApps) {
                selectedApp = (AppBaseInfo) fragment.selectedApps.get(apkId);
            }

            // A cached app is refreshed against the download manager and bound now. Otherwise
            // AppFetchTask fetches it off this thread and binds the same view later through the
            // fragment's Handler.
            if (selectedApp != null) {
                PackageUtils.updateAppState(selectedApp, downloadManager);
                appItemBinder.bindAppItem(context, appView, selectedApp, position,
                        "PocketComposeFragment");
            } else {
                ServerThreadPool.getInstance().post(
                        new AppFetchTask(this, packageName, apkId, appView, position));
            }

            holder.contentText.setVisibility(View.GONE);
            holder.faceView.setVisibility(View.GONE);
        } else if (record.ctType == 0) {
            if (holder.appView != null) {
                holder.appView.setVisibility(View.GONE);
            }

            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(record.body);
            holder.faceView.setVisibility(View.GONE);
        } else if (record.ctType == 2) {
            if (holder.appView != null) {
                holder.appView.setVisibility(View.GONE);
            }

            boolean found = false;
            Bitmap bitmap = null;
            String smileBody = record.body;
            List smiles = fragment.smiles;
            // body is "{:" + group + "_" + face key without its first two chars
            int pos = smileBody.indexOf('_');
            String[] keys = pos < 0 ? null : new String[] {
                    smileBody.substring(2, pos), "{:" + smileBody.substring(pos + 1) };
            if (keys != null && smiles != null) {
                for (int i = 0, size = smiles.size(); i < size; i++) {
                    PagedItems items = (PagedItems) smiles.get(i);
                    // Only the first group whose title matches is tried. found is set even when
                    // that group yields no bitmap, and the text fallback below covers that case.
                    if (!items.title.equals(keys[0]))
                        continue;

                    bitmap = items.loadBitmap(keys[1], null);
                    found = true;
                    break;
                }
            }

            if (found && bitmap != null) {
                holder.faceView.setVisibility(View.VISIBLE);
                holder.faceView.setImageBitmap(bitmap);
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setText(record.body);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.faceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onUpdate() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // Must agree with the layout chosen in newView: 1 for received and 0 for sent, matching
        // the count of 2 below.
        Cursor cursor = (Cursor) getItem(position);
        boolean isReceived = isReceived(cursor);

        return isReceived ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

}
