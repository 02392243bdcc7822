/*
 * Shows a server-supplied list of recommended apps, grouped by category in a pinned-header list,
 * and lets the user download, install or favorite a selection. loadData fetches the list and
 * builds sections; onLoaded then creates the adapter and binds it, after which refreshContent
 * keeps rows in step with each app's download state. Quick install posts a QuickInstallTask to a
 * thread pool, which messages NecessaryHandler to start downloads and then offer to favorite the
 * apps. Favoriting goes through AddToFavoritesTask, or through the logon screen and back to
 * onResume when logged out.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.PinnedListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeNecessaryFragment extends BaseFragment implements UpdateListener, QuickInstallCallback, SectionAdapterCallback
{
	/**
	 * Created in onLoaded; null before that, which refreshContent and onResume check.
	 */
	AppListAdapter adapter;
	
	/**
	 * Set to the host activity in onCreate and used for toasts, dialogs and row binding.
	 */
	Context context;
	
	/**
	 * Full list from the last successful load, before buildSections filters it through
	 * PackageUtils.filterUninstalled.
	 */
	private List apps;
	
	/**
	 * Given to the item binder so a change to one item redraws the whole list.
	 */
	private DataChangeListener refreshListener = new AdapterRefreshListener(this);
	/**
	 * Download manager notifier from which refreshContent reads each app's state.
	 */
	private DownloadManager appCache;
	private PinnedListView listView;
	private AppItemBinder itemRenderer;
	
	private View quickInstallLayout;
	private View quickInstallButton;
	private View rootView;
	/**
	 * True from onPause until an update callback refreshes the list; onResume rebuilds the
	 * sections while it is set.
	 */
	private boolean needsReload;
	private View emptyView;
	private View contentLayout;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; background tasks post UI
	 * work and messages 1 and 2 here.
	 */
	Handler handler = new NecessaryHandler(this);
	/**
	 * Set in startQuickInstall and cleared at the end of QuickInstallTask.run; while true,
	 * onItemsSelected refuses new selections.
	 */
	boolean quickInstalling;

	/**
	 * List of Pair(category name, list of apps) in the order categories first appear; replaced
	 * whole by buildSections.
	 */
	List sections;
	
	/**
	 * Re-reads each listed app's state from appCache and redraws the list. With no sections it
	 * shows the empty view instead. Does nothing until onLoaded has created the adapter.
	 */
	private void refreshContent()
	{
		if (adapter != null)
		{
			if (sections == null || sections.isEmpty())
			{
				emptyView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				// The quick install layout only exists when quick install is available
				if (quickInstallLayout != null)
					quickInstallLayout.setVisibility(View.GONE);
			}
			else
			{
				// Each app's state is updated in place from the download manager, so rows show
				// current download progress.
				for (int i = 0; i < sections.size(); i++)
					for (int j = 0; j < ((List)((Pair)sections.get(i)).second).size(); j++)
						for (AppBaseInfo appInfo : ((List<AppBaseInfo>) ((Pair) sections.get(i)).second))
							PackageUtils.updateAppState(appInfo, appCache);

				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Groups the filtered apps by catName, keeping at most 4 apps per category and 30 in total.
	 * For example, with 10 apps in one category, only the first 4 are kept and the other 6 are
	 * skipped. Does nothing when apps is null or empty, so the previous sections stay in place.
	 */
	private void buildSections()
	{
		if (apps != null && !apps.isEmpty())
		{
			List appList = PackageUtils.filterUninstalled(context, apps);
		
			List sections = new ArrayList();
			// LinkedHashMap keeps categories in the order their first app appears.
			Map sectionMap = new LinkedHashMap();
			int counter = 0;
			
			for (int i = 0; i < appList.size(); i++)
			{
				AppBaseInfo appInfo = (AppBaseInfo) appList.get(i);
				List categoryItems;
				
				if (sectionMap.containsKey(appInfo.catName))
				{
					categoryItems = (List) sectionMap.get(appInfo.catName);
				}
				else 
				{
					categoryItems = new ArrayList();
					
					sectionMap.put(appInfo.catName, categoryItems);
				}
				
				// Apps beyond the fourth in a category are skipped and do not count toward the
				// total.
				if (categoryItems.size() < 4)
				{
					categoryItems.add(appInfo);

					counter++;

					// 4 * 6 + 6 = 30, so the loop stops as soon as the thirtieth app is kept.
					if (counter >= 4 * 6 + 6)
						break;
				}
			}

			for (String catName : (Set<String>) sectionMap.keySet())
				sections.add(new Pair(catName, sectionMap.get(catName)));

			// The field is replaced only after the local list is complete.
			this.sections = sections;
		}
	}

	/**
	 * Adapter callback that draws one app row through the item binder, reusing the given view and
	 * tagging it with this fragment's name.
	 */
	@Override
	public View bindItem(int position, View view, Object item)
	{
		AppBaseInfo kv = (AppBaseInfo)item;
		itemRenderer.bindAppItem(context, view, kv, position, "_HomeNecessaryFragment");

		return view;
	}

	/**
	 * Inflates and wires the layout only once and keeps it across view recreations. On later calls
	 * the cached root is detached from its previous parent so the caller can attach it again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.layout_necessary, null);
			appCache = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
			
			needsReload = false;
			listView = (PinnedListView) rootView.findViewById(R.id.pinnedlistview);
			emptyView = rootView.findViewById(R.id.content_empty);
			contentLayout = rootView.findViewById(R.id.content_layout);
			
			// The quick install bar and its button are set up only when a su binary exists;
			// otherwise quickInstallLayout stays null.
			if (RootUtils.hasSuBinary())
			{
				quickInstallLayout = rootView.findViewById(R.id.quick_install_layout);
				quickInstallLayout.setVisibility(View.VISIBLE);
				
				quickInstallButton =  rootView.findViewById(R.id.quick_install);
				quickInstallButton.setOnClickListener(new OneKeyInstallClickListener(this));
			}
			
			emptyView.findViewById(R.id.quick_install_empty_btn).setOnClickListener(new EmptyStateClickListener(this));
		}
		else 
			((ViewGroup)rootView.getParent()).removeView(rootView);
		
		return rootView;
	}

	/**
	 * Requests the list with arguments 0 and 0. Only a result whose first element is 200 counts as
	 * success: loaded is set, apps are stored and sections are built. Any other result, including
	 * null, is returned as null.
	 */
	@Override
	protected Object loadData()
	{
		ListCustomSoftRequest protocol = new ListCustomSoftRequest();

		MutablePair result = (MutablePair) protocol.request(0, 0);

		if (result != null && ((Integer) result.first).intValue() == 200)
		{
			loaded = true;
			apps = (List) result.second;

			buildSections();
		}
		else
			result = null;

		return result;
	}
	
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		context = getActivity();
	}

	/**
	 * Shows the header with the name of the section that contains viewIndex when checked, and
	 * hides it otherwise.
	 */
	@Override
	public void setViewChecked(View groupView, int viewIndex, boolean checked)
	{
		TextView header = (TextView) groupView.findViewById(R.id.common_mg_section_header);
		
		if (checked)
		{
			header.setVisibility(View.VISIBLE);
			header.setText(adapter.getSectionNames()[adapter.getSectionForPosition(viewIndex)]);
		}
		else
			header.setVisibility(View.GONE);
	}

	/**
	 * Sets the header text to the name of the section that the given index falls in, mapped
	 * through getSectionForPosition.
	 */
	@Override
	public void bindSectionHeader(View view, int sectionIndex)
	{
		((TextView)view).setText(adapter.getSectionNames()[adapter.getSectionForPosition(sectionIndex)]);
	}

	@Override
	protected void onLoaded(Object result)
	{
		super.onLoaded(result);
		
		// Stops when getActivity() is null, before any adapter or list binding is done.
		if (getActivity() == null)
			return;
		
		// The binder, adapter and pinned header view are created anew on each call, so a repeated
		// load replaces the previous adapter.
		itemRenderer = new AppItemBinder("HomeNecessaryFragment", refreshListener);
			
		adapter = new AppListAdapter(context, R.layout.item_home_nessary, this);
		adapter.setEnabled(true);
		adapter.setGroups(sections);

    	LayoutInflater f = getLayoutInflater(getArguments());
    	listView.setPinnedView(f.inflate(R.layout.item_uninstall_section_header_view, listView, false));
    	listView.setAdapter(adapter);

    	refreshContent();
	}

	/**
	 * Refuses a new selection while a quick install runs. The download size sums patchSize for
	 * apps with a patch URL and apkSize for the rest: a 20 MB app with a 3 MB patch plus a 5 MB
	 * app without one gives 8 MB. If NetworkUtil.checkDownloadSize accepts the size and
	 * auto-install is off, a dialog asks whether to turn it on, and both buttons still start the
	 * install.
	 */
	@Override
	public void onItemsSelected(List items)
	{
		if (quickInstalling)
		{
			Toast.makeText(getActivity(), R.string.is_handing_quick_install, Toast.LENGTH_SHORT).show();
			return;
		}
		
		FlurryEvents.setUserId("Home_Necessary_OneKeyInstallIsTrue_Event");
		long size = 0;
		Iterator i = items.iterator();
		
		while (i.hasNext()) 
		{
			AppBaseInfo app = (AppBaseInfo) i.next();
			size += TextUtils.isEmpty(app.patchUrl) ? app.apkSize : app.patchSize;
		}
		
		if (NetworkUtil.checkDownloadSize(size))
		{
			Boolean b = PrefKeys.appAutoInstall.get();

			if (!b)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.auto_install_dialog_title)
					.setMessage(R.string.auto_install_dialog_message)
					.setPositiveButton(R.string.auto_install_dialog_open, new AutoInstallPositiveListener(this, items))
					.setNegativeButton(R.string.auto_install_dialog_cancel, new AutoInstallNegativeListener(this, items));

						builder.create().show();
			}
			else
				startQuickInstall(items);
		}
	}

	/**
	 * Finishes a favorite request parked before logon. When the activity intent carries the
	 * collect flag and the session holds a list, the list is favorited and the session is cleared.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		Intent intent = getActivity().getIntent();
		if (intent != null && intent.getBooleanExtra("is_for_collect_apps", false))
		{
			Object session = ElrariaMarketApp.getInstance().getSession();
			if (session != null && session instanceof List)
			{
				addToFavorites((List) session);
				ElrariaMarketApp.getInstance().setSession(null);
			}
		}
		
		// needsReload is set in onPause() and cleared by the update callbacks. Rebuilding drops apps
		// installed in the meantime.
		if (needsReload)
		{
			if (adapter != null)
			{
				// Sections are rebuilt only when apps exist; otherwise the current sections are
				// redrawn as they are.
				if (apps != null && !apps.isEmpty())
				{
					buildSections();
					adapter.setGroups(sections);
				}
				
				refreshContent();
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		needsReload = true;
	}

	/**
	 * Update-manager callback that redraws rows with current states and clears the pending reload,
	 * so onResume will not rebuild sections.
	 */
	@Override
	public void onLoaded()
	{
		refreshContent();
		needsReload = false;
	}

	@Override
	public void onCountChanged(int count)
	{
	}

	/**
	 * Registers for update callbacks here; onDestroy removes the same listener, so the two calls
	 * must stay paired.
	 */
	@Override
	public void onActivityCreated(Bundle state)
	{
		super.onActivityCreated(state);
		
		UpdateManager.getInstance().addListener(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		UpdateManager.getInstance().removeListener(this);
	}

	@Override
	public void onFinished(int totalProgress)
	{
	}

	@Override
	public void onUpdatableCountChanged(int totalProgress)
	{
	}
	
	/**
	 * Same as the update-finished callback: redraw now and cancel the rebuild pending from
	 * onPause.
	 */
	@Override
	public void onBeforeChange()
	{
		refreshContent();
		needsReload = false;
	}
	
	/**
	 * When not logged in, the list is parked in the app session and the logon screen is opened;
	 * onResume() picks it up on return. Otherwise favorites are added on a pool thread.
	 */
	void addToFavorites(List apps)
	{
		if (!ElrariaMarketApp.getInstance().isLoggedIn())
		{
			ElrariaMarketApp.getInstance().setSession(apps);
			// onResume looks for this flag on the activity's intent after the logon screen
			// returns.
			getActivity().getIntent().putExtra("is_for_collect_apps", true);
			Toast.makeText(context, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
			
			Intent intent = new Intent(context, ElrariaLogonActivity.class);
			startActivity(intent);
		}
		else
		{
			AddToFavoritesTask addToFavoritesTask = new AddToFavoritesTask(this, apps);
			ServerThreadPool.getInstance().post(addToFavoritesTask);
		}
	}
	
	/**
	 * Ignores null or empty input, then sets quickInstalling before posting a QuickInstallTask to
	 * the server thread pool, so a second selection is refused until the task ends.
	 */
	void startQuickInstall(List apps)
	{
		if (apps != null && !apps.isEmpty())
		{
			// The selection was made by another instance: map it onto this fragment's own app objects
			if(hashCode() != getArguments().getInt("my_hashcode"))
			{
				// Each selected app is replaced by the first of this fragment's apps with the same
				// apkID, and unmatched ones are dropped; for example, selected IDs 7 and 9 with
				// only 7 present yield one app. If this fragment has no apps, the selection is
				// used as it is.
				if(this.apps != null && !this.apps.isEmpty())
				{
					List myApps = new ArrayList();
					Iterator i = apps.iterator();
					
					while (i.hasNext())
					{
						AppBaseInfo app = (AppBaseInfo) i.next();
						
						for (int j = 0; j < this.apps.size(); j++)
						{
							AppBaseInfo myApp = (AppBaseInfo) this.apps.get(j);
							
							if (myApp.apkID == app.apkID)
							{
								myApps.add(myApp);
								break;
							}
						}
					}

					apps = myApps;
				}
			}
			
			quickInstalling = true;
			ServerThreadPool.getInstance().post(new QuickInstallTask(this, apps));
		}
	}
}
