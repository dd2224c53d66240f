package app.rx;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Predicate;

import java.util.HashMap;

/**
 * Stream pieces of the STOMP market service, kind picking the behaviour. Kinds 15 and 16 pass
 * match data that holds a match, kind 17 passes valid stock0 rows. As a Single source, kind 18
 * emits an empty table and kind 19 an empty event map, standing in for sources a table has no
 * data for.
 */
public final class StreamFunctions implements Predicate, SingleOnSubscribe {
    public final int kind;

    public StreamFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        switch (this.kind) {
            case 15:
            case 16:
                return ((ExtendsMatchData) value).getLastMatch() != null;
            default:
                return ((RFStock0Data) value).isValid();
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        switch (this.kind) {
            case 18:
                emitter.onSuccess(new RFOwlData());
                break;
            default:
                emitter.onSuccess(new HashMap<String, String>());
                break;
        }
    }
}
