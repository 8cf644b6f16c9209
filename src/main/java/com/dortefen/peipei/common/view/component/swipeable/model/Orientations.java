/*
 * Two-value layout style for a card stack, with fromIndex turning a layout integer into the
 * matching constant.
 */
package com.dortefen.peipei.common.view.component.swipeable.model;

/**
 * 卡片堆的摆放方式。
 */
public class Orientations {

    /**
     * Ordered：卡片端正叠放；Disordered：每张卡片随机略微倾斜。下标与布局的android:orientation值对应（0、1）。
     */
    public enum Orientation {
        Ordered, Disordered;

        /**
         * Maps 0 to Ordered and 1 to Disordered by ordinal. Any other value, such as 2 or -1,
         * throws IndexOutOfBoundsException instead of falling back to a default.
         */
        public static Orientation fromIndex(int index) {
            Orientation[] values = values();
            if (index < 0 || index >= values.length) {
                throw new IndexOutOfBoundsException("Orientation index " + index);
            }
            return values[index];
        }
    }
}
