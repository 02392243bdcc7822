/*
 * Builds a tabbed pager once and hands back the same view on later calls. Subclasses give the tab
 * titles and create each page. PagerFragmentAdapter feeds those pages to the pager and keeps the
 * tabs and currentPage in step. PagerTabListener turns tab clicks into page changes. The first
 * page shown can come from the activity's intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.MyPager;
import com.elraria.nmarket.view.Tabs;

public abstract class PagerFragment extends Fragment {
   Tabs tabs;
   protected MyPager pager;
   int[] titleIds;
   /**
    * Stays -1 until the adapter first reports a selected page, so onTabChanged then gets -1 as the
    * old index.
    */
   protected int currentPage = -1;
   private PagerFragmentAdapter pagerAdapter;
   private View rootView;

   protected int getDefaultPage() {
      return 0;
   }

   protected abstract Fragment createPage(int index);

   protected void onTabChanged(int oldIndex, int newIndex) {
   }

   protected abstract int[] getTitleIds();

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (rootView == null) {
         rootView = inflater.inflate(R.layout.fragment_pager, null);
         View rootInflater = rootView;
         // Must be set before setAdapter, since the adapter's getCount reads titleIds.length.
         titleIds = getTitleIds();
         pagerAdapter = new PagerFragmentAdapter(this, getChildFragmentManager());
         pager = (MyPager) rootInflater.findViewById(R.id.pager);
         pager.setPadding(0, 0, 0, DensityUtil.dpToPx(52));
         pager.setAdapter(pagerAdapter);
         pager.setOnPageChangeListener(pagerAdapter);
         tabs = (Tabs) rootInflater.findViewById(R.id.tabs_sliding);
         tabs.setTabListener(new PagerTabListener(this));
         tabs.setTabsFromResources(titleIds);
         MyPager pager = this.pager;
         int startPage;
         Intent intent = getActivity().getIntent();
         if (intent == null) {
            startPage = getDefaultPage();
         } else {
            // The extra is removed after use, so a later rebuild falls back to getDefaultPage().
            startPage = intent.getIntExtra("sub_pager", -1);
            if (startPage != -1) {
               getActivity().getIntent().removeExtra("sub_pager");
            } else {
               startPage = getDefaultPage();
            }
         }

         pager.setCurrentItem(startPage);
      } else {
         ((ViewGroup) rootView.getParent()).removeView(rootView);
      }

      return rootView;
   }

   /**
    * Needs onCreateView to have run, as pager is only assigned there.
    */
   public final void selectPage(int index) {
      pager.setCurrentItem(index);
   }
}
