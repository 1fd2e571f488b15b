package com.obvotor.xiaobao.entity;

/**
 * Local test row of the balance message list: an image url and a text.
 */
public class BalanceTestBean extends BaseBean {

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
