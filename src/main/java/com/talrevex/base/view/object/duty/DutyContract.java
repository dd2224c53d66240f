package com.talrevex.base.view.object.duty;

/**
 * Terms page shown before registration.
 */
public interface DutyContract {
    interface DutyView {
        void goRegister();
    }
}
