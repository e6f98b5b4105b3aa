/*
 * Holds the views of one question row: title text, title picture, its loading image and the
 * options container. They are looked up once at construction, so binding does not repeat
 * findViewById.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

public class QuestionViewHolder extends RecyclerView.ViewHolder {
    public TextView questionTitle;
    public ImageView titlePic;
    public ImageView titlePicLoading;
    public LinearLayout optionLayout;

    public QuestionViewHolder(@NonNull View itemView) {
        super(itemView);
        questionTitle = itemView.findViewById(IdRes.ques_title);
        titlePic = itemView.findViewById(IdRes.title_pic);
        titlePicLoading = itemView.findViewById(IdRes.title_pic_loading);
        optionLayout = itemView.findViewById(IdRes.option_layout);
    }

    // 清理选项视图
    public void clearOptions() {
        // findViewById gives null when the layout has no option_layout view, and in that case
        // clearing is skipped instead of throwing.
        if (optionLayout != null) {
            optionLayout.removeAllViews();
        }
    }
}
