/*
 * Feeds a ten-row list of app cells from four lists of ResponseCode entries. getView picks a row
 * layout by position and passes each slot to a bind helper, which sizes it from the fragment's
 * screen width and density and then calls bindAppItem. bindAppItem stores an AppTag of list type
 * and index on the slot, sets its label, queues the icon load and attaches the shared
 * HomeItemClickListener, which reads that tag back to find the entry. Four flags drawn once in the
 * constructor decide how rows 4, 5, 7 and 8 are split between grid and wide cells.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.List;
import java.util.Random;

final class HomeGameAdapter extends BaseAdapter {

    final ExcellentGamesFragment parent;

    /**
     * One listener instance serves every slot and tells slots apart only by the AppTag that
     * bindAppItem sets on each view.
     */
    private View.OnClickListener clickListener = new HomeItemClickListener(this);

    /**
     * Type 1 entries: full-width rows 0, 3, 6 and 9 read indices 0 to 3, so at least four are
     * needed.
     */
    List bannerApps;

    /**
     * Type 2 entries: row 2 reads indices 0 and 1 and the rows with wide cells read 2 and 3, so at
     * least four are needed.
     */
    List wideApps;

    /**
     * Type 3 entries: rows 4 to 8 read indices 0 to 7, so at least eight are needed.
     */
    List gridApps;

    List rowApps;

    private Random random;

    /**
     * Each flag is 0 or 1; flipA and flipB steer rows 4 and 5, flipC and flipD rows 7 and 8.
     */
    private int flipA;

    private int flipB;

    private int flipC;

    private int flipD;

    /**
     * baseList must hold at least four lists in the order banner, wide, grid, row; a shorter one
     * makes get throw IndexOutOfBoundsException.
     */
    HomeGameAdapter(ExcellentGamesFragment fragment, List baseList) {
        super();
        parent = fragment;
        bannerApps = (List) baseList.get(0);
        wideApps = (List) baseList.get(1);
        gridApps = (List) baseList.get(2);
        rowApps = (List) baseList.get(3);

        random = new Random();
        // nextInt(9) yields 0 to 8, so % 2 gives 0 for five of the nine values and 1 for four. The
        // flags are drawn once, so a row keeps the same layout every time this adapter rebinds it.
        flipA = random.nextInt(9) % 2;
        flipB = random.nextInt(9) % 2;
        flipC = random.nextInt(9) % 2;
        flipD = random.nextInt(9) % 2;
    }

    /**
     * 
     * App类型：0:分类；1:全屏；2:大界面长条；3:小界面格子
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps the slot sizes and visibility of the row that last used it;
        // each case below binds or hides all four slots, and bindAppItem re-shows bound ones, so
        // nothing stale remains.
        if (convertView == null) {
            convertView = this.parent.inflater.inflate(R.layout.item_excellent_games, null);
        }

        // Only the first row has no top gap; the others get 2dp, e.g. 3 px at density 1.5.
        if (position == 0) {
            convertView.setPadding(0, 0, 0, 0);
        } else {
            convertView.setPadding(0, (int) (2 * this.parent.density), 0, 0);
        }

        switch (position) {
            case 0:
                bindFullWidth(convertView, 0);
                break;
            // Category row: rowApps 0 to 3 fill all four slots with type 0, whose tap opens a
            // category list rather than a detail page.
            case 1:
                bindSmallItem(convertView.findViewById(R.id.item1), 0, 0,
                        ((ResponseCode) rowApps.get(0)).name, ((ResponseCode) rowApps.get(0)).detail);
                bindSmallItem(convertView.findViewById(R.id.item2), 0, 1,
                        ((ResponseCode) rowApps.get(1)).name, ((ResponseCode) rowApps.get(1)).detail);
                bindSmallItem(convertView.findViewById(R.id.item3), 0, 2,
                        ((ResponseCode) rowApps.get(2)).name, ((ResponseCode) rowApps.get(2)).detail);
                bindSmallItem(convertView.findViewById(R.id.item4), 0, 3,
                        ((ResponseCode) rowApps.get(3)).name, ((ResponseCode) rowApps.get(3)).detail);
                break;
            // Two wide cells, wideApps 0 and 1; slots 3 and 4 are hidden.
            case 2:
                convertView.findViewById(R.id.item3).setVisibility(View.GONE);
                convertView.findViewById(R.id.item4).setVisibility(View.GONE);
                bindBanner(convertView.findViewById(R.id.item1), 0);
                bindBanner(convertView.findViewById(R.id.item2), 1);
                break;
            case 3:
                bindFullWidth(convertView, 1);
                break;
            // Rows 4 and 5 share grid 0 to 3 and wide 2. With flipA 0, row 4 takes grid 0, 1 and
            // wide 2 (arranged by flipB) and row 5 takes grid 2 and 3; with flipA 1, row 4 takes
            // grid 0 and 1 and row 5 takes grid 2, 3 and wide 2. Each entry appears once either
            // way.
            case 4:
                if (flipA == 0) {
                    if (flipB == 0) {
                        bindThreeRows(convertView, 0, 1, 2);
                    } else {
                        bindMixedRows(convertView, 2, 0, 1);
                    }
                } else {
                    bindTwoSmall(convertView, 0, 1);
                }
                break;
            case 5:
                // Here flipB 1 picks the three-slot layout, while row 4 picks it on flipB 0; only
                // one of the two rows reaches its flipB test for a given flipA.
                if (flipA == 1) {
                    if (flipB == 1) {
                        bindThreeRows(convertView, 2, 3, 2);
                    } else {
                        bindMixedRows(convertView, 2, 2, 3);
                    }
                } else {
                    bindTwoSmall(convertView, 2, 3);
                }
                break;
            case 6:
                bindFullWidth(convertView, 2);
                break;
            // Same scheme as rows 4 and 5, driven by flipC and flipD over grid 4 to 7 and wide 3.
            case 7:
                if (flipC == 0) {
                    if (flipD == 0) {
                        bindThreeRows(convertView, 4, 5, 3);
                    } else {
                        bindMixedRows(convertView, 3, 4, 5);
                    }
                } else {
                    bindTwoSmall(convertView, 4, 5);
                }
                break;
            case 8:
                if (flipC == 1) {
                    if (flipD == 1) {
                        bindThreeRows(convertView, 6, 7, 3);
                    } else {
                        bindMixedRows(convertView, 3, 6, 7);
                    }
                } else {
                    bindTwoSmall(convertView, 6, 7);
                }
                break;
            case 9:
                bindFullWidth(convertView, 3);
                break;
        }

        return convertView;
    }
    
    
    /**
     * 
     * 
     * 分支以及子分支方法
     * 
     */

    /**
     * 全部空布局分支
     * @param convertView
     * @param position 数据集位置
     */
    private void bindFullWidth(View convertView, int position) {
        convertView.findViewById(R.id.item2).setVisibility(View.GONE);
        convertView.findViewById(R.id.item3).setVisibility(View.GONE);
        convertView.findViewById(R.id.item4).setVisibility(View.GONE);

        View item = convertView.findViewById(R.id.item1);
        // The cast needs the slot's parent in the inflated layout to be a RelativeLayout, or it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item
                .getLayoutParams();
        // Slot 1 is stretched to the row width; any other row that reuses this view resets slot
        // 1's width through bindSmallItem or bindBanner.
        layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
        // 125dp tall, e.g. 250 px at density 2.
        layoutParams.height = (int) (125 * parent.density);

        item.setLayoutParams(layoutParams);

        // Type 1 ties the tap to bannerApps; the entry's name field is passed as the icon address
        // and its detail field as the label.
        bindAppItem(item, 1, position, ((ResponseCode) bannerApps.get(position)).name,
                ((ResponseCode) bannerApps.get(position)).detail, R.drawable.def_app_icon, 480, 190);
    }

    /**
     * 三个等长布局分支
     * @param view
     * @param firstGridIndex 第一个APP位置
     * @param secondGridIndex 第二个APP位置
     * @param wideIndex 第三个APP位置
     */
    private void bindThreeRows(View view, int firstGridIndex, int secondGridIndex, int wideIndex) {
        // Grid entries firstGridIndex and secondGridIndex go in slots 1 and 3, and wide entry wideIndex goes in slot 2.
        view.findViewById(R.id.item4).setVisibility(View.GONE);

        bindSmallItem(view.findViewById(R.id.item1), 3, firstGridIndex,
                ((ResponseCode) gridApps.get(firstGridIndex)).name, ((ResponseCode) gridApps.get(firstGridIndex)).detail);
        bindSmallItem(view.findViewById(R.id.item3), 3, secondGridIndex,
                ((ResponseCode) gridApps.get(secondGridIndex)).name, ((ResponseCode) gridApps.get(secondGridIndex)).detail);
        bindBanner(view.findViewById(R.id.item2), wideIndex);
    }

    /**
     * 两个等宽布局分支
     * @param view
     * @param firstGridIndex 第一个APP位置
     * @param secondGridIndex 第二个APP位置
     */
    private void bindTwoSmall(View view, int firstGridIndex, int secondGridIndex) {
        // Hiding slots 3 and 4 keeps a recycled three- or four-slot row down to the two grid
        // cells.
        view.findViewById(R.id.item3).setVisibility(View.GONE);
        view.findViewById(R.id.item4).setVisibility(View.GONE);

        bindSmallItem(view.findViewById(R.id.item1), 3, firstGridIndex,
                ((ResponseCode) gridApps.get(firstGridIndex)).name, ((ResponseCode) gridApps.get(firstGridIndex)).detail);
        bindSmallItem(view.findViewById(R.id.item2), 3, secondGridIndex,
                ((ResponseCode) gridApps.get(secondGridIndex)).name, ((ResponseCode) gridApps.get(secondGridIndex)).detail);
    }

    /**
     * 不等宽布局分支
     * @param view
     * @param wideIndex 第一个APP位置
     * @param firstGridIndex 第二个APP位置
     * @param secondGridIndex 第三个APP位置
     */
    private void bindMixedRows(View view, int wideIndex, int firstGridIndex, int secondGridIndex) {
        // Only slot 3 is hidden here; slot 4 holds the second grid cell, unlike in bindThreeRows.
        view.findViewById(R.id.item3).setVisibility(View.GONE);
        // Wide entry wideIndex goes in slot 1, and grid entries firstGridIndex and secondGridIndex go in slots 2 and 4.
        bindBanner(view.findViewById(R.id.item1), wideIndex);
        bindSmallItem(view.findViewById(R.id.item2), 3, firstGridIndex,
                ((ResponseCode) gridApps.get(firstGridIndex)).name, ((ResponseCode) gridApps.get(firstGridIndex)).detail);
        bindSmallItem(view.findViewById(R.id.item4), 3, secondGridIndex,
                ((ResponseCode) gridApps.get(secondGridIndex)).name, ((ResponseCode) gridApps.get(secondGridIndex)).detail);
    }

    /**
     * 通用方法，用于绑定小格子布局
     * 
     * @param view
     * @param type 布局位置类型
     * @param position APP在数据集中的位置
     * @param iconUrl APP图标地址
     * @param name APP名称
     */
    private void bindSmallItem(View view, int type, int position, final String iconUrl, String name) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // Half the screen width less 1dp, e.g. 720 / 2 - 1 × 2 = 358 px at density 2, so two such
        // cells take the width less 2dp.
        layoutParams.width = (int) (parent.screenWidth / 2 - 1.0F * parent.density);
        // 60dp tall, about half the 122dp of bindBanner cells.
        layoutParams.height = (int) (60 * parent.density);

        view.setLayoutParams(layoutParams);

        bindAppItem(view, type, position, iconUrl, name, R.drawable.def_small_app_icon, 238, 90);
    }

    /**
     * 通用方法，用于绑定长条格子布局
     * 
     * @param view
     * @param position APP在数据集中的位置
     */
    private void bindBanner(View view, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        layoutParams.width = (int) (parent.screenWidth / 2 - 1.0F * parent.density);
        layoutParams.height = (int) (122 * parent.density);

        view.setLayoutParams(layoutParams);

        // Type 2 ties the tap to wideApps, and position indexes that list.
        bindAppItem(view, 2, position, ((ResponseCode) wideApps.get(position)).name,
                ((ResponseCode) wideApps.get(position)).detail, R.drawable.def_app_icon, 238, 184);
    }

    /**
     * 设置APP的绑定状态
     * @param view
     * @param type
     * @param position
     * @param iconUrl
     * @param name
     * @param placeholderRes
     * @param targetSize
     * @param extra
     */
    private void bindAppItem(View view, int type, int position, String iconUrl, String name,
            int placeholderRes, int targetSize, int extra) {

        // Undoes a GONE left on this slot by the row that last used the recycled view.
        view.setVisibility(View.VISIBLE);
        // An existing tag is reused and overwritten, so a rebind allocates nothing and taps see
        // the latest type and index.
        AppTag appTag = (AppTag) view.getTag();
        if (appTag == null) {
            appTag = new AppTag(parent);
        }
        appTag.type = type;
        appTag.position = position;
        view.setTag(appTag);

        ImageView appIcon = (ImageView) view.findViewById(R.id.app_icon);
        View appLayout = view.findViewById(R.id.def_app_layout);
        TextView appName = (TextView) appLayout.findViewById(R.id.app_name);
        ImageView defIconView = (ImageView) appLayout.findViewById(R.id.def_app_icon);

        appName.setText(name);
        // placeholderRes is used only here; IconLoadTask gets targetSize and extra instead.
        defIconView.setImageResource(placeholderRes);

        // The last two numbers pass through IconLoadTask to ImageDisplayer.loadImage.
        ShareHelper.dispatchByCondition(new IconLoadTask(parent, iconUrl, appIcon, targetSize,
                extra));

        view.setOnClickListener(clickListener);
    }

    /**
     * Ten rows, matching cases 0 to 9 of getView.
     */
    @Override
    public final int getCount() {
        return 10;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
