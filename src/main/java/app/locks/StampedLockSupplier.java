package app.locks;

import java.util.concurrent.locks.StampedLock;
import java.util.function.Supplier;

/**
 * Supplies a Lock view of a StampedLock, selected once by mode at construction.
 */
public final class StampedLockSupplier implements Supplier {

    public final int mode;
    public final StampedLock lock;

    /**
     * Supplies the read view of {@code lock} in mode 0 and its write view in any other mode.
     */
    public StampedLockSupplier(StampedLock lock, int mode) {
        this.mode = mode;
        this.lock = lock;
    }

    /**
     * Any nonzero mode returns the write view. StampedLock views are not reentrant, so a thread
     * holding the write view must not lock either view again.
     */
    @Override
    public final Object get() {
        switch (mode){
            case 0:
                return lock.asReadLock();
            default:
                return lock.asWriteLock();
        }
    }
}
