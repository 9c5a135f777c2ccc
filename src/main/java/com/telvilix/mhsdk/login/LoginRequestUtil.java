/*
 * Static wrappers that each send one PC-login request through MHRequestExecutor, passing the
 * caller's callback to the request; no reply is handled here.
 */
package com.telvilix.mhsdk.login;

import com.telvilix.mhsdk.network.http.HttpCallback0;
import com.telvilix.mhsdk.network.http.MHRequestExecutor;
import com.telvilix.mhsdk.util.GsonUtil;

class LoginRequestUtil {

    static void bindAccept(String code, HttpCallback0 callback){
        MHRequestExecutor.execute(
                new RequestPcLoginBindAccept(code,callback));
    }

    static void accept(String code, HttpCallback0 callback){
        MHRequestExecutor.execute(
                new RequestPcLoginAccept(code,callback));
    }

    static void reject(String code, HttpCallback0 callback){
        MHRequestExecutor.execute(
                new RequestPcLoginReject(code,callback));
    }

    static void kick(HttpCallback0 callback){
        MHRequestExecutor.execute(
                new RequestPcLoginKick(callback));
    }

    static void sendTerminalInfo(String qrCode, HttpCallback0 callback){
        // The QR code string is parsed as a JSON object before the request is created, so it must
        // hold JSON text.
        MHRequestExecutor.execute(
                new RequestPcLoginTerminalInfo(GsonUtil.parseJsonObject(qrCode),callback));
    }
}
