package com.videogo.voicetalk;

import android.content.Context;
import android.os.Handler;

import com.hik.CASClient.ST_STREAM_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.PlayTimeInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.TTSClientSDKException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EzvizAPI;
import com.videogo.realplay.EZRealPlayerHelper;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

public class EZVoiceTalkManager{
    private static final String  TAG                   = "EZVoiceTalkManager";
	private EZVoiceTalk mVoiceTalk            = null;

    private CameraInfoEx         mCameraInfoEx         = null;
    private DeviceInfoEx         mDeviceInfoEx         = null;
    private String                 mSessionID            = null;
    private Handler                mHandler              = null ;	       // UI传进来的
	private boolean                mStopStatus           = false;           // 取消标志
    /**
     * Holds the stream info fetched on the most recent CAS start attempt.
     */
    private ST_STREAM_INFO mStreamInfo            = null ;
    private int					   mRealPlayType		 = 0; //0-未知 1-psia源头 2-psia cache 3-tts rtsp 4-psia 超P
    
    /**
     * Read and written only through the stage accessors; starting or stopping a talk here does not
     * change it.
     */
    private EZRealPlayerHelper.PlayStage mPlayStage = EZRealPlayerHelper.PlayStage.STOP_STAGE;
    
    private AppManager             mAppManager           = null;
    private Context                mContext              = null;

    /**
     * The new EZVoiceTalk receives this manager as a back reference, and the AppManager singleton
     * is kept for network-type and ISP lookups.
     */
    public EZVoiceTalkManager(Context context) {
        mContext = context ;
        mAppManager = AppManager.getInstance();
    	mVoiceTalk = new EZVoiceTalk(context, this);
    }
    
    /**
     * 设置摄像头信息
     * */
    public void setCameraInfo(CameraInfoEx cameraInfo, int realPlayType){
        // With a null camera the device info keeps its previous value. If the lookup throws, the
        // error is only printed and mDeviceInfoEx becomes null. A non-zero realPlayType skips
        // updateRealPlayType.
        mCameraInfoEx = cameraInfo ;
        if (mCameraInfoEx != null) {
            try {
                mDeviceInfoEx = DeviceManager.getInstance()
                        .getDeviceInfoExById(mCameraInfoEx.getDeviceID());
            } catch (InnerException e) {
                e.printStackTrace();
                mDeviceInfoEx = null;
            }
        }
		mRealPlayType = realPlayType;
    }
    
    /**
     * 获取设备信息
     * */
    public DeviceInfoEx getDeviceInfoEx(){
    	return mDeviceInfoEx ;
    }
    
    /**
     * 获取摄像头信息
     * */    
    public CameraInfoEx getCameraInfoEx(){
    	return mCameraInfoEx ;
    }
    
    /**
     *设置对讲的handler
     * @param handler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
        // Forwarded so the talk engine posts to the same handler the UI gave here.
        mVoiceTalk.setHandler(handler);
    }
    
    /**
     *获取对讲的handler
     */
    public Handler getHandler() {
        return mHandler;
    }
  
    /**
     * 设置对讲停止状态
     * */
    public void setStopStatus(boolean stopStatus) {
        mStopStatus = stopStatus;
        // Forwarded so that a start already running inside EZVoiceTalk also sees the cancel; the
        // retry loops here read the local copy through getStopStatus.
        mVoiceTalk.setStopStatus(stopStatus);
    }

    /**
     * 获取对讲停止状态
     * */
    public boolean getStopStatus() {
        return mStopStatus;
    }
    
    /**
     * 获得对讲阶段
     * */
    public EZRealPlayerHelper.PlayStage getVoiceTalkStage() {
        return mPlayStage;
    }
    
    /**
     * 设置对讲阶段
     * */
    public void setVoiceTalkStage(EZRealPlayerHelper.PlayStage playStage) {
        this.mPlayStage = playStage;
    }
    
    /**
     * 获得耗时信息
     * */
    public PlayTimeInfo getPlayTimeInfo(){
    	return mVoiceTalk.getPlayTimeInfo();
    }
    
    /**
     * 判断对讲类型
     * */
    private void updateRealPlayType(){
    	   //分享设备
        if (mCameraInfoEx.isSharedCamera()) {
            // Both mCameraInfoEx and mDeviceInfoEx must be non-null here. Shared cameras start at
            // 3, and others start at the device's own type, which the checks below may replace.
            mRealPlayType = 3;
        } else {
            mRealPlayType = mDeviceInfoEx.getRealPlayType();
        }
        
        // A forced stream type of 3 gives type 3. Forced 1004 or 1005 also gives 3 unless the
        // connection type is 3. Example: forced 1004 on connection type 1 gives 3, while forced
        // 1004 on connection type 3 falls through to the LAN and UPnP checks.
        if (mCameraInfoEx.getForceStreamType() == 3 ){
        	mRealPlayType = 3;
        }else if ((mCameraInfoEx.getForceStreamType() == 1005 || mCameraInfoEx.getForceStreamType() == 1004)
                && ConnectionDetector.getConnectionType(mContext) != 3){
            mRealPlayType = 3;
        }else{
            // If a stop was requested, the type stays at the shared or device value set above.
            // Otherwise LAN gives 1, UPnP gives 4, and any other network goes through the switch.
            if (mStopStatus == false) {
                boolean isLANPlay = mDeviceInfoEx.getInLan()==1;
                
                if (isLANPlay) {
                    mRealPlayType = 1;
                }else {
                	// UPnP
                	if (mDeviceInfoEx.getInUpnp() == 1){
                		mRealPlayType = 4;
                	}else{
	                	//设备网段
	                	int netType = mDeviceInfoEx.getNetType();          
	                	//当前网络
                		int currentNetType = mAppManager.getNetType();
                		LogUtil.debugLog(TAG, "netType(设备) = " + netType);
                		LogUtil.debugLog(TAG, "mNetType(网段) = " + currentNetType);
                		
                		// P2P 未启用，始终使用 rtsp
                		int enableP2P = 0;
                		switch (enableP2P) {
						case 0:
							mRealPlayType = 3;
							break;
						case 1:
							if (netType == 4 && currentNetType == 4 || netType == 6 && currentNetType == 6
									|| netType == 7 && currentNetType == 7 || netType == 8 && currentNetType == 8) {
								mRealPlayType = 3;
							} else {
								mRealPlayType = 2;
							}
							break;
						default:
							mRealPlayType = 3;
							break;
						}
                	}
                }
            }
		}
    }
    
    /**
     * 开始对讲
     */
	public void startVoiceTalk() throws InnerException, CASClientSDKException, TTSClientSDKException, BaseException {
		LogUtil.i(TAG, "Enter startVoiceTalk, .this:" + this);
		// Only an unset type is derived here. If the stop flag was set during the derivation, the
		// method returns before recording timing or connecting.
		if (mRealPlayType == 0){
			updateRealPlayType();
			if (mStopStatus){
				return;
			}
		}
		// Records the moment the type was decided in the shared timing record, before any
		// connection work starts.
		mVoiceTalk.getPlayTimeInfo().setTypeTime();
        if ((mRealPlayType == 1)||(mRealPlayType == 4)) {
        	LogUtil.i(TAG, "startVoiceTalk, PSIA_INSIDE OR PSIA_OUTSIDE .this:" + this);
			startCasVoiceTalk();
        }else if((mRealPlayType == 2) ||(mRealPlayType == 3)){
        	LogUtil.i(TAG, "startVoiceTalk, rtsp, 1 .this:" + this);
			startRtspVoiceTalk();
        }else{
			// rtsp可播放任何播放类型
			mRealPlayType = 3;  
			// 开始TTS对讲
        	LogUtil.i(TAG, "startVoiceTalk, rtsp, 2 .this:" + this);
			// Any other value, such as a device type outside 1 to 4, has just been rewritten to 3,
			// so stopVoiceTalk later picks the TTS stop.
			startRtspVoiceTalk();
        }
    }
    
    /**
     * 停止对讲
     */
    public void stopVoiceTalk(){
    	LogUtil.i(TAG, "Enter stopVoiceTalk, .this:" + this);
    	// Uses the type chosen at start. With type 0 neither stop runs; stopAllTalk calls both
    	// stops regardless of type.
    	if ((mRealPlayType == 1)||(mRealPlayType == 4)) {
			mVoiceTalk.stopCasVoiceTalk();
    	}else if((mRealPlayType == 2) ||(mRealPlayType == 3)){
			mVoiceTalk.stopTtsVoiceTalk();
    	}
    }
    
    /**
     * 停止所有对讲
     */
    public void stopAllTalk(){
    	LogUtil.i(TAG, "Enter stopAllTalk, .this:" + this);
		mVoiceTalk.stopCasVoiceTalk();
		mVoiceTalk.stopTtsVoiceTalk();
    }
    
    /**
     *设置是否上报对讲音量
     *
     * @param report
     */
    public void setReportTalkVolume(boolean report){
    	mVoiceTalk.setReportTalkVolume(report);
    }
    
    /**
     *设置播放或暂停播放对讲
     *
     * @param start
     */
    public void setVoiceTalkStatus(boolean start) {
    	mVoiceTalk.setVoiceTalkStatus(start);
    }
    
    
	public void startCasVoiceTalk() throws InnerException, CASClientSDKException {

    	// Needs a camera from setCameraInfo whose device lookup succeeded, because both fields are
    	// dereferenced here.
    	int modelType = mDeviceInfoEx.getModelType();
    	int channelNo = mCameraInfoEx.getChannelNo();
		// Only model types 9 and 10 keep the camera's channel; every other model talks on channel
		// 0.
		if (modelType == 9 || modelType == 10) {
			channelNo = mCameraInfoEx.getChannelNo();
		} else {
			channelNo = 0;
		}
		
		// A camera stream type of 0 maps to 1, and any other value maps to 2.
		int iStreamType = 2;   //子码流
		if (mCameraInfoEx.getStreamType() == 0) {
			iStreamType = 1;	//主码流
		}
    	
    	int count = 0;

		// Allows at most two attempts, and count rises before each operation-code fetch. Example:
		// the first start fails with an ordinary error, so a second attempt runs; if that one
		// fails too, the exception is rethrown with count 2.
		while(count < 2 ){
			if (this.getStopStatus() == false) {
				try{
					count ++;
					mDeviceInfoEx.getDevOperationCode();
				}catch(CASClientSDKException e){
					if (count < 2 ){
						continue;
					}else{
						throw new CASClientSDKException("getDevOperationCode fail", e.getErrorCode(), count); 
					}
				}
	
				// Fetched again on each attempt; the last argument is true only when the type is
				// 4.
				mStreamInfo = mDeviceInfoEx.getStreamInfo(channelNo,
						iStreamType,
						mRealPlayType == 4);
				
				if (this.getStopStatus() == false) {
					try {
						LogUtil.infoLog(TAG, "startCasVoiceTalk retryCount:" + count);
						mVoiceTalk.startCasVoiceTalk(mCameraInfoEx, mDeviceInfoEx, mStreamInfo, mRealPlayType);
						// Success leaves the loop. A stop set between steps also leaves the loop,
						// without any error.
						break;
					}catch (CASClientSDKException e) {
						int errnum = e.getErrorCode();
						// Error 380077 is rethrown at once, without a second attempt.
						if (count < 2 && errnum != 380077) {
							continue;
						} else {
							throw new CASClientSDKException("startVoiceCom fail", errnum, count); 
						}
					}
				}else{
					break;
				}
			}else{
				break;
			}
		}
    }
    
	public void startRtspVoiceTalk() throws InnerException, TTSClientSDKException, BaseException {
    	// The access token is used as the session ID in the URI query.
    	mSessionID = LocalInfo.getInstance().getAccessToken();
    	LogUtil.i(TAG, " Enter startRtspVoiceTalk  .this:" + this);
    	int count = 0;
    	String vtduToken = null;
    	// count rises at the top of each pass, so a token fetch that fails on the second pass is
    	// rethrown.
    	while(count < 2 ){
			count ++;
			if (this.getStopStatus() == false) {
				try{
					vtduToken = mDeviceInfoEx.getVtduToken(mCameraInfoEx.getChannelNo());  
				}catch(BaseException e){
					if (count < 2 ){
						continue;
					}else{
						throw new BaseException("getVtduToken fail", e.getErrorCode(), count); 
					}
				}
	
				int isp = mAppManager.getPlayISPType(AppManager.ISP_TYPE_DIANXIN);
				
				int channelNo = mCameraInfoEx.getChannelNo();
				
				int modelType = mDeviceInfoEx.getModelType();
				if (modelType == 9 || modelType == 10) {
					channelNo = mCameraInfoEx.getChannelNo();
				} else {
					channelNo = 0;
				}
				StringBuffer ttsUri = new StringBuffer();
				ttsUri.append("tts://");
				ttsUri.append(mDeviceInfoEx.getTtsIp());
				ttsUri.append(":");
				ttsUri.append(mDeviceInfoEx.getTtsPort());
				ttsUri.append("/").append("talk://");
				ttsUri.append(mDeviceInfoEx.getDeviceID())
						.append(":").append(channelNo)
						.append(":").append(1)
						.append(":").append(mDeviceInfoEx.getCasIp())
						.append(":").append(mDeviceInfoEx.getCasPort());
				ttsUri.append("?").append(mSessionID).append(":").append(vtduToken)
						.append(":").append(isp).append(":").append(2);
				// 日志中不输出会话和取流令牌
				String loggableUri = ttsUri.substring(0, ttsUri.indexOf("?"));
				LogUtil.debugLog(TAG, "ttsUri=" + loggableUri);
				LogUtil.i(TAG, " startRtspVoiceTalk ttsUri=" + loggableUri + " .this:" +this );
				
				if (this.getStopStatus() == false) {
					try {
						LogUtil.infoLog(TAG, "startTtsVoiceTalk retryCount:" + count);
						LogUtil.i(TAG, " startRtspVoiceTalk startTtsVoiceTalk retryCount:" + count +  " .this:" +this);
						mVoiceTalk.startTtsVoiceTalk(mCameraInfoEx, mDeviceInfoEx, ttsUri.toString(), mRealPlayType);
						break;
					}catch (TTSClientSDKException e) {
						int errnum = e.getErrorCode();
						// Error 361008 clears the cached VTDU tokens so the next pass fetches a
						// fresh one, then retries or rethrows based on the count alone.
						if (errnum == 361008) {
							EzvizAPI.getInstance().clearVtduTokens();
							if (count < 2 ) {
								continue;
							} else {
								throw new TTSClientSDKException("startVoiceCom fail", errnum, count); 
							}
						} else if (errnum == 360003 || errnum == 360005
								|| errnum == 360001 || errnum == 360002 || errnum == 361001 || errnum == 361002) {
							// For these errors the loop pauses one second before the retry check
							// below. An interrupt is only printed, and the check still runs.
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
						
						// The listed errors end the loop at once; any other error retries only if
						// this was the first attempt.
						if (count < 2 && errnum != 361010
								&& errnum != 361012 && errnum != 360013
								&& errnum != 361013 && errnum != 360007) {
							continue;
						} else {
							throw new TTSClientSDKException("startVoiceCom fail", errnum, count); 
						}
					}
				}else{
					// A stop request leaves without starting a talk or throwing.
					break;
				}
			}else{
				break;
			}
		}
    }
}
