/*
 * Adapts an Observer into a Consumer, forwarding each accepted value as either an item or an
 * error, by the kind fixed at construction.
 */
package app.ui;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

public final class ObserverConsumer implements Consumer {
    public final int kind;
    public final Observer observer;

    public ObserverConsumer(Observer observer, int kind) {
        this.kind = kind;
        this.observer = observer;
    }

    @Override 
    public final void accept(Object obj) {
        int kind = this.kind;
        Observer observer = this.observer;
        // Only kind 0 forwards a normal item. Any other kind casts the value to Throwable, so a
        // non-Throwable value throws ClassCastException.
        switch(kind) {
            case 0:
                observer.onNext(obj); 
                return;
            default:
                observer.onError((Throwable) obj); 
                return;
        }
    }
}
