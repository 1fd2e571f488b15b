package com.obvotor.xiaobao.entity;

/**
 * EventBus event from SearchActivity: flag is the receiving screen's TAG, content the search text.
 */
public class EventCarrier {

    private String flag;
    private String content;

    public EventCarrier(String flag, String content) {
        this.flag = flag;
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }
}
