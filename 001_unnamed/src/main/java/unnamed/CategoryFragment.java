/*
 * Lists the categories of one tab. loadData asks CategoryProtocol for the tab's categories with
 * "new". onLoaded hands them to a PagingAdapter using the category_left and category_right slots
 * of soft_category_item. bindView fills each cell: it stretches rows to fill the screen, loads the
 * icon through CategoryIconCallback and attaches a CategoryClickListener. The tab comes from the
 * "tabs" argument that newInstance sets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Category;

import java.util.List;

public final class CategoryFragment extends BaseFragment implements ItemProvider {
    Bitmap defaultIcon;
    Context context;
    private MutablePair categoryResult;
    private List categories;
    BitmapLoader imageLoader;
    private View rootView;
    String tabs;
    private ListView listView;
    private PagingAdapter adapter;
    private int containerHeight;

    public static CategoryFragment newInstance(String tabs) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabs", tabs);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View bindView(int pos, View target, ViewGroup parent, Object item) {
        Category category = (Category) item;

        AbsListView.LayoutParams params = (AbsListView.LayoutParams) parent.getLayoutParams();
        // When the rows at their current height fall short of containerHeight, each row grows by
        // the missing height divided by the item count. Container 1200, rows 100 high and 6 items
        // give 100 + 600 / 6 = 200, after which 6 × 200 no longer falls short.
        if (params.height * adapter.getCount() < containerHeight) {
            params.height = params.height
                    + (int) Math.ceil((containerHeight - params.height * adapter.getCount()) / adapter.getCount());
            parent.setLayoutParams(params);
        }

        ImageView iconView = (ImageView) target.findViewById(R.id.soft_category_icon);
        TextView mTextView = (TextView) target.findViewById(R.id.tv_title);

        // ShareHelper.dispatchByCondition decides whether the callback loads the icon or shows the
        // default.
        ShareHelper.dispatchByCondition(new CategoryIconCallback(this, category, iconView));
        mTextView.setText(category.catName);

        target.setOnClickListener(new CategoryClickListener(this, category, pos));
        return target;

    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        // The view is inflated once; later calls detach the cached view from its old parent and
        // return it.
        if (null == rootView) {
            rootView = layoutinflater.inflate(R.layout.category_list_fragment, viewgroup, false);
            listView = (ListView) rootView.findViewById(R.id.grid_category);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected Object loadData() {
        super.loadData();
        // The pair is kept in categoryResult, which onLoaded reads; only a pair whose first value
        // is 200 is returned, anything else gives null.
        categoryResult = (MutablePair) (new CategoryProtocol().request(tabs, "new"));
        return ((Integer) categoryResult.first).intValue() == 200 ? categoryResult : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // tabs is "" when the fragment has no arguments.
        tabs = getArguments() != null ? getArguments().getString("tabs") : "";
        imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
    }

    @Override
    protected void onLoaded(Object result) {
        categories = (List) categoryResult.second;
        // containerHeight is taken from rootView at load time; if it reads 0, bindView never
        // stretches rows.
        containerHeight = rootView.getHeight();

        // The adapter is created on the first load only. Later loads give it the new items and
        // redraw.
        if (adapter == null) {
            adapter = new PagingAdapter(context, this, Integer.MAX_VALUE, R.layout.soft_category_item, new int[] {
                    R.id.category_left, R.id.category_right });
            adapter.setItems(categories);

            listView.setAdapter(adapter);
        } else {
            adapter.setItems(categories);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public List loadItems(int page, int pageSize) {
        return null;
    }
}
