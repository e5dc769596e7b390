/*
 * Lets the user pick a point on a map and passes its coordinates, address and area code to a
 * PopWndListListener. Construction inflates the layout and forwards savedInstanceState to the
 * TextureMapView. It then starts a location request, and a successful fix centres the map and
 * places a draggable marker. Three paths update the shared fields currLatlng, address and adCode:
 * the fix itself, dragging the marker, and a search whose first result becomes the new marker. The
 * last two finish through a reverse geocode that lands in GetAddress. Confirming hands over
 * whatever those fields hold at that moment.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;

import java.util.ArrayList;

import net.galbemex.syy.R;
import net.galbemex.syy.listener.MapServiceListener;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.LocationUtils;
import net.galbemex.syy.utils.MapViewService;
import net.galbemex.syy.utils.MapViewUI;
import net.galbemex.syy.utils.ToastUtils;

public class PupWndMap extends LinearLayout implements View.OnClickListener {

    private Context            mContext;
    private EditText            et_search;
    private PopWndListListener popWndListListener;

    /**
     * Only a location fix fills this, so a search made before any fix passes an empty city.
     */
    private String  city   = "";         // 当前城市
    private String             address;  // 当前地址
    private TextView            tv_hint;
    /**
     * Only a location fix sets this, never a drag or a search, so a nearby search centres on the
     * last fixed device position rather than on the marker.
     */
    private LatLng             meLatLng = null;

    private TextureMapView      mapView;
    private AMap               aMap;
    private MapViewUI          mapViewUI;
    private MapViewService     mapService;

    private LatLng             currLatlng; // 当前坐标
    private Marker             marker;
    /**
     * Starts empty, so confirming before any fix or geocode sends an empty code.
     */
    private String             adCode   = "";

    public void setPopWndListListener(PopWndListListener popWndListListener) {
        this.popWndListListener = popWndListListener;
    }

    /**
     * The host must pass on the savedInstanceState it received, because the map view needs it in
     * onCreate. aMap, mapViewUI and mapService are created before initLocation and initListener,
     * which use them.
     */
    public PupWndMap(Context context, Bundle savedInstanceState) {
        super(context);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_map, null);
        addView(view);
        view.findViewById(R.id.tv_all_s).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.empty).setOnClickListener(this);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        et_search = (EditText) view.findViewById(R.id.et_search);
        // The cursor stays hidden until the first tap on the field.
        et_search.setCursorVisible(false);
        et_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                et_search.setCursorVisible(true);
            }
        });

        mapView = (TextureMapView) view.findViewById(R.id.mapView);
        // The map view's lifecycle is driven by hand: onCreate here and onDestroy in
        // onDetachedFromWindow.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        mapViewUI = new MapViewUI(context, aMap);
        mapService = new MapViewService();

        initLocation();
        initListener();

    }

    private void initListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action is consumed. An empty query starts no search but still
                // returns true, so the action is swallowed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = et_search.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        // When the own position is known, the search is limited to nearby results;
                        // otherwise it falls back to a plain POI search in the current city.
                        if (meLatLng != null) {
                            mapService.doNearSearch(mContext, s, city, meLatLng.latitude,meLatLng.longitude);
                        } else {
                            mapService.doPoiSearch(mContext, s, city);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // 点Marker 标注地图长按拖动 回调
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker arg0) {
            }

            @Override
            public void onMarkerDragEnd(Marker arg0) {
                // The dropped position becomes the pick at once, but address and adCode keep their
                // old values until GetAddress answers the reverse geocode.
                currLatlng = arg0.getPosition();
                mapViewUI.moveToLatlng(currLatlng);
                mapService.GeoGetAddress(mContext, new LatLonPoint(currLatlng.latitude, currLatlng.longitude));
            }

            @Override
            public void onMarkerDragStart(Marker arg0) {
            }
        });

        mapService.setMapServiceListener(new MapServiceListener() {
            @Override
            public void GetAddress(RegeocodeResult mRegeocodeAddress) throws Exception {
                // This overwrites address and adCode, which tv_ok later sends along with currLatlng.
                address = mRegeocodeAddress.getRegeocodeAddress().getFormatAddress();
                adCode = mRegeocodeAddress.getRegeocodeAddress().getAdCode();
                tv_hint.setText(address);
            }

            @Override
            public void PoiSearch(PoiResult result) throws Exception {
                // Only the first POI is used. An empty result, or one without coordinates, shows a
                // toast and leaves the current pick unchanged.
                ArrayList<PoiItem> pois = result.getPois();
                if (pois != null && pois.size() > 0) {
                    PoiItem poiItem = pois.get(0);
                    Log.i("wlb", poiItem.getAdName() + "\n" + poiItem.getDistance());
                    if (poiItem.getLatLonPoint() != null) {
                        LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),
                                poiItem.getLatLonPoint().getLongitude());
                        // The old marker is destroyed before the new one is added, so this view
                        // keeps a single marker of its own.
                        if (marker != null) marker.destroy();
                        // Search results use zoom 13 while a location fix uses 19, so a searched
                        // place is shown with wider surroundings.
                        mapViewUI.moveToLatlng(latLng, 13);
                        marker = mapViewUI.addMarker(latLng);
                        currLatlng = latLng;
                        mapService.GeoGetAddress(mContext, new LatLonPoint(currLatlng.latitude, currLatlng.longitude));
                    } else {
                        ToastUtils.shortToast(mContext, "请详细搜索条件");
                    }
                } else {
                    ToastUtils.shortToast(mContext, "请详细搜索条件");
                }
            }
        });
    }

    private void initLocation() {
        LocationUtils.getInstance(mContext).startLocation(false);
        LocationUtils.getInstance(mContext).setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 marks a successful fix. A null or failed fix leaves every field and
                // the map untouched.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    currLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    address = aMapLocation.getAddress();
                    city = aMapLocation.getCity();
                    // meLatLng and currLatlng share the same immutable LatLng here; a later drag
                    // or search reassigns currLatlng rather than changing this object.
                    meLatLng = currLatlng;
                    adCode = aMapLocation.getAdCode();

                    mapViewUI.moveToLatlng(currLatlng, 19);
                    // Any later successful fix also replaces the marker and currLatlng, so it
                    // moves the pick back to the device position even after a drag or search.
                    if (marker != null) marker.destroy();
                    marker = mapViewUI.addMarker(currLatlng);
                    marker.setDraggable(true);
                    marker.setTitle("长按可自由拖动哦！");
                    marker.showInfoWindow();
                    tv_hint.setText(address);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the map view when this popup is detached from its window.
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
            // Both the outside area and tv_all_s only cancel, so the current pick is discarded.
            case R.id.tv_all_s:
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                }
                break;
            case R.id.tv_ok: // 确定
                if (popWndListListener != null) {
                    // currLatlng is null if confirmed before any fix or search. adCode comes from
                    // the location fix or the latest reverse-geocode of a dragged or searched point.
                    popWndListListener.Map(currLatlng, address);
                    // Map is sent before Text, and both before Cancel, so the listener has the
                    // coordinates, address and area code before it is told to close.
                    popWndListListener.Text(adCode);
                    popWndListListener.Cancel();
                }
                break;
        }
    }
}
