/*
 * Ties one course view to a column span in YglView's shared mXNode list. The item stores node
 * indices, not pixels, so getLeft and getRight read the current column edges from mXNode on each
 * call. After mXNode is rebuilt, sync copies those edges into the view's FrameLayout margins and
 * width. Vertical extent is read back from the top and bottom margins. tryZip narrows a span of
 * more than one column by dropping its last column, and getRank gives the span.
 */
package com.alterio.android.common.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.alterio.android.common.bean.CourseBean;

class CourseItem {

    private View mView = null;
    private int startNodePos = 0;
    private int endNodePos = 0;
    public CourseBean content = null;

    public CourseItem(View view, int startNodePos, int endNodePos, CourseBean courseBean) {
        mView = view;
        this.startNodePos = startNodePos;
        this.endNodePos = endNodePos;
        content = courseBean;
    }

    public int getLeft() {
        return YglView.mXNode.get(startNodePos);
    }

    public int getRight() {
        return YglView.mXNode.get(endNodePos);
    }

    public void setRight(int right) {
        //同步
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        // Keeps the left edge and moves only the right one; rightMargin is measured from the
        // shared total width.
        mLayoutParams.width = right - mLayoutParams.leftMargin;
        mLayoutParams.rightMargin = YglView.VIEW_ALL_WIDTH - right;
        mView.setLayoutParams(mLayoutParams);
    }

    public void sync() {
        //同步
        int startX = YglView.mXNode.get(startNodePos);
        int endX = YglView.mXNode.get(endNodePos);
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        // Example: mXNode [0, 150, 300] with nodes 0 to 1 gives width 150, leftMargin 0 and
        // rightMargin 150.
        mLayoutParams.width = endX - startX;
        mLayoutParams.leftMargin = startX;
        mLayoutParams.rightMargin = YglView.VIEW_ALL_WIDTH - (startX + mLayoutParams.width);
        mView.setLayoutParams(mLayoutParams);
    }

    public int getTop() {
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        return mLayoutParams.topMargin;
    }

    public int getBottom() {
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        // Bottom edge derived from the margin: with height 2400 and bottomMargin 600 it returns
        // 1800.
        return YglView.VIEW_ALL_HEIGHT - mLayoutParams.bottomMargin;
    }

    public View getView() {
        return mView;
    }

    public void tryZip() {
        // Only spans of two or more columns shrink; a one-column item stays as it is. For example
        // nodes 0 to 3 become 0 to 2, and the view is resized at once.
        if (endNodePos - startNodePos > 1) {
            endNodePos = endNodePos - 1;
            sync();
        }
    }

    public int getRank() {
        // Number of columns spanned, e.g. nodes 1 to 3 gives 2.
        return endNodePos - startNodePos;
    }
}
