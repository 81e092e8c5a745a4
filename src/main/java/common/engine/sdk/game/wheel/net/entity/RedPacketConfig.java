/*
 * Plain holder of one A/B value, read and written through the public field with no logic of its
 * own.
 */
package common.engine.sdk.game.wheel.net.entity;

/**
 * A/B setting of the red packet: it is offered once in every giftCount + 1 uses of the wheel.
 */
public class RedPacketConfig {
    public Long giftCount;
}
