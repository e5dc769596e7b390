/*
 * Groups MarketVO points under one AMap LatLng, so several markets can be shown as a single
 * cluster point on the map; both fields stay null until set.
 */
package net.galbemex.syy.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * 地图市场点聚合显示实体
 */
public class PolymerMarketVO implements Serializable {

    private List<MarketVO> list;  // 聚合点
    private LatLng latlng;   // 聚合点坐标

    public LatLng getLatlng() {
        return latlng;
    }

    public void setLatlng(LatLng latlng) {
        this.latlng = latlng;
    }

    public List<MarketVO> getList() {
        return list;
    }

    public void setList(List<MarketVO> list) {
        this.list = list;
    }
}
