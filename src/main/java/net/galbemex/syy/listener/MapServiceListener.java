package net.galbemex.syy.listener;

import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;

import java.util.List;

/**
 * MapViewService 各类搜索的结果回调，使用方按需重写。
 */
public abstract class MapServiceListener {

    /** 逆地理编码：坐标对应的地址 */
    public void GetAddress(RegeocodeResult result) throws Exception {
    }

    /** POI 搜索结果 */
    public void PoiSearch(PoiResult result) throws Exception {
    }

    /** 输入提示 */
    public void Inputtips(List<Tip> list) throws Exception {
    }

    /** 行政区搜索结果，isCenter 表示是否移到区域中心 */
    public void DistrictSearch(DistrictResult result, boolean isCenter) throws Exception {
    }
}
