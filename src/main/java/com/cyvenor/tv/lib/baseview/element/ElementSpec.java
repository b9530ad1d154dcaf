/*
 * Holds an element's layout values as plain public ints: four margins, four paddings, gravity,
 * weight and a maximum width. ElementSpecBuilder collects values through chained with* calls, and
 * build() copies them into a fresh ElementSpec, so each call returns a new, independent object.
 * Nothing here checks ranges: negative or zero values pass through unchanged. What gravity and
 * weight mean is left to the code that reads the spec.
 */
package com.cyvenor.tv.lib.baseview.element;

/**
 * ElementSpec
 */
public class ElementSpec {
    /**
     * 左边距
     */
    public int marginLeft;

    /**
     * 上边距
     */
    public int marginTop;

    /**
     * 右边距
     */
    public int marginRight;

    /**
     * 下边距
     */
    public int marginBottom;

    /**
     * 左填充
     */
    public int paddingLeft;

    /**
     * 上填充
     */
    public int paddingTop;

    /**
     * 右填充
     */
    public int paddingRight;

    /**
     * 下填充
     */
    public int paddingBottom;

    /**
     * 对齐方式
     */
    public int gravity;

    /**
     * 权值
     */
    public int weight;

    /**
     * 最大宽度
     */
    public int maxWidth;


    /**
     * ElementSpecBuilder
     */
    public static class ElementSpecBuilder {
        /**
         * The builder keeps its own copy of every value, each starting at zero, so a field never
         * set through a with* call is zero in the built spec.
         */
        private int marginLeft = 0;

        private int marginTop = 0;

        private int marginRight;

        private int marginBottom;

        private int paddingLeft;

        private int paddingTop;

        private int paddingRight;

        private int paddingBottom;

        private int gravity;

        private int weight;

        private int maxWidth;


        /**
         * Each with* setter stores its argument unchecked and returns this builder, so calls can
         * be chained and a later call for the same field overwrites an earlier one.
         */
        public ElementSpecBuilder withMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public ElementSpecBuilder withMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public ElementSpecBuilder withMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public ElementSpecBuilder withMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public ElementSpecBuilder withPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public ElementSpecBuilder withPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public ElementSpecBuilder withPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public ElementSpecBuilder withPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public ElementSpecBuilder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ElementSpecBuilder withWeight(int weight) {
            this.weight = weight;
            return this;
        }

        /**
         * Builds a new ElementSpec on every call, so one builder can produce several specs. A
         * value is copied only when it is nonzero, and the spec's int fields already start at
         * zero, so the result still matches the builder: withMarginLeft(0) leaves marginLeft at 0
         * and withMarginLeft(-4) copies -4.
         */
        public ElementSpec build() {
            ElementSpec spec = new ElementSpec();
            if (marginLeft != 0) {
                spec.marginLeft = marginLeft;
            }
            if (marginTop != 0) {
                spec.marginTop = marginTop;
            }
            if (marginRight != 0) {
                spec.marginRight = marginRight;
            }
            if (paddingTop != 0) {
                spec.paddingTop = paddingTop;
            }
            if (paddingLeft != 0) {
                spec.paddingLeft = paddingLeft;
            }
            if (paddingRight != 0) {
                spec.paddingRight = paddingRight;
            }
            if (marginBottom != 0) {
                spec.marginBottom = marginBottom;
            }
            if (paddingBottom != 0) {
                spec.paddingBottom = paddingBottom;
            }
            if (gravity != 0) {
                spec.gravity = gravity;
            }
            if (weight != 0) {
                spec.weight = weight;
            }
            if (maxWidth != 0) {
                spec.maxWidth = maxWidth;
            }
            return spec;
        }
    }

}
