package app.stomp;

import com.talrevex.starwave_meta.network.rxstomp.RxTransferClient;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.functions.Predicate;

/**
 * Topic filter of the STOMP message stream (kind 16): a message passes when its destination header
 * equals the subscribed path exactly.
 */
public final class TopicFilter implements Predicate {
    public final int kind;
    public final RxTransferClient client;
    public final String path;

    public TopicFilter(int kind, RxTransferClient client, String path) {
        this.kind = kind;
        this.client = client;
        this.path = path;
    }

    @Override
    public final boolean test(Object item) {
        String destination = ((StompMessage) item).findHeader("destination");
        // A message without that header never passes.
        return destination != null && this.path.equals(destination);
    }
}
