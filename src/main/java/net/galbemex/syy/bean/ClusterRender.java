package net.galbemex.syy.bean;

import android.graphics.drawable.Drawable;

/**
 * 用户添加自定义的聚合点背景样式
 */
public interface ClusterRender {

    /**
     * @param clusterNum 聚合点的聚合数据量
     */
    Drawable getDrawAble(int clusterNum);
}
