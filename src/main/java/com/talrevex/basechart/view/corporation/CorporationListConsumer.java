/*
 * Receives list emissions from an RxJava stream and hands each one to a static handler on the
 * layout, which is cast to the view type that kind implies.
 */
package com.talrevex.basechart.view.corporation;

// AllCorporationView/CorporationView 목록 결과 Consumer. kind 로 위임 대상을 고른다.
public final class CorporationListConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final com.talrevex.basechart.base.BaseLinearLayout layout;

    public CorporationListConsumer(com.talrevex.basechart.base.BaseLinearLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void accept(Object o) {
        // Kind 0 needs an AllCorporationView and every other kind needs a CorporationView, and the
        // emitted object must be a List.
        switch (kind) {
            case 0: AllCorporationView.onCorporationList((AllCorporationView) layout, (java.util.List) o); break;
            default: CorporationView.onConnectResult((CorporationView) layout, (java.util.List) o); break;
        }
    }
}
