/*
 * LitePal model for one visited page, in a table separate from the favourites, so listing or
 * deleting rows in one table never touches the other. Its fields mirror CollectTable's, so a row
 * can be copied between the two with matching getters and setters, even though the classes share
 * no common type.
 */
package com.fentenix.search.db;

import org.litepal.crud.DataSupport;

/**
 * 浏览历史，字段与收藏相同
 */
public class HistoryTable extends DataSupport {
    private int id;
    private String collectName;
    private String collectUrl;
    private String collectIcon;
    private int collectNotData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public void setCollectUrl(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    public String getCollectIcon() {
        return collectIcon;
    }

    public void setCollectIcon(String collectIcon) {
        this.collectIcon = collectIcon;
    }

    public int getCollectNotData() {
        return collectNotData;
    }

    public void setCollectNotData(int collectNotData) {
        this.collectNotData = collectNotData;
    }
}
