// Stand-in for PictureViewer: what ImagePagerActivity shows (image urls, start page, page counter,
// save button). Serializable so it travels in the Intent.
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<String> listData;
    private final int position;
    private final boolean showNumber;
    private final boolean needDownload;

    private PictureConfig(Builder builder) {
        this.listData = builder.listData != null ? builder.listData : new ArrayList<String>();
        this.position = builder.position;
        this.showNumber = builder.showNumber;
        this.needDownload = builder.needDownload;
    }

    public ArrayList<String> getListData() {
        return listData;
    }

    public int getPosition() {
        return position;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public static class Builder {
        private ArrayList<String> listData;
        private int position;
        private boolean showNumber;
        private boolean needDownload;

        public Builder setListData(ArrayList<String> listData) {
            this.listData = listData;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setIsShowNumber(boolean showNumber) {
            this.showNumber = showNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
