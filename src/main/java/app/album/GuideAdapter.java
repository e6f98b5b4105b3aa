/*
 * Shows a fixed set of six tutorial pages in a RecyclerView. Each page pairs a title string
 * resource, a body string resource and an image file name. The constructor fills the list once.
 * onCreateViewHolder inflates the row layout, checks for its three views and wraps them in a
 * binding kept by the holder. onBindViewHolder writes one entry's texts into that binding and
 * loads its image from the app's guide asset folder through the ImageLoader singleton.
 */
package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;

import app.image.ImageLoader;
import app.ui.binding.GuideBinding;
import app.util.misc.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GuideAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Backs both getItemCount and onBindViewHolder, and keeps entries in display order. The
     * constructor adds six entries, so getItemCount returns 6 unless other code changes this
     * public list.
     */
    public final List<GuideItem> items = new ArrayList<>();

    public GuideAdapter(Context context) {
        this.context = context;
        items.add(new GuideItem(R.string.tutorial_textbold_1, R.string.tutorial_bottomtext_1, "introduction_img_1.png"));
        items.add(new GuideItem(R.string.tutorial_textbold_2, R.string.tutorial_bottomtext_2, "introduction_img_2.png"));
        items.add(new GuideItem(R.string.tutorial_textbold_3, R.string.tutorial_bottomtext_3, "introduction_img_3.png"));
        items.add(new GuideItem(R.string.tutorial_textbold_4, R.string.tutorial_bottomtext_4, "introduction_img_4.png"));
        items.add(new GuideItem(R.string.tutorial_textbold_5, R.string.tutorial_bottomtext_5, "introduction_img_5.png"));
        items.add(new GuideItem(R.string.tutorial_textbold_6, R.string.tutorial_bottomtext_6, "introduction_img_6.png"));
        // No RecyclerView can be attached before the constructor returns, so the first
        // getItemCount already sees all six entries.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns nothing but GuideViewHolder instances.
        GuideViewHolder vh = (GuideViewHolder) holder;

        GuideItem item = items.get(position);
        // The int overload of setText resolves the string resource, so titleRes and textRes must
        // be string ids.
        vh.binding.titleText.setText(item.titleRes);
        vh.binding.contentText.setText(item.textRes);

        String imagePath = Helpers.newBuilderWith("file:///android_asset/image/guide/").append(item.imageName).toString();
        ImageLoader.getInstance().loadWithOptions(context, imagePath, vh.binding.imageView, null, null);
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide_view_holder, parent, false);
        // look up the required views; the id of the first missing one is reported
        int missingId = R.id.iv_image;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        if (imageView != null) {
            missingId = com.weltetec.baseopengl.R.id.tv_content;
            TextView contentText = (TextView) view.findViewById(com.weltetec.baseopengl.R.id.tv_content);
            if (contentText != null) {
                missingId = com.weltetec.baseopengl.R.id.tv_title;
                TextView titleText = (TextView) view.findViewById(com.weltetec.baseopengl.R.id.tv_title);
                if (titleText != null) {
                    // The cast needs the layout's root to be a ConstraintLayout, or it throws
                    // ClassCastException.
                    GuideBinding binding = new GuideBinding((ConstraintLayout) view, imageView, contentText, titleText);
                    return new GuideViewHolder(binding);
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the id that failed, so a
        // missing tv_title names tv_title in the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Keeps the binding so each bind reuses the views found once at creation instead of searching
     * again.
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public GuideBinding binding;

        public GuideViewHolder(GuideBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }

    /**
     * Plain holder for one page: two string resource ids and a file name relative to the guide
     * asset folder.
     */
    public class GuideItem {
        public int titleRes;
        public int textRes;
        public String imageName;

        public GuideItem(int titleRes, int textRes, String imageName) {
            this.titleRes = titleRes;
            this.textRes = textRes;
            this.imageName = imageName;
        }
    }
}
