/*
 * Shows bottom wheel pickers for choosing items, built with the pickerview library's
 * OptionsPickerBuilder and sharing one look: the same button texts, sizes, colors and non-cyclic
 * wheels. Each public method follows the same order: hide the soft keyboard, build the view with a
 * selection listener, fill it with setPicker, show it, and return it so the caller can keep or
 * dismiss it. The listener gets the selected wheel positions and maps them back to data before
 * calling the caller's onConfirm. The location picker fills three linked columns from
 * LocationUtils and looks up the second and third levels with bounds checks.
 */
package com.alterio.android.common.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import com.android.tool_library.tools.KeyboardktUtils
import com.alterio.android.common.R
import com.alterio.android.common.bean.OptionsData
import com.alterio.android.common.bean.parent_bean.AllLocationBean
import com.alterio.android.common.common.ExpandClass.getSimpleColor
import com.alterio.android.common.utils.LocationUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

object PickerUtil {
    /**
     * Single-column picker over OptionsData that starts on the entry whose name matches
     * defaultValue, and returns the chosen entry itself, not its index.
     */
    fun showSelectItemPicker(
        activity: Activity,
        defaultValue: String,
        dataList: List<OptionsData>,
        onConfirm: (OptionsData) -> Unit
    ): OptionsPickerView<OptionsData> {
        // Closes the soft keyboard through the activity's decor view before the picker is shown.
        KeyboardktUtils.hideKeyboard(activity.window.decorView)
        // options1 is the position in the first column; only that column is filled, so option2 and
        // options3 are ignored.
        val pvOptions = OptionsPickerBuilder(
            activity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                onConfirm(dataList[options1])
            })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->
            })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSubCalSize(13)
            .setSubmitColor(activity.getSimpleColor(R.color.first_color))
            .setCancelColor(Color.parseColor("#464646"))
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setContentTextSize(23)
            .isCenterLabel(false)
            .setCyclic(
                false,
                false,
                false
            )
            .setSelectOptions(getDagaultOptions(dataList, defaultValue))
            .isDialog(false)
            .isRestoreItem(false)
            .build<OptionsData>()

        // Data is set after build and before show, so the first wheel has items when it appears.
        pvOptions.setPicker(dataList)
        pvOptions.show()
        return pvOptions
    }

    /**
     * Returns the index of the first entry whose name equals value, or 0 when the list is empty or
     * nothing matches. For names A, B, B and value B it returns 1, and for value C it returns 0.
     */
    private fun getDagaultOptions(list: List<OptionsData>, value: String): Int {
        list.forEachIndexed { index, optionsData ->
            if (value == optionsData.name) {
                return index
            }
        }
        return 0
    }

    /**
     * Same picker over plain Ints, but defaultValue is passed straight to setSelectOptions as a
     * wheel position and is not searched for in dataList.
     */
    fun showSelectItemPicker1(
        activity: Activity,
        defaultValue: Int,
        dataList: List<Int>,
        onConfirm: (Int) -> Unit
    ): OptionsPickerView<Int> {
        KeyboardktUtils.hideKeyboard(activity.window.decorView)
        val pvOptions = OptionsPickerBuilder(
            activity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                onConfirm(dataList[options1])
            })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->
            })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSubCalSize(13)
            .setSubmitColor(activity.getSimpleColor(R.color.first_color))
            .setCancelColor(Color.parseColor("#464646"))
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setContentTextSize(23)
            .isCenterLabel(false)
            .setCyclic(
                false,
                false,
                false
            )
            .setSelectOptions(defaultValue)
            .isDialog(false)
            .isRestoreItem(false)
            .build<Int>()

        pvOptions.setPicker(dataList)
        pvOptions.show()
        return pvOptions
    }

    /**
     * Generic version that always starts on position 0 and hands back dataList[options1] of type T
     * on confirm.
     */
    fun <T> showSelectItemPicker2(
        activity: Activity,
        dataList: List<T>,
        onConfirm: (T) -> Unit
    ): OptionsPickerView<T> {
        KeyboardktUtils.hideKeyboard(activity.window.decorView)
        val pvOptions = OptionsPickerBuilder(
            activity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                onConfirm(dataList[options1])
            })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->
            })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSubCalSize(13)
            .setSubmitColor(activity.getSimpleColor(R.color.first_color))
            .setCancelColor(Color.parseColor("#464646"))
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setContentTextSize(23)
            .isCenterLabel(false)
            .setCyclic(
                false,
                false,
                false
            )
            .setSelectOptions(0)
            .isDialog(false)
            .isRestoreItem(false)
            .build<T>()

        pvOptions.setPicker(dataList)
        pvOptions.show()
        return pvOptions
    }

    /**
     * Three-level location picker; onConfirm always gets a first-level bean, while the second and
     * third can be null when that level has no entry at the chosen index.
     */
    fun showLocationPicker(
        activity: Activity,
        onConfirm: (AllLocationBean.ListBean, AllLocationBean.ListBean?, AllLocationBean.ListBean?) -> Unit
    ): OptionsPickerView<AllLocationBean.ListBean> {
        KeyboardktUtils.hideKeyboard(activity.window.decorView)
        val pvOptions = OptionsPickerBuilder(
            activity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                onConfirm(
                    LocationUtils.getList1(activity)[options1],
                    getDataTwo(activity, options1, option2),
                    getDataThree(activity, options1, option2, options3)
                )
            })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->
            })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setSubCalSize(13)
            .setSubmitColor(activity.getSimpleColor(R.color.first_color))
            .setCancelColor(Color.parseColor("#464646"))
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setContentTextSize(23)
            .isCenterLabel(false)
            .setCyclic(
                false,
                false,
                false
            )
            .setSelectOptions(0)
            .isDialog(false)
            .isRestoreItem(false)
            .build<AllLocationBean.ListBean>()

        // The second and third lists are nested per parent, so the wheels under one column follow
        // the current choice in the column before it.
        pvOptions.setPicker(
            LocationUtils.getList1(activity),
            LocationUtils.getList2(activity),
            LocationUtils.getList3(activity)
        )
        pvOptions.show()
        return pvOptions
    }

    /**
     * Returns list2[options1][options2], or null when the list or the inner list is null or either
     * index is out of range. If the list holds 3 first-level groups and options1 is 5, the result
     * is null.
     */
    private fun getDataTwo(context: Context, options1: Int, options2: Int): AllLocationBean.ListBean? {
        val list = LocationUtils.getList2(context)
        if (list != null && list.size > options1) {
            if (list[options1] != null && list[options1].size > options2) {
                return list[options1][options2]
            }
        }
        return null
    }

    /**
     * Same guarded lookup one level deeper: each level is checked for null and size before it is
     * indexed, and any miss yields null rather than an exception.
     */
    private fun getDataThree(
        context: Context,
        options1: Int,
        options2: Int,
        options3: Int
    ): AllLocationBean.ListBean? {
        val list = LocationUtils.getList3(context)
        if (list != null && list.size > options1) {
            if (list[options1] != null && list[options1].size > options2) {
                if (list[options1][options2] != null && list[options1][options2].size > options3) {
                    return list[options1][options2][options3]
                }
            }
        }
        return null
    }
}
