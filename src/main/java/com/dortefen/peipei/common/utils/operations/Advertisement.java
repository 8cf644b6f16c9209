/*
 * Holds one operations ad slot's settings as strings and is kept inside Industry and stored
 * through Java serialization. Only the link setter does any work: a non-empty link gets the saved
 * locate_city preference appended as a city query parameter, joined with & when the link already
 * has a ? and with ? otherwise. toString lists every field for logging.
 */
package com.dortefen.peipei.common.utils.operations;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;

import java.io.Serializable;

/**
 * Description:运营广告实体，on开关（ 0/1）,interval间隔（小时）
 **/
public class Advertisement implements Serializable {

    /**
     * isShow treats the slot as enabled only when this is exactly "1".
     */
    private String on; //开关
    /**
     * isShow parses this with Long.parseLong; a value that does not parse counts as zero hours.
     */
    private String interval; //小时
    private String picUrl; //图片地址
    private String linkUrl; //外链地址
    private String textTip; //文本提示文案
    private String version; //版本号
    private String isclick; //是否可以点击


    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * The value changes on the way in, so passing getLinkUrl back here appends city a second time.
     * Deserialization does not call this setter, so a stored link keeps its appended form.
     * Example: "a?x=1" with city "sh" becomes "a?x=1&city=sh".
     */
    public void setLinkUrl(String linkUrl) {
        if (!StringUtils.isNullOrEmpty(linkUrl)) {
            if (linkUrl.indexOf("?") != -1) {
                linkUrl += "&city=" + SharedPreferencesUtil.getInstance(App.getApp()).getString("locate_city", "");
            } else {
                linkUrl += "?city=" + SharedPreferencesUtil.getInstance(App.getApp()).getString("locate_city", "");
            }
        }
        this.linkUrl = linkUrl;
    }

    public String getTextTip() {
        return textTip;
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsclick() {
        return isclick;
    }

    public void setIsclick(String isclick) {
        this.isclick = isclick;
    }

    @Override
    public String toString() {
        return "Advertisement{" +
                "on='" + on + '\'' +
                ", interval='" + interval + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", textTip='" + textTip + '\'' +
                ", version='" + version + '\'' +
                ", isclick='" + isclick + '\'' +
                '}';
    }
}
