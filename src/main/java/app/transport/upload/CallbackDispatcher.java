/*
 * Packs many callbacks into one object. The constructor stores kind, target and argument, and each
 * interface method later casts target and argument to the types it needs, then forwards them to a
 * static handler or a library helper. Methods that serve several callbacks switch on kind, and
 * their default branch takes every kind not listed. The other methods ignore kind, so the caller
 * must build the object with target and argument types that match the interface it will be used
 * through. Raw types let one get() serve both Functions.FailableSupplier and FailableSupplier, and
 * one run() serve both runnable variants.
 */
package app.transport.upload;

import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.object.changepwd.ChangePwdPresenter;
import com.talrevex.base.view.object.login.LoginContract;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.object.member.MemberContract;
import com.talrevex.base.view.object.member.MemberPresenter;
import com.talrevex.base.view.object.video.VideoPresenter;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;
import com.talrevex.basechart.StockContainer;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.chip.ChipFragment;
import com.talrevex.basechart.view.chip.adapter.ChipGridAdapter;
import com.talrevex.basechart.view.corporation.CorporationView;
import com.talrevex.basechart.view.immediate.ImmediateView;
import com.talrevex.basechart.view.investors.InvestorsView;
import com.talrevex.basechart.view.point.PointView;
import com.talrevex.basechart.view.stockchip.ChipLayoutHolder;
import com.talrevex.basechart.view.taiex.TaiexRankView;
import com.talrevex.basechart.view.volume.StockVolumeView;
import com.talrevex.starwave_meta.network.rxstomp.RxMetaStarwave;
import com.talrevex.starwave_meta.network.rxstomp.RxTransferClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CETick;
import com.talrevex.starwave_meta.tools.methods.Method1;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import app.functional.FailableBiConsumers;
import app.functional.FailableBiFunctions;
import app.functional.FailableConsumers;
import app.functional.FailableDoubleConsumers;
import app.functional.FailableIntConsumers;

import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.function.FailableDoubleConsumer;
import org.apache.commons.lang3.function.FailableFunction;
import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.FailableRunnable;
import org.apache.commons.lang3.function.FailableSupplier;

public final class CallbackDispatcher implements HttpApiUtil.OnHttpApiFinishListener, ChipGridAdapter.ChipGridListener, TabBar.OnItemClickListener, Function4, Predicate, Functions.FailableSupplier, Functions.FailableRunnable, FailableBooleanSupplier, FailableRunnable, FailableSupplier, FailableBiConsumer, FailableBiFunction, FailableConsumer, FailableDoubleConsumer, FailableIntConsumer {
    /**
     * kind picks the branch in the switching methods; the values handled here are 3 to 5, 8 to 13,
     * 16, 19, 20 and 21, and any other value falls to each method's default.
     */
    public final int kind;
    /**
     * The object acted on: a handler receiver, a function or consumer to call, or a comparator,
     * depending on which interface method is invoked.
     */
    public final Object target;
    /**
     * The second captured value: a second consumer, the input to apply or test, a destination
     * string, or the data the handler needs.
     */
    public final Object argument;

    public CallbackDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Casts both fields to FailableDoubleConsumer and passes them, with value, to
     * FailableDoubleConsumers.acceptBoth; an object built for another interface fails the cast
     * inside the try and surfaces unchanged.
     */
    @Override
    public final void accept(double value) {
        try {
            FailableDoubleConsumers.acceptBoth((FailableDoubleConsumer)this.target, (FailableDoubleConsumer)this.argument, value);
        } catch (Throwable thrown) {
            // rethrow never returns, so this outer throw is never reached; it only lets the catch
            // block end in a throw while the original Throwable, checked or not, propagates
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // Kind 19 uses Functions.apply with the Functions interface types. Every other kind uses
        // Failable.apply with the function package types, so target must match that choice.
        switch(kind) {
        case 19:
            return Functions.apply((Functions.FailableFunction)target, argument);
        default:
            return Failable.apply((FailableFunction)target, argument);
        }
    }

    @Override
    public final boolean getAsBoolean() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // Kind 21 goes through Functions.test. Any other kind goes through Failable.test, with
        // target cast to the matching predicate type.
        switch(kind) {
        case 21:
            return Functions.test((Functions.FailablePredicate)target, argument);
        default:
            return Failable.test((FailablePredicate)target, argument);
        }
    }

    /**
     * Routes an HTTP completion to the presenter chosen by kind: 3 goes to change password with a
     * String, 4 to login with a User, and 5 to member with a MemberView; any other kind, such as
     * 7, goes to VideoPresenter and needs a VideoPresenter target and a Media argument.
     */
    @Override
    public final void onFinish(String response, ApiHttpClient client) {
        switch(this.kind) {
        case 3:
            ChangePwdPresenter.onChangePwdFinish((ChangePwdPresenter)this.target, (String)this.argument, response, client);
            break;
        case 4:
            LoginPresenter.onLoginFinish((LoginPresenter)this.target, (LoginContract.User)this.argument, response, client);
            break;
        case 5:
            MemberPresenter.onMemberFinish((MemberPresenter)this.target, (MemberContract.MemberView)this.argument, response, client);
            break;
        default:
            VideoPresenter.onVideoFinish((VideoPresenter)this.target, (Media)this.argument, response, client);
            break;
        }
    }

    /**
     * Forwards a tab touch to the view chosen by kind, passing the captured tab list and all four
     * event values unchanged; any kind outside 8 to 13 reaches StockVolumeView, where target only
     * needs to be a StockContainer.TabListener.
     */
    @Override
    public final void onNTouch(TextView view, int index, MotionEvent event, int value) {
        switch(this.kind) {
            case 8:
                CorporationView.onTabBarTouch((CorporationView)this.target, (List)this.argument, view, index, event, value);
                break;
            case 9:
                // Kinds 9 and 12 cast argument to ArrayList, so a List of another class fails
                // here, while the other kinds accept any List.
                ImmediateView.onTabSelected((ImmediateView)this.target, (ArrayList)this.argument, view, index, event, value);
                break;
            case 10:
                InvestorsView.handleTypeTabTouch((InvestorsView)this.target, (List)this.argument, view, index, event, value);
                break;
            case 11:
                PointView.onTabBarTouch((PointView)this.target, (List)this.argument, view, index, event, value);
                break;
            case 12:
                ChipLayoutHolder.dispatchTop15Click((ChipLayoutHolder)this.target, (ArrayList)this.argument, view, index, event, value);
                break;
            case 13:
                TaiexRankView.handleTabBarClick((TaiexRankView)this.target, (List)this.argument, view, index, event, value);
                break;
            default:
                StockVolumeView.onDayTabClick((StockContainer.TabListener)this.target, (List)this.argument, view, index, event, value);
        }
    }

    /**
     * Ignores kind: every tab click goes to ChipFragment, with target cast to the fragment and
     * argument cast to Method1.
     */
    @Override
    public final void onTabClick(int position) {
        ChipFragment.onBrokerItemSelected((ChipFragment)this.target, (Method1)this.argument, position);
    }

    /**
     * Calls the stored consumer on the stored argument and discards any result; kind 20 uses the
     * Functions consumer type, and every other kind uses the function package one.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch(kind) {
        case 20:
            Functions.accept((Functions.FailableConsumer)target, argument);
            break;
        default:
            Failable.accept((FailableConsumer)target, argument);
        }

    }

    /**
     * For kind 16, a StompMessage passes only if its destination header equals the captured
     * destination string, and a message without that header gives false. Any other kind treats
     * target as a Comparator and passes items that compare at or above argument: with natural
     * integer order and argument 5, item 7 gives true and item 3 gives false.
     */
    @Override
    public final boolean test(Object item) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        boolean result = false;
        switch (kind) {
            case 16:
                RxTransferClient client = (RxTransferClient) target;
                String destination = (String) argument;
                StompMessage message = (StompMessage) item;
                // Dereferences pathMatcher, so a null matcher throws NullPointerException before
                // any header is read; the matcher plays no other part in the result.
                client.pathMatcher.getClass();
                String messageDestination = message.findHeader("destination");
                return messageDestination != null ? destination.equals(messageDestination) : result;
            default:
                return ((Comparator) target).compare(item, argument) >= 0 ? true : result;
        }
    }

    @Override
    public final void accept(int value) {
        try {
            FailableIntConsumers.acceptBoth((FailableIntConsumer)this.target, (FailableIntConsumer)this.argument, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each andThen overload passes this dispatcher as the first stage to the matching helper, so
     * the composed result still carries this instance's target and argument.
     */
    @Override
    public final FailableBiFunction andThen(FailableFunction after) {
        return FailableBiFunctions.andThen(this, after);
    }

    /**
     * Calls RxMetaStarwave.mergeKbData with target as the instance and argument as the CETick,
     * then returns the first data object it was given rather than anything from the merge; fourth
     * must be a Map.
     */
    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth) {
        RxMetaStarwave starwave = (RxMetaStarwave)this.target;
        CETick tick = (CETick)this.argument;
        RFOwlData data = (RFOwlData)first;
        RxMetaStarwave.mergeKbData(starwave, tick, data, (RFOwlData)second, (RFOwlData)third, (Map)fourth);
        return data;
    }

    /**
     * Same pattern as the double form: both fields must be FailableConsumer instances, and they go
     * to FailableConsumers.acceptBoth with value.
     */
    @Override
    public final void accept(Object value) {
        try {
            FailableConsumers.acceptBoth((FailableConsumer) this.target, (FailableConsumer) this.argument, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final FailableConsumer andThen(FailableConsumer after) {
        return FailableConsumers.andThen(this, after);
    }

    @Override
    public final void accept(Object first, Object second) {
        try {
            FailableBiConsumers.acceptBoth((FailableBiConsumer)this.target, (FailableBiConsumer)this.argument, first, second);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Casts target to the bifunction and argument to the follow-on function, then lets
     * FailableBiFunctions.applyThen combine them on first and second.
     */
    @Override
    public final Object apply(Object first, Object second) {
        Object function = this.target;
        try {
            return FailableBiFunctions.applyThen((FailableBiFunction)function, (FailableFunction)this.argument, first, second);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final FailableDoubleConsumer andThen(FailableDoubleConsumer after) {
        return FailableDoubleConsumers.andThen(this, after);
    }

    @Override
    public final FailableIntConsumer andThen(FailableIntConsumer after) {
        return FailableIntConsumers.andThen(this, after);
    }

    @Override
    public final FailableBiConsumer andThen(FailableBiConsumer after) {
        return FailableBiConsumers.andThen(this, after);
    }

    // rethrows the original throwable unchanged, without wrapping checked ones
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
