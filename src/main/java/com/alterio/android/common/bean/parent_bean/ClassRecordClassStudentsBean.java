package com.alterio.android.common.bean.parent_bean;

/**
 * A student who can join a class. select is only local state for the pick list and starts false.
 */
public class ClassRecordClassStudentsBean {

    private String accountId;
    private String name;
    private boolean select;

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
