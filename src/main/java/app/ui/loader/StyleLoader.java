/*
 * Reads style groups and the saved favourite style ids, flattens the styles, and publishes all
 * three to a view model through the callback. fetchStyles does the reading on the calling thread
 * and hands applyStyleData to ThreadUtils.runOrPost. applyStyleData casts the callback to
 * StyleViewModelRef and marks loaded right after the style list.
 */
package app.ui.loader;

import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteStyleListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleListUpdateEvent;

import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;
import app.AppContext;
import app.media.util.ThreadUtils;
import app.media.StyleConfigs;
import app.media.ConfigStore;
import app.beauty.settings.StyleViewModelRef;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StyleLoader {
    /**
     * Here styles comes before groups, the reverse of the other loaders' apply methods. The loaded
     * flag is set before the group list and favourites are published.
     */
    public static void applyStyleData(StyleCallback callback, List styles, List groups, List favorites) {
        ((StyleViewModelRef) callback).viewModel.styleList.setValue(styles, new StyleListUpdateEvent(styles), StyleListUpdateEvent.class, false);
        ((StyleViewModelRef) callback).loaded[0] = true;
        ((StyleViewModelRef) callback).viewModel.styleGroupList.setValue(groups, new StyleGroupListUpdateEvent(groups), StyleGroupListUpdateEvent.class, false);
        ((StyleViewModelRef) callback).viewModel.favoriteStyleIds.setValue(favorites, new FavoriteStyleListUpdateEvent(favorites), FavoriteStyleListUpdateEvent.class);
    }

    public StyleLoader() {
    }

    public void load(StyleCallback callback) {
        this.fetchStyles(callback);
    }

    public void fetchStyles(StyleCallback callback) {
        // A null callback skips all reading and publishing.
        if (callback == null) {
        } else {
            List groups = StyleConfigs.loadStyleGroups(true);
            // The capacity of 10 is only a starting size; the list grows past it as groups add
            // their styles.
            List styles = new ArrayList(10);
            Iterator iterator = groups.iterator();

            while (iterator.hasNext()) {
                StyleGroup group = (StyleGroup) iterator.next();
                // Groups whose styleBeans is null are skipped and add nothing to the flattened
                // list.
                if (group.styleBeans != null) {
                    styles.addAll(group.styleBeans);
                }
            }

            File favoriteFile = new File(ConfigStore.filesDir, "user_favorite_style.json");
            String content;
            List favorites;
            // The file is read only when it exists. Absent or blank content gives an empty
            // favourites list, and no parsing is attempted.
            if (!favoriteFile.exists() || !FaceUtils.isNotBlank(content = AppContext.readText(favoriteFile.getAbsolutePath()))) {
                favorites = new ArrayList();
            } else {
                // Non-blank content is parsed as an ArrayList of Long style ids.
                favorites = (List) JsonUtil.fromJsonParametric(content, ArrayList.class, Long.class);
            }

            ThreadUtils.runOrPost(() -> applyStyleData(callback, styles, groups, favorites), true);
        }
    }

    public interface StyleCallback {

    }
}
