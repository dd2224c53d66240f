/*
 * Tears down the video surface owned by a SphericalGLSurfaceView when run. If a Surface exists,
 * every registered listener is first told that it is destroyed, and only then are the
 * SurfaceTexture and Surface released. Both fields on the view are then cleared.
 */
package app.player.spherical;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

public final class SphericalSurfaceReleaser implements Runnable {
    public final SphericalGLSurfaceView view;

    public SphericalSurfaceReleaser(SphericalGLSurfaceView sphericalGLSurfaceView) {
        this.view = sphericalGLSurfaceView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SphericalGLSurfaceView view = this.view;
        Surface surface = view.surface;
        if (surface != null) {
            for (SphericalGLSurfaceView.VideoSurfaceListener videoSurfaceListener : view.videoSurfaceListeners) {
                videoSurfaceListener.onVideoSurfaceDestroyed();
            }
        }
        // The texture is released whether or not a Surface existed, so a texture with no Surface
        // is still freed.
        SurfaceTexture surfaceTexture = view.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        Surface surface2 = surface;
        if (surface != null) {
            surface2.release();
        }
        // Clearing both fields makes a second run do nothing: no listener calls and no second
        // release.
        view.surfaceTexture = null;
        view.surface = null;
    }
}
