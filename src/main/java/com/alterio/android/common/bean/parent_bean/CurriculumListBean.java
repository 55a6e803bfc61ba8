/*
 * Read-only list entry holding an id, image, name, label and pricing, all Strings kept as
 * received; nothing here parses or checks them.
 */
package com.alterio.android.common.bean.parent_bean;

public class CurriculumListBean {

    private String id;
    private String img;
    private String name;
    private String label;
    private String pricing;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getPricing() {
        return pricing;
    }
}
