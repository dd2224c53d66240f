package app.locks;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.function.Supplier;

/**
 * Supplies one of the two locks of a ReadWriteLock, selected once by mode at construction.
 */
public final class ReadLockSupplier implements Supplier {

    public final int mode;
    public final ReadWriteLock lock;

    /**
     * Supplies the read lock of {@code lock} in mode 0 and its write lock in any other mode.
     */
    public ReadLockSupplier(ReadWriteLock lock, int mode) {
        this.mode = mode;
        this.lock = lock;
    }

    /**
     * Any nonzero mode, negative values included, returns the write lock, so only mode 0 yields
     * the shared read lock.
     */
    @Override
    public final Object get() {
        switch (mode){
            case 0:
                return lock.readLock();
            default:
                return lock.writeLock();
        }
    }
}
