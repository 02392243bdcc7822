/*
 * List adapter for the share-provider accounts, taken from ShareRegistry once at construction.
 * Each row shows the provider's icon, a title and a button. The button's label and action depend
 * on whether an account of that type is bound. The handler, navigator and logon listener are
 * shared with the click listeners and unbind tasks, which post their results back through the
 * handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public final class LogonListAdapter extends BaseAdapter {
   private List items = new ArrayList();
   private LayoutInflater inflater;
   Context context;

   /**
    * Bound to the looper of the thread that builds the adapter, so posted unbind results run
    * there.
    */
   Handler handler = new Handler();
   TieCallback navigator;
   FragmentStateListener logonListener;

   public LogonListAdapter(Context context, TieCallback tieNavigator, FragmentStateListener logonListener) {
      this.inflater = LayoutInflater.from(context);
      this.context = context;
      this.items = ShareRegistry.getInstance(context).getShares();
      this.logonListener = logonListener;
      this.navigator = tieNavigator;
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.logon_list_item, parent, false);
      }

      ShareProvider sp = (ShareProvider) this.items.get(position);
      if (sp != null) {
         ImageView logonIcon = (ImageView) convertView.findViewById(R.id.img_weibo_logon);
         TextView logonTitle = (TextView) convertView.findViewById(R.id.txt_logon_title);
         Button logonButton = (Button) convertView.findViewById(R.id.btn_weibo_logon);

         // Bound rows prefer the stored account name and label the button as tie. Unbound rows
         // show the provider title and a binding label.
         boolean valid_1 = MarketAccountManager.hasAccountType(sp.type) ? true : false;
         if (valid_1) {
            if (!TextUtils.isEmpty(sp.name)) {
               logonTitle.setText(sp.name);
            } else {
               logonTitle.setText(sp.titleRes);
            }

            logonButton.setText(R.string.tie);
         } else {
            logonTitle.setText(sp.titleRes);
            logonButton.setText(R.string.btn_binding);
         }

         // An iconRes of 0 means no icon was set, so the launcher icon is shown instead.
         if (sp.iconRes != 0) {
            logonIcon.setImageResource(sp.iconRes);
         } else {
            logonIcon.setImageResource(R.drawable.ic_launcher);
         }

         logonButton.setOnClickListener(new LogonItemClickListener(this, sp));
      }

      // Neither the row nor, via isEnabled, its position reacts to taps; only the button inside
      // each row does.
      convertView.setClickable(false);
      return convertView;
   }

   @Override
   public final boolean isEnabled(int position) {
      return false;
   }

}
