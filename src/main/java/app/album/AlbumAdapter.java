/*
 * Shows media items as a three-column grid of thumbnails, with an mm:ss duration label on videos,
 * and passes taps to an OnItemClickListener as adapter positions. The items list is public and is
 * filled from outside this class. Each bind reloads the image through ImageLoader and resets the
 * label and the cell's margins, because RecyclerView reuses holders for other positions.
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

import app.ui.binding.IconTextBinding;
import app.media.model.MediaResult;
import app.media.util.DeviceUtils;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class AlbumAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<MediaResult> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, since the public field can be reassigned.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        MediaResult item = this.items.get(albumHolder.getAdapterPosition());

        if (item != null) {
            ImageLoader.getInstance()
                    .loadWithOptions(context, item.title, albumHolder.binding.icon, null, null);
            albumHolder.binding.text.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
            if (item.isVideo()) {
                // The timestamp is taken as milliseconds and split into whole minutes and leftover
                // seconds: 125000 gives 125 s, shown as "02:05". Minutes are not capped at an
                // hour, so 3725000 gives "62:05".
                long mediaLength = item.timestamp / 1000;
                long minutes = mediaLength / 60;
                long seconds = mediaLength % 60;
                albumHolder.binding.text.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
            }
        } else {
            // A null item only hides the label; nothing here changes the image view.
            albumHolder.binding.text.setVisibility(View.GONE);
        }

        // grid of three columns: 1dp gap above every row but the first and left of every column but the first
        final int itemIndex = albumHolder.getAdapterPosition();
        // The cast holds because onCreateViewHolder inflates against the RecyclerView parent. Both
        // margins are written on every bind, zeros included, so a recycled cell drops the gap from
        // its old position. For example, index 4 (second row, second column) gets 1dp top and
        // left, index 3 gets only top, and index 1 gets only left.
        final RecyclerView.LayoutParams currentParams = (RecyclerView.LayoutParams) albumHolder.binding.rootView.getLayoutParams();
        int topMargin = 0;
        int leftMargin = 0;
        if (itemIndex >= 3) {
            topMargin = DeviceUtils.dpToPx(1.0F);
        }
        if (itemIndex % 3 != 0) {
            leftMargin = DeviceUtils.dpToPx(1.0F);
        }
        currentParams.topMargin = topMargin;
        currentParams.leftMargin = leftMargin;
        albumHolder.binding.rootView.setLayoutParams(currentParams);
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        final View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        // binds the views by hand and reports the first one that is missing
        int missingId = R.id.iv_image;
        ImageView icon = (ImageView) itemLayout.findViewById(R.id.iv_image);
        if (icon != null) {
            missingId = R.id.tv_duration;
            TextView text = (TextView) itemLayout.findViewById(R.id.tv_duration);
            if (text != null) {
                IconTextBinding binding = new IconTextBinding((ConstraintLayout) itemLayout, icon, text);
                return new AlbumViewHolder(binding);
            }
        }
        String resourceName = itemLayout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final IconTextBinding binding;

        public AlbumViewHolder(IconTextBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            // The position is read at click time, so it follows later moves. It is
            // RecyclerView.NO_POSITION (-1) if the item has just been removed.
            binding.rootView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
