/*
 * Wraps one camera's media session behind a single entry point for three modes: live view, live
 * view from an RTSP URL (demo play), and playback of a cloud or device recording. A start call
 * first moves the inner MediaPlayStateController to PLAY and writes the play type into the shared
 * EZMPParameter. It then builds fresh helpers, data consumers and an EZMediaControl for that type
 * and binds the stored surface and handler to them. Later calls read that play type to route work
 * to EZRealPlayerHelper or EZRemotePlayBackHelper, and many refuse to act unless the controller is
 * in PLAY. The talk and record flags live on the same controller, which is handed to
 * EZRealPlayerHelper.
 */
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.demo.EZDemoRealPlayDataConsumer;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.realplay.EZRealPlayerHelper;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.remoteplayback.CloudFileEx;
import com.videogo.remoteplayback.EZRemotePlayBackHelper;
import com.videogo.remoteplayback.EZRemotePlayBackManager;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.util.EZOpenSDKConvertUtil;
import com.videogo.util.LogUtil;
import com.videogo.voicetalk.EZVoiceTalkManager;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

public class EZMediaPlayer {

	private final static String TAG = "EZMediaPlayer";

	/**
	 * Shared with every component built in createPlayComponents. Its mPlayType, written by the
	 * start methods, is what the other methods switch on, so a start call must set it before any
	 * component call.
	 */
	private EZMPParameter mMPParameters = null;

	private Context mContext = null;

	/**
	 * Copied once at construction. startRealPlay tests mMPParameters.mCameraId but passes this
	 * copy to the helper.
	 */
	private String mCameraId = null;

	/**
	 * Supplies the device and camera info objects given to EZRealPlayerHelper in
	 * createPlayComponents.
	 */
	private EZMediaCommunicator mCommunicator = null;

	/**
	 * Only stored here. It reaches components when createPlayComponents next runs or when a talk
	 * manager is created, so setting it after a start leaves running components on the old
	 * handler.
	 */
	private Handler mHandler = null;

	/**
	 * Created once per player and kept across start and stop calls, so the state left by one
	 * session is the starting point of the next.
	 */
	private MediaPlayStateController stateController = null;

	/**
	 * Shared by real and demo play. Each start of those types replaces it, and the field is not
	 * cleared when playback starts.
	 */
	private EZRealPlayerHelper realPlayerHelper = null;

	/**
	 * Created lazily by startVoiceTalk and set back to null by stopVoiceTalk.
	 */
	private EZVoiceTalkManager voiceTalkManager = null;

	private EZRemotePlayBackHelper remotePlayBackHelper = null;

	private EZRemotePlayBackManager remotePlayBackManager = null;

	private EZPlayDataConsumer playDataConsumer = null;

	private EZPlaybackDataConsumer playbackDataConsumer = null;

	private EZDemoRealPlayDataConsumer demoDataConsumer = null;

	private EZMediaControl mediaControl = null;

	private Application application = null;

	/**
	 * Kept so that components created later by a start call can be bound to a surface set before
	 * it.
	 */
	private SurfaceHolder surfaceHolder = null;

	/**
	 * While true, playback OSD time and sound calls are skipped, and getOSDTime then returns null.
	 */
	private boolean remoteSuspended = false;

	public EZMediaPlayer(final Context context, EZMPParameter MPParameters, Application application) {
		mMPParameters = MPParameters;
		mCommunicator = mMPParameters.mEZCommunicator;
		mContext = context;
		mCameraId = MPParameters.mCameraId;
		this.application = application;
		stateController = new MediaPlayStateController();
	}

	/**
	 * Before any start this only stores the holder, since bindSurfaceToComponents skips null
	 * components. After a start it rebinds the current type's consumers and mediaControl at once.
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		surfaceHolder = holder;
		bindSurfaceToComponents(surfaceHolder);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public boolean startRealPlay(final String realPlayPwd) {
		LogUtil.i(TAG, "Enter startRealPlay,  .this:" + this);

		// The state moves to PLAY here, before the camera id and URL are checked below, and moves
		// back when neither is set.
		int oldState = stateController.getState();
		// A move to PLAY is accepted from every state, including PLAY itself, so calling this
		// twice rebuilds all components.
		if (!stateController.testTransfer2State(MediaPlayStateController.STATE_PLAY)) {
			return false;
		}

		// A camera id takes precedence over an RTSP URL: with both set, the type becomes real
		// play.
		if (!TextUtils.isEmpty(mMPParameters.mCameraId)) {
			mMPParameters.mPlayType = EZMPParameter.EZMP_REAL_PLAY;// 标志是实况
		} else if (!TextUtils.isEmpty(mMPParameters.mRtspUrl)) {
			mMPParameters.mPlayType = EZMPParameter.EZMP_DEMO_PLAY;// 标志是DEMO
		} else {
			// Rolling back is always accepted. From PLAY (3) to any old state, neither special
			// branch of testTransfer2State matches, so the old value is stored again.
			stateController.testTransfer2State(oldState);
			return false;
		}

		// Must follow the type choice, because createPlayComponents decides what to build from
		// mPlayType.
		createPlayComponents(mContext, mMPParameters, application);

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			realPlayerHelper.startRealPlayTask(mCameraId, realPlayPwd);
		} else if (mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			realPlayerHelper.startDemoRealPlayTask(mMPParameters.mRtspUrl);
		}

		LogUtil.i(TAG, "Exit startRealPlay,  .this:" + this);
		return true;
	}

	public boolean stopRealPlay() {
		LogUtil.i(TAG, "Enter stopRealPlay,  .this:" + this);

		// This fails only from INIT or INIT_DONE. For example, a stop before any start: 1 < 3 and
		// 5 > 3, so the result is false.
		if (!stateController.testTransfer2State(MediaPlayStateController.STATE_STOP)) {
			return false;
		}

		// After a playback session the type is PLAY_BACK, so neither branch runs and only the
		// state changes.
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			realPlayerHelper.stopRealPlayTask();
		} else if (mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			realPlayerHelper.stopDemoRealPlayTask();
		}

		LogUtil.i(TAG, "Exit stopRealPlay,  .this:" + this);
		return true;
	}

	public boolean setVideoModeTask(Handler handler, EZConstants.EZVideoLevel videoLevel) {
		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call setVideoModeTask in wrong stage:" + stateController.getStateString());
			return false;
		}

		// Only camera live view can change quality. Demo and playback return false even while in
		// PLAY.
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			realPlayerHelper.setVideoModeTask(handler, videoLevel.getVideoLevel());
		} else {
			return false;
		}

		return true;
	}

	public Bitmap capturePicture() {
		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call capturePicture in wrong stage:" + stateController.getStateString());
			return null;
		}
		byte[] retdata = null;

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY ||
			mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			retdata = realPlayerHelper.capturePictureData();
		} else {
			// Playback mode reads the frame from the remote helper.
			retdata = remotePlayBackHelper.capturePictureData();
		}
		Bitmap bitmap = null;
		// Null or empty data yields a null bitmap. decodeByteArray also returns null for bytes it
		// cannot decode, so callers must handle null.
		if (retdata != null && retdata.length > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution.
            opts.inSampleSize = 1;
			bitmap = BitmapFactory.decodeByteArray(retdata, 0, retdata.length, opts);
		}
		return bitmap;
	}

	public Calendar getOSDTime() {

		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call getOSDTime in wrong stage:" + stateController.getStateString());
			return null;
		}

		Calendar calendar = null;
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY ||
			mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			calendar = realPlayerHelper.getOSDTime();
		} else {
			if(!remoteSuspended) {
				calendar = remotePlayBackHelper.getOSDTime();
			}
		}
		return calendar;
	}

	public boolean openSound() {
		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call openSound in wrong stage:" + stateController.getStateString());
			return false;
		}

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY ||
			mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			// Live and demo play report the helper's result, while playback returns true even when
			// remoteSuspended skips the call.
			return realPlayerHelper.openSound();
		} else {
			if(!remoteSuspended) {
				remotePlayBackHelper.openSound();
			}
		}
		return true;
	}

	public boolean closeSound() {
		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call closeSound in wrong stage:" + stateController.getStateString());
			return false;
		}
		// Returns true whenever the PLAY check passes, whichever path runs.
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY ||
			mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			realPlayerHelper.closeSound();
		} else {
			if(!remoteSuspended) {
				remotePlayBackHelper.closeSound();
			}
		}
		return true;
	}

	public boolean startVoiceTalk() {
		LogUtil.i(TAG, "Enter startVoiceTalk,  .this:" + this);

		// This method reads the talking flag but never sets it, so two quick calls both pass until
		// something calls setIsTalking.
		if (stateController.isTalking()) {
			LogUtil.w(TAG, "startVoiceTalk, already in voice talk state, returns .this:" + this);
			return false;
		}
		// getRealPlayType reads mediaControl, so a start must already have created it. This line
		// runs for demo and playback too, where no talk starts but true is still returned.
		int realType = getRealPlayType();
		// Only real play starts a talk task. A manager left by a talk that failed is used again.
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			if (voiceTalkManager == null) {
				voiceTalkManager = new EZVoiceTalkManager(mContext);
				voiceTalkManager.setHandler(mHandler);
			}

			realPlayerHelper.startVoiceTalkTask(voiceTalkManager, mCameraId, realType);
		}
		return true;
	}

	public boolean stopVoiceTalk() {
		LogUtil.i(TAG, "Enter stopVoiceTalk,  .this:" + this);

		if (!stateController.isTalking()) {
			LogUtil.w(TAG, "stopVoiceTalk, not in talking state, do nothing .this:" + this);
			return false;
		}

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			// Clearing the manager after stopping makes the next startVoiceTalk build a new one
			// bound to the current handler.
			if (voiceTalkManager != null) {
				realPlayerHelper.stopVoiceTalkTask(voiceTalkManager);
				voiceTalkManager = null;
			}
		}
		return true;
	}

	public void setVoiceTalkStatus(boolean openOrClose) {
		if (!stateController.isTalking()) {
			LogUtil.w(TAG, "setVoiceTalkStatus, not in talking state, do nothing .this:" + this);
			return;
		}

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			// Needs a manager: the talking flag must be true and startVoiceTalk must have run
			// since the last stopVoiceTalk.
			voiceTalkManager.setVoiceTalkStatus(openOrClose);
		}
	}

	public boolean startRecord(EZPlayer.EZPlayerRecordDataCallback callback) {
		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call startRecord in wrong stage:" + stateController.getStateString());
			return false;
		}

		// Guards only against a repeated start. stopRecord checks the PLAY state but not this
		// flag.
		if (stateController.isRecording()) {
			LogUtil.w(TAG, "startRecord, don't call startRecord repeatedly, do nothing .this:" + this);
			return false;
		}

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY ||
			mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			realPlayerHelper.startRecordTask(null, 0);
		} else {
			remotePlayBackHelper.startRecordTask(null, 0);
		}

		return true;
	}

	public boolean stopRecord() {
		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call stopRecord in wrong stage:" + stateController.getStateString());
			return false;
		}

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY ||
			mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			realPlayerHelper.stopRecordTask();
		} else {
			remotePlayBackHelper.stopRecordTask();
		}

		return true;
	}

	/**
	 * 电子缩放方法
	 */
	public void setDisplayRegion(boolean IsDefault, CustomRect oRect, CustomRect curRect) throws PlaySDKException,
			InnerException {

		if (stateController.getState() != MediaPlayStateController.STATE_PLAY) {
			LogUtil.errorLog(TAG, " call setDisplayRegion in wrong stage:" + stateController.getStateString());
			return;
		}

		// The regions go unchanged to the helper for the current type, and a PlaySDKException or
		// InnerException thrown there passes to the caller.
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY ||
			mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			realPlayerHelper.setDisplayRegion(IsDefault, oRect, curRect);
		} else {
			remotePlayBackHelper.setDisplayRegion(IsDefault, oRect, curRect);
		}
	}

	public boolean startPlayBack(final EZCloudRecordFile cloudFile, final String realPlayPwd) {
		CloudFileEx cloudFileEx = new CloudFileEx();
		Calendar seekTime = null;

		// As in startRealPlay, the move to PLAY is accepted from any state. Playback components
		// are then rebuilt for this file.
		if (!stateController.testTransfer2State(MediaPlayStateController.STATE_PLAY)) {
			return false;
		}

		mMPParameters.mPlayType = EZMPParameter.EZMP_PLAY_BACK;

		createPlayComponents(mContext, mMPParameters, application);

		// The file is converted after createPlayComponents so that remotePlayBackHelper exists
		// when the task starts on the following lines.
		EZOpenSDKConvertUtil.convertEZCloudFile2CloudFileEx(cloudFileEx, cloudFile);
		LogUtil.i(TAG, "Enter startPlayBack, EZCloudRecordFile: " + cloudFile.toString() + " .this:" + this);
		remotePlayBackHelper.startRemotePlayBackTask(cloudFileEx, seekTime, null);

		return true;
	}

	public boolean startPlayBack(final EZDeviceRecordFile deviceFile, final String localPwd) {
		RemoteFileInfo remoteFileInfo = new RemoteFileInfo();
		Calendar seekTime = null;

		if (!stateController.testTransfer2State(MediaPlayStateController.STATE_PLAY)) {
			return false;
		}

		mMPParameters.mPlayType = EZMPParameter.EZMP_PLAY_BACK;

		// Same order as the cloud overload: state, type, components, then conversion and task
		// start.
		createPlayComponents(mContext, mMPParameters, application);

		EZOpenSDKConvertUtil.convertEZDeviceRecordFile2RemoteFileInfo(remoteFileInfo, deviceFile);
		remotePlayBackHelper.startRemotePlayBackTask(remoteFileInfo, seekTime, null);

		return true;
	}

	public boolean stopPlayBack() {
		LogUtil.i(TAG, "Enter stopPlayBack,  .this:" + this);
		if (!stateController.testTransfer2State(MediaPlayStateController.STATE_STOP)) {
			return false;
		}

		// Needs remotePlayBackHelper from an earlier startPlayBack. As with stopRealPlay, the STOP
		// transition fails only from INIT or INIT_DONE.
		remotePlayBackHelper.stopRemotePlayBackTask();

		return true;
	}

	public boolean pausePlayBack() {
		// The state controller is not touched, so it stays in PLAY while paused and capture, OSD
		// and record calls still pass their PLAY checks.
		remotePlayBackHelper.pauseRemotePlayBackTask();
		return true;
	}

	public boolean resumePlayBack() {
		remotePlayBackHelper.resumeRemotePlayBackTask();
		return true;
	}

	public boolean seekPlayback(Calendar time) {
		return pausePlayBack();
	}

	// play type: 0 real play, 1 playback, 2 demo real play
	private void createPlayComponents(Context context, EZMPParameter parameter, Application application) {
		// Each branch replaces the components for its own type. Components built earlier for
		// another type keep their old references.
		if (parameter.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			playDataConsumer = new EZPlayDataConsumer();
			playDataConsumer.setMPParameters(parameter);

			mediaControl = new EZMediaControl(context, parameter, application);
			mediaControl.setDataConsumer(playDataConsumer);

			// The same state controller and this player are passed in, so the helper shares the
			// talk and record flags read by this class.
			realPlayerHelper = new EZRealPlayerHelper(application, context, parameter, mediaControl, stateController,
					this, playDataConsumer, mCommunicator.getDeviceInfoEx(), mCommunicator.getCameraInfoEx(), mHandler);
		} else if (parameter.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			demoDataConsumer = new EZDemoRealPlayDataConsumer();
			demoDataConsumer.setMPParameters(parameter);

			mediaControl = new EZMediaControl(context, parameter, application);

			realPlayerHelper = new EZRealPlayerHelper(application, context, parameter, mediaControl, stateController,
					this, demoDataConsumer, mCommunicator.getDeviceInfoEx(), mCommunicator.getCameraInfoEx(), mHandler);
		} else if (parameter.mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			remotePlayBackHelper = new EZRemotePlayBackHelper(application);
			remotePlayBackManager = new EZRemotePlayBackManager(context);
			// The manager is attached to the helper before the parameters are set, and
			// bindSurfaceToComponents later gives the manager the surface.
			remotePlayBackHelper.setPBMgr(remotePlayBackManager);
			remotePlayBackHelper.setMPParameters(parameter);

			playbackDataConsumer = new EZPlaybackDataConsumer();

			mediaControl = new EZMediaControl(context, parameter, application);
			mediaControl.setBackDataConsumer(playbackDataConsumer);
		}

		// Binding runs last, after every component for the type exists, so the stored surface and
		// handler reach all of them.
		bindSurfaceToComponents(surfaceHolder);
		bindHandlerToComponents(mHandler);
	}

	private void bindHandlerToComponents(Handler handler) {
		// mediaControl receives the field while the others receive the argument. The only caller
		// passes mHandler, so both are the same. There are no null checks here, so every component
		// of the current type must already exist.
		mediaControl.setHandler(mHandler);

		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			playDataConsumer.setHandler(handler);
			realPlayerHelper.setHandler(handler);
		} else if (mMPParameters.mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			playbackDataConsumer.setHandler(handler);
			remotePlayBackManager.setHandler(handler);
		} else if (mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			demoDataConsumer.setHandler(handler);
			realPlayerHelper.setHandler(handler);
		}
	}

	private void bindSurfaceToComponents(SurfaceHolder holder) {
		// Null checks let this run from setSurfaceHolder before any component has been built.
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			if (playDataConsumer != null) {
				playDataConsumer.setPlaySurface(holder);
			}
		} else if (mMPParameters.mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			if (playbackDataConsumer != null) {
				playbackDataConsumer.setPlaySurface(holder);
			}
			if (remotePlayBackManager != null) {
				remotePlayBackManager.setPlaySurface(holder);
			}
		} else if (mMPParameters.mPlayType == EZMPParameter.EZMP_DEMO_PLAY) {
			if (demoDataConsumer != null) {
				demoDataConsumer.setPlaySurface(holder);
			}
		}
		if (mediaControl != null) {
			mediaControl.setPlaySurface(holder);
		}
	}

	public SurfaceHolder getPlaySurface() {
		// Reads from the consumer, so a start for the current type must have run. Demo play
		// returns null here.
		if (mMPParameters.mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			return playDataConsumer.getPlaySurface();
		} else if (mMPParameters.mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			return playbackDataConsumer.getPlaySurface();
		} else {
			return null;
		}
	}

	public int getRealPlayType() {
		return mediaControl.getRealPlayType();
	}

	public int controlPTZ(int command, int action, String privateData) {
		if (TextUtils.equals("", privateData) || TextUtils.equals("", privateData)) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * The codes are ordered so testTransfer2State can compare them with < and >: INIT and
	 * INIT_DONE sit below PLAY, PAUSED and STOP above it.
	 */
	public class MediaPlayStateController {
		public int mState = STATE_INIT;
		public static final int STATE_INIT = 1;
		public static final int STATE_INIT_DONE = 2;
		public static final int STATE_PLAY = 3;
		public static final int STATE_PAUSED = 4;
		public static final int STATE_STOP = 5;

		/**
		 * Plain fields without locking. Unlike the state, they are read and written without
		 * synchronizing on the controller.
		 */
		private boolean talking = false;
		private boolean recording = false;

		public boolean isRecording() {
			return recording;
		}

		public void setIsRecording(boolean bIsRecording) {
			recording = bIsRecording;
		}

		public boolean isTalking() {
			return talking;
		}

		public void setIsTalking(boolean bIsTalking) {
			talking = bIsTalking;
		}

		/**
		 * Returns false only for a move from INIT or INIT_DONE to PAUSED or STOP, leaving the
		 * state as it was. Every other request is stored and returns true, for example STOP to
		 * PLAY (5 to 3), PLAY to PLAY, or PLAY back to INIT.
		 */
		public synchronized boolean testTransfer2State(int nNewState) {
			LogUtil.i(TAG, "Enter testTransfer2State, curState: " + state2String(getState()) + " newState: "
					+ state2String(nNewState));
			boolean bAllowNewState = true;

			if (nNewState == STATE_PLAY && (mState == STATE_STOP || mState == STATE_STOP || mState == STATE_PAUSED)) {
				bAllowNewState = true;
				LogUtil.infoLog(TAG, "MediaPlayer transfer from " + state2String(mState) + " to "
						+ state2String(nNewState));
				mState = nNewState;
			} else if (mState < STATE_PLAY && nNewState > STATE_PLAY) {
				bAllowNewState = false;
				LogUtil.infoLog(TAG, "MediaPlayer can't transfer from " + state2String(mState) + " to "
						+ state2String(nNewState));
			} else {
				bAllowNewState = true;
				LogUtil.infoLog(TAG, "MediaPlayer transfer from " + state2String(mState) + " to "
						+ state2String(nNewState));
				mState = nNewState;
			}

			return bAllowNewState;
		}

		/**
		 * Locks the controller, as testTransfer2State does, so a read does not interleave with a
		 * transition made through these methods.
		 */
		public synchronized int getState() {
			return mState;
		}

		public synchronized String getStateString() {
			return state2String(mState);
		}

		/**
		 * Any code outside 1 to 5 maps to "WRONG_STATE", which keeps log lines readable for bad
		 * values.
		 */
		public String state2String(int nState) {
			String strState = "WRONG_STATE";
			switch (nState) {
			case STATE_INIT:
				strState = "_INIT";
				break;
			case STATE_INIT_DONE:
				strState = "_INIT_DONE";
				break;
			case STATE_PLAY:
				strState = "_PLAY";
				break;
			case STATE_PAUSED:
				strState = "_PAUSED";
				break;
			case STATE_STOP:
				strState = "_STOP";
				break;
			}
			return strState;
		}
	}

	/**
	 * Starts at STOP_STAGE with the stop flag false. Its accessors are plain and unsynchronized,
	 * unlike the state methods of MediaPlayStateController.
	 */
	public class StageController {
		private RealPlayerHelper.PlayStage realPlayStage = RealPlayerHelper.PlayStage.STOP_STAGE;
		private boolean mStopStatus = false;

		public RealPlayerHelper.PlayStage getRealPlayStage() {
			return realPlayStage;
		}

		public void setRealPlayStage(RealPlayerHelper.PlayStage realPlayStage) {
			this.realPlayStage = realPlayStage;
		}

		public boolean getStopStatus() {
			return mStopStatus;
		}

		public void setStopStatus(boolean stopStatus) {
			mStopStatus = stopStatus;
		}
	}
}
