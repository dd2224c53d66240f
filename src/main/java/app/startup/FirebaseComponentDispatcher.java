/*
 * Packs many single-method callbacks into one class, so that one instance can serve as a Firebase
 * ComponentFactory, a string containment check, a main-thread check, an RxJava retry predicate, a
 * sleeping consumer, a cache expiry source, or one of many commons-lang3 Failable functional
 * objects. The immutable kind field, fixed at construction, picks the branch inside each method,
 * and the same number means different things in different methods: kind 0 builds the transport
 * component in create, zeroes its input in applyAsInt(int) and retries on IOException in
 * test(Object, Object). Methods whose delegates can throw wrap the call in try/catch and hand the
 * throwable to rethrow, so checked exceptions pass through undeclared. For every kind, the
 * composition methods (and, or, negate, compose, andThen) pass this instance and the argument to
 * the matching helper.
 */
package app.startup;

import android.content.Context;
import android.os.Looper;

import com.sytenia.stock3a.fragment.Fragment3ADK;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.talrevex.starwave_meta.tools.mmap.CacheControl;
import com.talrevex.starwave_meta.tools.mmap.CacheExpiry;

import app.functional.FailableBiConsumers;
import app.functional.FailableBiFunctions;
import app.functional.FailableBiPredicates;
import app.functional.FailableConsumers;
import app.functional.FailableDoubleConsumers;
import app.functional.FailableDoubleFunctions;
import app.functional.FailableDoublePredicates;
import app.functional.FailableDoubleToIntFunctions;
import app.functional.FailableDoubleToLongFunctions;
import app.functional.FailableDoubleUnaryOperators;
import app.functional.FailableFunctions;
import app.functional.FailableIntConsumers;
import app.functional.FailableIntFunctions;
import app.functional.FailableIntPredicates;
import app.functional.FailableIntToDoubleFunctions;
import app.functional.FailableIntToLongFunctions;
import app.functional.FailableIntUnaryOperators;
import app.functional.FailableLongConsumers;
import app.functional.FailableLongFunctions;
import app.functional.FailableLongPredicates;
import app.functional.FailableLongToDoubleFunctions;
import app.functional.FailableLongToIntFunctions;
import app.functional.FailableLongUnaryOperators;
import app.functional.FailableObjDoubleConsumers;
import app.functional.FailableObjIntConsumers;
import app.functional.FailableObjLongConsumers;
import app.functional.FailablePredicates;
import app.functional.FailableToDoubleBiFunctions;
import app.functional.FailableToDoubleFunctions;
import app.functional.FailableToIntBiFunctions;
import app.functional.FailableToIntFunctions;
import app.functional.FailableToLongBiFunctions;
import app.functional.FailableToLongFunctions;

import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.BooleanSupplier;

import java.io.IOException;
import java.util.Calendar;

import kotlin.jvm.functions.Function0;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableDoubleConsumer;
import org.apache.commons.lang3.function.FailableDoubleFunction;
import org.apache.commons.lang3.function.FailableDoublePredicate;
import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailableIntFunction;
import org.apache.commons.lang3.function.FailableIntPredicate;
import org.apache.commons.lang3.function.FailableIntToDoubleFunction;
import org.apache.commons.lang3.function.FailableIntToLongFunction;
import org.apache.commons.lang3.function.FailableIntUnaryOperator;
import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.FailableLongFunction;
import org.apache.commons.lang3.function.FailableLongPredicate;
import org.apache.commons.lang3.function.FailableLongToDoubleFunction;
import org.apache.commons.lang3.function.FailableLongToIntFunction;
import org.apache.commons.lang3.function.FailableLongUnaryOperator;
import org.apache.commons.lang3.function.FailableObjDoubleConsumer;
import org.apache.commons.lang3.function.FailableObjIntConsumer;
import org.apache.commons.lang3.function.FailableObjLongConsumer;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.FailableToDoubleBiFunction;
import org.apache.commons.lang3.function.FailableToDoubleFunction;
import org.apache.commons.lang3.function.FailableToIntBiFunction;
import org.apache.commons.lang3.function.FailableToIntFunction;
import org.apache.commons.lang3.function.FailableToLongBiFunction;
import org.apache.commons.lang3.function.FailableToLongFunction;
import org.apache.commons.lang3.function.ToBooleanBiFunction;

public final class FirebaseComponentDispatcher implements BiPredicate, BooleanSupplier, Authenticator, Dns, Functions.FailableConsumer, ToBooleanBiFunction, FailableBiConsumer, FailableConsumer, FailableBiFunction, FailableBiPredicate, FailableDoubleConsumer, FailableDoubleFunction, FailableDoublePredicate, FailableDoubleToIntFunction, FailableDoubleToLongFunction, FailableDoubleUnaryOperator, FailableFunction, FailableIntConsumer, FailableIntFunction, FailableIntPredicate, FailableIntToDoubleFunction, FailableIntToLongFunction, Function0, CacheControl, FailableIntUnaryOperator, FailableLongConsumer, FailableLongFunction, FailableLongPredicate, FailableLongToDoubleFunction, FailableLongToIntFunction, FailableLongUnaryOperator, FailableObjDoubleConsumer, FailableObjIntConsumer, FailableObjLongConsumer, FailablePredicate, FailableToDoubleBiFunction, FailableToDoubleFunction, FailableToIntBiFunction, FailableToIntFunction, FailableToLongBiFunction, FailableToLongFunction, ComponentFactory {
    /**
     * Selects the branch in every switch below. It is read only, so behavior never changes after
     * construction. A value that no case lists falls through to that method's default branch
     * without error.
     */
    public final int kind;

    /**
     * Any int is accepted. There is no range check, so a mistyped kind silently gets each method's
     * default behavior.
     */
    public FirebaseComponentDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Returns null for every response and every kind, without reading the response.
     */
    @Override // okhttp3.Authenticator
    public Request a(Response response) {
        return null;
    }

    /**
     * Delegates for every kind, with no switch. Any throwable from the delegate, checked or not,
     * goes through rethrow unchanged.
     */
    @Override // org.apache.commons.lang3.function.FailableDoubleConsumer
    public void accept(double d) {
        try {
            FailableDoubleConsumers.acceptNothing(d);
        } catch (Throwable th) {
            // Rethrows the caught throwable as is, without wrapping it, so callers see the
            // original exception type.
            rethrow(th);
            throw null;
        }
    }

    /**
     * The combined predicate is built from this instance, so it still uses this kind's
     * test(Object, Object). The helper is the same for kind 11 and for every other kind.
     */
    @Override // org.apache.commons.lang3.function.FailableBiPredicate
    public FailableBiPredicate and(FailableBiPredicate failableBiPredicate) {
        switch (this.kind) {
            case 11:
                return FailableBiPredicates.and(this, failableBiPredicate);
            default:
                return FailableBiPredicates.and(this, failableBiPredicate);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableBiConsumer
    public FailableBiConsumer andThen(FailableBiConsumer failableBiConsumer) {
        switch (this.kind) {
            case 7:
                return FailableBiConsumers.andThen(this, failableBiConsumer);
            default:
                return FailableBiConsumers.andThen(this, failableBiConsumer);
        }
    }

    /**
     * Delegates for every kind and returns whatever the helper returns.
     */
    @Override // org.apache.commons.lang3.function.FailableDoubleFunction
    public Object apply(double d) {
        try {
            return FailableDoubleFunctions.nullResult(d);
        } catch (Throwable th) {
            rethrow(th);
            // Never reached, because rethrow always throws. The throw null only lets the compiler
            // see that the catch block cannot fall through without a return value.
            throw null;
        }
    }

    /**
     * Kind 5 matches regardless of case, and every other kind matches exact case only. For
     * example, ("Hello", "ELL") gives true for kind 5 and false otherwise, while ("Hello", "ell")
     * gives true for any kind. A null argument passes the cast, and StringUtils then returns
     * false. A non-CharSequence argument throws ClassCastException, which is not caught here.
     */
    @Override // org.apache.commons.lang3.function.ToBooleanBiFunction
    public boolean applyAsBoolean(Object obj, Object obj2) {
        switch (this.kind) {
            case 5:
                return StringUtils.containsIgnoreCase((CharSequence) obj, (CharSequence) obj2);
            default:
                return StringUtils.contains((CharSequence) obj, (CharSequence) obj2);
        }
    }

    /**
     * Kind 20 uses the zero helper, and every other kind uses the identity helper. So an unlisted
     * kind gets identity, not zero.
     */
    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public double applyAsDouble(double d) {
        try {
            switch (this.kind) {
                case 20:
                    return FailableDoubleUnaryOperators.zeroApply(d);
                default:
                    return FailableDoubleUnaryOperators.identityApply(d);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Same for every kind: the double argument is handed to the helper, and its int result is
     * returned.
     */
    @Override // org.apache.commons.lang3.function.FailableDoubleToIntFunction
    public int applyAsInt(double d) {
        try {
            return FailableDoubleToIntFunctions.zeroInt(d);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleToLongFunction
    public long applyAsLong(double d) {
        try {
            return FailableDoubleToLongFunctions.zeroLong(d);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Firebase component construction. Kinds 0 to 3 select a specific registrar or constructor,
     * and every other value, including negatives, builds the user agent publisher.
     */
    @Override // com.google.firebase.components.ComponentFactory
    public Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(componentContainer);
            case 1:
                // Kind 1 builds the heartbeat controller from four dependencies looked up in the
                // container: the Context, a value taken from the FirebaseApp, the
                // HeartBeatConsumer and the UserAgentPublisher. Unlike the other cases, the
                // construction happens here rather than in a static helper.
                return new DefaultHeartBeatController(componentContainer.a(Context.class), componentContainer.a(FirebaseApp.class).c(), componentContainer.d(HeartBeatConsumer.class), componentContainer.b(UserAgentPublisher.class));
            case 2:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 3:
                return FirebaseMessagingRegistrar.a(componentContainer);
            default:
                // Reached for kind 4 and above and for any negative kind. Only kinds 0 to 3 avoid
                // this branch.
                return DefaultUserAgentPublisher.b(componentContainer);
        }
    }

    /**
     * Composes this operator with the argument. Because applyAsDouble(double) depends on kind, the
     * composed operator inherits this instance's kind 20 or identity behavior.
     */
    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        switch (this.kind) {
            case 20:
                return FailableDoubleUnaryOperators.compose(this, failableDoubleUnaryOperator);
            default:
                return FailableDoubleUnaryOperators.compose(this, failableDoubleUnaryOperator);
        }
    }

    /**
     * Returns true only when called on the main thread. On a thread without a Looper, myLooper()
     * is null and the comparison gives false.
     */
    @Override // io.reactivex.functions.BooleanSupplier
    public boolean getAsBoolean() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Forwards the kind number unchanged together with the calendar, so the meaning of kind here
     * is decided entirely by CacheExpiry.
     */
    @Override // com.talrevex.starwave_meta.tools.mmap.CacheControl
    public Long getExpiresTimeInMillis(Calendar calendar) {
        return CacheExpiry.expiresTimeInMillis(this.kind, calendar);
    }

    /**
     * Returns the result of Fragment3ADK.loadSymbols() for every kind, including kind 0.
     */
    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        switch (this.kind) {
            case 0:
                return Fragment3ADK.loadSymbols();
            default:
                return Fragment3ADK.loadSymbols();
        }
    }

    @Override // org.apache.commons.lang3.function.FailableBiPredicate
    public FailableBiPredicate negateBiPredicate() {
        switch (this.kind) {
            case 11:
                return FailableBiPredicates.negate(this);
            default:
                return FailableBiPredicates.negate(this);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableBiPredicate
    public FailableBiPredicate or(FailableBiPredicate failableBiPredicate) {
        switch (this.kind) {
            case 11:
                return FailableBiPredicates.or(this, failableBiPredicate);
            default:
                return FailableBiPredicates.or(this, failableBiPredicate);
        }
    }

    /**
     * Kind 16 uses rejectAll and every other kind uses acceptAll. The and, or and negate methods
     * for double predicates wrap this test.
     */
    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public boolean test(double d) {
        try {
            switch (this.kind) {
                case 16:
                    return FailableDoublePredicates.rejectAll(d);
                default:
                    return FailableDoublePredicates.acceptAll(d);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Same for every kind. Exceptions from the delegate are rethrown unchanged.
     */
    @Override // org.apache.commons.lang3.function.FailableIntConsumer
    public void accept(int i) {
        try {
            FailableIntConsumers.acceptNothing(i);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public FailableDoublePredicate and(FailableDoublePredicate failableDoublePredicate) {
        switch (this.kind) {
            case 16:
                return FailableDoublePredicates.and(this, failableDoublePredicate);
            default:
                return FailableDoublePredicates.and(this, failableDoublePredicate);
        }
    }

    /**
     * No switch: every kind chains the given function after this instance's apply(Object, Object).
     */
    @Override // org.apache.commons.lang3.function.FailableBiFunction
    public FailableBiFunction andThenBiFunction(FailableFunction failableFunction) {
        return FailableBiFunctions.andThen(this, failableFunction);
    }

    /**
     * Same for every kind. The int is handed to the helper and its result returned.
     */
    @Override // org.apache.commons.lang3.function.FailableIntFunction
    public Object apply(int i) {
        try {
            return FailableIntFunctions.nullResult(i);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntToDoubleFunction
    public double applyAsDouble(int i) {
        try {
            return FailableIntToDoubleFunctions.zeroDouble(i);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Kind 0 uses the zero helper and every other kind the identity helper. This differs from
     * applyAsDouble(double), where the zero case is kind 20.
     */
    @Override // org.apache.commons.lang3.function.FailableIntUnaryOperator
    public int applyAsInt(int i) {
        try {
            switch (this.kind) {
                case 0:
                    return FailableIntUnaryOperators.zeroApply(i);
                default:
                    return FailableIntUnaryOperators.identityApply(i);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Same for every kind. The int goes to the helper and its long result is returned.
     */
    @Override // org.apache.commons.lang3.function.FailableIntToLongFunction
    public long applyAsLong(int i) {
        try {
            return FailableIntToLongFunctions.zeroLong(i);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableFunction
    public FailableFunction compose(FailableFunction failableFunction) {
        switch (this.kind) {
            case 22:
                return FailableFunctions.compose(this, failableFunction);
            default:
                return FailableFunctions.compose(this, failableFunction);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public FailableDoublePredicate negateDoublePredicate() {
        switch (this.kind) {
            case 16:
                return FailableDoublePredicates.negate(this);
            default:
                return FailableDoublePredicates.negate(this);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public FailableDoublePredicate or(FailableDoublePredicate failableDoublePredicate) {
        switch (this.kind) {
            case 16:
                return FailableDoublePredicates.or(this, failableDoublePredicate);
            default:
                return FailableDoublePredicates.or(this, failableDoublePredicate);
        }
    }

    /**
     * Kind 26 uses rejectAll and every other kind acceptAll, so a default-constructed predicate of
     * any other kind accepts.
     */
    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public boolean test(int i) {
        try {
            switch (this.kind) {
                case 26:
                    return FailableIntPredicates.rejectAll(i);
                default:
                    return FailableIntPredicates.acceptAll(i);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongConsumer
    public void accept(long j) {
        try {
            FailableLongConsumers.acceptNothing(j);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public FailableIntPredicate and(FailableIntPredicate failableIntPredicate) {
        switch (this.kind) {
            case 26:
                return FailableIntPredicates.and(this, failableIntPredicate);
            default:
                return FailableIntPredicates.and(this, failableIntPredicate);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableConsumer
    public FailableConsumer andThen(FailableConsumer failableConsumer) {
        switch (this.kind) {
            case 8:
                return FailableConsumers.andThen(this, failableConsumer);
            default:
                return FailableConsumers.andThen(this, failableConsumer);
        }
    }

    /**
     * Same for every kind. The long is handed to the helper and its result returned.
     */
    @Override // org.apache.commons.lang3.function.FailableLongFunction
    public Object apply(long j) {
        try {
            return FailableLongFunctions.nullResult(j);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongToDoubleFunction
    public double applyAsDouble(long j) {
        try {
            return FailableLongToDoubleFunctions.zeroDouble(j);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongToIntFunction
    public int applyAsInt(long j) {
        try {
            return FailableLongToIntFunctions.zeroInt(j);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Kind 8 takes the identity helper, and every other kind takes the zero helper. This is the
     * reverse of the int and double unary operators, where the listed kind is zero and the default
     * is identity.
     */
    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public long applyAsLong(long j) {
        try {
            switch (this.kind) {
                case 8:
                    return FailableLongUnaryOperators.identityApply(j);
                default:
                    return FailableLongUnaryOperators.zeroApply(j);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntUnaryOperator
    public FailableIntUnaryOperator compose(FailableIntUnaryOperator failableIntUnaryOperator) {
        switch (this.kind) {
            case 0:
                return FailableIntUnaryOperators.compose(this, failableIntUnaryOperator);
            default:
                return FailableIntUnaryOperators.compose(this, failableIntUnaryOperator);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public FailableIntPredicate negateIntPredicate() {
        switch (this.kind) {
            case 26:
                return FailableIntPredicates.negate(this);
            default:
                return FailableIntPredicates.negate(this);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public FailableIntPredicate or(FailableIntPredicate failableIntPredicate) {
        switch (this.kind) {
            case 26:
                return FailableIntPredicates.or(this, failableIntPredicate);
            default:
                return FailableIntPredicates.or(this, failableIntPredicate);
        }
    }

    /**
     * Kind 4 uses rejectAll and every other kind acceptAll. The long-predicate and, or and negate
     * methods below all call back into this.
     */
    @Override // org.apache.commons.lang3.function.FailableLongPredicate
    public boolean test(long j) {
        try {
            switch (this.kind) {
                case 4:
                    return FailableLongPredicates.rejectAll(j);
                default:
                    return FailableLongPredicates.acceptAll(j);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Serves both the Functions and the function-package consumer interfaces. For kinds 4 and 8
     * the argument must be a Throwable, or null where the library allows it; any other type throws
     * ClassCastException, which the catch rethrows.
     */
    @Override // org.apache.commons.lang3.Functions.FailableConsumer, org.apache.commons.lang3.function.FailableConsumer
    public void accept(Object obj) {
        try {
            switch (this.kind) {
                case 4:
                    // Functions.rethrow always throws, so in kind 4 the return after it is never
                    // reached, and whatever it throws leaves through the catch below.
                    Functions.rethrow((Throwable) obj);
                    return;
                case 8:
                    // Kind 8 does the same through Failable.rethrow. It also always throws, so the
                    // return is never reached.
                    Failable.rethrow((Throwable) obj);
                    return;
                default:
                    // Every kind other than 4 and 8, with no cast, so any object type is accepted.
                    FailableConsumers.acceptNothing(obj);
                    return;
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongPredicate
    public FailableLongPredicate and(FailableLongPredicate failableLongPredicate) {
        switch (this.kind) {
            case 4:
                return FailableLongPredicates.and(this, failableLongPredicate);
            default:
                return FailableLongPredicates.and(this, failableLongPredicate);
        }
    }

    /**
     * No switch: every kind chains the given consumer after accept(double).
     */
    @Override // org.apache.commons.lang3.function.FailableDoubleConsumer
    public FailableDoubleConsumer andThen(FailableDoubleConsumer failableDoubleConsumer) {
        return FailableDoubleConsumers.andThen(this, failableDoubleConsumer);
    }

    /**
     * Kind 22 uses the identity helper and every other kind the nullResult helper. The compose and
     * andThen methods for FailableFunction build on this apply.
     */
    @Override // org.apache.commons.lang3.function.FailableFunction
    public Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 22:
                    return FailableFunctions.identityApply(obj);
                default:
                    return FailableFunctions.nullResult(obj);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Same for every kind. The object goes to the helper and its double result is returned.
     */
    @Override // org.apache.commons.lang3.function.FailableToDoubleFunction
    public double applyAsDouble(Object obj) {
        try {
            return FailableToDoubleFunctions.zeroDouble(obj);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableToIntFunction
    public int applyAsInt(Object obj) {
        try {
            return FailableToIntFunctions.zeroInt(obj);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableToLongFunction
    public long applyAsLong(Object obj) {
        try {
            return FailableToLongFunctions.zeroLong(obj);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        switch (this.kind) {
            case 8:
                return FailableLongUnaryOperators.compose(this, failableLongUnaryOperator);
            default:
                return FailableLongUnaryOperators.compose(this, failableLongUnaryOperator);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongPredicate
    public FailableLongPredicate negateLongPredicate() {
        switch (this.kind) {
            case 4:
                return FailableLongPredicates.negate(this);
            default:
                return FailableLongPredicates.negate(this);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongPredicate
    public FailableLongPredicate or(FailableLongPredicate failableLongPredicate) {
        switch (this.kind) {
            case 4:
                return FailableLongPredicates.or(this, failableLongPredicate);
            default:
                return FailableLongPredicates.or(this, failableLongPredicate);
        }
    }

    /**
     * Kind 13 uses rejectAll and every other kind acceptAll. The predicate and, or and negate
     * methods all wrap this test.
     */
    @Override // org.apache.commons.lang3.function.FailablePredicate
    public boolean test(Object obj) {
        try {
            switch (this.kind) {
                case 13:
                    return FailablePredicates.rejectAll(obj);
                default:
                    return FailablePredicates.acceptAll(obj);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Same for every kind. Both arguments go to the helper, and any exception is rethrown
     * unchanged.
     */
    @Override // org.apache.commons.lang3.function.FailableObjDoubleConsumer
    public void accept(Object obj, double d) {
        try {
            FailableObjDoubleConsumers.acceptNothing(obj, d);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public FailablePredicate and(FailablePredicate failablePredicate) {
        switch (this.kind) {
            case 13:
                return FailablePredicates.and(this, failablePredicate);
            default:
                return FailablePredicates.and(this, failablePredicate);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        switch (this.kind) {
            case 20:
                return FailableDoubleUnaryOperators.andThen(this, failableDoubleUnaryOperator);
            default:
                return FailableDoubleUnaryOperators.andThen(this, failableDoubleUnaryOperator);
        }
    }

    /**
     * Same for every kind. Both arguments go to the helper and its result is returned.
     */
    @Override // org.apache.commons.lang3.function.FailableBiFunction
    public Object apply(Object obj, Object obj2) {
        try {
            return FailableBiFunctions.nullResult(obj, obj2);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableToDoubleBiFunction
    public double applyAsDouble(Object obj, Object obj2) {
        try {
            return FailableToDoubleBiFunctions.zeroDouble(obj, obj2);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableToIntBiFunction
    public int applyAsInt(Object obj, Object obj2) {
        try {
            return FailableToIntBiFunctions.zeroInt(obj, obj2);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableToLongBiFunction
    public long applyAsLong(Object obj, Object obj2) {
        try {
            return FailableToLongBiFunctions.zeroLong(obj, obj2);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public FailablePredicate negate() {
        switch (this.kind) {
            case 13:
                return FailablePredicates.negate(this);
            default:
                return FailablePredicates.negate(this);
        }
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public FailablePredicate or(FailablePredicate failablePredicate) {
        switch (this.kind) {
            case 13:
                return FailablePredicates.or(this, failablePredicate);
            default:
                return FailablePredicates.or(this, failablePredicate);
        }
    }

    /**
     * Serves both RxJava's BiPredicate and commons-lang3's FailableBiPredicate. Kind 0 takes a
     * count and a throwable in the shape of RxJava's retry(BiPredicate), where true means
     * resubscribe. Kind 11 uses rejectAll, and every other kind uses acceptAll.
     */
    @Override // io.reactivex.functions.BiPredicate, org.apache.commons.lang3.function.FailableBiPredicate
    public boolean test(Object obj, Object obj2) {
        try {
            switch (this.kind) {
                case 0:
                    // The first argument must be an Integer or null. Any other type throws
                    // ClassCastException here, before the throwable is looked at.
                    Integer num = (Integer) obj;
                    // Only IOException and its subclasses lead to a retry. Any other throwable, or
                    // null, makes the result false at once with no delay.
                    if (((Throwable) obj2) instanceof IOException) {
                        // Blocks the calling thread for one second before returning true, so each
                        // IOException retry is delayed by 1000 ms. An interrupt during the sleep
                        // throws InterruptedException, and rethrow passes it on.
                        Thread.sleep(1000L);
                        return true;
                    }
                    return false;
                case 11:
                    return FailableBiPredicates.rejectAll(obj, obj2);
                default:
                    return FailableBiPredicates.acceptAll(obj, obj2);
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableObjIntConsumer
    public void accept(Object obj, int i) {
        try {
            FailableObjIntConsumers.acceptNothing(obj, i);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    /**
     * Chains the given function after apply(Object), so with kind 22 the first stage passes its
     * input through, and with any other kind it uses the nullResult helper.
     */
    @Override // org.apache.commons.lang3.function.FailableFunction
    public FailableFunction andThen(FailableFunction failableFunction) {
        switch (this.kind) {
            case 22:
                return FailableFunctions.andThen(this, failableFunction);
            default:
                return FailableFunctions.andThen(this, failableFunction);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableObjLongConsumer
    public void accept(Object obj, long j) {
        try {
            FailableObjLongConsumers.acceptNothing(obj, j);
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntConsumer
    public FailableIntConsumer andThen(FailableIntConsumer failableIntConsumer) {
        return FailableIntConsumers.andThen(this, failableIntConsumer);
    }

    /**
     * Kind 7 sleeps, and every other kind hands both arguments to the no-op-named helper.
     * Exceptions from either path are rethrown unchanged.
     */
    @Override // org.apache.commons.lang3.function.FailableBiConsumer
    public void accept(Object obj, Object obj2) {
        try {
            switch (this.kind) {
                case 7:
                    // The first argument must be a Long of milliseconds and the second an Integer
                    // of nanoseconds. For example, (5L, 500000) sleeps about 5.5 ms. A negative
                    // millisecond value, or nanoseconds outside 0 to 999999, throws
                    // IllegalArgumentException. A null argument throws NullPointerException on
                    // unboxing.
                    Thread.sleep(((Long) obj).longValue(), ((Integer) obj2).intValue());
                    return;
                default:
                    FailableBiConsumers.acceptNothing(obj, obj2);
                    return;
            }
        } catch (Throwable th) {
            rethrow(th);
            throw null;
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntUnaryOperator
    public FailableIntUnaryOperator andThen(FailableIntUnaryOperator failableIntUnaryOperator) {
        switch (this.kind) {
            case 0:
                return FailableIntUnaryOperators.andThen(this, failableIntUnaryOperator);
            default:
                return FailableIntUnaryOperators.andThen(this, failableIntUnaryOperator);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongConsumer
    public FailableLongConsumer andThen(FailableLongConsumer failableLongConsumer) {
        return FailableLongConsumers.andThen(this, failableLongConsumer);
    }

    /**
     * Chains the given operator after applyAsLong(long), so for kind 8 the first stage is
     * identity, and for every other kind it is zero.
     */
    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        switch (this.kind) {
            case 8:
                return FailableLongUnaryOperators.andThen(this, failableLongUnaryOperator);
            default:
                return FailableLongUnaryOperators.andThen(this, failableLongUnaryOperator);
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is. T is inferred
        // as RuntimeException at each call site, which is why the callers above need no throws
        // clause.
        throw (T) th;
    }
}
