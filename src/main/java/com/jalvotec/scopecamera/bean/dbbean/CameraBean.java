package com.jalvotec.scopecamera.bean.dbbean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 已连接过的相机
 */
@Entity
public class CameraBean implements Serializable {
    private static final long serialVersionUID = -5408270843106226542L;
    @Id(autoincrement = true)
    private Long id;
    private String name; //相机名称
    private String macAdress; //手机MAC地址
    private String ssid; //相机WIFI名称
    private String BSSID; //相机WIFI的BSSID
    @Generated(hash = 1520785370)
    public CameraBean(Long id, String name, String macAdress, String ssid,
            String BSSID) {
        this.id = id;
        this.name = name;
        this.macAdress = macAdress;
        this.ssid = ssid;
        this.BSSID = BSSID;
    }
    @Generated(hash = -1399301919)
    public CameraBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getMacAdress() {
        return this.macAdress;
    }
    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }
    public String getSsid() {
        return this.ssid;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public String getBSSID() {
        return this.BSSID;
    }
    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }
}
