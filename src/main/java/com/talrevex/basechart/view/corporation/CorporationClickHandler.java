/*
 * Adapts one layout view to two callbacks, tab-bar touches and RxJava's two-argument combiner, and
 * forwards each to a static method on a view class. Touches ignore kind and always go to
 * AllCorporationView, so the layout must be that type whenever this object is registered as a tab
 * listener.
 */
package com.talrevex.basechart.view.corporation;

// AllCorporationView/CorporationView 공용 핸들러. kind 로 위임 대상을 고른다.
public final class CorporationClickHandler implements com.talrevex.basechart.view.TabBar.OnItemClickListener,
        io.reactivex.functions.BiFunction<Object, Object, Object> {
    public final int kind;
    public final com.talrevex.basechart.base.BaseLinearLayout layout;

    public CorporationClickHandler(com.talrevex.basechart.base.BaseLinearLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onNTouch(android.widget.TextView v, int action, android.view.MotionEvent e, int id) {
        AllCorporationView.onTabTouch((AllCorporationView) layout, v, action, e, id);
    }

    @Override
    public final Object apply(Object a, Object b) {
        // Zero casts layout to AllCorporationView and combines the two RFOwlData values. Any other
        // value, negatives included, takes the CorporationView path instead. A layout or argument
        // of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return AllCorporationView.combineOwlData((AllCorporationView) layout,
                        (com.talrevex.starwave_meta.params.RFOwlData) a,
                        (com.talrevex.starwave_meta.params.RFOwlData) b);
            default:
                return CorporationView.mapRanks((CorporationView) layout,
                        (com.talrevex.starwave_meta.params.RFOwlData) a,
                        (com.talrevex.starwave_meta.params.RFOwlData) b);
        }
    }
}
