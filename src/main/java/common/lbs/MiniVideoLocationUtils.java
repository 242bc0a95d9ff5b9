/*
 * Runs one-shot location requests through the Baidu location SDK. requestLocation builds a new
 * LocationClient, attaches a LifeLocationListener that holds both that client and the caller's
 * OnLocationFinishlitener, applies high-accuracy options with address lookup, and starts it. When
 * a result arrives the listener stops its own client and turns the result's type code into either
 * onFinish with the location or onFail with a message. The static fields hold only the most recent
 * client and listener.
 */
package common.lbs;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MiniVideoLocationUtils {

    /**
     * Each requestLocation call replaces this, so stopLocation reaches only the latest client.
     */
    private static LocationClient mLocationClient;

    private static LifeLocationListener mLifeLocationListener;
    public static class LifeLocationListener implements BDLocationListener {

        public OnLocationFinishlitener finishListener;

        /**
         * Set by requestLocation right after construction so the listener can stop the client that
         * produced the result.
         */
        private LocationClient locationClient;

        public LifeLocationListener(OnLocationFinishlitener finishListener) {
            this.finishListener = finishListener;
        }


        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            try {
                if (locationClient != null) {
                    // Stopping first makes each request one-shot; a stop error is printed and the
                    // result is still dispatched.
                    locationClient.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Codes 61, 161 and 66 go to onFinish with the location; 167, 63 and 62 get their own
            // messages, and any other code a generic one, through onFail.
            if (bdLocation.getLocType() == 61) { //定位成功
                if (finishListener != null) {
                    finishListener.onFinish(bdLocation);
                }
            } else if (bdLocation.getLocType() == 161) {
                if (finishListener != null) {
                    finishListener.onFinish(bdLocation);
                }
            } else if (bdLocation.getLocType() == 66) {
                if (finishListener != null) {
                    finishListener.onFinish(bdLocation);
                }
            } else if (bdLocation.getLocType() == 167) { //服务端定位失败
                if (finishListener != null) {
                    finishListener.onFail("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@service.example，会有人追查原因");
                }
            } else if (bdLocation.getLocType() == 63) { //网络不通导致定位失败，请检查网络是否通畅
                if (finishListener != null) {
                    finishListener.onFail("网络不同导致定位失败，请检查网络是否通畅");
                }
            } else if (bdLocation.getLocType() == 62) { //无法获取有效定位依据

                if (finishListener != null) {
                    finishListener.onFail("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
            } else { //默认
                if (finishListener != null) {
                    finishListener.onFail("获取定位失败");
                }
            }
        }
    }

    /**
     * Requires mLocationClient to be assigned already, as requestLocation does before calling
     * this.
     */
    private static void initLocation() {
        //设置定位模式为高精度
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型为百度经纬度坐标
        option.setCoorType("bd09ll");
        // Address lookup supplies the city, province, district, street and city code that
        // LocationManager copies into its entity.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 获取当前位置
     */
    public static void requestLocation(Context mContext, OnLocationFinishlitener finishListener) {
        mLocationClient = new LocationClient(mContext);
        mLifeLocationListener = new LifeLocationListener(finishListener);
        mLifeLocationListener.locationClient = mLocationClient;
        mLocationClient.registerLocationListener(mLifeLocationListener);
        // Options go on after the listener is registered and before start, on the client just
        // stored in the static field.
        initLocation();
        mLocationClient.start();
    }

    public static void stopLocation() {
        try {
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnLocationFinishlitener {
        void onFinish(BDLocation bdLocation);

        void onFail(String erroInfo);
    }
}
