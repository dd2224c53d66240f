package com.talrevex.basechart.breaker;

/**
 * Holder of the click callback of a breaker app bar: a horizontal row of levels where one is
 * selected at a time.
 */
public interface BreakerAppBarAdapter {

    interface BreakerListener {
        /**
         * Called with the adapter position of the tapped level, or -1 when the holder was unbound.
         */
        void onClick(int position);
    }
}
