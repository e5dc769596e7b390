package net.galbemex.syy.listener;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.galbemex.syy.bean.ModelVO;

/**
 * 弹窗（widget/PupWnd*）的回调。各弹窗只回调自己用到的几个，使用方按需重写。
 */
public abstract class PopWndListListener {

    /** 关闭弹窗 */
    public void Cancel() {
    }

    /** 单选了第 position 项 */
    public void SelectSingle(int position) {
    }

    /** 第二个列表单选了第 position 项 */
    public void SelectSingleTwo(int position) {
    }

    /** 多选的位置 */
    public void Select(List<Integer> positions) {
    }

    /** 选中的 id 和名称 */
    public void CheckSingle(String id, String name) {
    }

    /** 选中第 position 项，连同整个列表 */
    public void ModelVOs(int position, List<ModelVO> list) {
    }

    /** 输入或选出的文字 */
    public void Text(String text) {
    }

    /** 语音识别出的文字 */
    public void Voice(String text) {
    }

    /** 地图上选定的坐标和地址 */
    public void Map(LatLng latLng, String address) {
    }
}
