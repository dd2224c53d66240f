package com.talrevex.base.view.object.duty;

public class DutyPresenter {
    private DutyContract.DutyView view;

    public DutyPresenter(DutyContract.DutyView view) {
        this.view = view;
    }

    /**
     * Agreeing to the terms leads to registration.
     */
    public void goRegister() {
        this.view.goRegister();
    }
}
