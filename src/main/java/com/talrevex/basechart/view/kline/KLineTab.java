package com.talrevex.basechart.view.kline;

import com.talrevex.basechart.view.marbo.ModelMarboView;

/**
 * The sub charts under the K-line: the tab name, the chart slot type it selects (property), and
 * whether it is offered on minute K-lines.
 */
public enum KLineTab {
    成交量("成交量", 0x1010, true),
    KDJ("KDJ", 0x2, true),
    MACD("MACD", 0x4, true),
    RSI("RSI", 0x8, true),
    DMI("DMI", 0x20, true),
    BIAS("BIAS", 0x80, true),
    寶塔("寶塔", 0x40, true),
    外資("外資", 0x100, false),
    投信("投信", 0x200, false),
    自營("自營", 0x300, false),
    導覽("導覽", ModelMarboView.CT_GUID_SLIDER, true);

    public final String name;
    public final int property;
    public final boolean showInMinK;

    KLineTab(String name, int property, boolean showInMinK) {
        this.name = name;
        this.property = property;
        this.showInMinK = showInMinK;
    }
}
