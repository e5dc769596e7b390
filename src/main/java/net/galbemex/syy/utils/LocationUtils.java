/*
 * Wraps the AMap location client in a process-wide singleton that gives either a single fix or
 * continuous updates. startLocation records the mode, rebuilds the client through initLocation,
 * which first tears down any earlier client through destroyLocation, and forwards each non-null
 * fix to the listener given to setLocationListener. That listener must be set before the first fix
 * arrives, because it is called without a null check. In single-fix mode the client stops itself
 * after the first result it delivers.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位类
 */
public class LocationUtils {
    private static LocationUtils instance;
    private AMapLocationClient mlocationClient;

    private Context mContext;
    private AMapLocationListener locationListener;

    private boolean isRealTimeLoc = false;

    private LocationUtils(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context.getApplicationContext());
        }
        return instance;
    }

    private void initLocation() {

        // Dropping the existing client first means repeated startLocation calls never leave an
        // earlier client running alongside the new one.
        destroyLocation();
        mlocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setHttpTimeOut(30000);// 设置网络请求超时时间
        mLocationOption.setNeedAddress(true);// 设置返回逆地理地址信息
        mLocationOption.setLocationCacheEnable(false);// 不使用缓存定位
        mLocationOption.setOnceLocation(!this.isRealTimeLoc);// 非实时定位时只定位一次

        mLocationOption.setInterval(3000); // 每3秒更新一次定位

        mlocationClient.setLocationOption(mLocationOption);

    }

    public void startLocation(boolean isRealTimeLoc) {
        this.isRealTimeLoc = isRealTimeLoc;
        initLocation();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    locationListener.onLocationChanged(aMapLocation);
                    Log.i("LocationUtils", aMapLocation.getAddress());
                    // When a single fix was asked for, updates stop after the first result, but
                    // the client object is kept until destroyLocation.
                    if (!LocationUtils.this.isRealTimeLoc) {
                        mlocationClient.stopLocation();
                    }
                }
            }
        });
        mlocationClient.startLocation();
    }

    public void destroyLocation() {
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            // Clearing the field lets destroyLocation be called more than once and makes
            // initLocation build a fresh client.
            mlocationClient = null;
        }
    }

    /**
     * 设置回调
     *
     * @param locationListener
     */
    public void setLocationListener(AMapLocationListener locationListener) {
        this.locationListener = locationListener;
    }
}
