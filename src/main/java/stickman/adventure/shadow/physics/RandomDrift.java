/*
 * Holds drift-effect values: an offset plus minimum, maximum and current values, with no methods.
 */
package stickman.adventure.shadow.physics;

import java.util.Random;

/**
 * 飘动效果
 */
public final class RandomDrift {

    Random random;
    /**
     * 补偿量
     */
    public float offset = 0f;
    /**
     * 最小值
     */
    float minValue = 0f;
    /**
     * 最大值
     */
    float maxValue = 0f;
    /**
     * 当前值
     */
    float currentValue = 0f;

}
