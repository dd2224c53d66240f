package com.talrevex.base.view.object.base;

/**
 * Holder of the callback through which a model hands a raw response back to its presenter.
 */
public interface BaseModel {

    interface ResponseListener {
        void onFinish(String response);
    }
}
