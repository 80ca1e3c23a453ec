/*
 * Stand-in for the camera SDK's base of server answers. An answer is a JSON object whose fields
 * sit at the top level beside the result code "resultCode" (200 = success), e.g.
 * {"resultCode":"200","count":1,"alarmList":[...]}.
 */
package com.videogo.openapi.model;

import com.videogo.exception.BaseException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    public static final String RESULT_CODE = "resultCode";
    public static final int SUCCESS = 200;

    public abstract Object paser(String response) throws BaseException, JSONException;

    /** True for success; any other code throws BaseException with that code. */
    public boolean paserCode(String response) throws BaseException, JSONException {
        int code = new JSONObject(response).getInt(RESULT_CODE);
        if (code != SUCCESS) {
            throw new BaseException("server answered " + code, code, 0);
        }
        return true;
    }
}
