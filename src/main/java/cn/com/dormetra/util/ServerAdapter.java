/*
 * Fetches a URL with a blocking HTTP GET and returns the body text, or an empty string on network
 * failure.
 */
package cn.com.dormetra.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 服务器适配器
 */
public class ServerAdapter {

    public static String fetchUrlBody(String url){
        OkHttpClient httpClient = new OkHttpClient();
        Request httpRequest = new Request.Builder().url(url).get().build();
        Call call = httpClient.newCall(httpRequest);
        String body="";
        try{
            // execute() blocks, so on Android it must run off the main thread. The status code is
            // not checked, so error pages come back as text.
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            body = responseBody.string();
        }catch(IOException e){
            e.printStackTrace();
        }
        return body;
    }


}
