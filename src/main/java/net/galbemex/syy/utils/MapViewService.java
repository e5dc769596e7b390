/*
 * Runs AMap searches asynchronously: keyword POI search, nearby POI search, reverse geocoding,
 * input tips and district lookup. Each result is passed to a single MapServiceListener. Each
 * method builds a query and a search object with an anonymous callback, then starts the request.
 * The callbacks treat code 1000 as success, some log the first item, and they call the listener
 * only if one is still set, catching anything it throws. After onDestroy clears the listener,
 * later results are not delivered.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.listener.MapServiceListener;

public class MapViewService {

    /**
     * One listener is shared by all searches, and a null value makes every callback skip delivery.
     */
    private MapServiceListener mapServiceListener;

    public void setMapServiceListener(MapServiceListener mapServiceListener) {
        this.mapServiceListener = mapServiceListener;
    }

    public MapServiceListener getMapServiceListener() {
        return mapServiceListener;
    }

    /**
     * Clears the listener only, so requests already in flight still complete and may still log.
     */
    public void onDestroy() {
        mapServiceListener = null;
    }


    //POI搜索 筛选关键字
    public void doPoiSearch(Context mContext, String text, final String ProvinceName) {
        PoiSearch.Query query = new PoiSearch.Query(text, "", ProvinceName);
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，此处为空
        //第三个参数表示POI搜索区域
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        // Only the first page is fetched, so at most 20 items reach the listener.
        query.setPageNum(1);//设置查询页码

        PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {

                // A result with any other code, or a null result, is dropped without a callback,
                // so the listener hears nothing on failure.
                if (i == 1000) {
                    if (poiResult != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        if (poiItems != null && poiItems.size() > 0) {
                            PoiItem item = poiItems.get(0);
                            // Logs only the first item's district name and distance, while the
                            // full result goes to the listener.
                            Log.i("wlb", item.getAdName() + "\n" + item.getDistance());
                        } else {
                            Log.i("wlb", "空的");

                        }
                        // Catching here keeps an exception thrown by the listener from escaping
                        // into the SDK callback.
                        try {
                            if (mapServiceListener != null) {
                                mapServiceListener.PoiSearch(poiResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

            // Single-item lookups are never started here, so this callback does nothing.
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Returns at once, and the result arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }


    //POI周边搜索
    public void doNearSearch(Context mContext, String text, final String ProvinceName, final double lat, final double lon) {
        // Follows the same flow as doPoiSearch, but with a smaller page and a circular bound
        // around the given point.
        PoiSearch.Query query = new PoiSearch.Query(text, "", ProvinceName);
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，此处为空
        //第三个参数表示POI搜索区域
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        // At most 10 items from the first page are returned.
        query.setPageNum(1);//设置查询页码

        final PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {

                if (i == 1000) {
                    if (poiResult != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        if (poiItems != null && poiItems.size() > 0) {
                            PoiItem item = poiItems.get(0);
                            Log.i("wlb", item.getTitle() + "\n" + item.getDistance());
                        }
                        try {
                            if (mapServiceListener != null) {
                                mapServiceListener.PoiSearch(poiResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Limits the query to a 1000-metre radius around lat and lon, and it is set before
        // searchPOIAsyn starts the request.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));
        poiSearch.searchPOIAsyn();
    }


    //逆地理编码
    public void GeoGetAddress(Context mContext, LatLonPoint latLonPoint) {
        // Looks for an address within 200 metres of the point, using the AMap coordinate system.
        final RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Any code other than 1000 is ignored silently, and a success without a formatted
                // address is only logged.
                if (rCode == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        Log.i("wlb", regeocodeResult.getRegeocodeAddress().getFormatAddress() + "");
                        try {
                            if (mapServiceListener != null) {
                                mapServiceListener.GetAddress(regeocodeResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.i("wlb", "逆地理编码无结果");
                    }
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Starts the lookup asynchronously, and forward geocoding results are not handled.
        geocoderSearch.getFromLocationAsyn(query);
    }

    //输入提示
    public void doInputSearch(Context mContext, String text, final String ProvinceName) {
        InputtipsQuery query = new InputtipsQuery(text, ProvinceName);
        // Tips are not restricted to the area given in ProvinceName.
        query.setCityLimit(false);
        final Inputtips inputtips = new Inputtips(mContext, query);
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                // When any tips exist, the first tip's name and address are logged.
                if (rCode == 1000) {
                    if (list != null && list.size() > 0) {
                        Tip tip = list.get(0);
                        Log.i("wlb", tip.getName() + "\n" + tip.getAddress());
                    }
                    // Unlike the POI searches, the listener is called even when the tip list is
                    // null or empty, as long as the code is 1000.
                    try {
                        if (mapServiceListener != null) {
                            mapServiceListener.Inputtips(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    //行政区查询
    public void doDistrictSearchs(Context mContext, String ProvinceName) {
        // Always reports isCenter as true to the listener, while the overload below lets the
        // caller choose and also leaves out child districts.
        DistrictSearch search = new DistrictSearch(mContext);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(ProvinceName);//传入关键字
        query.setShowBoundary(true); //是否返回边界值
        search.setQuery(query);
        search.searchDistrictAsyn();
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                // A missing result or a missing district ends here without calling the listener.
                if (districtResult == null || districtResult.getDistrict() == null) {
                    return;
                }
                // Success is read from the error code of the result's embedded AMapException,
                // since this callback receives no separate result code.
                if (districtResult != null && districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
                    try {
                        if (mapServiceListener != null) {
                            mapServiceListener.DistrictSearch(districtResult, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    //行政区查询
    public void doDistrictSearchs(Context mContext, String ProvinceName, final boolean isCenter) {
        DistrictSearch search = new DistrictSearch(mContext);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(ProvinceName);//传入关键字
        query.setShowBoundary(true); //是否返回边界值
        // Only the matched district itself is requested, not the districts below it.
        query.setShowChild(false);//是否返回下级
        search.setQuery(query); //传入配置
        search.searchDistrictAsyn(); //开始搜索
        //行政区搜索结果监听
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if (districtResult == null || districtResult.getDistrict() == null) {
                    return;
                }
                if (districtResult != null && districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
                    try {
                        if (mapServiceListener != null) {
                            // isCenter is captured from the call and handed back unchanged with
                            // the result.
                            mapServiceListener.DistrictSearch(districtResult, isCenter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


}
