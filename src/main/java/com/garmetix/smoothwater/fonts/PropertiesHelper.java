/*
 * Reads key values from properties files in the app's assets and caches each parsed file by asset
 * name in a static map that every caller shares. getInstance must run first, because lookups open
 * assets through the context it stores.
 */
package com.garmetix.smoothwater.fonts;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {

    private static PropertiesHelper sInstance;
    private static Context sContext;
    private static Map<String, Properties> sdata = new LinkedHashMap<String, Properties>();

    private PropertiesHelper() {

    }

    /**
     * Only the first call stores its context; later calls return the same instance and ignore the
     * context they pass.
     */
    public static PropertiesHelper getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new PropertiesHelper();
            sContext = c;
        }
        return sInstance;
    }

    /**
     * A cached file answers from memory; otherwise the asset is opened, parsed and cached. If
     * opening or parsing throws, defalut is returned and nothing is cached, so the next call tries
     * to load the file again.
     */
    public String getProperty(String assetname, String strkey, String defalut) {
        String result = defalut;
        if (sdata.containsKey(assetname)) {
            result = sdata.get(assetname).getProperty(strkey, defalut);
        } else {
            Properties properties = new Properties();
            InputStream inputStream = null;
            try {
                AssetManager am = sContext.getAssets();
                inputStream = am.open(assetname);
                properties.load(inputStream);
            } catch (IOException e) {
                Log.e("load property error", assetname, e);
                return defalut;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            sdata.put(assetname, properties);
            result = properties.getProperty(strkey, defalut);
        }
        return result;
    }

}
