/*
 * Serializable update-check fields. DwonLoadUtil passes filename to new URL as the full download
 * address.
 */
package com.fentenix.search.bean;

import java.io.Serializable;

public class UpdateVersionBean implements Serializable {

    public boolean isUpdate;
    public int appVersionCode;
    public String desc;
    public boolean forceUpdate;
    public String filename;
    public int version;
}
