package net.galbemex.syy.listener;

/**
 * 语音听写回调（IflytekUtil）。
 */
public abstract class IIFlytekListener {

    /**
     * 一次听写结束时的全部文字，没说话时为空串
     */
    public abstract void ReceiverMessage(String message);

    /**
     * 0 开始说话，1 说话结束（或识别出错），2 没有检测到说话
     */
    public abstract void UIChange(int state);

    /**
     * 说话时的音量
     */
    public void Volume(int num) {
    }
}
