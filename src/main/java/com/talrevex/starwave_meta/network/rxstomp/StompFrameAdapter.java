/*
 * Packs many unrelated single-method callbacks into one class: kind picks the behaviour, and
 * target holds the object that behaviour casts and works on. As an RxJava Predicate, kind 0
 * watches STOMP frames for a heartbeat task. Kind 1 lets lifecycle events through only while the
 * client reports no connection. Any other kind negates the predicate held in target. The remaining
 * methods delegate to target: reading a float preference, emitting cached data, calling a
 * callable, joining a thread, returning a fixed component or a Type. Checked exceptions from these
 * calls leave unwrapped through rethrow.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.tools.ResizeTools;
import com.talrevex.starwave_meta.tools.methods.Method1;
import com.talrevex.starwave_meta.tools.mmap.RxCacheManager;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.HeartBeatTask;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import app.functional.FailableBiConsumers;
import app.functional.FailableBiPredicates;
import app.functional.FailableDoublePredicates;
import app.functional.FailableIntPredicates;
import app.functional.FailableLongPredicates;
import app.functional.FailablePredicates;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableCallable;
import org.apache.commons.lang3.function.FailableDoublePredicate;
import org.apache.commons.lang3.function.FailableIntPredicate;
import org.apache.commons.lang3.function.FailableLongPredicate;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.FailableSupplier;
import org.apache.commons.lang3.reflect.Typed;

public final class StompFrameAdapter implements Predicate, Method1, MaybeOnSubscribe, Functions.FailableSupplier, FailableBiConsumer, FailableSupplier, FailableBiPredicate, FailableDoublePredicate, FailableIntPredicate, FailableLongPredicate, FailablePredicate, Typed, ComponentFactory {
    // region [FIELDS.INIT]
    public final int kind;
    /**
     * Each method casts this to its own expected type, so a wrong pairing of kind and target fails
     * with ClassCastException only when that method runs.
     */
    public final Object target;

    public StompFrameAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    // endregion

    @Override public boolean test(Object o) {
        try {
            int i = this.kind;
            Object obj = this.target;
            boolean passThrough = true;
            switch (i) {
                case 0: {
                    // 하트비트 처리: 서버의 PONG 프레임은 걸러낸다
                    HeartBeatTask task = (HeartBeatTask) obj;
                    StompMessage message = (StompMessage) o;
                    String command = message.a;
                    switch (command) {
                        case "CONNECTED": {
                            String header = message.b("heart-beat");
                            if (header != null) {
                                // When e or d is positive, the header must hold at least two
                                // comma-separated integers; otherwise indexing or parseInt throws
                                // and the exception is rethrown. Example: header "10000,20000"
                                // with e 0 and d 60000 leaves c untouched and sets b to max(60000,
                                // 10000) = 60000.
                                String[] heartbeats = header.split(",");
                                int sendInterval = task.e;
                                if (sendInterval > 0) {
                                    // The server's second value pairs with e and its first with d,
                                    // and each result is the larger of the two, so e and d act as
                                    // floors.
                                    task.c = Math.max(sendInterval, Integer.parseInt(heartbeats[1]));
                                }
                                int listenInterval = task.d;
                                if (listenInterval > 0) {
                                    task.b = Math.max(listenInterval, Integer.parseInt(heartbeats[0]));
                                }
                            }
                            // With neither c nor b positive, no scheduler is assigned and nothing
                            // is started, but the frame still passes.
                            if (task.c <= 0 && task.b <= 0) {
                                break;
                            }
                            task.a = Schedulers.io();
                            if (task.c > 0) {
                                MetaPlugin.log("Client will send heart-beat every " + task.c + " ms");
                                task.b();
                            }
                            if (task.b > 0) {
                                MetaPlugin.log("Client will listen to server heart-beat every " + task.b + " ms");
                                task.c();
                                task.f = System.currentTimeMillis();
                            }
                            break;
                        }
                        case "SEND": {
                            // For each SEND frame, the Disposable in g, when set, is disposed
                            // before b() is called, and the frame itself passes through.
                            Disposable sendTask = task.g;
                            if (sendTask != null) {
                                sendTask.dispose();
                            }
                            task.b();
                            break;
                        }
                        case "UNKNOWN":
                            // Only an UNKNOWN frame whose c is exactly one newline is dropped; any
                            // other UNKNOWN frame passes unchanged.
                            if ("\n".equals(message.c)) {
                                MetaPlugin.log("<<< PONG");
                                task.a();
                                passThrough = false;
                            }
                            break;
                        case "MESSAGE":
                            // MESSAGE frames call a() as the PONG case does, but they are never
                            // filtered out.
                            task.a();
                            break;
                        default:
                            break;
                    }
                    return passThrough;
                }
                case 1: {
                    // 연결 상태 확인
                    SafeStompClient client = (SafeStompClient) obj;
                    LifecycleEvent event = (LifecycleEvent) o;
                    // Passes an event only while ensureConnected returns false. That call also
                    // invokes onConnectionLost when the client is connected or its Activity is
                    // finishing, so merely testing an event can trigger it.
                    return !client.ensureConnected();
                }
                default:
                    // Example: an adapter with kind 1 whose client is not connected tests true, so
                    // negate() on it yields an adapter that tests false for the same event.
                    return FailablePredicates.testNegate((FailablePredicate) obj, o);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    @Override public Object invoke(Object o) {
        // A key with no stored value reads as 0.0F, and the argument must be a String or the cast
        // throws.
        return ((ResizeTools) this.target).preferences.getFloat((String) o, 0.0F);
    }
    @Override public void subscribe(MaybeEmitter maybeEmitter) {
        RxCacheManager.emitCached((RxCacheManager) this.target, maybeEmitter);
    }
    @Override public FailablePredicate and(FailablePredicate failablePredicate) {
        return FailablePredicates.and(this, failablePredicate);
    }
    /**
     * One negation serves every predicate form this class implements: a kind of 2 or more tests
     * the negated target in each of them.
     */
    @Override public StompFrameAdapter negate() {
        return new StompFrameAdapter(this, 2);
    }
    @Override public FailablePredicate or(FailablePredicate failablePredicate) {
        return FailablePredicates.or(this, failablePredicate);
    }
    /**
     * Kind 5 calls target as Functions.FailableCallable; every other kind treats it as
     * org.apache.commons.lang3.function.FailableCallable, so kind must match the wrapped type.
     */
    @Override public Object get() throws Throwable {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 5:
                return ((Functions.FailableCallable) obj).call();
            default:
                return ((FailableCallable) obj).call();
        }
    }
    /**
     * The double, int, long and two-argument test methods ignore kind and always cast target to
     * the matching predicate type; any throwable from it escapes unchanged through rethrow.
     */
    @Override public boolean test(double d) {
        try {
            return FailableDoublePredicates.testNegate((FailableDoublePredicate) this.target, d);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    @Override public FailableDoublePredicate and(FailableDoublePredicate failableDoublePredicate) {
        return FailableDoublePredicates.and(this, failableDoublePredicate);
    }
    /**
     * A plain method, not an override: the negate() above already satisfies every predicate
     * interface, because StompFrameAdapter implements them all.
     */
    public FailableDoublePredicate negateDoublePredicate() {
        return FailableDoublePredicates.negate(this);
    }
    @Override public FailableDoublePredicate or(FailableDoublePredicate failableDoublePredicate) {
        return FailableDoublePredicates.or(this, failableDoublePredicate);
    }
    @Override public boolean test(int i) {
        try {
            return FailableIntPredicates.testNegate((FailableIntPredicate) this.target, i);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    @Override public FailableIntPredicate and(FailableIntPredicate failableIntPredicate) {
        return FailableIntPredicates.and(this, failableIntPredicate);
    }
    public FailableIntPredicate negateIntPredicate() {
        return FailableIntPredicates.negate(this);
    }
    @Override public FailableIntPredicate or(FailableIntPredicate failableIntPredicate) {
        return FailableIntPredicates.or(this, failableIntPredicate);
    }
    @Override public boolean test(long j) {
        try {
            return FailableLongPredicates.testNegate((FailableLongPredicate) this.target, j);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    @Override public FailableLongPredicate and(FailableLongPredicate failableLongPredicate) {
        return FailableLongPredicates.and(this, failableLongPredicate);
    }
    public FailableLongPredicate negateLongPredicate() {
        return FailableLongPredicates.negate(this);
    }
    @Override public FailableLongPredicate or(FailableLongPredicate failableLongPredicate) {
        return FailableLongPredicates.or(this, failableLongPredicate);
    }
    @Override public FailableBiConsumer andThen(FailableBiConsumer failableBiConsumer) {
        return FailableBiConsumers.andThen(this, failableBiConsumer);
    }
    @Override public void accept(Object obj, Object obj2) {
        try {
            ((Thread) this.target).join(((Long) obj).longValue(), ((Integer) obj2).intValue());
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    @Override public FailableBiPredicate and(FailableBiPredicate failableBiPredicate) {
        return FailableBiPredicates.and(this, failableBiPredicate);
    }
    public FailableBiPredicate negateBiPredicate() {
        return FailableBiPredicates.negate(this);
    }
    @Override public FailableBiPredicate or(FailableBiPredicate failableBiPredicate) {
        return FailableBiPredicates.or(this, failableBiPredicate);
    }
    @Override public boolean test(Object obj, Object obj2) {
        try {
            return FailableBiPredicates.testNegate((FailableBiPredicate) this.target, obj, obj2);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    /**
     * Kinds 0 and 1 hand back target itself as the component, so every request to the container
     * gets that same instance.
     */
    @Override public Object create(ComponentContainer componentContainer) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
            case 1:
                return obj;
            default:
                // Left out: the kind that built Crashlytics from its registrar; the published
                // CrashlyticsRegistrar builds its own component.
                throw new UnsupportedOperationException("StompFrameAdapter.create kind " + i);
        }
    }
    @Override public Type getType() {
        // A wrapped type (TypeUtils.wrap) is the type itself.
        return (Type) this.target;
    }
    // 검사 예외를 선언 없이 그대로 다시 던진다
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets a
        // checked Throwable propagate without being declared or wrapped. The declared return type
        // lets callers write throw rethrow(th).
        throw (T) th;
    }

}
