package net.galbemex.syy.eventbus;

/**
 * EventBus 消息，message 区分用途（如 "updata" 通知行情头部刷新）。
 */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
