package com.obvotor.xiaobao.entity;

/**
 * One product image, filled by Gson from productMap."fileInfo". filePath is relative to the server.
 */
public class NaviImagesBean extends BaseBean {

    private String fileId;
    private String filePath;

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }
}
