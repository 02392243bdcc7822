/*
 * Opens the detail screen for a tapped special in SpecialListFragment, logging the tap and hiding
 * the row's new marker first.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.SpecialListActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Special;

final class SpecialItemClickListener implements AdapterView.OnItemClickListener {
   final SpecialListFragment owner;

   SpecialItemClickListener(SpecialListFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Taps before specials exist, or on positions past the end of the list, are ignored.
      if (owner.specials != null && position < owner.specials.size()) {
         FlurryEvents.logEvent("Category_Special_Event",
               FlurryEvents.specialParams((Special) owner.specials.get(position), Integer.valueOf(position)));
         view.findViewById(R.id.special_newicon_imageview).setVisibility(View.GONE);
         Bundle extrasBundle = new Bundle();
         // "cate_gory" is the key SpecialDetailFragment reads to choose which special to load.
         extrasBundle.putInt("cate_gory", ((Special) owner.specials.get(position)).spId);
         SpecialListActivity.start(owner.context, extrasBundle);
         // The same special id, behind a fixed prefix, names the status monitor entry enabled
         // here.
         ElrariaMarketApp.getInstance().getStatusMonitor()
               .enable("special_view_prefix_" + ((Special) owner.specials.get(position)).spId);
      }
   }
}
