/*
 * Shows one category's tags as a row of labels above content managed by CategoryContentManager.
 * readIntentExtras builds the tag list with an added first entry ahead of the category's own tags
 * and creates the content manager from the URL. setupViews picks a flow or linear layout by tag
 * count and adds one label per tag. highlightTag restyles the labels and reloads the content for
 * the chosen tag. onCreate runs these in that order, and onDestroy releases both content managers.
 */
package com.solrovia.android.moboplay.soft.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.solrovia.android.moboplay.widget.FlowLayout;
import com.solrovia.newmarket.bean.CategoryBean;
import com.solrovia.newmarket.bean.TagBean;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySingleActivity extends NdAnalyticsActivity {
    
    private List tags;
    private int tagsIndex;
    private CategoryContentManager contentManager;
    private TextView backButton;
    private int switchTag = 1;
    private RelativeLayout mainLayout;
    private Context context;
    private String title;
    private String url;
    private boolean moreTags = false;
    private CategoryBean categoryBean;
    private LinearLayout moreTagLayout;
    private FlowLayout lessTagLayout;
    private CategoryContentManager pendingContent;
    
    private void readIntentExtras() {
        title = getIntent().getStringExtra("TITLE");
        url = getIntent().getStringExtra("URL");
        // The caller's index shifts by one because position 0 is the added first tag. A missing
        // extra gives -1 + 1 = 0, that first tag, and an incoming 2 becomes 3.
        tagsIndex = getIntent().getIntExtra("tagsIndex", -1) + 1;
        categoryBean = (CategoryBean) getIntent().getParcelableExtra("categoryBean");
        if (tags == null) {
            tags = new ArrayList();
        }
        // This entry gets no id; highlightTag maps index 0 to the category id instead.
        TagBean allTag = new TagBean();
        allTag.setName("\u5168\u90e8");
        tags.add(allTag);
        tags.addAll(categoryBean.getTags());
        // Without a TITLE extra, the title comes from the title parameter of the URL.
        if (title == null) {
            RequestParams requestParams = new RequestParams();
            requestParams.parse(url);
            title = requestParams.getParam("title");
        }
        contentManager = new CategoryContentManager(context, this.url,
                12, switchTag);
    }
    
    /**
     * The label at index gets the selected background and white text; every other label loses its
     * background and gets black text. Only the selected label starts a load. Its tag id is the
     * category id for index 0 and the tag's own id otherwise. An index outside the label range
     * leaves every label unselected and loads nothing.
     */
    final void highlightTag(final int index) {
        if (lessTagLayout == null && moreTagLayout == null) return;
        
        TextView tv = null;
        // Whichever layout setupViews made visible holds the labels, and label i matches tags
        // entry i.
        ViewGroup tagLayout = (moreTags ? moreTagLayout : lessTagLayout);
        
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            if (i == index) {
                tv = (TextView)tagLayout.getChildAt(i);
                tv.setBackground(getResources().getDrawable(R.drawable.tags_detail));
                tv.setTextColor(getResources().getColor(R.color.android_white));
                if (contentManager != null) {
                    String tagId = null;
                    if (i == 0) {
                        tagId = categoryBean.getId();
                    } else {
                        tagId = ((TagBean) tags.get(i)).getId();
                    }
                    contentManager.setTagId(tagId);
                    contentManager.load();
                }
            } else { 
                tv = (TextView)tagLayout.getChildAt(i);
                tv.setBackground(null);
                tv.setTextColor(getResources().getColor(R.color.android_black));
            }
        }
    }
    
    private void setupViews() {
        this.backButton = (TextView) findViewById(R.id.common_back);
        this.mainLayout = (RelativeLayout) findViewById(R.id.category_single_main);
        
        if (tags != null) {
            // The count includes the added first tag. A category with 8 tags gives 9 entries and
            // the flow layout; one with 9 gives 10 and the linear layout.
            if (tags.size() < 10) {
                lessTagLayout = (FlowLayout) findViewById(R.id.less_tag_lay);
                lessTagLayout.setHorizontalSpacing(28.0F);
                lessTagLayout.setVerticalSpacing(22.0F);
                lessTagLayout.setVisibility(View.VISIBLE);
            } else {
                moreTagLayout = (LinearLayout) findViewById(R.id.more_tag_lay);
                moreTagLayout.setVisibility(View.VISIBLE);
                moreTags  = true;
            }
            
            
            if (tagsIndex == -1) {
                TextView tv = (TextView) this.getLayoutInflater().inflate(R.layout.tags_label_select_item, null);
                tv.setText(context.getString(R.string.download_filter_all));
            }
            
            for (int i = 0; i < tags.size(); i++) {
                // The label at tagsIndex uses the selected-item layout and
                // SelectedTagClickListener. The others use the plain layout and TagClickListener;
                // both listeners are given the label's index.
                if (this.tagsIndex == i) {
                    TextView tv = (TextView) this.getLayoutInflater().inflate(R.layout.tags_label_select_item, null);
                    tv.setText(((TagBean)tags.get(i)).getName());
                    tv.setOnClickListener(new SelectedTagClickListener(this, i));
                    if (moreTags) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // In the linear layout each label is separated by a right margin of 28, in
                        // place of the flow layout's spacing.
                        params.rightMargin = 28;
                        moreTagLayout.addView(tv, params);
                    } else {
                        lessTagLayout.addView(tv);
                    }
                } else {
                    TextView tv = (TextView) this.getLayoutInflater().inflate(R.layout.tags_label_item, null);
                    tv.setText(((TagBean)tags.get(i)).getName());
                    tv.setOnClickListener(new TagClickListener(this, i));
                    if (moreTags) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = 28;
                        moreTagLayout.addView(tv, params);
                    } else {
                        lessTagLayout.addView(tv);
                    }
                }
            }
        }
    }

    private void showContent() {
        this.backButton.setText(title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(contentManager.getView(), params);
    }
    
    private void bindListeners() {
        backButton.setOnClickListener(new SingleBackClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_single_activity);
        this.context = this;
        // switchTag is read before readIntentExtras because the content manager is constructed
        // there with it.
        switchTag = getIntent().getIntExtra("switchTag", 1);
        readIntentExtras();
        setupViews();
        // showContent needs the content manager from readIntentExtras. highlightTag runs last
        // because it needs the labels from setupViews, and it starts the first load.
        showContent();
        bindListeners();
        highlightTag(tagsIndex);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentManager != null) {
            contentManager.release();
            contentManager = null;
        }
        
        if (pendingContent != null)  {
            pendingContent.release();
            pendingContent = null;
        }
        
        context = null;
    }
}
