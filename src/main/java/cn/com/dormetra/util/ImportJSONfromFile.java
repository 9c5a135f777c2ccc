/*
 * Loads a JSON array of countries from a raw resource and parses each element's "country" name and
 * integer "countryNum" into a Country list. Either step reports failure by returning null.
 */
package cn.com.dormetra.util;

import android.app.Activity;

import cn.com.dormetra.entity.Country;

import com.telvilix.mhapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportJSONfromFile {
    
    public static String readCountryNumberJson(Activity activity, int resourceId) {
        // The stream always opens R.raw.country_number, whatever resourceId is passed.
        InputStream inputStream = activity.getResources().openRawResource(R.raw.country_number);
        
        String jsonStr = null;
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // The bytes are decoded as UTF-8. On IOException the stream is left open and the
            // method returns null.
            jsonStr = new String(buffer, "UTF8");
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
    
    /**
     * Any JSONException, such as a missing key or a countryNum that is not an integer, discards
     * the partly built list and returns null rather than an empty list.
     */
    public static ArrayList<Country> parseCountries(String jsonStr) {
        ArrayList<Country> countryList = new ArrayList<Country>();
        JSONArray contentJson = null;
        try {
            contentJson = new JSONArray(jsonStr);
            JSONObject oj = null;
            Country country;
            for (int i = 0, len = contentJson.length(); i < len; i++) {
                // An element that is not an object makes the cast throw ClassCastException, which
                // the catch below does not handle.
                oj = (JSONObject) contentJson.opt(i);
                country = new Country();
                country.setCountry(oj.getString("country"));
                country.setCountryNum(oj.getInt("countryNum"));
                countryList.add(country);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return countryList;
    }
}
