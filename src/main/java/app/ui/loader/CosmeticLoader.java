/*
 * Loads cosmetic groups, flattens their items into one list and pushes both into a view model
 * reached through the callback. load delegates to fetchCosmetics, which reads the groups on the
 * calling thread and then hands applyCosmeticData to ThreadUtils.runOrPost. That method casts the
 * callback to CosmeticViewModelRef and sets the loaded flag after both lists.
 */
package app.ui.loader;

import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;

import app.media.CosmeticManager;
import app.beauty.settings.CosmeticViewModelRef;
import app.media.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CosmeticLoader {
    /**
     * The callback must be a CosmeticViewModelRef, or the cast throws. The first group's id
     * becomes the selection only when groups is non-null and non-empty; otherwise no selection is
     * set here.
     */
    public static void applyCosmeticData(CosmeticCallback callback, List groups, List cosmetics) {
        ((CosmeticViewModelRef) callback).viewModel.cosmeticGroupList.setValue(groups, new CosmeticGroupListUpdateEvent(groups), false);
        if (groups != null && !groups.isEmpty()) {
            ((CosmeticViewModelRef) callback).viewModel.cosmeticGroupSelection.setValue(((CosmeticGroup) groups.get(0)).id, new SelectedCosmeticGroupEvent(((CosmeticGroup) groups.get(0)).id));
        }

        ((CosmeticViewModelRef) callback).viewModel.cosmeticList.setValue(cosmetics, new CosmeticListUpdateEvent(cosmetics), false);
        ((CosmeticViewModelRef) callback).loaded[0] = true;
    }

    public CosmeticLoader() {
    }

    public void load(CosmeticCallback callback) {
        this.fetchCosmetics(callback);
    }

    public void fetchCosmetics(CosmeticCallback callback) {
        // A null callback makes the call a no-op, so nothing is loaded or published.
        if (callback == null) {
        } else {
            List cosmetics;
            List groups = CosmeticManager.loadCosmetics();
            cosmetics = new ArrayList();
            // Items are appended group by group. Groups holding 2 and 3 cosmetics give a
            // five-element list, with the first group's items at indices 0 and 1.
            if (!groups.isEmpty()) {
                Iterator iterator = groups.iterator();

                while (iterator.hasNext()) {
                    CosmeticGroup group = (CosmeticGroup) iterator.next();
                    cosmetics.addAll(group.cosmetics);
                }
            }

            ThreadUtils.runOrPost(() -> applyCosmeticData(callback, groups, cosmetics), true);
        }
    }

    public interface CosmeticCallback {

    }
}
