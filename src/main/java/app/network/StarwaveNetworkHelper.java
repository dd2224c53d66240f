/*
 * Bundles callback implementations for several libraries with static networking helpers. As a
 * callback it passes component lists through unchanged, delegates codec lookup to MediaCodecUtil,
 * ignores deferred providers and scheduling results, and supplies a framework DRM with a
 * placeholder fallback. The static helpers build a user-agent string, map a product symbol to a
 * STOMP topic path, and turn a throwable into user-facing error text. Others build field
 * descriptors, parse JSON with Gson, join a string and an int, and fill a map.
 */
package app.network;

import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.gson.Gson;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.method.NotInternetException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.HttpException;

public final class StarwaveNetworkHelper implements Deferred.DeferredHandler,
        ComponentRegistrarProcessor, TransportScheduleCallback, ExoMediaDrm.Provider, MediaCodecSelector {
    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public List getDecoderInfos(String mimeType, boolean secureDecoder, boolean tunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        // A DecoderQueryException from MediaCodecUtil propagates to the caller.
        return MediaCodecUtil.getDecoderInfos(mimeType, secureDecoder, tunnelingDecoder);
    }

    /**
     * Does nothing with the provider. onSchedule likewise drops whatever exception it receives.
     */
    @Override
    public void handle(Provider provider) {

    }

    @Override
    public void onSchedule(Exception exc) {

    }

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        try {
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            // newInstance reports an unsupported scheme (reason 1) and any other construction
            // failure (reason 2) alike. Capacity 53 covers the fixed text (52 characters) plus the
            // trailing period; a 36-character UUID string gives 89.
            StringBuilder sb = new StringBuilder(String.valueOf(uuid).length() + 53);
            sb.append("Failed to instantiate a FrameworkMediaDrm for uuid: ");
            sb.append(uuid);
            sb.append(".");
            Log.e("FrameworkMediaDrm", sb.toString());
            // Callers get a placeholder instead of an exception, so a failed scheme shows only in
            // the log.
            return new DummyExoMediaDrm();
        }
    }

    public static String userAgent() {
        // Needs MetaPlugin.context set before the first call; a null context throws
        // NullPointerException here.
        String packageName = MetaPlugin.context.getPackageName();
        String model = Build.MODEL;
        // The result is the package name, then in parentheses the device model and two fixed
        // client tags, separated by "; ".
        return String.format("%s (%s; %s; %s)", packageName, model, "starwave-meta/15.11_release", "android-okhttp/3.14.9");
    }

    public static String topicPath(ProductSymbol symbol) {
        // Switching on a String throws NullPointerException if getProxyRouter returns null. Any
        // router other than the futures exchange falls to the stock path.
        switch (symbol.getProxyRouter()) {
            case "期貨交易所":
                // Futures topics end in TXF whatever the symbol. Period 1500_0500 gives
                // /topic/futures.current2.TXF, and an unknown period gives the current0 topic.
                switch (symbol.getTradingPeriod()) {
                    case "1500_1345":
                        return String.format("/topic/futures.current.%s", "TXF");
                    case "1500_0500":
                        return String.format("/topic/futures.current2.%s", "TXF");
                    case "0845_1345":
                    default:
                        return String.format("/topic/futures.current0.%s", "TXF");
                }
            case "證券交易所":
            default:
                // Stock topics use the symbol's no field, so no 1234 gives /topic/stock0.1234.
                return String.format("/topic/stock0.%s", symbol.no);
        }
    }

    public static String errorMessage(Throwable e) {
        if (e instanceof NotInternetException || e instanceof ConnectException) {
            e.printStackTrace();
            return "網路連線失敗，請檢查網路狀況";
        } else if (e instanceof HttpException) {
            e.printStackTrace();
            // The HTTP status is appended in parentheses, so code 503 gives the retry message
            // ending in (503).
            return "網路連線發生錯誤，請稍後再試(" + ((HttpException)e).code() + ")";
        } else if (e instanceof SocketTimeoutException) {
            e.printStackTrace();
            return "網路連線逾時，請稍後再試";
        } else if (e instanceof IOException) {
            e.printStackTrace();
            return "網路連線失敗，請檢查網路狀況";
        } else if (e instanceof NetworkOnMainThreadException) {
            e.printStackTrace();
            return "NetworkOnMainThreadException";
        } else {
            // Every branch prints the stack trace. A null argument fails every instanceof test and
            // throws NullPointerException here.
            e.printStackTrace();
            return "發生異常，請稍後再試";
        }
    }


    public static FieldDescriptor encode(AtProtobuf atProtobuf, FieldDescriptor.Builder builder) {
        // Adds the built annotation to the passed builder as a property, so a reused builder keeps
        // that property.
        builder.withProperty(atProtobuf.build());
        return builder.build();
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        // Creates a new Gson on each call. A null json string yields null.
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static String concatValues(int length, String v1, int v2) {
        // length is only the initial capacity, not a limit, so (2, "id", 42) still gives "id42".
        StringBuilder sb = new StringBuilder(length);
        sb.append(v1);
        sb.append(v2);
        return sb.toString();
    }

    public static void putEntries(int i0, HashMap map, String k0, int i1, String k1, int i2, String k2, int i3, String k3) {
        // The ints are boxed to Integer and put in order, so with a repeated key the later value
        // wins: k0 equal to k2 keeps i2.
        map.put(k0, i0);
        map.put(k1, i1);
        map.put(k2,i2);
        map.put(k3,i3);
    }

}
