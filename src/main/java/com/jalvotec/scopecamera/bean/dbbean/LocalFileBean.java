package com.jalvotec.scopecamera.bean.dbbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 下载到手机的文件
 */
@Entity
public class LocalFileBean implements Serializable {
    private static final long serialVersionUID = -2873616180924213853L;
    @Id(autoincrement = true)
    private Long id;
    private String localPath; //本地全路径
    private String thumbPath; //缩略图路径
    private String fileName;
    private String fileSize;
    private String fileTime;
    private String videoTime;
    private int fileType; //图片 视频
    private String appName;
    @Transient
    private boolean isSelect;
    @Generated(hash = -315059732)
    public LocalFileBean(Long id, String localPath, String thumbPath,
            String fileName, String fileSize, String fileTime, String videoTime,
            int fileType, String appName) {
        this.id = id;
        this.localPath = localPath;
        this.thumbPath = thumbPath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileTime = fileTime;
        this.videoTime = videoTime;
        this.fileType = fileType;
        this.appName = appName;
    }
    @Generated(hash = -1666209519)
    public LocalFileBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getLocalPath() {
        return this.localPath;
    }
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    public String getThumbPath() {
        return this.thumbPath;
    }
    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
    public String getFileName() {
        return this.fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFileSize() {
        return this.fileSize;
    }
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
    public String getFileTime() {
        return this.fileTime;
    }
    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }
    public String getVideoTime() {
        return this.videoTime;
    }
    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
    public int getFileType() {
        return this.fileType;
    }
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
    public String getAppName() {
        return this.appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
