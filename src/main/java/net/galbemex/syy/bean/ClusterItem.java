package net.galbemex.syy.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 聚合对象接口，使用聚合的对象必须要实现这个接口
 */
public interface ClusterItem {
    /**
     * 返回聚合元素的地理位置
     */
    LatLng getPosition();
}
