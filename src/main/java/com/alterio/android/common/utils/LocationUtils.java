/*
 * Loads a three-level location tree from the location_list.json asset once and serves it as nested
 * lists. The first call of any getter parses the JSON with Gson into a static AllLocationBean.
 * Level-two and level-three groupings are then cut out of the flat lists by the index ranges in
 * cidx and cached in static lists, so later calls return the same list objects. Each outer list
 * lines up by index with list1, and the inner lists of getList3 line up with the matching group
 * from getList2.
 */
package com.alterio.android.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alterio.android.common.bean.parent_bean.AllLocationBean;
import com.android.tool_library.tools.SafeReleaseUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocationUtils {

    /**
     * Parsed asset shared by every caller; null until initData first runs.
     */
    private static AllLocationBean mAllLocationBean = null;
    /**
     * Cache for getList2: one entry per list1 item, filled on the first call only.
     */
    private static List<List<AllLocationBean.ListBean>> listsTwo = new ArrayList<>();
    /**
     * Cache for getList3: for each list1 item, one list per list2 item in its range.
     */
    private static List<List<List<AllLocationBean.ListBean>>> listsThree = new ArrayList<>();

    public static List<AllLocationBean.ListBean> getList1(Context context) {
        initData(context);
        return mAllLocationBean.list1;
    }

    public static List<List<AllLocationBean.ListBean>> getList2(Context context) {
        initData(context);
        // Builds only while empty; a second call returns the cached lists unchanged.
        if (listsTwo.size() == 0) {
            for (AllLocationBean.ListBean listBean : mAllLocationBean.list1) {
                if (listBean.getCidx() != null && listBean.getCidx().size() > 0) {
                    List<AllLocationBean.ListBean> l = new ArrayList<>();
                    // cidx holds an inclusive start and end index into list2, so cidx [3, 5]
                    // copies entries 3, 4 and 5 through subList(3, 6). Only the first two cidx
                    // values are read.
                    l.addAll(mAllLocationBean.list2.subList(listBean.getCidx().get(0), listBean.getCidx().get(1) + 1));
                    listsTwo.add(l);
                } else {
                    // An empty placeholder keeps the outer list aligned with list1 by index.
                    listsTwo.add(new ArrayList<>());
                }
            }
        }
        return listsTwo;
    }

    public static List<List<List<AllLocationBean.ListBean>>> getList3(Context context) {
        initData(context);
        if (listsThree.size() == 0) {
            for (AllLocationBean.ListBean listBean : mAllLocationBean.list1) {
                if (listBean.getCidx() != null && listBean.getCidx().size() > 0) {
                    List<List<AllLocationBean.ListBean>> l = new ArrayList<>();
                    for (AllLocationBean.ListBean bean : mAllLocationBean.list2.subList(listBean.getCidx().get(0), listBean.getCidx().get(1) + 1)) {
                        if (bean.getCidx() != null && bean.getCidx().size() > 0) {
                            // Unlike getList2, the subList view of list3 is added as it is, not
                            // copied into a new list.
                            l.add(mAllLocationBean.list3.subList(bean.getCidx().get(0), bean.getCidx().get(1) + 1));
                        } else {
                            l.add(new ArrayList<>());
                        }
                    }
                    listsThree.add(l);
                } else {
                    listsThree.add(new ArrayList<>());
                }
            }
        }
        return listsThree;
    }

    /**
     * Parses only while the cache is null; later calls reuse the same object.
     */
    private static void initData(Context context) {
        if (mAllLocationBean == null) {
            Gson gson = new Gson();
            String json = getJson(context, "location_list.json");
            mAllLocationBean = gson.fromJson(json, AllLocationBean.class);
        }
    }

    /**
     * Reads a UTF-8 asset into one string. Lines are joined without separators, which JSON
     * tolerates because line breaks are only whitespace there.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an IOException the trace is printed and whatever was read so far is returned, an
            // empty string if the asset could not be opened.
            e.printStackTrace();
        } finally {
            // Closing the reader closes the asset stream under it.
            SafeReleaseUtils.Companion.close(bf);
        }
        return stringBuilder.toString();
    }
}
