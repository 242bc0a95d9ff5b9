/*
 * Lays out a shop rank item's title next to a category tag, both inflated from a layout into this
 * frame. setText stores the strings and onMeasure stores the view's measured width. After either
 * call, measureTextWidth narrows the title only when title and category together would not fit, so
 * it has an effect only once both a width and a title are known.
 */
package com.baidu.searchbox.live.rank.shop.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.lib.DeviceUtil;
import com.baidu.searchbox.live.utils.SkinUtils;

/**
 * 商品榜的标题View
 */
public class RankTitleView extends FrameLayout {

    private Context context;
    private View root;
    private TextView title;
    private TextView category;
    private int categoryPadding;
    /**
     * Gap in pixels (3dp) between title and category; it is subtracted from the available width
     * along with categoryPadding.
     */
    private int margn;
    /**
     * Measured width from the last onMeasure; it stays zero until the first measure, and zero
     * makes measureTextWidth return early.
     */
    private int maxWidth = 0;
    private String titleStr;
    private String categoryStr;

    public RankTitleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RankTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        root = FrameLayout.inflate(context, R.layout.liveshow_rank_shop_list_item_title, this);
        title = root.findViewById(R.id.live_rank_list_item_name);
        category = root.findViewById(R.id.live_rank_list_item_category);

        SkinUtils.setViewTextColor(title, R.color.liveshow_alc51);
        SkinUtils.setBackgroundResource(category, R.drawable.liveshow_rank_list_item_category_bg);

        categoryPadding = DeviceUtil.ScreenInfo.dp2px(context, 10);
        margn = DeviceUtil.ScreenInfo.dp2px(context, 3);
    }

    /**
     * Text widths are estimated with new Paint objects at 14dp for the title and 11dp for the
     * category, not with the TextViews' own paints. Example at 2 px per dp: maxWidth 400 leaves
     * 400 - 20 - 6 = 374 px. A 300 px title plus a 100 px category gives 400 > 374, so the title
     * is set to 374 - 100 = 274 px. When both fit, the title width is left as it was.
     */
    private void measureTextWidth() {
        if (maxWidth <= 0 || TextUtils.isEmpty(titleStr)) {
            return;
        }
        int titleMaxWidth = maxWidth - categoryPadding - margn;

        Paint p1 = new Paint();
        p1.setTextSize(DeviceUtil.ScreenInfo.dp2px(context, 14));
        float titleWidth = p1.measureText(titleStr);

        Paint tm2 = new Paint();
        tm2.setTextSize(DeviceUtil.ScreenInfo.dp2px(context, 11));
        float categoryWidth = TextUtils.isEmpty(categoryStr) ? 0 : tm2.measureText(categoryStr);

        if (titleMaxWidth < titleWidth + categoryWidth) {
            int titleRealWidth = (int) (titleMaxWidth - categoryWidth);
            title.setWidth(titleRealWidth);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure so the width reflects this pass's measure spec.
        maxWidth = getMeasuredWidth();
        measureTextWidth();
    }

    public void setText(final String titleStr, final String categoryStr) {
        this.titleStr = titleStr;
        this.categoryStr = categoryStr;
        title.setText(titleStr);

        // An empty category drops the tag background so no empty tag is drawn; a non-empty one
        // puts the background back.
        if (TextUtils.isEmpty(categoryStr)) {
            category.setBackground(null);
            category.setText(categoryStr);
        } else {
            category.setBackgroundResource(R.drawable.liveshow_rank_list_item_category_bg);
            category.setText(categoryStr);
        }

        // Fitting runs again because new text changes the widths; it does nothing until the view
        // has been measured.
        measureTextWidth();
    }

}
