/*
 * Response shape for a list of functions. It holds a data list of entries, and each entry has an
 * id, a title, delay text and enable text read from JSON, plus an icon id that the app sets
 * locally.
 */
package com.bralarel.stuteams.stumanagement.net.bean;

import java.util.List;

/**
 * doorServiceList 返回的功能列表
 */
public class LockFunBean {
    private List<DataBean> data;

    /**
     * Returns null when the JSON has no data field.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String delay;   // 延时设置或电话号码，见 UnLockActivity
        /**
         * enable is kept as text, so callers compare strings rather than booleans.
         */
        private String enable;
        /**
         * Because the field is transient, Gson's default settings skip it. It stays 0 until
         * setLocalIcon is called after parsing.
         */
        private transient int localIcon;  // 本地图标，不从服务器读取

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDelay() {
            return delay;
        }

        public String getEnable() {
            return enable;
        }

        public int getLocalIcon() {
            return localIcon;
        }

        public void setLocalIcon(int localIcon) {
            this.localIcon = localIcon;
        }
    }
}
