package com.alterio.android.common.bean.parent_bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * The region tree read from the bundled location_list.json. The three levels are flat lists; each
 * entry's cidx is the inclusive [first, last] index range of its children in the next list.
 */
public class AllLocationBean {

    public List<ListBean> list1;
    public List<ListBean> list2;
    public List<ListBean> list3;

    /**
     * A province, city or district. The picker wheel shows its fullname.
     */
    public static class ListBean implements IPickerViewData {

        private String fullname;
        private List<Integer> cidx;

        public String getFullname() {
            return fullname;
        }

        public List<Integer> getCidx() {
            return cidx;
        }

        @Override
        public String getPickerViewText() {
            return fullname;
        }
    }
}
