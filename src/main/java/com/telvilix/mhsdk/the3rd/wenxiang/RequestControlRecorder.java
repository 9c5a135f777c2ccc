/*
 * A GET request whose whole address is built by getFullUrl from a host, an action and up to three
 * optional parameters.
 */
package com.telvilix.mhsdk.the3rd.wenxiang;

import com.telvilix.mhsdk.network.http.RequestGet;

public class RequestControlRecorder extends RequestGet {
    private String host,action,param1,param2,param3;

    @Override
    public String getName() {
        return "3rd.wenxiang.recorder";
    }

    @Override
    public String getFullUrl() {
        String url=null;
        if(action!=null){
            url = "http://"+host+"/cgi/backtrace.cgi?action="+action;
            if(param1!=null)url+="&param1="+param1;
            if(param2!=null)url+="&param2="+param2;
            if(param3!=null)url+="&param3="+param3;
        }
        return url;
    }

    @Override
    public String getUrlPath() {
        return null;
    }

    protected RequestControlRecorder(){
        super(null);
    }
}
