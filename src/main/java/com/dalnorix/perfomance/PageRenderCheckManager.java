package com.dalnorix.perfomance;

/**
 * The page render check: how a page says what is checked once it is drawn and how long drawing may
 * take.
 */
public class PageRenderCheckManager {
    public interface IPageSpecialFace {
        boolean isNeedDisplayTipView();

        void reachStandard(long mills);

        boolean isNeedCheckFocus();

        boolean isNeedCheckTxt();

        boolean isNeedCheckVisible();

        boolean isNeedCheckTempBindingA();

        boolean isNeedCheckTempBindingB();

        boolean isNeedCheckTempBindingC();

        boolean onJavaCallReady();

        long getStandardMills();
    }
}
