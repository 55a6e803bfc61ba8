/*
 * Lays out course blocks on a one-day vertical timeline with up to three visible columns and draws
 * a line for each hour. time2Hight turns times into y positions. The columns are a list of x node
 * positions in the static mXNode, which CourseItem shares. createItem places each course: a time
 * range with no overlap gets the full visible width. Otherwise hasPlace looks for a free column,
 * narrowing wide overlapping blocks if needed, and failing that addThisOneToBack adds a column.
 * Past three columns the view grows wider than its display width, and new columns land in the
 * hidden area. setAllWH has to run before setData, since the columns and heights come from it.
 */
package com.alterio.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alterio.android.common.R;
import com.alterio.android.common.bean.CourseBean;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 大小格子模式
 */
public class YglView extends FrameLayout {

    private static final String TAG = "YglView";

    /**
     * 86,400,000 ms; the times passed to createItem must end within it.
     */
    public static final int A_DAY_TIME_COUNT = 24 * 60 * 60 * 1000;//一天时间的毫秒

    /**
     * Static, so every YglView and every CourseItem read the same sizes; -1 means setAllWH has not
     * run.
     */
    public static int VIEW_ALL_HEIGHT = -1;//控件高度
    public static int VIEW_ALL_WIDTH = -1;//控件全宽度

    /**
     * Visible size. Unlike VIEW_ALL_WIDTH, the width stays fixed when hidden columns are added.
     */
    private int mDisplayHeight = -1;//显示高度
    private int mDisplayWidth = -1;//显示宽度

    /**
     * VIEW_ALL_HEIGHT / 24, truncated; e.g. a height of 2400 gives 100.
     */
    private int mItemTimeHeight = -1;//一个小时的高度
    private Paint mLinePaint = null;

    // 每个格子的起始
    // size >= 2 起始两个一定有值 (0, VIEW_ALL_WIDTH)
    // RANK + 1 >= size >= 2 显示区域格子左右坐标点
    // size > RANK + 1 隐藏区域格子左右坐标点 xxxNode.get(0) == 0 && xxxNode.get(xxxNode.size() - 1) == VIEW_ALL_WIDTH == mXNode.get(RANK)
    // 隐藏格子数量 mXNode.size() - (RANK + 1)
    public static List<Integer> mXNode = new ArrayList<>();

    private static final int RANK = 3;//最大可显示几列

    /**
     * Placed items in the order they were added; an item's index is the position reported when it
     * is clicked.
     */
    private List<CourseItem> mData = new ArrayList<>();

    public YglView(@NonNull Context context) {
        this(context, null);
    }

    public YglView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YglView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint = new Paint();
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.dbdbdb));
        mLinePaint.setStrokeWidth(1);
        // A FrameLayout skips onDraw unless told to draw, and the hour lines are drawn there.
        setWillNotDraw(false);
    }

    /**
     * 设置控件宽高
     */
    public void setAllWH(int w, int h) {
        VIEW_ALL_WIDTH = w;
        VIEW_ALL_HEIGHT = h;

        mDisplayWidth = w;
        mDisplayHeight = h;

        // Resets to a single column across the full width, dropping any columns added for earlier
        // data.
        mXNode.clear();
        mXNode.add(0);
        mXNode.add(VIEW_ALL_WIDTH);

        mItemTimeHeight = VIEW_ALL_HEIGHT / 24;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setAllWH supplies the sizes.
        if (VIEW_ALL_HEIGHT == -1 || VIEW_ALL_WIDTH == -1) {
            return;
        }

        for (int i = 0; i < 24; i++) {
            int y2 = mItemTimeHeight * (i + 1) - mItemTimeHeight / 2;
            canvas.drawLine(0, y2, VIEW_ALL_WIDTH, y2, mLinePaint);
        }
    }

    public void setData(List<CourseBean> list, long startTime) {
        // Clears views and items but not mXNode, so columns added for earlier data remain until
        // setAllWH runs again.
        removeAllViews();
        mData.clear();

        for (CourseBean courseBean : list) {
            // Times are made relative to startTime, which is taken as the start of the shown day.
            createItem(courseBean.getSchoolTime() - startTime, courseBean.getQuittingTime() - startTime, courseBean);
        }
    }

    public void createItem(long startTime, long endTime, CourseBean content) {

        // Rejects empty or reversed ranges and ends later than one day. Such courses are skipped
        // and get no click position.
        if (endTime <= startTime || endTime > A_DAY_TIME_COUNT) {
            Log.e(TAG, "时间超出范围");
            return;
        }

        int top = time2Hight(startTime);
        int bottom = time2Hight(endTime);

        List<CourseItem> tempList = thisYSectionItem(top, bottom);
        // No block overlaps this time range, so the course spans every visible column.
        if (tempList.size() == 0) {
            addViewToAnyWhere(0, top, getDisPlayMaxNodePos(), bottom, content);

        } else {

            // hasPlace adds the view itself when it finds room; a column is added only when it
            // returns false.
            if (!hasPlace(top, bottom, content))
                addThisOneToBack(top, bottom, content);
        }
    }

    private int time2Hight(long t) {
        // Adds half an hour before scaling and clamps at the full height. Example: height 2400 and
        // t of one hour give 2400 * 5,400,000 / 86,400,000 = 150.
        float h = (float) VIEW_ALL_HEIGHT * (t + 30 * 60 * 1000) / (float) A_DAY_TIME_COUNT;
        return h > VIEW_ALL_HEIGHT ? VIEW_ALL_HEIGHT : (int) h;
    }

    private void addThisOneToBack(int top, int bottom, CourseBean content) {

        // With three or more visible columns, each column keeps a third of the display width and
        // the view widens. With fewer, the current width is split among one more column.
        if (mXNode.size() >= RANK + 1) {

            ///扩列
            int allRank = mXNode.size() + 1 - 1;//减去最后一个
            // allRank is the current column count plus one. Nodes [0, 100, 200, 300] with display
            // width 300 give 4 columns of 100 and nodes [0, 100, 200, 300, 400].
            int eachRankWidth = mDisplayWidth / RANK;

            mXNode.clear();
            for (int m = 0; m < allRank + 1; ++m) {
                mXNode.add(eachRankWidth * m);
            }

            //显示列宽不变，总列数增加，所以增加隐藏列数
            VIEW_ALL_WIDTH = eachRankWidth * allRank;
            // The new width is larger than the display width, so the extra column lies past its
            // right edge.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = VIEW_ALL_WIDTH;
            params.height = VIEW_ALL_HEIGHT;
            setLayoutParams(params);
            //最后一个设置正确
            mXNode.set(mXNode.size() - 1, VIEW_ALL_WIDTH);

            Log.e(TAG, "加列之后2：mXNode.size()：" + mXNode.size());
            for (int j = 0; j < mXNode.size(); j++) {
                Log.e(TAG, "加列之后2：mXNode" + j + "：" + mXNode.get(j));
            }

            // The new course takes the last column, which lies in the hidden area.
            addViewToAnyWhere(mXNode.size() - 2, top, mXNode.size() - 1, bottom, content);

        } else {

            ///扩列
            int allRank = mXNode.size() + 1 - 1;//减去最后一个
            // Example: width 300 with nodes [0, 300] gives 2 columns of 150 and nodes [0, 150,
            // 300]. Rounding is absorbed by resetting the last node to the full width.
            int eachRankWidth = VIEW_ALL_WIDTH / allRank;

            mXNode.clear();
            for (int m = 0; m < allRank + 1; ++m) {
                mXNode.add(eachRankWidth * m);
            }
            //最后一个设置正确
            mXNode.set(mXNode.size() - 1, VIEW_ALL_WIDTH);

            //因为格子数量改变，所以重新同步CourseItem
            for (CourseItem view : mData) {
                // Items keep their node indices, so a block that spanned nodes 0 to 1 across the
                // full width now covers only the first column.
                view.sync();
            }

            Log.e(TAG, "加列之后：mXNode.size()：" + mXNode.size());
            // The new course goes into the newly added last column.
            addViewToAnyWhere(mXNode.size() - 2, top, mXNode.size() - 1, bottom, content);
        }
    }

    /**
     * Places the course in a free column if there is one and returns true. It returns false when
     * every column is fully covered in this time range.
     */
    private boolean hasPlace(int top, int bottom, CourseBean content) {

        Section mySection = canInsertSections(top, bottom);
        if (mySection != null) {

            boolean hasPlaceInDisplay = false;

            // The free column lies outside the visible area, so wide overlapping blocks are
            // narrowed one at a time to try to open a visible slot.
            if (mySection.startNodePos >= getDisPlayMaxNodePos()) {
                List<CourseItem> itemList = thisYSectionItem(top, bottom);

                List<CourseItem> bigItemList = new ArrayList<>();
                for (CourseItem view : itemList) {
                    if (view.getRank() > 1) {
                        bigItemList.add(view);
                    }
                }

                if (bigItemList.size() > 0) {

                    for (CourseItem big : bigItemList) {
                        // Each narrowing stays in effect even when it opens no visible slot.
                        big.tryZip();
                        Section s = canInsertSections(top, bottom);
                        if (s != null && s.startNodePos < getDisPlayMaxNodePos()) {
                            addViewToAnyWhere(s.startNodePos, top, s.endNodePos, bottom, content);

                            hasPlaceInDisplay = true;
                            break;
                        }
                    }
                }
            }

            if (!hasPlaceInDisplay) {
                // No visible slot opened, so the course goes into the free column found first,
                // which may be hidden.
                addViewToAnyWhere(mySection.startNodePos, top, mySection.endNodePos, bottom, content);
            }

            return true;
        } else {
            Log.e(TAG, "没有空间");
            return false;
        }
    }

    /**
     * Returns the leftmost single column that no block overlapping top to bottom fully covers, or
     * null if there is none.
     */
    private Section canInsertSections(int top, int bottom) {

        List<CourseItem> itemList = thisYSectionItem(top, bottom);

        // With no overlap, the section spans every visible column, from node 0 to the display
        // limit.
        if (itemList.size() == 0) {
            Section mySection = new Section();
            mySection.start = mXNode.get(0);
            mySection.end = mXNode.get(getDisPlayMaxNodePos());
            mySection.startNodePos = 0;
            mySection.endNodePos = getDisPlayMaxNodePos();
            return mySection;
        }

        List<Section> allSections = getAllSection();

        StringBuffer sb = new StringBuffer();
        for (Integer nodeMap : mXNode) {
            sb.append("    " + nodeMap);
        }
        Log.e("xxxxxPos:" + mData.size(), "node:" + sb.toString());

        for (CourseItem view : itemList) {
            Log.e("xxxxxPos:" + mData.size(), view.content.getName() + ":view.getLeft():" + view.getLeft() + "    view.getRight():" + view.getRight());
            for (Iterator<Section> iterator = allSections.iterator(); iterator.hasNext(); ) {
                Log.e(TAG, "while2");
                Section s = iterator.next();

                Log.e(TAG, "有无空间判断:" + "view.getLeft():" + view.getLeft() + "  s.start:" + s.start + "    view.getRight():" + view.getRight() + "    s.end:" + s.end);
                // A column counts as taken only when one block covers all of it. Example: nodes
                // [0, 100, 200] and a block from 0 to 100 remove column 0–100 and leave 100–200
                // (nodes 1 to 2).
                if (view.getLeft() <= s.start && view.getRight() >= s.end) {
                    Log.e(TAG, "移除空间:" + s.start + " - " + s.end);
                    iterator.remove();
                }
            }
        }

        if (allSections.size() > 0) {
            // Sections stay in left-to-right order, so the first one left is the leftmost free
            // column.
            return allSections.get(0);
        }
        return null;
    }

    /**
     * One section per pair of neighbouring nodes, hidden columns included: nodes [0, 100, 200]
     * give 0–100 and 100–200.
     */
    private List<Section> getAllSection() {
        List<Section> sectionList = new ArrayList<>();
        if (mXNode.size() >= 2) {
            for (int i = 0; i < mXNode.size(); i++) {
                if (i < mXNode.size() - 1) {
                    Section section = new Section();
                    section.start = mXNode.get(i);
                    section.end = mXNode.get(i + 1);

                    section.startNodePos = i;
                    section.endNodePos = i + 1;

                    sectionList.add(section);
                }
            }
        } else {
            Log.e(TAG, "mXNode.size()应该大于等于2");
        }
        return sectionList;
    }

    private List<CourseItem> thisYSectionItem(long top, long bottom) {
        List<CourseItem> list = new ArrayList<>();
        for (CourseItem mDatum : mData) {
            // A block overlaps when its top lies in [top, bottom), its bottom lies in (top,
            // bottom], or it covers the whole range. Blocks that only touch the range, such as one
            // ending at top, do not count.
            if (mDatum.getTop() >= top && mDatum.getTop() < bottom
                    || mDatum.getBottom() > top && mDatum.getBottom() <= bottom
                    || mDatum.getBottom() >= bottom && mDatum.getTop() <= top) {
                list.add(mDatum);
            }
        }
        return list;
    }

    /**
     * Widens the range to the union of the overlapping blocks and repeats until the set stops
     * growing. The result is every block chained to the range through overlaps.
     */
    private List<CourseItem> thisYSectionRelevanceItem(long top, long bottom) {
        List<CourseItem> list = thisYSectionItem(top, bottom);
        if (list.size() == 0) {
            return list;
        }
        List<CourseItem> listOld = new ArrayList<>();
        while (listOld.size() != list.size()) {
            Log.e(TAG, "while3");
            int minTop = 0;
            int maxBottom = 0;
            for (int i = 0; i < list.size(); i++) {
                if (i == 0)
                    minTop = list.get(i).getTop();
                else if (list.get(i).getTop() < minTop)
                    minTop = list.get(i).getTop();

                if (i == 0)
                    maxBottom = list.get(i).getBottom();
                else if (list.get(i).getBottom() > maxBottom)
                    maxBottom = list.get(i).getBottom();
            }

            listOld.clear();
            listOld.addAll(list);

            list.clear();
            list.addAll(thisYSectionItem(minTop, maxBottom));
        }
        return listOld;
    }

    private void addViewToAnyWhere(int startNodePos, int top, int endNodePos, int bottom, CourseBean content) {
        // Inflated with no parent; its size and position come from the margins set below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_course, null, false);

        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        QMUILinearLayout ll = view.findViewById(R.id.ll);
        ll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ff6b31));
        ll.setRadius(10);

        tv_1.setText(content.getAttendStudentNum() + " " + content.getName());
        tv_2.setText(content.getLecturerTeacherName() + " " + content.getCourseName());

        int left = mXNode.get(startNodePos);
        int right = mXNode.get(endNodePos);
        int w = right - left;
        int h = bottom - top;

        LayoutParams params = new LayoutParams(w, h);
        // Margins on all four sides pin the view. Width 300, nodes at 150 and 300, top 150 and
        // bottom 250 in height 2400 give margins 150, 150, 0 and 2150.
        params.setMargins(left, top, VIEW_ALL_WIDTH - right, VIEW_ALL_HEIGHT - bottom);
        addView(view, params);

        CourseItem courseItem = new CourseItem(view, startNodePos, endNodePos, content);
        mData.add(courseItem);
        // The click position is the item's index in mData, fixed when it is created. Skipped
        // courses make it differ from the index in the data list.
        int viewPos = mData.size() - 1;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCourseItemClick != null) {
                    mOnCourseItemClick.onItemClick(viewPos, content);
                }
            }
        });
    }

    /**
     * 显示区域最右侧节点的下标，最大为 RANK
     */
    private int getDisPlayMaxNodePos() {
        // Equals size - 1, capped at RANK: a list of 2 nodes gives 1, a list of 6 gives 3.
        return mXNode.size() - 1 < RANK ? mXNode.size() - 1 : RANK;
    }

    /**
     * Read only when a click happens, so it can be set before or after items are added.
     */
    private OnCourseItemClick mOnCourseItemClick = null;

    public void setOnCourseItemClick(OnCourseItemClick mOnCourseItemClick) {
        this.mOnCourseItemClick = mOnCourseItemClick;
    }

    public interface OnCourseItemClick {
        void onItemClick(int position, CourseBean courseItem);
    }

    /**
     * One column between two neighbouring nodes: its start and end in pixels, plus the node
     * indices they come from.
     */
    class Section {
        public int start = 0;
        public int end = 0;

        public int startNodePos = 0;
        public int endNodePos = 0;
    }

}
