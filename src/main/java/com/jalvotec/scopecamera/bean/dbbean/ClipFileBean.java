package com.jalvotec.scopecamera.bean.dbbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 编辑后保存的文件
 */
@Entity
public class ClipFileBean implements Serializable {
    private static final long serialVersionUID = 3860317712649536512L;
    @Id(autoincrement = true)
    private Long id;
    private String clipFilePath; //编辑后文件的全路径
    private String fileName;
    private int fileType; //图片 视频
    private String videoTime;
    private String saveTime; //保存日期
    @Generated(hash = 527565314)
    public ClipFileBean(Long id, String clipFilePath, String fileName, int fileType,
            String videoTime, String saveTime) {
        this.id = id;
        this.clipFilePath = clipFilePath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.videoTime = videoTime;
        this.saveTime = saveTime;
    }
    @Generated(hash = -642501272)
    public ClipFileBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getClipFilePath() {
        return this.clipFilePath;
    }
    public void setClipFilePath(String clipFilePath) {
        this.clipFilePath = clipFilePath;
    }
    public String getFileName() {
        return this.fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public int getFileType() {
        return this.fileType;
    }
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
    public String getVideoTime() {
        return this.videoTime;
    }
    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
    public String getSaveTime() {
        return this.saveTime;
    }
    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }
}
