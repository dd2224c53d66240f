/*
 * Runnable that calls one of two PlayerControlView methods chosen by action: 0 calls k, and any
 * other value calls c.
 */
package app.player.controls;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlTask implements Runnable {
    public final PlayerControlView view;
    public final int action;

    public PlayerControlTask(PlayerControlView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.action == 0) {
            int viewConstant = PlayerControlView.q0;
            view.k();
        } else {
            view.c();
        }
    }
}
