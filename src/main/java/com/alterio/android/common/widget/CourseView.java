/*
 * Hosts a YglView inside a FrameLayout and sizes it once the container has been laid out. A task
 * posted from the constructor reads the container width and gives the inner view that width minus
 * 55dp and a fixed height of 1728dp. It then passes the same values to setAllWH. setData depends
 * on that task: if it has not run yet, the data call is posted as well, so it runs after the
 * sizing.
 */
package com.alterio.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tool_library.tools.ScreenUtils;
import com.alterio.android.common.R;
import com.alterio.android.common.bean.CourseBean;

import java.util.List;

public class CourseView extends FrameLayout {

    private YglView mYv = null;
    private int mViewAllHeight = -1;
    private int mViewAllWidth = -1;

    private boolean mViewInit = false;

    public CourseView(@NonNull Context context) {
        this(context, null);
    }

    public CourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_course_view, this, true);
        mYv = findViewById(R.id.yv);

        // Posted so that getWidth() returns the laid-out width; in the constructor it would still
        // be 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Fixed height for the 24-hour grid, giving 72dp per hour.
                mViewAllHeight = ScreenUtils.dp2px(getContext(), 1728);
                mViewAllWidth = getWidth();

                int yglW = mViewAllWidth - ScreenUtils.dp2px(getContext(), 55);
                ViewGroup.LayoutParams params = mYv.getLayoutParams();
                params.width = yglW;
                params.height = mViewAllHeight;
                mYv.setLayoutParams(params);

                // This also stores the sizes in YglView's static fields and resets the grid to a
                // single column.
                mYv.setAllWH(yglW, mViewAllHeight);

                // Marks that sizing has run, so later setData calls go straight through.
                mViewInit = true;
            }
        });
    }

    public void setData(List<CourseBean> list, long startTime) {
        if (mViewInit) {
            mYv.setData(list, startTime);
        } else {
            // Posted tasks run in order, so this one runs after the sizing task above and sees the
            // grid sizes.
            post(new Runnable() {
                @Override
                public void run() {
                    mYv.setData(list, startTime);
                }
            });
        }
    }

    /**
     * Passes the listener straight to the inner view. It can be set before or after setData,
     * because a click reads it only when it happens.
     */
    public void setOnCourseItemClick(YglView.OnCourseItemClick mOnCourseItemClick) {
        mYv.setOnCourseItemClick(mOnCourseItemClick);
    }

}
