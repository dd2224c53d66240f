/*
 * Pairs a view told of a sent mail or an error message with a presenter that sends e-mail, topic
 * and content.
 */
package com.talrevex.base.view.object.customer;

/**
 * Customer service mail.
 */
public interface CustomerContract {
    interface CustomerView {
        void onSuccess();

        void onError(String message);
    }

    interface CustomerPresenter {
        void send(String email, String title, String content);
    }
}
