/*
 * Mutable serializable record for one media file: names, size, several download and storage paths,
 * time strings, a camera id, a selection flag and an int file type. Because equals and hashCode
 * look only at fileName, a HashSet keeps a single bean per name, and List.contains or remove match
 * on the name alone. Callers fill it through the fifteen-argument constructor or through setters.
 * Nothing is validated or derived, and every field except isSelect and fileType may be null.
 */
package com.jalvotec.scopecamera.bean.dbbean;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("ALL")
public class ThumbFileBean implements Serializable{
    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable while the field set
     * stays compatible; changing it breaks deserializing older data.
     */
    private static final long serialVersionUID = 107550297031643340L;
    private Long id;
    private String fileName;
    private String appName;
    private String fileSize;
    private String url; //缩略图下载链接
    private String smallUrl; //视频预览
    private String filePath; //全路径
    private String cameraPath; //相机中的路径
    private String smallCameraPath; //缩略图所在路径，供下载用
    private String h265Path;
    private String time;
    private Long cameraId;
    private String videoTime;
    private String resolution;
    /**
     * The constructor does not take this flag, so it starts false on every new bean and changes
     * only through setSelect.
     */
    private boolean isSelect;
    /**
     * Stored as a plain int with no constants defined here; a bean built with the no-arg
     * constructor reads 0.
     */
    private int fileType; //图片 视频

    /**
     * Argument order differs from the field declaration order: time comes before cameraPath,
     * fileType before h265Path, and cameraId is last, so positional calls must follow this
     * signature, not the field list.
     */
    public ThumbFileBean(Long id, String fileName, String appName, String fileSize, String url, String smallUrl, String filePath, String time, String cameraPath, String smallCameraPath, int fileType, String h265Path, String videoTime, String resolution, Long cameraId) {
        this.id = id;
        this.fileName = fileName;
        this.appName = appName;
        this.fileSize = fileSize;
        this.url = url;
        this.smallUrl = smallUrl;
        this.filePath = filePath;
        this.time = time;
        this.cameraPath = cameraPath;
        this.smallCameraPath = smallCameraPath;
        this.fileType = fileType;
        this.h265Path = h265Path;
        this.videoTime = videoTime;
        this.resolution = resolution;
        this.cameraId = cameraId;
    }

    /**
     * Leaves every reference field null, fileType 0 and isSelect false, for filling through
     * setters.
     */
    public ThumbFileBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getCameraId() {
        return cameraId;
    }

    public void setCameraId(Long cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Prints only id, fileName, fileSize, url, filePath, time and cameraId; the other paths, the
     * type, the resolution and the selection flag never appear in this output.
     */
    @Override
    public String toString() {
        return "ThumbFileBean{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", time='" + time + '\'' +
                ", cameraId=" + cameraId +
                '}';
    }

    public String getCameraPath() {
        return cameraPath;
    }

    public void setCameraPath(String cameraPath) {
        this.cameraPath = cameraPath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getSmallCameraPath() {
        return smallCameraPath;
    }

    public void setSmallCameraPath(String smallCameraPath) {
        this.smallCameraPath = smallCameraPath;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getH265Path() {
        return h265Path;
    }

    public void setH265Path(String h265Path) {
        this.h265Path = h265Path;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ThumbFileBean)) return false;
        ThumbFileBean thumbFileBean = (ThumbFileBean)obj;
        // Equality uses fileName alone, so two beans with the same name but different paths or
        // cameras count as equal; hashCode follows it. A null fileName equals only a null one.
        return Objects.equals(this.fileName, thumbFileBean.getFileName());
    }

    @Override
    public int hashCode() {
        // Matches equals: the same fileName gives the same hash, and a null fileName hashes to 0.
        return Objects.hashCode(fileName);
    }
}
