package com.caltevex.merchants.widgets.timewheel;

/**
 * 滚轮视图的适配器接口
 */
public interface WheelAdapter {
    /**
     * 返回该滚轮中的项目数
     *
     * @return 项目数
     */
    int getItemsCount();

    /**
     * 返回指定位置的项目文本
     *
     * @param position 项目位置
     * @return 项目文本
     */
    String getItem(int position);

    /**
     * 返回这组值中字符串的最大长度
     *
     * @return 最大长度
     */
    int getMaximumLength();
}
