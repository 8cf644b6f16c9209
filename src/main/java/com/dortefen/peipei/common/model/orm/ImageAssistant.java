/*
 * Mutable holder of one IMAGE_ASSISTANT row. ImageAssistantDao fills the five-argument constructor
 * in column order, md5 through status, while the empty constructor lets callers fill fields by
 * setters.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * An uploaded figure image, keyed by its md5.
 */
public class ImageAssistant {

    /**
     * The row's key; it must be non-null before an insert, because the MD5 column is TEXT PRIMARY
     * KEY NOT NULL.
     */
    private String md5;
    private Long uid;
    private String img;
    private Long time;
    private Integer status;

    public ImageAssistant() {
    }

    public ImageAssistant(String md5, Long uid, String img, Long time, Integer status) {
        this.md5 = md5;
        this.uid = uid;
        this.img = img;
        this.time = time;
        this.status = status;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
