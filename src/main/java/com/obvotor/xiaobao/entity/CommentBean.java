package com.obvotor.xiaobao.entity;

/**
 * One product review, filled by Gson from "evaluateInfo" (GoodsDetail) and
 * "productEvaluateInfoList" (CommentListActivity).
 */
public class CommentBean extends BaseBean {

    private String userIcon;
    private String userNickName;
    private String content;

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getContent() {
        return content;
    }
}
