/*
 * Builds the style panel, whose styles are grouped by name. It has a category row on topList, all
 * styles on bottomList, favorites on middleList sharing bottomList's place, and a clear button.
 * The constructor binds the layout and sets up the lists, then subscribes to four bus events,
 * storing each observer in observers for removeObservers. Clicking a category shows either the
 * style row or the favorites list or its empty hint. Selection events centre the chosen style or
 * group, and the clear button reports to the callback and then saves settings, with state read
 * from the EffectSettingsManager instance.
 */
package com.prilaren.whatsappbeautycam.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.widget.CameraModeView.CenterLayoutManager2;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;

import app.face.geom.FaceUtils;
import app.album.StyleAdapter;
import app.album.GroupAdapter;
import app.album.FavoriteStyleAdapter;
import app.media.util.ThreadUtils;
import app.ui.binding.RecyclerPanelBinding;
import app.beauty.adjust.StyleGroupCallback;
import app.beauty.adjust.StyleItemCallback;
import app.beauty.adjust.StyleScrollListener;
import app.render2.AppUtils;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;
import java.util.Map;

public class AdjustStyleView extends ConstraintLayout {
    /**
     * Keyed by the string passed to LiveEventBus.get, so removeObservers can find each channel
     * from its key.
     */
    public Map<String, Observer> observers = new HashMap<>();
    /**
     * Null until setCallback; while null, the clear button does nothing, not even the save.
     */
    public StyleCallback callback;
    public boolean useDarkStyle = false;

    public GroupAdapter categoryAdapter;  //分类列表
    public final EffectSettingsManager viewModel;
    /**
     * icon is the clear button, topList the categories, middleList the favorites, bottomList all
     * styles, and titleText the no-favorites hint.
     */
    public final RecyclerPanelBinding binding;

    public AdjustStyleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View rootView = inflate(context, R.layout.view_adjust_style, this);

        //查找布局中必需的子view，缺少任何一个都抛出异常
        RecyclerPanelBinding bound = null;
        // missingId always names the view being looked up, so the exception reports the first
        // absent one. If rv_style is missing, the message ends with its resource name and
        // tv_no_favorite is never checked.
        int missingId = R.id.iv_style_none;
        ImageView noneIcon = rootView.findViewById(R.id.iv_style_none);
        if (noneIcon != null) {
            missingId = R.id.rv_category;
            RecyclerView categoryList = rootView.findViewById(R.id.rv_category);
            if (categoryList != null) {
                missingId = R.id.rv_favorite;
                RecyclerView favoriteList = rootView.findViewById(R.id.rv_favorite);
                if (favoriteList != null) {
                    missingId = R.id.rv_style;
                    RecyclerView styleList = rootView.findViewById(R.id.rv_style);
                    if (styleList != null) {
                        missingId = R.id.tv_no_favorite;
                        TextView noFavoriteText = rootView.findViewById(R.id.tv_no_favorite);
                        if (noFavoriteText != null) {
                            bound = new RecyclerPanelBinding((ConstraintLayout) rootView, noneIcon, categoryList, favoriteList, styleList, noFavoriteText);
                        }
                    }
                }
            }
        }
        if (bound == null) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = bound;

        // Assigned before the lists and subscriptions, whose handlers read selection and favorites
        // values from it.
        viewModel = EffectSettingsManager.getInstance();

        initCategoryList();
        // One StyleItemCallback serves both the style row and the favorites row.
        StyleItemCallback listener = new StyleItemCallback(this);
        initStyle(listener);
        initStyleFavoriteList(listener);

        // The scroll listener is attached only to the style row.
        binding.bottomList.addOnScrollListener(new StyleScrollListener(this));

        //订阅点击风格分组item事件
        final Observer observerClickGroup = data -> {
            ClickStyleGroupEvent event = (ClickStyleGroupEvent) data;
            onClickStyleGroup(event);
        };
        observers.put(ClickStyleGroupEvent.class.toString(), observerClickGroup);
        LiveEventBus.get(ClickStyleGroupEvent.class.toString()).observeForever(observerClickGroup);

        //订阅切换风格事件
        final Observer observerStyle = data -> {
            SelectedStyleEvent event = (SelectedStyleEvent) data;
            updateSelectedStyle();
        };
        observers.put(SelectedStyleEvent.class.toString(), observerStyle);
        // Sticky, so a style chosen before this view existed is still marked on the clear button
        // and centred.
        LiveEventBus.get(SelectedStyleEvent.class.toString()).observeStickyForever(observerStyle);

        //订阅选择风格分组事件
        final Observer observerGroupName = data -> {
            SelectedStyleGroupEvent event = (SelectedStyleGroupEvent) data;
            scrollToSelectedGroup();
        };
        observers.put(SelectedStyleGroupEvent.class.toString(), observerGroupName);
        // Sticky as well; the category row is scrolled to the group selected earlier.
        LiveEventBus.get(SelectedStyleGroupEvent.class.toString()).observeStickyForever(observerGroupName);

        //订阅收藏或取消收藏风格事件
        final Observer observerFavoriteChange = data -> {
            AddRemoveFavoriteStyleEvent event = (AddRemoveFavoriteStyleEvent) data;
            updateFavoriteVisibility();
        };
        observers.put(AddRemoveFavoriteStyleEvent.class.toString(), observerFavoriteChange);
        // Non-sticky, so only favorites changes posted after subscribing refresh the row.
        LiveEventBus.get(AddRemoveFavoriteStyleEvent.class.toString()).observeForever(observerFavoriteChange);

        //点击清除风格按钮
        binding.icon.setOnClickListener(v -> {
            if (null != callback) {
                callback.onStyleCleared(null);
                // saveSetting runs after the callback, so it captures any state the callback
                // changed.
                viewModel.saveSetting();
            }
        });
    }

    private void initCategoryList() {
        categoryAdapter = new GroupAdapter(getContext());
        binding.topList.setAdapter(categoryAdapter);
        binding.topList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        categoryAdapter.listener = new StyleGroupCallback(this);
    }

    private void initStyle(StyleItemCallback listener) {
        StyleAdapter adapter = new StyleAdapter(getContext());
        binding.bottomList.setAdapter(adapter);
        binding.bottomList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        adapter.listener = listener;
    }

    private void initStyleFavoriteList(StyleItemCallback listener) {
        // FavoriteStyleAdapter is assigned to a StyleAdapter variable, so it is a subtype; this
        // lets removeObservers cast middleList's adapter to StyleAdapter.
        StyleAdapter adapter = new FavoriteStyleAdapter(getContext());
        binding.middleList.setAdapter(adapter);
        binding.middleList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        adapter.listener = listener;
    }

    public final void updateFavoriteVisibility() {
        // Acts only while the favorites group is showing (style row hidden), so a favorites change
        // never reveals it over the style row.
        if (binding.bottomList.getVisibility() != VISIBLE) {
            // getValue() is dereferenced directly, so favoriteStyleIds must already hold a value.
            // An empty value hides the list and shows the hint, and INVISIBLE keeps both views'
            // space.
            boolean favoriteIsEmpty = viewModel.favoriteStyleIds.getValue().isEmpty();
            binding.middleList.setVisibility(favoriteIsEmpty ? INVISIBLE : VISIBLE);
            binding.titleText.setVisibility(favoriteIsEmpty ? VISIBLE : INVISIBLE);
        }
    }

    public void updateSelectedStyle() {
        Long selectedId = viewModel.styleSelection.getValue();
        // A null or -1 selection leaves the clear button unselected; any other id selects it.
        binding.icon.setSelected(selectedId != null && selectedId != -1L);
        if (binding.bottomList.getAdapter() != null && selectedId != null) {
            StyleAdapter adapter = (StyleAdapter) binding.bottomList.getAdapter();
            // A negative index means the style is not in this row, so the row stays put.
            int position = adapter.indexOfStyle(selectedId);
            if (position >= 0) {
                AppUtils.scrollToCenter(binding.bottomList, position, true);
            }
        }
    }

    public void scrollToSelectedGroup() {
        // 分组在分类列表中的位置要偏移2
        int position = 2;
        // The selected group name is read through categoryAdapter's own viewModel and compared
        // with FaceUtils.equalsNonBlank. With no selection or no match the row goes to position 2,
        // while a match at index 1 gives 3.
        String styleGroupName = categoryAdapter.viewModel.styleGroupSelection.getValue();
        if (styleGroupName != null) {
            for (int i = 0; i < categoryAdapter.groups.size(); i++) {
                if (FaceUtils.equalsNonBlank(categoryAdapter.groups.get(i).name, styleGroupName)) {
                    position = i + 2;
                    break;
                }
            }
        }

        if (position >= 0) {
            int target = position;
            // The scroll runs 50 ms later through ThreadUtils.postDelayed, using the position
            // captured now.
            ThreadUtils.postDelayed(() -> {
                if (binding != null) {
                    AppUtils.scrollToCenter(binding.topList, target, true);
                }
            }, 50L);
        }
    }

    public void onClickStyleGroup(ClickStyleGroupEvent event) {
        //如果是空分组名
        if (FaceUtils.isBlank(event.groupName)) {
            return;
        }

        // The literal "Favorite" name shows the favorites view; every other non-blank name is
        // handled as a normal group.
        if ("Favorite".equals(event.groupName)) {
            binding.bottomList.setVisibility(INVISIBLE);

            boolean favoriteIsEmpty = viewModel.favoriteStyleIds.getValue().isEmpty();
            binding.middleList.setVisibility(favoriteIsEmpty ? INVISIBLE : VISIBLE);
            binding.titleText.setVisibility(favoriteIsEmpty ? VISIBLE : INVISIBLE);
        } else {
            binding.bottomList.setVisibility(VISIBLE);
            binding.middleList.setVisibility(INVISIBLE);
            binding.titleText.setVisibility(INVISIBLE);

            // Position of the first style whose groupName matches, or 0 when none does. With
            // groupNames [A, A, B] and event name B, the loop stops at i = 2.
            int position = 0;
            StyleAdapter adapter = (StyleAdapter) binding.bottomList.getAdapter();
            for (int i = 0; i < adapter.styles.size(); i++) {
                if (FaceUtils.equalsNonBlank(adapter.styles.get(i).groupName, event.groupName)) {
                    position = i;
                    break;
                }
            }
            // Skipped while the list is animating, so a click during an item animation leaves the
            // row where it is.
            if (!binding.bottomList.isAnimating()) {
                AppUtils.scrollToCenter(binding.bottomList, position, true);
            }
        }
    }


    /**
     * Unsubscribes the observers of this view, categoryAdapter, the style-row adapter and the
     * favorites adapter, then clears each map, so a second call does nothing.
     */
    public void removeObservers() {
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();

        // categoryAdapter is used directly, while the two style adapters are read back from their
        // lists and cast to StyleAdapter, as set in the init methods.
        GroupAdapter adapter1 = categoryAdapter;
        for (Map.Entry<String, Observer> entry : adapter1.observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        adapter1.observers.clear();

        StyleAdapter adapter2 = (StyleAdapter) binding.bottomList.getAdapter();
        for (Map.Entry<String, Observer> entry : adapter2.observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        adapter2.observers.clear();

        StyleAdapter favoriteAdapter = (StyleAdapter) binding.middleList.getAdapter();
        for (Map.Entry<String, Observer> entry : favoriteAdapter.observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        favoriteAdapter.observers.clear();
    }

    public void setCallback(StyleCallback callback) {
        this.callback = callback;
    }

    public void setUseDarkStyle(boolean use) {
        // Only the category adapter receives the dark flag, with payload 2 for its payload-aware
        // binding; the style and favorites rows are not restyled here.
        categoryAdapter.darkMode = use;
        categoryAdapter.notifyItemRangeChanged(0, categoryAdapter.getItemCount(), 2);
        if (use) {
            binding.icon.setImageResource(R.drawable.selector_icon_style_none_dark);
        } else {
            binding.icon.setImageResource(R.drawable.selector_icon_style_none);
        }
    }

    /**
     * Installed through setCallback; this class itself calls only onStyleCleared, from the clear
     * button.
     */
    public interface StyleCallback {
        void onStyleGroupChanged(StyleGroup group, int position);

        void onStyleNameChanged(String styleName);

        void onStyleChanged(Style style);

        void onStyleCleared(Style style);

        void onStyleReset();
    }
}
