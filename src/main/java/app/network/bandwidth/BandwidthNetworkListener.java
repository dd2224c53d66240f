/*
 * Handles network type changes for a DefaultBandwidthMeter by recording the new type and, for most
 * types, restarting the meter's sampling window. All reads and writes happen inside a block
 * synchronized on the meter, so they don't interleave with other blocks that lock the same meter.
 */
package app.network.bandwidth;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.SlidingPercentile;
import com.google.common.collect.ImmutableListMultimap;

public final class BandwidthNetworkListener implements NetworkTypeObserver.Listener {
    public final DefaultBandwidthMeter meter;

    public BandwidthNetworkListener(DefaultBandwidthMeter meter) {
        this.meter = meter;
    }

    @Override
    public final void a(int networkType) {
        DefaultBandwidthMeter meter = this.meter;
        ImmutableListMultimap<String, Integer> multimap = DefaultBandwidthMeter.n;
        synchronized (meter) {
            // Ignores the call when the type is unchanged, or when i is already non-zero and e is
            // false.
            if ((meter.i != 0 && !meter.e) || meter.i == networkType) {
                return;
            }
            meter.i = networkType;
            // Types 0, 1 and 8 are stored in i, but the counters and percentile are left
            // untouched.
            if (networkType == 1 || networkType == 0 || networkType == 8) {
                return;
            }
            meter.l = meter.k(networkType);
            long now = meter.d.d();
            int elapsedMs = 0;
            // elapsedMs stays 0 unless f is positive, and the long difference is cast to int.
            if (meter.f > 0) {
                elapsedMs = (int) (now - meter.g);
            }
            long bytes = meter.h;
            meter.l(elapsedMs, bytes, meter.l);
            // Restarts the window at now and zeroes h, k and j after h has been passed to l.
            meter.g = now;
            meter.h = 0L;
            meter.k = 0L;
            meter.j = 0L;
            // Clears the percentile's b, sets d to -1 and sets e and f to 0, so it starts empty on
            // the new network.
            SlidingPercentile percentile = meter.c;
            percentile.b.clear();
            percentile.d = -1;
            percentile.e = 0;
            percentile.f = 0;
        }
    }
}
