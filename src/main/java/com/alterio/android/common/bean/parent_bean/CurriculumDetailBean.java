package com.alterio.android.common.bean.parent_bean;

import java.util.List;

/**
 * Course detail. The pay screen gets it as JSON, so it must survive a Gson round trip. pricing is
 * kept as the text the server sends and is passed on unchanged.
 */
public class CurriculumDetailBean {

    private String id;
    private String name;
    private List<String> banner;
    private String pricing;
    private String label;
    private String description;
    private String totalClassTime;
    private boolean isBuy;
    private boolean isTools;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getBanner() {
        return banner;
    }

    public String getPricing() {
        return pricing;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalClassTime() {
        return totalClassTime;
    }

    public boolean isIsBuy() {
        return isBuy;
    }

    public boolean isIsTools() {
        return isTools;
    }
}
