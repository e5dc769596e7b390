/*
 * Immutable event: all three values are final and set only by the constructor, so every receiver
 * reads exactly what the sender passed.
 */
package net.galbemex.syy.eventbus;

/**
 * 基金详情左右两页同步所选时间段：flag 为发出方（0 右侧，1 左侧），index 为按钮位置，chooseDate 为时间段代码。
 */
public class ChooseDateEvent {

    private final int flag;
    private final int index;
    private final String chooseDate;

    public ChooseDateEvent(int flag, int index, String chooseDate) {
        this.flag = flag;
        this.index = index;
        this.chooseDate = chooseDate;
    }

    public int getFlag() {
        return flag;
    }

    public int getIndex() {
        return index;
    }

    public String getChooseDate() {
        return chooseDate;
    }
}
