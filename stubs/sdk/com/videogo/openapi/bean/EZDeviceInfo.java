/* Stand-in for the camera SDK's public device bean: keeps the serial and the support flags. */
package com.videogo.openapi.bean;

public class EZDeviceInfo {
    private String deviceSerial;
    private boolean supportDefence;
    private boolean supportDefencePlan;
    private boolean supportPTZ;
    private boolean supportTalk;
    private boolean supportUpgrade;
    private boolean supportZoom;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public boolean isSupportDefence() {
        return supportDefence;
    }

    public void setSupportDefence(boolean supportDefence) {
        this.supportDefence = supportDefence;
    }

    public void setSupportDefencePlan(boolean supportDefencePlan) {
        this.supportDefencePlan = supportDefencePlan;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public void setSupportPTZ(boolean supportPTZ) {
        this.supportPTZ = supportPTZ;
    }

    public boolean isSupportTalk() {
        return supportTalk;
    }

    public void setSupportTalk(boolean supportTalk) {
        this.supportTalk = supportTalk;
    }

    public void setSupportUpgrade(boolean supportUpgrade) {
        this.supportUpgrade = supportUpgrade;
    }

    public void setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
    }
}
