package app.rx;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;

/**
 * Consumer handed to subscribe(..) and to MetaPlugin.init. Kind 12 receives the throttled redraw
 * Completable of RequestsReasonable and runs it. Every other kind receives a Throwable and only
 * prints its stack trace, so the error goes nowhere else.
 */
public final class ErrorConsumer implements Consumer {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 12:
                ((Completable) value).subscribe();
                break;
            default:
                ((Throwable) value).printStackTrace();
                break;
        }
    }
}
