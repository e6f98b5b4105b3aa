package app.res;

import com.cherisher.beauty.camera.videocall.R;

/**
 * The view ids of the crash-log rows and the survey question rows, from the app's R.
 */
public final class IdRes {
    public static final int tv_time = R.id.tv_time;
    public static final int tv_count = R.id.tv_count;
    public static final int cb_resolve = R.id.cb_resolve;
    public static final int tv_exception_name = R.id.tv_exception_name;
    public static final int tv_exception_trace = R.id.tv_exception_trace;
    public static final int ll_exception_content = R.id.ll_exception_content;
    public static final int ques_title = R.id.ques_title;
    public static final int title_pic = R.id.title_pic;
    public static final int title_pic_loading = R.id.title_pic_loading;
    public static final int option_layout = R.id.option_layout;
}
