/*
 * Forwards a view click to one of two static LoginLayout handlers, picked by the mode fixed when
 * the listener is built.
 */
package app.login;

import android.view.View;

import com.talrevex.base.view.object.login.LoginLayout;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;

    public final LoginLayout layout;

    public LoginClickListener(LoginLayout loginLayout, int mode) {
        this.mode = mode;
        this.layout = loginLayout;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 reaches the first handler; every other value goes to the second.
        switch (this.mode) {
            case 0:
                LoginLayout.handleFirstClick(this.layout, view);
                return;
            default:
                LoginLayout.handleSecondClick(this.layout, view);
                return;
        }
    }
}
