/*
 * Shows home page banners in a RecyclerView. The constructor decides once whether the screen is
 * tall, and that choice selects between each banner's long and regular image. Binding only acts on
 * type 0 banners: it shows a local file from HomeBannerManager if one exists, otherwise it loads a
 * URL built under gp/image/banner/. Each holder has one click handler that logs an analytics event
 * and then calls the listener, cast to MainPagerCallback, according to the banner's clickAction.
 * The list starts empty, and nothing in this class adds to it.
 */
package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.HomeBanner;

import app.media.util.DeviceUtils;
import app.listener.MainPagerCallback;
import app.media.ConfigUrlBuilder;
import app.media.HomeBannerManager;
import app.render2.SettingsEvents;
import app.image.ImageLoader;
import app.ui.binding.ImageCardBinding;
import app.util.misc.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeBannerAdapter extends RecyclerView.Adapter {

    public final List<HomeBanner> banners = new ArrayList<>();

    public final Context context;
    /**
     * Set only in the constructor, so a later screen change does not switch between long and
     * regular images.
     */
    public boolean isWideScreen;
    public BannerClickListener clickListener;

    public HomeBannerAdapter(Context context) {
        this.context = context;
        // The 1.0f forces float division. A 2400×1080 screen gives about 2.22, which counts as
        // tall; 1920×1080 gives about 1.78, which does not.
        isWideScreen = DeviceUtils.getScreenHeight() * 1.0f / DeviceUtils.getScreenWidth() > 2.0f;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder vh = (BannerViewHolder) holder;
        HomeBanner item = banners.get(position);
        if (item.type == 0) {
            File adFile = HomeBannerManager.getBannerFile(item, isWideScreen);
            ConfigUrlBuilder urlBuilder = ConfigUrlBuilder.getInstance();
            // The URL is built from the path prefix, the long or regular name, and the
            // ConfigUrlBuilder instance, and is used only when no local file is found.
            String url = Helpers.encodeConcat("gp/image/banner/", isWideScreen ? item.longResName : item.resName, urlBuilder);
            // A downloaded local file is preferred over the network.
            if (adFile != null && adFile.exists()) {
                ImageLoader.getInstance().loadWithOptions(context, adFile.getAbsolutePath(), vh.binding.imageView, null, null);
            } else {
                ImageLoader.getInstance().load(context, url, vh.binding.imageView);
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner_view_holder, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(R.id.image_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast needs the layout root to be a ConstraintLayout.
        ImageCardBinding binding = new ImageCardBinding((ConstraintLayout) view, imageView);
        return new BannerViewHolder(binding);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageCardBinding binding;

        /**
         * One listener is created per holder; the banner is resolved at click time, so a recycled
         * holder acts on its current item.
         */
        public View.OnClickListener onClickListener = this::onBannerClick;

        public BannerViewHolder(ImageCardBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            binding.rootLayout.setOnClickListener(onClickListener);
        }

        public void onBannerClick(View v) {
            // NO_POSITION is returned while the item is removed or an update is pending, so the
            // click is dropped rather than indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            HomeBanner banner = banners.get(position);
            if (banner != null && clickListener != null) {
                // analytics homepage banner click
                SettingsEvents.logHomepageBannerClick(banner.analyticName);

                // Any listener that is set must implement MainPagerCallback, or these casts throw.
                // A clickAction other than 1 or 2 only logs the click.
                if (banner.clickAction == 1) {
                    ((MainPagerCallback) clickListener).onPagerEvent();
                } else if (banner.clickAction == 2) {
                    ((MainPagerCallback) clickListener).onPagerReset();
                }
            }
        }
    }

    /**
     * Declares no methods; callers cast it to MainPagerCallback.
     */
    public interface BannerClickListener {
    }
}
