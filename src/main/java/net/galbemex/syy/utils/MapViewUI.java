/*
 * Wraps an AMap instance to draw district outlines and three marker layers that depend on zoom:
 * area count markers for a wide view, finer area count markers for a middle view, and market and
 * customer markers, grouped within 20 metres, for a close view. The set...List methods load data
 * and rebuild the groups. A district draw can record the zoom it fitted as suitZoom. Once the
 * camera and click listeners are installed, onCameraChangeFinish compares each settled zoom with
 * suitZoom and then shows, hides or lazily draws each layer. Marker drawing runs on new threads
 * that fill the CopyOnWriteArrayList fields the listeners read, and onDestroy must be the last
 * call because it nulls those lists.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.AreaVO;
import net.galbemex.syy.bean.BoundsVO;
import net.galbemex.syy.bean.MapUserEntity;
import net.galbemex.syy.bean.MarketVO;
import net.galbemex.syy.bean.PolymerMarketVO;
import net.galbemex.syy.bean.PolymerUserVO;

/**
 * 封装常用的地图操作
 */

public class MapViewUI {

    //定位区域
    private List<BoundsVO> boundsVOList = new CopyOnWriteArrayList<>();
    /**
     * Reference zoom for every band test and every marker-visibility check. It holds this starting
     * value until a fit made by DrawDistrictCenterSave or DrawDistrictCenterNotSave finishes and
     * keepSuitZoom overwrites it.
     */
    private float suitZoom = 9.755322f;
    private AMap mAMap;
    /**
     * Written only by DrawMarketMark2, and always under key 1, so it holds at most one view: the
     * last marker view inflated there.
     */
    private Map<Integer, View> mBackDrawAbles = new HashMap<>();
    /**
     * Raw market data, used by setMarketList's grouping pass and read directly by DrawMarketMark2.
     * It is a plain ArrayList, unlike the lists shared between draw threads and the camera
     * listener.
     */
    private List<MarketVO> MarketList = new ArrayList<>();
    /**
     * Raw customer data copied in by setUserList. DrawUserMark works from the groups built from
     * it, not from this list.
     */
    private List<MapUserEntity.DataBean.ListBean> UserList = new ArrayList<>();
    /**
     * Area data for the middle zoom band, drawn by DrawCountMarkSub.
     */
    private List<AreaVO> AreaList_Sub = new CopyOnWriteArrayList<>();
    /**
     * Area data for the wide zoom band, drawn by DrawCountMarkSup.
     */
    private List<AreaVO> AreaList_Sup = new CopyOnWriteArrayList<>();

    /**
     * Markers each layer has put on the map. CopyOnWriteArrayList lets the camera listener and
     * click handler iterate while a draw thread is still adding. An empty list is what tells
     * onCameraChangeFinish to start drawing that layer.
     */
    private List<Marker> Mark_Market = new CopyOnWriteArrayList<>();
    private List<Marker> Mark_User = new CopyOnWriteArrayList<>();
    private List<Marker> Mark_Count_Sub = new CopyOnWriteArrayList<>();
    private List<Marker> Mark_Count_Sup = new CopyOnWriteArrayList<>();

    /**
     * When false, DrawUserMark draws a single customer only if getIs_sub() is 0 and labels groups
     * with getSubCount(). When true, it draws every single customer and labels groups with their
     * member count. The click handler also reads it for status 6.
     */
    private boolean isScope = false;

    /**
     * Groups rebuilt by polyUserMarker and polyMarker, each holding a position and its members.
     * The customer draw thread and DrawMarketMark walk these lists rather than the raw ones.
     */
    private List<PolymerUserVO> PolymerUserVOList = new CopyOnWriteArrayList<>();
    private List<PolymerMarketVO> PolymerMarketVOList = new CopyOnWriteArrayList<>();
    //==-1第一次进入 ==1低等级 == 2中 ==3 高
    private int isSmall = -1;

    /**
     * Customer (showKehu) and market (showShichang) layer switches. They are read when markers are
     * created and on every close-band camera change.
     */
    private boolean showKehu = true;
    private boolean showShichang = true;

    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Kept so setUserList, setMarketList and onDestroy can interrupt a drawing run. The run checks
     * isInterrupted() only before each group.
     */
    private Thread UserThread;
    private Thread MarketThread;

    /**
     * The context is kept for resources and layouts. The inflater is built once here and reused by
     * every draw thread.
     */
    public MapViewUI(Context mContext, AMap aMap) {
        this.mAMap = aMap;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 移动指定的位置
     */
    public void moveToLatlng(LatLng latLng) {
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * 移动指定的位置
     *
     * @param zoom 缩放的比例
     */
    public void moveToLatlng(LatLng latLng, float zoom) {
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * 移动放大的比例
     *
     * @param zoom 地图放大比例
     */
    public void moveZoom(float zoom) {
        // Also used with a 0.0001 offset by setMarketList and setUserList to make the camera move.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * 添加标记的point
     */

    public Marker addMarker(LatLng latLng) {
        // Markers from the three addMarker overloads get no Bundle object, unlike those from the
        // Draw methods. They are not tracked in any marker list, so onCameraChangeFinish and
        // cleanupMarker leave them alone.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        return mAMap.addMarker(markerOptions);
    }

    /**
     * 添加标记point
     */
    public Marker addMarker(LatLng latLng, Bitmap bitmap) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return mAMap.addMarker(markerOptions);
    }

    /**
     * 添加标记 point
     */
    public Marker addMarker(LatLng latLng, int bitmapById) {
        MarkerOptions markerOptions = new MarkerOptions();
        // The resource is decoded to a new Bitmap on every call; no decoded icon is kept between
        // calls.
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(mContext.getResources(), bitmapById)));
        return mAMap.addMarker(markerOptions);
    }

    public void addrCircle(LatLng latLng) {
        // The radius is in metres, so the circle keeps its ground size as the map zooms. Stroke
        // width 0 leaves only the fill.
        mAMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(35)
                .fillColor(Color.parseColor("#554c87ff"))
                .strokeWidth(0));
    }

    /**
     * 画出一个区域 最后保存数据 比较耗时
     */
    public void DrawDistrictCenterSave(final String adcode, final String polylines[], final Context context) {
        // Parsing, drawing and the camera fit all run on a new thread, so the method returns
        // before any outline appears.
        final Thread drawThread = new Thread() {
            @Override
            public void run() {
                if (polylines == null || polylines.length == 0) {
                    return;
                }
                // Rebuilds the input as one string with each polyline prefixed by '@'. The save
                // step drops the first character, so ["a","b"] becomes "@a@b" and is stored as
                // "a@b", which getDistrictLocal splits back apart.
                StringBuffer stringBuffer = new StringBuffer();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (String s : polylines) {
                    stringBuffer.append("@" + s);
                    // Each polyline string is a ';'-separated list of 'longitude,latitude' pairs,
                    // so point[1] becomes the latitude and point[0] the longitude.
                    String[] polys = s.split(";");
                    PolygonOptions par = new PolygonOptions();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    boolean draw = true;
                    LatLng tempLatlng = null;
                    // Steps by 4, keeping every fourth vertex. A ring of 10 points keeps indices
                    // 0, 4 and 8, and closing the ring adds index 0 again, giving 4 vertices in
                    // all. Only kept points go into the bounds builder.
                    for (int i = 0; i < polys.length; i += 4) {
                        String[] point = polys[i].split(",");
                        LatLng latlng = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
                        // The draw flag captures the first kept point exactly once, so the outline
                        // can be closed back to it.
                        if (draw) {
                            draw = false;
                            tempLatlng = latlng;
                        }
                        par.add(latlng);
                        polylineOptions.add(latlng);
                        builder.include(latlng);
                    }
                    //添加边框 最后一个点
                    if (tempLatlng != null) {
                        // Repeating the first point makes the border polyline end where it began;
                        // without it, the last segment back to the start would not be drawn.
                        polylineOptions.add(tempLatlng);
                        par.add(tempLatlng);
                    }
                    // The polygon supplies only the translucent grey fill, with a transparent
                    // stroke. The visible border comes from the separate width-6 polyline.
                    par.fillColor(Color.argb(66, 96, 96, 96)).strokeColor(Color.parseColor("#00000000"));
                    polylineOptions.width(6).color(Color.parseColor("#4c87ff"));
                    mAMap.addPolygon(par);
                    mAMap.addPolyline(polylineOptions);
                }
                // The bounds cover every kept point of every polyline. Zero padding lets the fit
                // reach the edges of the map view.
                LatLngBounds bounds = builder.build();
                // The zoom read once the camera has fitted the bounds becomes the reference for
                // every band test in onCameraChangeFinish.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0), keepSuitZoom(""));

                // The joined text is stored under adcode, the same key getDistrictLocal reads it
                // back with.
                if (stringBuffer.length() > 0) {
                    MapFilesUtils.saveMapText(context.getApplicationContext(), stringBuffer.substring(1), adcode);
                }
            }
        };
        drawThread.start();
    }


    /**
     * 画出一个区域 最后不保存数据
     */
    public void DrawDistrictCenterNotSave(final LatLng latLng, final String polylines[]) {
        // Needs a real anchor point: a null point, or one with zero latitude or longitude, returns
        // before any thread starts. The anchor is stored with each outline in boundsVOList and
        // decides that outline's visibility on camera changes.
        if (latLng == null) {
            return;
        }
        if (latLng.latitude == 0 || latLng.longitude == 0) {
            return;
        }

        final Thread drawThread = new Thread() {
            @Override
            public void run() {
                if (polylines == null || polylines.length == 0) {
                    return;
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (String s : polylines) {
                    String[] polys = s.split(";");
                    PolygonOptions par = new PolygonOptions();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    boolean draw = true;
                    LatLng tempLatlng = null;
                    for (int i = 0; i < polys.length; i += 4) {
                        String[] point = polys[i].split(",");
                        LatLng latlng = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
                        if (draw) {
                            draw = false;
                            tempLatlng = latlng;
                        }
                        par.add(latlng);
                        polylineOptions.add(latlng);
                        builder.include(latlng);
                    }
                    //添加边框 最后一个点
                    if (tempLatlng != null) {
                        polylineOptions.add(tempLatlng);
                        par.add(tempLatlng);
                    }
                    par.fillColor(Color.argb(66, 96, 96, 96)).strokeColor(Color.parseColor("#00000000"));
                    polylineOptions.width(6).color(Color.parseColor("#4c87ff"));
                    Polygon polygon = mAMap.addPolygon(par);
                    Polyline polyline = mAMap.addPolyline(polylineOptions);
                    // Each polyline gets its own BoundsVO sharing the one anchor, so the parts of
                    // a district with several parts show or hide together in onCameraChangeFinish.
                    boundsVOList.add(new BoundsVO(latLng, polygon, polyline));
                }
                LatLngBounds bounds = builder.build();
                // Besides fitting the camera, this replaces suitZoom when the animation finishes,
                // which shifts every zoom band for later camera changes.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0), keepSuitZoom("DrawDistrictCenterNotSave"));
            }
        };
        drawThread.start();
    }

    /**
     * Stores the zoom once the camera has fitted a district as suitZoom; a cancelled fit keeps the
     * old one.
     */
    private AMap.CancelableCallback keepSuitZoom(final String caller) {
        // onFinish reads the zoom the camera settled on. Until it runs, band tests still use the
        // previous suitZoom; the caller string only labels the log line.
        return new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                suitZoom = mAMap.getCameraPosition().zoom;
                LogUtils.error("wlb", caller + "最合适" + mAMap.getCameraPosition().zoom);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * 获取合适的比例
     */
    public float getSuitZoom() {
        // Every band limit derives from this value. A zoom at or below suitZoom-1 is the wide
        // band, a zoom up to suitZoom+2 is the middle band, and anything above that is the close
        // band.
        return suitZoom;
    }

    /**
     * 画出一个区域 保存到 不需要旋转改变位置
     */
    public void DrawDistrictOnlySave(final String adcode, final String polylines[], final Context context) {
        // Same parsing, sampling and saving as DrawDistrictCenterSave. The camera is left where it
        // is, no bounds are collected and suitZoom is not changed.
        final Thread drawThread = new Thread() {
            @Override
            public void run() {
                if (polylines == null || polylines.length == 0) {
                    return;
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : polylines) {
                    stringBuffer.append("@" + s);
                    String[] polys = s.split(";");
                    PolygonOptions par = new PolygonOptions();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    boolean draw = true;
                    LatLng tempLatlng = null;
                    for (int i = 0; i < polys.length; i += 4) {
                        String[] point = polys[i].split(",");
                        LatLng latlng = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
                        if (draw) {
                            draw = false;
                            tempLatlng = latlng;
                        }
                        par.add(latlng);
                        polylineOptions.add(latlng);
                    }
                    if (tempLatlng != null) {
                        polylineOptions.add(tempLatlng);
                        par.add(tempLatlng);
                    }
                    par.fillColor(Color.argb(66, 96, 96, 96)).strokeColor(Color.parseColor("#00000000"));
                    polylineOptions.width(6).color(Color.parseColor("#4c87ff"));
                    mAMap.addPolygon(par);
                    mAMap.addPolyline(polylineOptions);
                }
                if (stringBuffer.length() > 0) {
                    MapFilesUtils.saveMapText(context.getApplicationContext(), stringBuffer.substring(1), adcode);
                }
            }
        };
        drawThread.start();
    }

    /**
     * 画出一个区域 不保存 不需要改变位置
     */
    public void DrawDistrictOnlyNotSave(final LatLng latLng, final String polylines[]) {
        // Registers each outline in boundsVOList like DrawDistrictCenterNotSave, but does not move
        // the camera or update suitZoom.
        if (latLng == null) {
            return;
        }
        if (latLng.latitude == 0 || latLng.longitude == 0) {
            return;
        }
        final Thread drawThread = new Thread() {
            @Override
            public void run() {
                if (polylines == null || polylines.length == 0) {
                    return;
                }
                for (String s : polylines) {
                    String[] polys = s.split(";");
                    PolygonOptions par = new PolygonOptions();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    boolean draw = true;
                    LatLng tempLatlng = null;
                    for (int i = 0; i < polys.length; i += 4) {
                        String[] point = polys[i].split(",");
                        LatLng latlng = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
                        if (draw) {
                            draw = false;
                            tempLatlng = latlng;
                        }
                        par.add(latlng);
                        polylineOptions.add(latlng);
                    }
                    if (tempLatlng != null) {
                        polylineOptions.add(tempLatlng);
                        par.add(tempLatlng);
                    }
                    par.fillColor(Color.argb(66, 96, 96, 96)).strokeColor(Color.parseColor("#00000000"));
                    polylineOptions.width(6).color(Color.parseColor("#4c87ff"));
                    Polygon polygon = mAMap.addPolygon(par);
                    Polyline polyline = mAMap.addPolyline(polylineOptions);
                    boundsVOList.add(new BoundsVO(latLng, polygon, polyline));
                    LogUtils.error("wlb", "DrawDistrictOnlyNotSave" + "" + mAMap.getCameraPosition().zoom);
                }
            }
        };
        drawThread.start();
    }

    /**
     * 读取本地数据
     */
    public String[] getDistrictLocal(String adcode, Context context) {

        // Reads the text saved by the Save variants and returns it as polylines ready for any Draw
        // method. It returns null when nothing is stored for adcode.
        String districtStr = MapFilesUtils.readMapText(context, adcode);
        if (TextUtils.isEmpty(districtStr)) {
            LogUtils.error("map", "*******本地区域 数据空*********");
            return null;
        }
        // String.split never returns null. The array is empty only when the stored text consists
        // solely of '@' characters, because trailing empty parts are dropped.
        String[] polylines = districtStr.split("@");
        if (polylines != null && polylines.length != 0) {
            return polylines;
        }
        // That all-separator case asks MapFilesUtils to delete the entry for adcode, so the same
        // text is not read again.
        MapFilesUtils.deleteMapText(context.getApplicationContext(), adcode);
        return null;
    }


    /**
     * 画出一个区域 点经过压缩 不保存
     */
    public void DrawDistrictCenterNotSave2(final LatLng latLng, final String polylines[]) {
        // Unlike the other district draws, every vertex is parsed, and the list is passed through
        // LatlngUtils with the argument 10 before drawing. The ring is not closed by repeating its
        // first point, nothing goes into boundsVOList, and the camera does not move.
        if (latLng == null) {
            return;
        }
        if (latLng.latitude == 0 || latLng.longitude == 0) {
            return;
        }

        Thread drawThread = new Thread() {
            @Override
            public void run() {
                if (polylines == null || polylines.length == 0) {
                    return;
                }
                for (String s : polylines) {
                    List<LatLng> latLngList = new ArrayList<>();
                    String[] polys = s.split(";");
                    for (int i = 0; i < polys.length; i++) {
                        String[] point = polys[i].split(",");
                        LatLng latlng = new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
                        latLngList.add(latlng);
                    }


                    // Both the polygon and the polyline are built from this result, not from the
                    // parsed list.
                    List<LatLng> latLngList1 = new LatlngUtils(latLngList, 10).compress();


                    LogUtils.error("zzz", latLngList.size() + "zzz" + latLngList1.size());
                    PolygonOptions par = new PolygonOptions();
                    PolylineOptions polylineOptions = new PolylineOptions();

                    par.addAll(latLngList1);
                    polylineOptions.addAll(latLngList1);

                    par.fillColor(Color.argb(66, 96, 96, 96)).strokeColor(Color.parseColor("#00000000"));
                    // Width 12, twice that of the other district borders.
                    polylineOptions.width(12).color(Color.parseColor("#4c87ff"));
                    mAMap.addPolygon(par);
                    mAMap.addPolyline(polylineOptions);
                }
            }
        };
        drawThread.start();
    }

    public void setMarketList(List<MarketVO> marketList) {
        // Stops a market draw that is still running. The stop takes effect when that thread next
        // checks isInterrupted(), before its next group.
        if (MarketThread != null && MarketThread.isAlive()) {
            MarketThread.interrupt();
        }
        // Markers are destroyed on the map before the list is emptied; clearing the list alone
        // would leave them drawn.
        for (Marker marker : Mark_Market) {
            marker.destroy();
        }
        Mark_Market.clear();
        MarketList.clear();
        // A null argument throws here, after the old markers are already gone.
        MarketList.addAll(marketList);
        // Groups are rebuilt from scratch in list order, so the grouping depends on the order of
        // marketList.
        PolymerMarketVOList.clear();
        for (MarketVO marketVO : MarketList) {
            polyMarker(marketVO);
        }
        // A 0.0001 zoom nudge moves the camera. When the listener from setOnCameraChangeListener
        // sees that change finish in the close band, the empty Mark_Market makes it call
        // DrawMarketMark with the new groups. In other bands, markets are drawn once the camera
        // enters the close band.
        moveZoom(mAMap.getCameraPosition().zoom - 0.0001f);
    }

    /**
     * Mirrors setMarketList for customers: it stops UserThread, destroys and forgets the old
     * markers, regroups, then nudges the zoom so the camera listener can redraw.
     */
    public void setUserList(List<MapUserEntity.DataBean.ListBean> userList) {
        if (UserThread != null && UserThread.isAlive()) {
            UserThread.interrupt();
        }
        for (Marker marker : Mark_User) {
            marker.destroy();
        }
        Mark_User.clear();
        UserList.clear();
        UserList.addAll(userList);
        PolymerUserVOList.clear();
        for (MapUserEntity.DataBean.ListBean user : UserList) {
            polyUserMarker(user);
        }
        moveZoom(mAMap.getCameraPosition().zoom - 0.0001f);
    }

    /**
     * Replaces the middle-band area data and removes its markers but draws nothing. The next
     * middle-band camera change finds Mark_Count_Sub empty and calls DrawCountMarkSub.
     */
    public void setCountListSub(List<AreaVO> areaList) {
        for (Marker marker : Mark_Count_Sub) {
            marker.destroy();
        }
        Mark_Count_Sub.clear();
        AreaList_Sub.clear();
        AreaList_Sub.addAll(areaList);
    }

    /**
     * Replaces the wide-band area data and removes its markers. The next wide-band camera change
     * finds Mark_Count_Sup empty and calls DrawCountMarkSup.
     */
    public void setCountListSup(List<AreaVO> areaList) {
        for (Marker marker : Mark_Count_Sup) {
            marker.destroy();
        }
        Mark_Count_Sup.clear();
        AreaList_Sup.clear();
        AreaList_Sup.addAll(areaList);
    }


    /**
     * Read by DrawUserMark when it runs and by the click handler, so set it before customer
     * markers are drawn. Changing it later does not relabel markers already on the map.
     */
    public void setIsScope(boolean scope) {
        isScope = scope;
    }

    /**
     * 绘制 客户点
     */
    public void DrawUserMark() {
        // The visible region is read once at the start. Markers outside the view at that moment
        // are created hidden and shown later by onCameraChangeFinish.
        UserThread = new Thread() {

            @Override
            public void run() {
                LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;
                for (PolymerUserVO polymerUserVO : PolymerUserVOList) {
                    // This is the only interrupt check, so an interrupt from setUserList or
                    // onDestroy ends the run before the next group, not part-way through one.
                    if (isInterrupted()) {
                        return;
                    }
                    // A group becomes a single customer marker when it has one member, or, with
                    // isScope off, when getSubCount() is 1. That marker shows list entry 0.
                    if (polymerUserVO.getList().size() == 1 || (!isScope && polymerUserVO.getSubCount() == 1)) {
                        MapUserEntity.DataBean.ListBean listBean = polymerUserVO.getList().get(0);
                        // Entries with zero latitude or longitude are skipped. With isScope off,
                        // only entries whose getIs_sub() is 0 are drawn.
                        if (listBean.getLatitude() != 0 && listBean.getLongitude() != 0) {
                            if (isScope || listBean.getIs_sub() == 0) {
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(listBean.getLatitude(), listBean.getLongitude()));
                                View markerView = layoutInflater.inflate(R.layout.map_market_1, null);
                                TextView text = (TextView) markerView.findViewById(R.id.text);

                                String hint = "";
                                // The prefix and background follow getIs_sub(): 0 gives no prefix,
                                // 2 gives '公海', and any other value gives '下级'. A customer status
                                // of "0" then adds '新', any other status '老'. So is_sub 2, status
                                // "0" and name X read '公海新：X'.
                                if (listBean.getIs_sub() == 0) {
                                    text.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.map_pwd));
                                    hint = "";
                                } else {
                                    if (listBean.getIs_sub() == 2) {
                                        hint = "公海";
                                        text.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.map_poi_gong));
                                    } else {
                                        hint = "下级";
                                        text.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.map_poi_red));
                                    }
                                }

                                hint += ("0".equals(listBean.getCustomer_status()) ? "新" : "老");
                                text.setText(hint + "：" + listBean.getCustomer_name());
                                markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));

                                if (mAMap != null) {
                                    Marker marker = mAMap.addMarker(markerOptions);
                                    Bundle bundle = new Bundle();
                                    // status tells the click handler how to read the Bundle: 1
                                    // means a single customer stored under "MapUserEntity".
                                    bundle.putSerializable("MapUserEntity", listBean);
                                    bundle.putInt("status", 1);
                                    marker.setObject(bundle);
                                    Mark_User.add(marker);
                                    // The marker is created hidden unless customers are switched
                                    // on, the zoom is at least suitZoom+2, and the point is in the
                                    // region read at the start. For example, with suitZoom 9.75 a
                                    // zoom of 11.0 hides it, since 11.0-2 < 9.75.
                                    if (!showKehu || mAMap.getCameraPosition().zoom - 2 < getSuitZoom() || !visibleRegion.contains(new LatLng(listBean.getLatitude(), listBean.getLongitude()))) {
                                        marker.setVisible(false);
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                    } else {
                        // With isScope off, a group whose getSubCount() is 0 gets no marker at
                        // all.
                        if (!isScope && polymerUserVO.getSubCount() == 0) {
                            continue;
                        }

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(polymerUserVO.getLatlng());
                        View markerView = layoutInflater.inflate(R.layout.map_market_1, null);
                        TextView text = (TextView) markerView.findViewById(R.id.text);
                        text.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.map_poi_yellow));
                        // The count follows isScope: the full member count when on, getSubCount()
                        // when off.
                        text.setText("客户数(" + (isScope ? polymerUserVO.getList().size() : polymerUserVO.getSubCount()) + ")");
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));

                        if (mAMap != null) {
                            Marker marker = mAMap.addMarker(markerOptions);
                            Bundle bundle = new Bundle();
                            // status 6 carries the group's member list for the click handler.
                            bundle.putSerializable("PolymerUserVO", (Serializable) polymerUserVO.getList());
                            bundle.putInt("status", 6);
                            marker.setObject(bundle);
                            Mark_User.add(marker);
                            if (!showKehu || mAMap.getCameraPosition().zoom - 2 < getSuitZoom() || !visibleRegion.contains(polymerUserVO.getLatlng())) {
                                marker.setVisible(false);
                            }
                        } else {
                            return;
                        }
                    }
                }

            }
        };
        UserThread.start();
    }

    /**
     * 绘制 Sub统计区域
     */
    public void DrawCountMarkSub() {
        // The thread is not stored, so nothing can interrupt it. It adds one marker for each area
        // with non-zero coordinates, creating it hidden when it lies outside the view read at the
        // start.
        new Thread() {
            @Override
            public void run() {
                LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;
                for (AreaVO areaVO : AreaList_Sub) {
                    if (areaVO.getLatitude() != 0 && areaVO.getLongitude() != 0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(areaVO.getLatitude(), areaVO.getLongitude()));

                        // Uses map_count_2 with the longer '新客户：'/'老客户：' labels; the wide-band
                        // markers use map_count_1 with '新：'/'老：'.
                        View markerView = layoutInflater.inflate(R.layout.map_count_2, null);
                        TextView text = (TextView) markerView.findViewById(R.id.text);
                        TextView text2 = (TextView) markerView.findViewById(R.id.text2);
                        TextView text3 = (TextView) markerView.findViewById(R.id.text3);
                        text.setText(areaVO.getTitle());
                        text2.setText("新客户：" + areaVO.getNewcus_no());
                        text3.setText("老客户：" + areaVO.getOldcus_no());
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));

                        if (mAMap != null) {
                            Marker marker = mAMap.addMarker(markerOptions);
                            Bundle bundle = new Bundle();
                            // status 4 plus the area's coordinates lets the click handler zoom in
                            // on this area.
                            bundle.putInt("status", 4);
                            bundle.putDouble("Latitude", areaVO.getLatitude());
                            bundle.putDouble("Longitude", areaVO.getLongitude());
                            marker.setObject(bundle);
                            Mark_Count_Sub.add(marker);
                            if (!visibleRegion.contains(new LatLng(areaVO.getLatitude(), areaVO.getLongitude()))) {
                                marker.setVisible(false);
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 绘制 Sup统计区域
     */
    public void DrawCountMarkSup() {
        // Wide-band twin of DrawCountMarkSub, filling Mark_Count_Sup. It cannot be interrupted
        // either.
        new Thread() {
            @Override
            public void run() {
                LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;
                for (AreaVO areaVO : AreaList_Sup) {
                    if (areaVO.getLatitude() != 0 && areaVO.getLongitude() != 0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(areaVO.getLatitude(), areaVO.getLongitude()));

                        View markerView = layoutInflater.inflate(R.layout.map_count_1, null);
                        TextView text = (TextView) markerView.findViewById(R.id.text);
                        TextView text2 = (TextView) markerView.findViewById(R.id.text2);
                        TextView text3 = (TextView) markerView.findViewById(R.id.text3);

                        text.setText(areaVO.getTitle());
                        text2.setText("新：" + areaVO.getNewcus_no());
                        text3.setText("老：" + areaVO.getOldcus_no());
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));

                        if (mAMap != null) {
                            Marker marker = mAMap.addMarker(markerOptions);
                            Bundle bundle = new Bundle();
                            // status 3 marks a wide-band area; a click on it zooms to
                            // suitZoom-0.5, inside the middle band.
                            bundle.putInt("status", 3);
                            bundle.putDouble("Latitude", areaVO.getLatitude());
                            bundle.putDouble("Longitude", areaVO.getLongitude());
                            marker.setObject(bundle);
                            Mark_Count_Sup.add(marker);
                            if (!visibleRegion.contains(new LatLng(areaVO.getLatitude(), areaVO.getLongitude()))) {
                                marker.setVisible(false);
                            }
                        } else {
                            return;
                        }
                    }
                }
            }

        }.start();
    }

    /**
     * A single cached view; getView rewrites and returns this same instance on every call.
     */
    private View view;

    /**
     * Inflates map_count_1 and looks up its three TextViews on the first call only, keeping them
     * in a ViewHolder set as the view's tag. Later calls just set the texts. A result must be
     * used, for example turned into an icon, before the next call overwrites it.
     */
    private View getView(AreaVO areaVO) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.map_count_1, null);
            holder = new ViewHolder();
            holder.tv = (TextView) view.findViewById(R.id.text);
            holder.tv2 = (TextView) view.findViewById(R.id.text2);
            holder.tv3 = (TextView) view.findViewById(R.id.text3);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv.setText(areaVO.getTitle());
        holder.tv2.setText("新：" + areaVO.getNewcus_no());
        holder.tv3.setText("老：" + areaVO.getOldcus_no());
        return view;
    }


    /**
     * 绘制 市场点
     */
    public void DrawMarketMark() {
        // Works like DrawUserMark over market groups, with no scope filter. One-member groups
        // become name markers (status 0, id as a string); larger groups become '市场点(n)' markers
        // (status 5) at the group position.
        MarketThread = new Thread() {
            @Override
            public void run() {
                LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;
                for (PolymerMarketVO marketVO : PolymerMarketVOList) {
                    if (isInterrupted()) {
                        return;
                    }
                    if (marketVO.getList().size() == 1) {
                        MarketVO market = marketVO.getList().get(0);
                        // Mutates the MarketVO: any p_type other than "0" is copied into its type
                        // before drawing. A null p_type also differs from "0" and is copied too.
                        if (!"0".equals(market.getP_type())) {
                            market.setType(market.getP_type());
                        }
                        if (market.getLatitude() != 0 && market.getLongitude() != 0) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(market.getLatitude(), market.getLongitude()));
                            View markerView = layoutInflater.inflate(R.layout.map_market_1, null);
                            TextView text = (TextView) markerView.findViewById(R.id.text);
                            text.setText(market.getName());
                            markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));

                            if (mAMap != null) {
                                Marker marker = mAMap.addMarker(markerOptions);
                                Bundle bundle = new Bundle();
                                // The id is stored as a string built by concatenation, so the
                                // click handler reads it with getString.
                                bundle.putString("id", "" + market.getId());
                                bundle.putInt("status", 0);
                                marker.setObject(bundle);

                                Mark_Market.add(marker);
                                if (!showShichang || mAMap.getCameraPosition().zoom - 2 < getSuitZoom() || !visibleRegion.contains(new LatLng(market.getLatitude(), market.getLongitude()))) {
                                    marker.setVisible(false);
                                }
                            } else {
                                return;
                            }
                        }
                    } else {
                        LatLng polyLatlang = marketVO.getLatlng();
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(polyLatlang);
                        View markerView = layoutInflater.inflate(R.layout.map_market_1, null);
                        TextView text = (TextView) markerView.findViewById(R.id.text);
                        text.setText("市场点(" + marketVO.getList().size() + ")");
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));

                        if (mAMap != null) {
                            Marker marker = mAMap.addMarker(markerOptions);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PolymerMarketVO", (Serializable) marketVO.getList());
                            bundle.putInt("status", 5);
                            marker.setObject(bundle);
                            Mark_Market.add(marker);
                            if (!showShichang || mAMap.getCameraPosition().zoom - 2 < getSuitZoom() || !visibleRegion.contains(polyLatlang)) {
                                marker.setVisible(false);
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
        };
        MarketThread.start();
    }

    /**
     * 绘制 市场点
     */
    public void DrawMarketMark2() {
        // Draws one marker per market from the ungrouped MarketList, with status 0 and the name as
        // label. Unlike DrawMarketMark, it makes no show-switch, interrupt or null-map check.
        MarketThread = new Thread() {
            @Override
            public void run() {
                LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;
                for (MarketVO marketVO : MarketList) {
                    if (!"0".equals(marketVO.getP_type())) {
                        marketVO.setType(marketVO.getP_type());
                    }

                    if (marketVO.getLatitude() != 0 && marketVO.getLongitude() != 0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(marketVO.getLatitude(), marketVO.getLongitude()));
                        View markerView = layoutInflater.inflate(R.layout.map_market_1, null);
                        // Overwrites key 1 for each market, so after the run only the last
                        // inflated view is kept.
                        mBackDrawAbles.put(1, markerView);
                        TextView text = (TextView) markerView.findViewById(R.id.text);
                        text.setText(marketVO.getName());
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));

                        Marker marker = mAMap.addMarker(markerOptions);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + marketVO.getId());
                        bundle.putInt("status", 0);
                        marker.setObject(bundle);

                        Mark_Market.add(marker);
                        if (mAMap.getCameraPosition().zoom - 2 < getSuitZoom() || !visibleRegion.contains(new LatLng(marketVO.getLatitude(), marketVO.getLongitude()))) {
                            marker.setVisible(false);
                        }
                    }
                }
            }
        };
        MarketThread.start();
    }

    //添加元素

    /**
     * 把相距不到20米的客户合并到同一个聚合点
     */
    private void polyUserMarker(MapUserEntity.DataBean.ListBean listBean) {
        // The first group within 20 metres of the customer wins. The loop breaks at it, so a
        // customer never joins two groups.
        boolean ispoly = false;
        PolymerUserVO polymerUserVO_ = null;

        //循环已有的polyUser
        for (PolymerUserVO polymerUserVO : PolymerUserVOList) {
            // This zero check sits inside the loop, so it returns only when at least one group
            // exists. The first customer into an empty list starts a group even at 0,0.
            if (listBean.getLatitude() == 0 || listBean.getLongitude() == 0) {
                return;
            }
            LatLng latLng = new LatLng(listBean.getLatitude(), listBean.getLongitude());

            // calculateLineDistance returns metres.
            if (AMapUtils.calculateLineDistance(polymerUserVO.getLatlng(), latLng) < 20) {
                ispoly = true;
                polymerUserVO_ = polymerUserVO;
                break;
            }
        }

        if (ispoly) {
            // The group's position moves to the newest member, so later points are measured from
            // there. For example, A starts a group; B, 15 m east, joins and moves the group to B;
            // C, 30 m east of A but 15 m from B, also joins.
            polymerUserVO_.setLatlng(new LatLng(listBean.getLatitude(), listBean.getLongitude()));
            List<MapUserEntity.DataBean.ListBean> listBeanList = polymerUserVO_.getList();
            listBeanList.add(listBean);

            polymerUserVO_.setList(listBeanList);
        } else {
            PolymerUserVO polymerUserVO = new PolymerUserVO();
            polymerUserVO.setLatlng(new LatLng(listBean.getLatitude(), listBean.getLongitude()));

            List<MapUserEntity.DataBean.ListBean> listBeanList = new ArrayList<MapUserEntity.DataBean.ListBean>();
            listBeanList.add(listBean);

            polymerUserVO.setList(listBeanList);
            // New groups are appended, so earlier groups are always tested first.
            PolymerUserVOList.add(polymerUserVO);
        }
    }


    /**
     * @param marketVO 标注
     */
    private void polyMarker(MarketVO marketVO) {
        // Same 20-metre grouping as polyUserMarker, applied to markets. The group position
        // likewise follows the last member added, and the zero check also applies only once a
        // group exists.
        boolean ispoly = false;
        PolymerMarketVO polymerMarketVO_ = null;

        //循环已有的polyMarket
        for (PolymerMarketVO polymerMarketVO : PolymerMarketVOList) {
            if (marketVO.getLatitude() == 0 || marketVO.getLongitude() == 0) {
                return;
            }
            LatLng latLng = new LatLng(marketVO.getLatitude(), marketVO.getLongitude());

            if (AMapUtils.calculateLineDistance(polymerMarketVO.getLatlng(), latLng) < 20) {
                ispoly = true;
                polymerMarketVO_ = polymerMarketVO;
                break;
            }
        }

        if (ispoly) {
            polymerMarketVO_.setLatlng(new LatLng(marketVO.getLatitude(), marketVO.getLongitude()));
            List<MarketVO> marketVOList = polymerMarketVO_.getList();
            marketVOList.add(marketVO);

            polymerMarketVO_.setList(marketVOList);
        } else {
            PolymerMarketVO polymerMarketVO = new PolymerMarketVO();
            polymerMarketVO.setLatlng(new LatLng(marketVO.getLatitude(), marketVO.getLongitude()));

            List<MarketVO> marketVOList = new ArrayList<MarketVO>();
            marketVOList.add(marketVO);

            polymerMarketVO.setList(marketVOList);
            PolymerMarketVOList.add(polymerMarketVO);
        }
    }


    /**
     * 点击标注点
     */
    public void addMarketMarkerClick() {
        //marker的点击事件
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Markers reaching this handler are expected to carry the Bundle set by a Draw
                // method. status selects the branch, and defaults to -1 when the key is absent.
                final Bundle object = (Bundle) marker.getObject();
                int status = object.getInt("status", -1);
                // Status 1 and 0 only read their data, logging for customers; they change nothing
                // on the map.
                if (status == 1) {//人
                    MapUserEntity.DataBean.ListBean listBean = (MapUserEntity.DataBean.ListBean) object.getSerializable("MapUserEntity");
                    LogUtils.error("zz", "数值" + listBean.getIs_sub());
                } else if (status == 0) {//市场点
                    String id = object.getString("id");
                } else if (status == 4) {//统计
                    // A middle-band area click hides both area layers and zooms to suitZoom+2.1 on
                    // that area. With suitZoom 9.755322 that is 11.855322, just above suitZoom+2,
                    // so the close band's markets and customers take over.
                    for (Marker marker2 : Mark_Count_Sub) {
                        marker2.setVisible(false);
                    }
                    for (Marker marker2 : Mark_Count_Sup) {
                        marker2.setVisible(false);
                    }
                    LatLng latLng = new LatLng(object.getDouble("Latitude"), object.getDouble("Longitude"));
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getSuitZoom() + 2.1f));
                } else if (status == 3) {//统计
                    // A wide-band area click hides only the wide layer and zooms to suitZoom-0.5,
                    // for example 9.255322. That lies inside the middle band: above suitZoom-1 and
                    // at most suitZoom+2.
                    for (Marker marker2 : Mark_Count_Sup) {
                        marker2.setVisible(false);
                    }
                    LatLng latLng = new LatLng(object.getDouble("Latitude"), object.getDouble("Longitude"));
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getSuitZoom() - 0.5f));
                } else if (status == 5) {
                    // Status 5 reads the market group's member list stored by DrawMarketMark.
                    List<MarketVO> marketVOList111 = (List<MarketVO>) object.getSerializable("PolymerMarketVO");
                } else if (status == 6) {
                    // With isScope off, the members whose getIs_sub() is 0 are copied into a local
                    // list.
                    List<MapUserEntity.DataBean.ListBean> listBeenList = (List<MapUserEntity.DataBean.ListBean>) object.getSerializable("PolymerUserVO");
                    if (!isScope) {
                        List<MapUserEntity.DataBean.ListBean> listBeanList1 = new ArrayList<>();
                        for (MapUserEntity.DataBean.ListBean listBean : listBeenList) {
                            if (listBean.getIs_sub() == 0) {
                                listBeanList1.add(listBean);
                            }
                        }
                    }
                } else if (status == 7) {
                    //自定义信息框
                    marker.showInfoWindow();
                }

                // Returning true consumes the click, so the map does not run its own default
                // marker-click handling. That is why status 7 opens the info window explicitly.
                return true;
            }
        });
    }


    /**
     * 监听地图
     */
    public void setOnCameraChangeListener() {

        // Only the finish event is handled, so layers switch once the camera settles rather than
        // during a gesture or animation.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("wlb", "缩放级别" + cameraPosition.zoom);

                // Wide band: zoom at most suitZoom-1, which is 8.755322 with the starting
                // suitZoom. Entering it hides customers, markets and middle-band areas and reports
                // status 0 to zoomlistener.
                if (cameraPosition.zoom <= getSuitZoom() - 1) {//缩小级别
                    if (isSmall != 1) {
                        for (Marker marker : Mark_User) {
                            marker.setVisible(false);
                        }
                        for (Marker marker : Mark_Market) {
                            marker.setVisible(false);
                        }
                        for (Marker marker : Mark_Count_Sub) {
                            marker.setVisible(false);
                        }
                        if (zoomlistener != null) {
                            zoomlistener.zoomstatus(cameraPosition.zoom, 0);
                        }
                    }
                    // isSmall is updated after the entry block, so the hides and the notification
                    // run once per band change. The visibility pass below runs on every finished
                    // change, pans included.
                    isSmall = 1;
                    LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;

                    // Wide-band area markers follow the current view. If none exist yet, a draw
                    // thread is started, and it creates them hidden or shown against the region it
                    // reads.
                    for (Marker marker : Mark_Count_Sup) {
                        marker.setVisible(visibleRegion.contains(marker.getPosition()));
                    }
                    if (Mark_Count_Sup.size() == 0) {
                        DrawCountMarkSup();
                    }
                    // In this band, a district outline shows only while its anchor point is in
                    // view.
                    for (BoundsVO boundsVO : boundsVOList) {
                        boundsVO.getPolygonOptions().setVisible(visibleRegion.contains(boundsVO.getLatLng()));
                        boundsVO.getPolylineOptions().setVisible(visibleRegion.contains(boundsVO.getLatLng()));
                    }


                } else if (cameraPosition.zoom <= getSuitZoom() + 2) {//中-区县
                    // Middle band: above suitZoom-1 and up to suitZoom+2 inclusive, for example
                    // 8.755322 < zoom ≤ 11.755322 at the starting value. Entering it hides
                    // customers, markets and wide-band areas.
                    if (isSmall != 2) {
                        for (Marker marker : Mark_User) {
                            marker.setVisible(false);
                        }
                        for (Marker marker : Mark_Market) {
                            marker.setVisible(false);
                        }
                        for (Marker marker : Mark_Count_Sup) {
                            marker.setVisible(false);
                        }
                        if (zoomlistener != null) {
                            zoomlistener.zoomstatus(cameraPosition.zoom, 0);
                        }
                    }
                    isSmall = 2;
                    LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;
                    for (Marker marker : Mark_Count_Sub) {
                        marker.setVisible(visibleRegion.contains(marker.getPosition()));
                    }
                    if (Mark_Count_Sub.size() == 0) {
                        DrawCountMarkSub();
                    }

                    // Here an outline also stays visible when its anchor is off screen but within
                    // 100 km (100 * 1000 metres) of the camera target.
                    for (BoundsVO boundsVO : boundsVOList) {
                        if (visibleRegion.contains(boundsVO.getLatLng())) {
                            boundsVO.getPolygonOptions().setVisible(visibleRegion.contains(boundsVO.getLatLng()));
                            boundsVO.getPolylineOptions().setVisible(visibleRegion.contains(boundsVO.getLatLng()));
                        } else {
                            double distance = AMapUtils.calculateLineDistance(mAMap.getCameraPosition().target, boundsVO.getLatLng());
                            boundsVO.getPolygonOptions().setVisible(distance <= 100 * 1000);
                            boundsVO.getPolylineOptions().setVisible(distance <= 100 * 1000);
                        }
                    }


                } else {//高-点
                    // Close band: above suitZoom+2. Both area layers are hidden and status 1 is
                    // reported. District outlines keep whatever visibility the last band gave
                    // them.
                    if (isSmall != 3) {
                        for (Marker marker : Mark_Count_Sub) {
                            marker.setVisible(false);
                        }
                        for (Marker marker : Mark_Count_Sup) {
                            marker.setVisible(false);
                        }
                        if (zoomlistener != null) {
                            zoomlistener.zoomstatus(cameraPosition.zoom, 1);
                        }
                    }
                    isSmall = 3;
                    LatLngBounds visibleRegion = mAMap.getProjection().getVisibleRegion().latLngBounds;
                    // Markets and customers follow the view and their show switches. An empty
                    // list, as after setMarketList, setUserList or cleanupMarker, starts that
                    // layer's draw thread.
                    for (Marker marker : Mark_Market) {
                        marker.setVisible(showShichang && visibleRegion.contains(marker.getPosition()));
                    }
                    for (Marker marker : Mark_User) {
                        marker.setVisible(showKehu && visibleRegion.contains(marker.getPosition()));
                    }
                    if (Mark_Market.size() == 0) {
                        DrawMarketMark();
                    }
                    if (Mark_User.size() == 0) {
                        DrawUserMark();
                    }
                }

            }
        });
    }


    /**
     * Only stores the switches. Existing markers change at the next close-band camera change, and
     * new markers read the switches as they are created.
     */
    public void setShow(boolean showKehu, boolean showShichang) {
        this.showKehu = showKehu;
        this.showShichang = showShichang;
    }

    /**
     * Destroying and emptying both marker sets makes the next high-band camera change call
     * DrawMarketMark and DrawUserMark again.
     */
    public void cleanupMarker() {
        for (Marker marker : Mark_User) {
            marker.destroy();
        }
        for (Marker marker : Mark_Market) {
            marker.destroy();
        }
        Mark_User.clear();
        Mark_Market.clear();
    }


    /**
     * Optional; while it is null, band changes are not reported.
     */
    private MapZoomListener zoomlistener = null;

    /**
     * onCameraChangeFinish calls zoomstatus only when the band changes, passing the settled zoom
     * with status 0 for the wide or middle band and 1 for the close band.
     */
    public interface MapZoomListener {
        void zoomstatus(float zoom, int status);
    }

    public void setZoomListener(MapZoomListener zoomlistener) {
        this.zoomlistener = zoomlistener;
    }

    /**
     * Jumps to suitZoom+2, the top edge of the middle band: 11.755322 at the starting value. That
     * zoom still counts as middle, so area markers show rather than customers.
     */
    public void moveZoom() {
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(getSuitZoom() + 2));
    }

    /**
     * Stops both draw threads, then empties and nulls the data and marker lists before clearing
     * the map. Methods that touch those lists will then fail, so this must be the last call on the
     * object.
     */
    public void onDestroy() {
        if (UserThread != null && UserThread.isAlive()) {
            UserThread.interrupt();
        }
        if (MarketThread != null && MarketThread.isAlive()) {
            MarketThread.interrupt();
        }

        // The lists are cleared without destroying each marker; mAMap.clear() at the end removes
        // the map's overlays instead.
        if (PolymerMarketVOList != null && Mark_Market != null) {
            MarketList.clear();
            PolymerMarketVOList.clear();
            Mark_Market.clear();
            MarketList = null;
            PolymerMarketVOList = null;
            Mark_Market = null;
        }
        if (PolymerUserVOList != null && Mark_User != null) {
            UserList.clear();
            PolymerUserVOList.clear();
            Mark_User.clear();
            UserList = null;
            PolymerUserVOList = null;
            Mark_User = null;
        }

        if (boundsVOList != null) {
            boundsVOList.clear();
            boundsVOList = null;
        }

        if (Mark_Count_Sub != null) {
            Mark_Count_Sub.clear();
            Mark_Count_Sub = null;
        }
        if (Mark_Count_Sup != null) {
            Mark_Count_Sup.clear();
            Mark_Count_Sup = null;
        }

        if (mAMap != null) {
            mAMap.clear();
        }

    }

    /**
     * Holds the three label views of the cached getView layout, so they are looked up only once.
     */
    private static class ViewHolder {
        public TextView tv;
        public TextView tv2;
        public TextView tv3;
    }
}
