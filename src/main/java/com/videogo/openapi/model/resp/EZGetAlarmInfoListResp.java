/*
 * Turns a JSON response into a list of alarm records. paser first checks the response through
 * paserCode and returns null if that check fails. Otherwise it reads the alarmList array and hands
 * it to optAlarmInfoList, which builds one EZAlarmInfo per array element.
 */
package com.videogo.openapi.model.resp;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZAlarmInfo;
import com.videogo.openapi.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZGetAlarmInfoListResp extends BaseResponse {
	public static final String COUNT = "count";
	public static final String ALARMLIST = "alarmList";
	public static final String ALARMTYPE = "alarmType";
	public static final String ALARMNAME = "alarmName";
	public static final String ALARMPICURL = "alarmPicUrl";
	public static final String ALARMSTART = "alarmStart";
    public static final String ALARMID = "alarmId";  							// 告警消息的唯一标记
    public static final String ALARM_IS_ENCRYPT = "isEncrypt";					// 告警消息是否加密	
    public static final String ALARM_CHANNEL_NO = "channelNo";
    
	@Override
	public Object paser(String reponse) throws BaseException, JSONException {
		if(paserCode(reponse)) {
			JSONObject object = new JSONObject(reponse);
			// optJSONArray gives null when the key is missing or not an array; optAlarmInfoList
			// turns that into an empty list.
			JSONArray alarmList=object.optJSONArray(ALARMLIST);
			return optAlarmInfoList(alarmList);
		}
		return null;
	}
	
	/**
	 * The result is never null: a null array yields an empty list. getJSONObject throws
	 * JSONException if an element is not an object.
	 */
	public static List<EZAlarmInfo> optAlarmInfoList(JSONArray alarmList) throws JSONException {
		List<EZAlarmInfo> lists = new ArrayList<EZAlarmInfo>();
		if(alarmList!=null) {
			EZAlarmInfo alarm;
			JSONObject obj;
			int encrypt;
			for(int i = 0; i < alarmList.length(); i++) {
				alarm = new EZAlarmInfo();
				obj = alarmList.getJSONObject(i);
				// Missing keys fall back to defaults: an empty string for optString, 0 for optInt.
				alarm.setAlarmId(obj.optString(ALARMID));
				alarm.setAlarmName(obj.optString(ALARMNAME));
				alarm.setAlarmType(obj.optInt(ALARMTYPE, 0));
				alarm.setAlarmPicUrl(obj.optString(ALARMPICURL));
				alarm.setAlarmStartTime(obj.optString(ALARMSTART));
				alarm.setChannelNo(obj.optInt(ALARM_CHANNEL_NO));
				// Only the value 1 marks the alarm encrypted; 0, a missing key or 2 all give
				// false.
				encrypt = obj.optInt(ALARM_IS_ENCRYPT);
				alarm.setAlarmIsEncyption((encrypt == 1) ? true : false);
				lists.add(alarm);
			}
			return lists;
		}
		return lists;
	}
}
