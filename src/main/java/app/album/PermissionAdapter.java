/*
 * Lists permission entries in a RecyclerView. Each row shows a title, description and icon taken
 * from resource ids in a PermissionConfig, plus a settings button. onCreateViewHolder checks that
 * five views exist before building the binding. Each bind attaches a button listener for that
 * row's entry. A tap passes the entry's permission string to the adapter's listener, cast to
 * PermissionActionCallback. A null list shows zero rows.
 */
package app.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.permisson.PermissionConfig;

import app.listener.PermissionActionCallback;
import app.ui.binding.ActionRowBinding;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PermissionAdapter extends RecyclerView.Adapter {

    public Context context;
    public PermissionClickListener clickListener;
    /**
     * May be null; getItemCount then returns 0, so onBindViewHolder is never called on it.
     */
    public List<PermissionConfig> permissions;

    public PermissionAdapter(Context context, List<PermissionConfig> permissions, PermissionClickListener clickListener) {
        this.permissions = permissions;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return permissions == null ? 0 : permissions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        PermissionViewHolder vh = (PermissionViewHolder) holder;
        PermissionConfig permissionConfig = permissions.get(position);
        // titleId and desId must be string resource ids, and icon must be a drawable resource id.
        vh.binding.titleText.setText(context.getString(permissionConfig.titleId));
        vh.binding.descriptionText.setText(context.getString(permissionConfig.desId));
        vh.binding.iconView.setImageResource(permissionConfig.icon);
        // The listener is replaced on every bind and captures this position's config, so a
        // recycled row acts on the entry it currently shows.
        vh.binding.settingsButton.setOnClickListener(v -> {
            vh.onPermissionClick(permissionConfig, v);
        });
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_permission, parent, false);
        // look up the required views; the id of the first missing one is reported
        int missingId = R.id.btn_settings;
        RelativeLayout settingsButton = (RelativeLayout) view.findViewById(R.id.btn_settings);
        if (settingsButton != null) {
            missingId = R.id.iv_icon;
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
            if (iconView != null) {
                missingId = R.id.ll1;
                LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.ll1);
                if (textLayout != null) {
                    missingId = R.id.tv_des;
                    TextView descriptionText = (TextView) view.findViewById(R.id.tv_des);
                    if (descriptionText != null) {
                        missingId = com.weltetec.baseopengl.R.id.tv_title;
                        TextView titleText = (TextView) view.findViewById(com.weltetec.baseopengl.R.id.tv_title);
                        if (titleText != null) {
                            // The root must be a RelativeLayout for this cast, and ll1 is kept in
                            // the binding even though binding here does not use it.
                            ActionRowBinding viewBinding = new ActionRowBinding((RelativeLayout) view, settingsButton,
                                    iconView, textLayout, descriptionText, titleText);
                            return new PermissionViewHolder(viewBinding);
                        }
                    }
                }
            }
        }
        // Names the first view that was not found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class PermissionViewHolder extends RecyclerView.ViewHolder {

        public ActionRowBinding binding;

        public PermissionViewHolder(@NonNull @NotNull ActionRowBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        public void onPermissionClick(PermissionConfig permissionConfig, View v) {
            // The field is read once, so the null check and the call use the same listener.
            PermissionClickListener listener = clickListener;
            if (listener != null) {
                // A non-null listener must implement PermissionActionCallback, or the cast throws;
                // with no listener, the tap does nothing.
                String permission = permissionConfig.permission;
                ((PermissionActionCallback) listener).onPermissionClick(permission);
            }
        }
    }

    /**
     * Declares no methods; the adapter casts it to PermissionActionCallback before calling it.
     */
    public interface PermissionClickListener {
    }
}
