/*
 * Groups the map-list entries that make up one aggregated map point, together with the coordinate
 * it is placed at.
 */
package net.galbemex.syy.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * 地图聚合显示实体
 */

public class PolymerUserVO implements Serializable{
    private List<MapUserEntity.DataBean.ListBean> list;  // 聚合点
    private LatLng latlng;   // 聚合点坐标

    // 统计聚合点中 is_sub 为 0 的客户数量
    public int getSubCount(){
        // The list must be set; if it is null, the loop below throws NullPointerException.
        int count = 0;
        for (MapUserEntity.DataBean.ListBean bean : list) {
            if (bean.getIs_sub()==0){
                count++;
            }
        }
        return count;
    }

    public LatLng getLatlng() {
        return latlng;
    }

    public void setLatlng(LatLng latlng) {
        this.latlng = latlng;
    }

    public List<MapUserEntity.DataBean.ListBean> getList() {
        return list;
    }

    public void setList(List<MapUserEntity.DataBean.ListBean> list) {
        this.list = list;
    }
}
