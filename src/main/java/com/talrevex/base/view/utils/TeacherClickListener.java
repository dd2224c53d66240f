/*
 * Routes a view click to one of three static TeacherUtil handlers, chosen by the int action fixed
 * at construction, and passes along the stored TeacherUtil, the group listener and the clicked
 * view.
 */
package com.talrevex.base.view.utils;

import android.view.View;

public final class TeacherClickListener implements View.OnClickListener {
    public final int action;
    public final FavoriteUtil.GetGroupListener listener;
    public final TeacherUtil util;

    public TeacherClickListener(TeacherUtil teacherUtil, FavoriteUtil.GetGroupListener getGroupListener, int i) {
        this.action = i;
        this.util = teacherUtil;
        this.listener = getGroupListener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        FavoriteUtil.GetGroupListener getGroupListener = this.listener;
        TeacherUtil teacherUtil = this.util;
        // Action 0 picks the first handler and 1 the second; any other value, such as 2 or -1,
        // falls through to the default handler.
        switch (i) {
            case 0:
                TeacherUtil.onFirstActionClick(teacherUtil, getGroupListener, view);
                return;
            case 1:
                TeacherUtil.onSecondActionClick(teacherUtil, getGroupListener, view);
                return;
            default:
                TeacherUtil.onDefaultActionClick(teacherUtil, getGroupListener, view);
                return;
        }
    }
}
