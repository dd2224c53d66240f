package com.sytenia.stock3a;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import java.nio.ByteBuffer;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The media decoders the players need, which the JVM host lacks: an AAC decoder and an H.264 decoder registered
 * with Robolectric's own codec shadows (ShadowMediaCodecList lists them, ShadowMediaCodec runs them). The audio
 * decoder turns each compressed frame into a frame of silent 16-bit PCM (1024 samples per channel); the video
 * decoder hands each frame on without picture data. Call install() in each test before a player starts.
 */
public final class Codecs {
    private static final String AAC = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    /** Codec names; ShadowMediaCodec finds a decoder's behaviour by the name its MediaCodecInfo gives. */
    private static final String NAME = "stand-in.";

    private Codecs() {}

    public static void install() {
        ShadowMediaCodecList.addCodec(info(AAC, level(CodecProfileLevel.AACObjectLC, 0)));
        ShadowMediaCodecList.addCodec(info(AVC, level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel51),
                level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel51)));
        int[] channels = {1};
        ShadowMediaCodec.addDecoder(NAME + AAC, new ShadowMediaCodec.CodecConfig(8192, 16384, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                if (in.remaining() > 0) out.put(new byte[Math.min(out.remaining(), 1024 * 2 * channels[0])]);
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) channels[0] = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        }));
        ShadowMediaCodec.addDecoder(NAME + AVC, new ShadowMediaCodec.CodecConfig(65536, 0, (in, out) -> { }));
    }

    private static CodecProfileLevel level(int profile, int level) {
        CodecProfileLevel it = new CodecProfileLevel();
        it.profile = profile;
        it.level = level;
        return it;
    }

    private static MediaCodecInfo info(String mime, CodecProfileLevel... levels) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(false).setProfileLevels(levels);
        if (mime.equals(AVC)) caps.setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible});
        return MediaCodecInfoBuilder.newBuilder().setName(NAME + mime).setIsEncoder(false)
                .setCapabilities(caps.build()).build();
    }
}
