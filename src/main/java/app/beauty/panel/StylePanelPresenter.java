/*
 * Routes style-panel callbacks into EffectSettingsManager events: group clicks and group
 * selections keyed by group name, favorite toggling with persistence, and style selection or
 * clearing. Analytics go under two categories, with extra events for favorites and background
 * styles. A reset selects the group named "Favorite". release unregisters the bus observers the
 * view recorded and the style view's own observers.
 */
package app.beauty.panel;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;

import app.AppContext;
import app.download2.StyleManager;
import app.media.StyleConfigs;
import app.beauty.adjust.BeautyCameraStyleView;
import app.render2.ShortcutAndFavoriteEvents;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.analytics.AnalyticsLogger;
import app.face.geom.FaceUtils;

import java.util.Map;

public class StylePanelPresenter extends BasePanel
        implements BeautyCameraStyleView.Callback {
    public BeautyCameraStyleView styleBinder;

    public final EffectSettingsManager styleEditViewModel = EffectSettingsManager.getInstance();
    public final CameraViewModel styleSharedViewModel = CameraViewModel.getInstance();

    public StylePanelPresenter(Context context) {
        super(context);
    }

    /**
     * Posts a click event and then a selection event for the same group name; index is not used.
     */
    @Override public void onStyleGroupChanged(StyleGroup styleGroup, int index) {
        styleEditViewModel.styleGroupClickEvents
                .setValue(styleGroup.name, new ClickStyleGroupEvent(styleGroup.name), ClickStyleGroupEvent.class);
        styleEditViewModel.styleGroupSelection
                .setValue(styleGroup.name, new SelectedStyleGroupEvent(styleGroup.name));
    }

    @Override public void onStyleReset() {
        // Reset does not clear the group. It selects "Favorite" through the same two events as a
        // normal group tap.
        styleEditViewModel.styleGroupClickEvents
                .setValue("Favorite", new ClickStyleGroupEvent("Favorite"), ClickStyleGroupEvent.class);
        styleEditViewModel.styleGroupSelection
                .setValue("Favorite", new SelectedStyleGroupEvent("Favorite"));
    }

    @Override public void onStyleNameChanged(String groupName) {
        // Linear scan of the group list: only the first group whose name matches is posted, and an
        // unknown name posts nothing.
        for (StyleGroup styleGroup : styleEditViewModel.styleGroupList.getValue()) {
            if (styleGroup.name.equals(groupName)) {
                styleEditViewModel.styleGroupSelection
                        .setValue(groupName, new SelectedStyleGroupEvent(styleGroup.name), SelectedStyleGroupEvent.class);
                break;
            }
        }
    }

    @Override // 切换收藏
    public void onStyleChanged(Style style) {
        // The result decides both the toast text and the log branch: true is treated as the style
        // being added to favorites.
        final boolean adding = styleEditViewModel.toggleFavoriteStyle(style);
        FaceUtils.showToast(context.getString(adding ? R.string.editpage_favorites_add : R.string.editpage_favorites_remove));
        // The whole current favorite id list is saved after every toggle, not only the changed
        // entry.
        StyleConfigs.saveFavorites(styleEditViewModel.favoriteStyleIds.getValue(), null);

        if (adding) {
            logEvent("行为模型_GP", "style_favorite_add", "gp_1.4.0");
            // Shortcut/favorite events are sent only on add, once by group name and once by
            // English style name.
            ShortcutAndFavoriteEvents.logStyleFavoriteAdd(style.groupName);
            ShortcutAndFavoriteEvents.logStyleFavoriteAddAgain(style.name.en);
        } else {
            logEvent("行为模型_GP", "style_favorite_remove", "gp_1.4.0");
        }
    }

    @Override // 选择style
    public void onStyleCleared(Style style) {
        // A null style means "no style": selection is set to -1 and saved immediately, with no
        // download.
        if (style == null) {
            styleEditViewModel.styleSelection
                    .setValue(-1L, new SelectedStyleEvent(null));
            styleEditViewModel.saveSetting();

            logEvent("行为模型_GP", "beautycam_style_none", "gp_1.3.0");
            return;
        }

        // 相同的style就不会下载重复的。
        if (styleEditViewModel.styleSelection.getValue() != style.id) {
            // saveSetting is the success callback, so settings are persisted only once the style
            // is applied or downloaded. A failure only posts a toast.
            StyleManager.getInstance().applyStyleOrDownload(style, this.styleEditViewModel::saveSetting, () ->
                    FaceUtils.postToastEvent(AppContext.context.getString(R.string.download_failed)));
            logEvent("行为模型_GP", "beautycam_style_click", "gp_1.3.0");
            logEvent("资源统计_GP", "beautycam_style_" + style.groupName, "gp_1.3.0");
            logEvent("资源统计_GP", "beautycam_style_" + style.name.en, "gp_1.3.0");

            // Background styles log two extra events on top of the three above.
            if (style.groupName.equals("Background")) {
                logEvent("行为模型_GP", "style_background_bcclick", "gp_1.4.0");
                logEvent("资源统计_GP", "beautycam_background_" + style.name.en, "gp_1.4.0");
            }
        }
    }

    private static void logEvent(String category, String name, String version) {
        // Category is passed twice, with the caller's version label.
        AnalyticsLogger.logEvent("", category, name, category, version);
    }

    public void release() {
        if (styleBinder != null) {
            // 注销所有LiveEventBus观察者。
            for (Map.Entry<String, Observer> entry : styleBinder.observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
            }
            styleBinder.observers.clear();
            // Also detaches the style view's own observers, as the shape presenter does.
            styleBinder.binding.styleView.removeObservers();
        }
    }
}
