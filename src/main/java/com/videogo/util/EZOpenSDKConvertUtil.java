/*
 * Copies fields between the open-platform beans and the internal alarm, camera, device and
 * record-file types, one method per direction. Each method fills a destination object the caller
 * has already created and returns nothing, so the caller reads the result from that object
 * afterwards. The methods share no state and can be called in any order. The alarm, camera and
 * device conversions do nothing when either argument is null, while the record-file and cloud-file
 * conversions dereference both arguments directly.
 */
package com.videogo.util;

import com.hik.CASClient.ST_FINDFILE_V17;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.openapi.EZAlarmInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.AlarmInfo;
import com.videogo.openapi.bean.resp.CameraInfo;
import com.videogo.remoteplayback.CloudFileEx;
import com.videogo.remoteplayback.RemoteFileInfo;

/**
 * 萤石开发平台和云视通的数据结构转换工具类
 * */
public class EZOpenSDKConvertUtil {
    
    /**
     * 转换报警信息
     * 
     * @param dest EZAlarmInfo 转换后的类型
     * @param src AlarmInfo 转换前的类型
     * */
    public static void convertAlarmInfo2EZAlarmInfo(EZAlarmInfo dest,
            AlarmInfo src) {
        // Returning early leaves dest exactly as it was, and nothing tells the caller that no copy
        // happened.
        if (dest == null || src == null) {
            return;
        }
        // convert to EZAlarmInfo
        dest.setAlarmId(src.getAlarmId());
        // Getter and setter names differ between the two beans, but each value passes across
        // unchanged with no type conversion.
        dest.setAlarmIsCloud(src.getAlarmCloud());
        dest.setAlarmIsEncyption(src.getAlarmEncryption());
        dest.setAlarmName(src.getAlarmName());
        dest.setAlarmPicUrl(src.getAlarmPicUrl());
        dest.setAlarmStartTime(src.getAlarmStart());
        dest.setAlarmType(src.getAlarmType());
        dest.setCheckSum(src.getCheckSum());
    }
    
    /**
     * 转换摄像头类型
     * 
     * @param info EZCameraInfo 转换后的摄像头信息
     * @param src CameraInfo 转换前的摄像头信息
     * */
    public static void convertCameraInfo2EZCameraInfo(EZCameraInfo info,
            CameraInfo src) {
        if (info == null || src == null) {
            return;
        }
        info.setCameraId(src.getCameraId());
        info.setCameraName(src.getCameraName());
        // The source camera number becomes the destination channel number, copied as is.
        info.setChannelNo(src.getCameraNo());
        info.setDeviceId(src.getDeviceId());
        info.setDeviceSerial(src.getDeviceSerial());
        // Encryption, online and share statuses stay in the source's own form and are not turned
        // into booleans.
        info.setEncryptStatus(src.getIsEncrypt());
        info.setOnlineStatus(src.getStatus());
        info.setPicUrl(src.getPicUrl());
        info.setShareStatus(src.getIsShared());
    }
    
    /**
     * 转换摄像头类型
     * */
    public void convertEZCameraInfo2CameraInfo(CameraInfo destInfo,
            EZCameraInfo srcInfo) {
        // This is an instance method, so it needs an EZOpenSDKConvertUtil object, unlike the
        // static conversions. The channel number and device serial are not written back, so
        // destInfo keeps whatever it already held for them.
        if (destInfo == null || srcInfo == null) {
            return;
        }
        destInfo.setCameraId(srcInfo.getCameraId());
        destInfo.setCameraName(srcInfo.getCameraName());
        destInfo.setDeviceId(srcInfo.getDeviceId());
        destInfo.setIsEncrypt(srcInfo.getEncryptStatus());
        destInfo.setStatus(srcInfo.getOnlineStatus());
        destInfo.setPicUrl(srcInfo.getPicUrl());
        destInfo.setIsShared(srcInfo.getShareStatus());
    }
    
    /**
     * 转换设备类型
     * 
     * @param info: EZDeviceInfo 转换后的设备信息
     * @param src DeviceInfoEx 转换前的设备信息
     * */
    public static void convertDeviceInfoEx2EZDeviceInfo(EZDeviceInfo info,
            DeviceInfoEx src) {
        if (info == null || src == null) {
            return;
        }
        // Only the serial and the six capability flags are written; any other EZDeviceInfo fields
        // keep their earlier values.
        info.setDeviceSerial(src.getBelongSerial());
        // The flags below come from ints, each true only when the value is exactly 1, so 0, 2 or
        // -1 all give false.
        info.setSupportDefence(src.getSupportDefence() == 1);
        // 设置是否支持布防定时计划
        info.setSupportDefencePlan(src.getDefencePlanEnable() == 1);
        // 设置是否支持云台
        info.setSupportPTZ(src.getSupportPtz() == 1);
        // 是否支持对讲
        info.setSupportTalk(src.getSupportTalk() == 1);
        // 是否支持升级
        info.setSupportUpgrade(src.getSupportUpgrade() == 1);
        // 是否支持镜头变倍
        info.setSupportZoom(src.getSupportPtzZoom() == 1);
    }
    
    /**
     * 转换摄像头类型
     * 
     * @param dst EZCameraInfo 转换后的摄像头信息
     * @param src CameraInfoEx 转换前的摄像头信息
     * */
    public static void convertCameraInfoEx2EZCameraInfo(EZCameraInfo dst,
            CameraInfoEx src) {
        if (dst == null || src == null) {
            return;
        }
        dst.setCameraId(src.getCameraID());
        dst.setCameraName(src.getCameraName());
        dst.setChannelNo(src.getChannelNo());
        dst.setDeviceId(src.getDeviceID());
        // The boolean online state becomes the int status: true gives 1 and false gives 0.
        dst.setOnlineStatus(src.isOnline() ? 1 : 0);
        dst.setShareStatus(src.getIsShared());
    }
    
    /**
     * 转换设备录像文件类型
     * */
    public static void convertEZDeviceRecordFile2RemoteFileInfo(
            RemoteFileInfo dst, EZDeviceRecordFile src) {
        // These copies have no null guard, so a null dst or src throws NullPointerException on the
        // first setter call.
        dst.setFileName(src.getFileName());
        dst.setFileSize(src.getFileSize());
        dst.setFileType(src.getFileType());
        dst.setStartTime(src.getStartTime());
        dst.setStopTime(src.getStopTime());
    }
    
    /**
     * 转换设备录像文件类型
     * */
    public static void convert_ST_FINDFILE_V17_to_EZDeviceFile(
            EZDeviceRecordFile info, ST_FINDFILE_V17 st_file) {
        // Reads the public fields of the native file-search result directly.
        info.setFileName(st_file.szFileName);
        info.setFileSize(st_file.iFileSize);
        info.setFileType(st_file.iFileType);
        // Start and stop times arrive as strings and are turned into calendars by
        // Utils.convert16Calender; whatever that parse returns is stored as given.
        info.setStartTime(Utils.convert16Calender(st_file.szStartTime));
        info.setStopTime(Utils.convert16Calender(st_file.szStopTime));
    }
    
    /**
     * 转换云存储文件类型
     * */
    public static void convertCloudFileEx2EZCloudFile(EZCloudRecordFile dst,
            CloudFileEx src) {
        // Copies nineteen fields one to one. convertEZCloudFile2CloudFileEx repeats the same list
        // in the other direction, so a field added here must also be added there if a round trip
        // is to keep it.
        dst.setChannelNo(src.getChannelNo());
        dst.setCloudType(src.getCloudType());
        dst.setCoverPic(src.getCoverPic());
        dst.setCreateTime(src.getCreateTime());
        dst.setCrypt(src.getCrypt());
        dst.setDownloadPath(src.getDownloadPath());
        dst.setFileId(src.getFileId());
        dst.setFileIndex(src.getFileIndex());
        dst.setFileName(src.getFileName());
        dst.setFileSize(src.getFileSize());
        dst.setFileType(src.getFileType());
        dst.setKeyChecksum(src.getKeyChecksum());
        dst.setLocked(src.getLocked());
        dst.setOwnerId(src.getOwnerId());
        dst.setSerial(src.getSerial());
        dst.setStartTime(src.getStartTime());
        dst.setStopTime(src.getStopTime());
        dst.setType(src.getType());
        dst.setVideoLong(src.getVideoLong());
    }
    
    /**
     * Inverse of convertCloudFileEx2EZCloudFile with the same nineteen setters, so a file
     * converted out and back keeps these fields. Like that method, it has no null guard.
     */
    public static void convertEZCloudFile2CloudFileEx(CloudFileEx dst,
            EZCloudRecordFile src) {
        dst.setChannelNo(src.getChannelNo());
        dst.setCloudType(src.getCloudType());
        dst.setCoverPic(src.getCoverPic());
        dst.setCreateTime(src.getCreateTime());
        dst.setCrypt(src.getCrypt());
        dst.setDownloadPath(src.getDownloadPath());
        dst.setFileId(src.getFileId());
        dst.setFileIndex(src.getFileIndex());
        dst.setFileName(src.getFileName());
        dst.setFileSize(src.getFileSize());
        dst.setFileType(src.getFileType());
        dst.setKeyChecksum(src.getKeyChecksum());
        dst.setLocked(src.getLocked());
        dst.setOwnerId(src.getOwnerId());
        dst.setSerial(src.getSerial());
        dst.setStartTime(src.getStartTime());
        dst.setStopTime(src.getStopTime());
        dst.setType(src.getType());
        dst.setVideoLong(src.getVideoLong());
    }
}
