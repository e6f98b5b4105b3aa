/*
 * Shows one dot ImageView per page in a horizontal row and marks the current page's dot selected,
 * so the selector drawable can show it differently. setPageNum adds or removes dots from the end
 * to match the count and then clamps the current page through setCurrPage, which also re-applies
 * the dots' sizes and 5dp side margins.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.DeviceUtils;

public class ViewPagerSelectedPageIndicator extends LinearLayout {

    public int pageNum = 1;
    public int currPage = 0;

    public int dotSelectorResId = R.drawable.selector_guide_page_dot;

    public ViewPagerSelectedPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0 ,0 );
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Runs after construction; with no dots yet, setCurrPage ignores index 0 and returns.
        post(() -> {
            setCurrPage(0);
        });
    }

    private View getNewView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(dotSelectorResId);
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.leftMargin = DeviceUtils.dpToPx(5);
        lp.rightMargin = DeviceUtils.dpToPx(5);
        imageView.setLayoutParams(lp);
        imageView.setSelected(false);
        return imageView;
    }

    public int getCurrPage() {
        return currPage;
    }

    public int getDotSelectorResId() {
        return dotSelectorResId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setCurrPage(int currPage) {
        // Valid indexes are 0 to childCount - 1; anything else, including any call while there are
        // no dots, is ignored and currPage is kept.
        if(currPage < 0 || currPage >= getChildCount()){
            return;
        }

        this.currPage = currPage;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Exactly one dot ends up selected.
            childView.setSelected(i == currPage);

            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.leftMargin = DeviceUtils.dpToPx(5);
            lp.rightMargin = DeviceUtils.dpToPx(5);
            childView.setLayoutParams(lp);
        }
    }

    public void setDotSelectorResId(int dotSelectorResId) {
        this.dotSelectorResId = dotSelectorResId;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be an ImageView, or the cast throws.
            ImageView childView = (ImageView) getChildAt(i);
            childView.setImageResource(this.dotSelectorResId);
        }
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        if(getChildCount() > pageNum){
            while (getChildCount() > pageNum){
                removeViewAt(getChildCount()-1);
            }
        }else if(getChildCount() < pageNum){
            while (getChildCount() < pageNum){
                 addView(getNewView());
            }
        }
        // Clamps a page past the new end; e.g. currPage 4 with pageNum 3 selects 2. With pageNum 0
        // this asks for -1, which setCurrPage ignores.
        if(pageNum <= currPage){
            setCurrPage(pageNum-1);
        }else if(currPage < 0){
            setCurrPage(0);
        }else{
            // Re-selecting the same page still refreshes the selected state and layout params of
            // newly added dots.
            setCurrPage(currPage);
        }
        post(this::invalidate);
    }
}
