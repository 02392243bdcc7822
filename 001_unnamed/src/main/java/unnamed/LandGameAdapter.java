/*
 * Six-row variant of the home grid over the same four ResponseCode lists, with six slots per row
 * sized to one or two thirds of the screen width. getView picks each row's arrangement by
 * position; helpers size a slot and call bindLandAppItem, which tags it with list type and index,
 * sets its label, queues the icon load and attaches the shared LandItemClickListener. Unlike
 * HomeGameAdapter, every row's layout is fixed, with no random choice.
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

final class LandGameAdapter extends BaseAdapter {
	/**
	 * baseList must hold at least four lists ordered banner, wide, grid, row, or get throws
	 * IndexOutOfBoundsException.
	 */
	LandGameAdapter(ExcellentGamesFragment fragment, List baseList){
		super();
		parent = fragment;
		bannerApps = (List) baseList.get(0);
        wideApps = (List) baseList.get(1);
        gridApps = (List) baseList.get(2);
        rowApps = (List) baseList.get(3);
	}

	final ExcellentGamesFragment parent;
	private View.OnClickListener clickListener = new LandItemClickListener(this);
	/**
	 * Indices read: rowApps 0 to 3, gridApps 0 to 7, and bannerApps and wideApps 0 to 3 each;
	 * shorter lists make getView throw.
	 */
	List rowApps;
	List gridApps;
	List bannerApps;
	List wideApps;
	
	/**
	 * Six rows, matching cases 0 to 5 of getView.
	 */
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps old slot sizes and visibility; each case binds or hides all six
		// slots, and bindLandAppItem re-shows the bound ones.
		if(convertView == null){
			convertView = this.parent.inflater.inflate(R.layout.item_excellent_games_land, null);
		}
		
		// 设置item_seperate
		if(position == 0){
			convertView.setPadding(0, 0, 0, 0);
		}else{
			convertView.setPadding(0, (int) (2*this.parent.density), 0, 0);
		}

        switch (position) {
            case 0:
            	// Banner 0 across two thirds in slot 1, with grid 0 and 1 in slots 3 and 6.
            	bindLandThreeRows(convertView, 0, 0, 1);
                break;
            case 1:
            	// Category row: rowApps 0 to 3 go in slots 1, 3, 4 and 6, wide entry 0 in slot 2,
            	// and slot 5 is hidden.
            	bindLandSmallItem(convertView.findViewById(R.id.item1), 0, 0, 
            			((ResponseCode) rowApps.get(0)).name, ((ResponseCode) rowApps.get(0)).detail);
            	bindLandBanner(convertView.findViewById(R.id.item2), 0);
            	bindLandSmallItem(convertView.findViewById(R.id.item3), 0, 1, 
            			((ResponseCode) rowApps.get(1)).name, ((ResponseCode) rowApps.get(1)).detail);
            	bindLandSmallItem(convertView.findViewById(R.id.item4), 0, 2, 
            			((ResponseCode) rowApps.get(2)).name, ((ResponseCode) rowApps.get(2)).detail);
            	bindLandSmallItem(convertView.findViewById(R.id.item6), 0, 3, 
            			((ResponseCode) rowApps.get(3)).name, ((ResponseCode) rowApps.get(3)).detail);
            	convertView.findViewById(R.id.item5).setVisibility(View.GONE);
                break;
            case 2:
            	// Grid 2 in slot 1, banner 1 in slot 3, grid 3 in slot 4.
            	bindLandMixedRows(convertView, 2, 3, 1);
                break;
            case 3:
            	// Three one-third wide cells, wideApps 1 to 3; slots 4 to 6 are hidden.
            	bindLandBanner(convertView.findViewById(R.id.item1), 1);
            	bindLandBanner(convertView.findViewById(R.id.item2), 2);
            	bindLandBanner(convertView.findViewById(R.id.item3), 3);
            	convertView.findViewById(R.id.item4).setVisibility(View.GONE);
            	convertView.findViewById(R.id.item5).setVisibility(View.GONE);
            	convertView.findViewById(R.id.item6).setVisibility(View.GONE);
                break;
            case 4:
            	// Grid 4 in slot 1, banner 2 in slot 3, grid 5 in slot 4.
            	bindLandMixedRows(convertView, 4, 5, 2);
                break;
            case 5:
            	// Banner 3 with grid 6 and 7.
            	bindLandThreeRows(convertView, 3, 6, 7);
                break;
        }
        
		return convertView;
	}
	
	/**
     * 三个等长布局分支
     * @param view
     * @param a 第一个APP位置
     * @param b 第二个APP位置
     * @param c 第三个APP位置
     */
    private void bindLandThreeRows(View view, int a, int b, int c) {
    	// a indexes bannerApps as type 1; b and c index gridApps as type 3.
    	bindLandWide(view.findViewById(R.id.item1), a);
    	bindLandSmallItem(view.findViewById(R.id.item3), 3, b, ((ResponseCode) gridApps.get(b)).name, ((ResponseCode) gridApps.get(b)).detail);
    	bindLandSmallItem(view.findViewById(R.id.item6), 3, c, ((ResponseCode) gridApps.get(c)).name, ((ResponseCode) gridApps.get(c)).detail);
    	view.findViewById(R.id.item2).setVisibility(View.GONE);
    	view.findViewById(R.id.item4).setVisibility(View.GONE);
    	view.findViewById(R.id.item5).setVisibility(View.GONE);
    }
    
    /**
     * 不等宽布局分支
     * @param view
     * @param a 第一个APP位置
     * @param b 第二个APP位置
     * @param c 第三个APP位置
     */
    private void bindLandMixedRows(View view, int a, int b, int c) {
    	// a and b index gridApps; c indexes bannerApps and fills the two-thirds slot 3.
    	bindLandSmallItem(view.findViewById(R.id.item1), 3, a, ((ResponseCode) gridApps.get(a)).name, ((ResponseCode) gridApps.get(a)).detail);
        bindLandWide(view.findViewById(R.id.item3), c);
        bindLandSmallItem(view.findViewById(R.id.item4), 3, b, ((ResponseCode) gridApps.get(b)).name, ((ResponseCode) gridApps.get(b)).detail);
        view.findViewById(R.id.item2).setVisibility(View.GONE);
        view.findViewById(R.id.item5).setVisibility(View.GONE);
        view.findViewById(R.id.item6).setVisibility(View.GONE);
    }
	
	/**
     * 通用方法，用于绑定长条格子布局
     */
    private void bindLandBanner(View view, int position){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // One third of the width less 1dp, e.g. 1200 / 3 - 1 × 2 = 398 px at density 2.
        layoutParams.width = (int) (parent.screenWidth*1/3 - 1.0F*parent.density);
        layoutParams.height = (int) (122*parent.density);
        view.setLayoutParams(layoutParams);
        
        // Type 2 ties the tap to wideApps.
        bindLandAppItem(view, 2, position, 
        		((ResponseCode) wideApps.get(position)).name, ((ResponseCode) wideApps.get(position)).detail, R.drawable.def_app_icon, 238, 184);
    }
	
	/**
     * 通用方法，用于绑定两格子布局
     */
    private void bindLandWide(View view, int position){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Two thirds less 1dp, e.g. 800 - 2 = 798 px at 1200 px width and density 2; with one 398
        // px third cell the row fills the width less 2dp.
        layoutParams.width = (int) (parent.screenWidth*2/3 - 1.0F*parent.density);
        layoutParams.height = (int) (122*parent.density);

        view.setLayoutParams(layoutParams);
        
        // Binds a bannerApps entry as type 1, with the same small placeholder and numbers 480 and
        // 190 as HomeGameAdapter.bindFullWidth.
        bindLandAppItem(view, 1, position,
        		((ResponseCode) bannerApps.get(position)).name,((ResponseCode) bannerApps.get(position)).detail,R.drawable.def_app_icon, 480, 190);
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
    private void bindLandSmallItem(View view, int type, int position, final String iconUrl, String name){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) (parent.screenWidth*1/3 - 1.0F*parent.density);
        // 60dp tall, as in HomeGameAdapter's small cells.
        layoutParams.height = (int) (60*parent.density);

        view.setLayoutParams(layoutParams);

        // Callers pass the entry's name field as iconUrl and its detail field as name, so detail
        // becomes the label.
        bindLandAppItem(view, type, position, iconUrl, name, R.drawable.def_small_app_icon, 238, 90);
    }
    
    /***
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
    private void bindLandAppItem(View view, int type, int position, String iconUrl, String name,
            int placeholderRes, int targetSize, int extra)
	{
		// Undoes a GONE left by the row this recycled view last showed.
		view.setVisibility(View.VISIBLE);
		
		 // Reuses an existing tag, so each rebind just overwrites type and position.
		 AppTag appTag = (AppTag) view.getTag();
		 if(appTag == null) {
			 appTag = new AppTag(parent);
		 }
		 appTag.type = type;
		 appTag.position = position;
		 view.setTag(appTag);
		 
		 ImageView appIcon = (ImageView)view.findViewById(R.id.app_icon);
		 View appLayout = view.findViewById(R.id.def_app_layout);
		 TextView appName = (TextView)appLayout.findViewById(R.id.app_name);
	     ImageView defIconView = (ImageView)appLayout.findViewById(R.id.def_app_icon);
	     
	     appName.setText(name);
	     defIconView.setImageResource(placeholderRes);
	     
		// targetSize and extra go to IconLoadTask and on to ImageDisplayer.loadImage;
		// placeholderRes is used only for the placeholder image above.
		ShareHelper.dispatchByCondition(new IconLoadTask(parent, iconUrl, appIcon, targetSize, extra));

		view.setOnClickListener(clickListener);
	}
}
