package app.rx;

import androidx.lifecycle.Lifecycle;

import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Predicate;

/**
 * Filters for the STOMP and lifecycle streams, kind picking the test. Kind 20 is no filter but the
 * source of the Owl bearer token that the STOMP CONNECT frame carries.
 */
public final class EventFilter implements Predicate, SingleOnSubscribe {
    public final int kind;

    public EventFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        switch (this.kind) {
            case 22:
                // Only the server's CONNECTED frame marks the connection as up.
                return "CONNECTED".equals(((StompMessage) value).a);
            case 23:
                // Passes once the connection stream reports connected.
                return (Boolean) value;
            case 24:
                // Any lifecycle event other than OPENED means the connection was not kept.
                return ((LifecycleEvent) value).getType() != LifecycleEvent.Type.OPENED;
            default:
                // Kind 25: the owner's lifecycle reached (or is at) resumed.
                return value == Lifecycle.Event.ON_RESUME;
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        // Kind 20: the token comes from the Owl token handler, fetched when missing or expired.
        emitter.onSuccess(RxOwlHttpClient.getInstance().tokenHandler.getToken());
    }
}
