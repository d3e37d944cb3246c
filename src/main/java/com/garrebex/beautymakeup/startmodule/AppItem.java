/*
 * Holds the name, link, icon URL and account link of one promoted app. accountLink has a setter
 * but no getter in this class.
 */
package com.garrebex.beautymakeup.startmodule;

/**
 * One promoted app. Gson stores it by these field names.
 */
public class AppItem {
    private String appName;
    private String appLink;
    private String appIcon;
    private String accountLink;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getAppIcon() {
        // A URL string; AppListAdapter loads it with Glide.
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }
}
