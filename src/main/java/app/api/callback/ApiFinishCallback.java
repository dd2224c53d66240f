/*
 * Routes the result of an HTTP API call to one of four static handlers, chosen by the kind fixed
 * when the callback is built. The callback stores an untyped target, argument and listener plus a
 * tag. onFinish casts these to the types the chosen handler needs and passes them on with the
 * response text and client. The stored objects must match the kind, or a cast throws
 * ClassCastException.
 */
package app.api.callback;

import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.phonecert.PhoneCertPresenter;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.TeacherUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;

public final class ApiFinishCallback implements HttpApiUtil.OnHttpApiFinishListener {
    public final int kind;

    public final Object target;
    public final String tag;
    public final Object arg;
    public final Object listener;

    public ApiFinishCallback(int kind, Object target, Object arg, Object listener, String tag) {
        this.kind = kind;
        this.target = target;
        this.tag = tag;
        this.arg = arg;
        this.listener = listener;
    }

    @Override
    public final void onFinish(String html, ApiHttpClient httpClient) {
        // Kind 0 goes to the phone certificate presenter, 1 to the favorites stock list and 2 to
        // the group-and-stock list; every other value, for example 3 or -1, falls to the teacher
        // stock list.
        switch (this.kind) {
            case 0:
                // For kind 0 both arg and listener must hold strings, or the casts here throw
                // ClassCastException.
                PhoneCertPresenter.handleCertResponse((PhoneCertPresenter) this.target, this.tag, (String) this.arg, (String) this.listener, html, httpClient);
                return;
            case 1:
                FavoriteUtil.runGetStockList((FavoriteUtil) this.target, this.tag, (Group) this.arg, (FavoriteUtil.GetStockListener) this.listener, html, httpClient);
                return;
            case 2:
                // Here listener is passed before arg, the reverse of the other branches' order.
                GalaxyApiUtil.handleGetGroupAndStockList((GalaxyApiUtil) this.target, this.tag, (HttpApiUtil.OnHttpApiFinishListener) this.listener, (String) this.arg, html, httpClient);
                return;
            default:
                TeacherUtil.runGetStockList((TeacherUtil) this.target, this.tag, (Group) this.arg, (FavoriteUtil.GetStockListener) this.listener, html, httpClient);
                return;
        }
    }

    /**
     * Fixes kind at 2, so the stored objects are always read by the GalaxyApiUtil branch of
     * onFinish.
     */
    public ApiFinishCallback(GalaxyApiUtil target, String tag, HttpApiUtil.OnHttpApiFinishListener listener, String arg) {
        this.kind = 2;
        this.target = target;
        this.tag = tag;
        this.listener = listener;
        this.arg = arg;
    }

}
