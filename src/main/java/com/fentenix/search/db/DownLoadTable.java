/*
 * LitePal model for a page kept for offline reading: its address, a display name and the whole
 * HTML in one text column, so the row can be shown without the network. id is the row key that
 * LitePal fills in on save.
 */
package com.fentenix.search.db;

import org.litepal.crud.DataSupport;

/**
 * 离线保存的网页：downLoadBtystr 是网页的HTML
 */
public class DownLoadTable extends DataSupport {
    private int id;
    private String downLoadUrl;
    private String downLoadBtystr;
    private String downLoadName;
    /**
     * Same name and int type as the field in CollectTable and HistoryTable.
     */
    private int collectNotData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getDownLoadBtystr() {
        return downLoadBtystr;
    }

    public void setDownLoadBtystr(String downLoadBtystr) {
        this.downLoadBtystr = downLoadBtystr;
    }

    public String getDownLoadName() {
        return downLoadName;
    }

    public void setDownLoadName(String downLoadName) {
        this.downLoadName = downLoadName;
    }

    public int getCollectNotData() {
        return collectNotData;
    }

    public void setCollectNotData(int collectNotData) {
        this.collectNotData = collectNotData;
    }
}
