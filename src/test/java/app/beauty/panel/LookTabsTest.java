/*
 * Drives the look tabs of the adjust panel hosted by the in-call overlay service, with the effect
 * catalogue loaded through PanelTestSupport. Each test opens a tab by tapping it, waits for that
 * tab's view to be built, and starts recording the events it needs. It then taps list rows or
 * drags the seek bar and awaits the matching events while reading state from
 * EffectSettingsManager. The filter, makeup and style tests follow a choice through to its
 * intensity. The group test checks that taps on rows of a list being refreshed leave the
 * selections as they were.
 */
package app.beauty.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.UserTouch;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.service.BottomParamFloatingWindowService;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.beauty.settings.EffectSettingsManager;
import app.album.CosmeticAdapter;
import app.album.FilterAdapter2;
import app.album.StyleAdapter;
import app.beauty.settings.PanelTestSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The look tabs as a user reaches them in the in-call panel overlay: touches at each control's centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookTabsTest {
    /**
     * The loaded EffectSettingsManager; the assertions read its LiveData values and selection
     * fields.
     */
    private EffectSettingsManager engine;
    private MainPanel panel;
    private AdjustSeekBar seekBar;
    /**
     * Controller of the overlay service: its paramPanel is the panel under test, and it is
     * destroyed after each test.
     */
    private ServiceController<BottomParamFloatingWindowService> overlay;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PanelTestSupport.reset(app);
        engine = PanelTestSupport.loadedManager();
        overlay = PanelTestSupport.openInCallPanel();
        panel = overlay.get().paramPanel;
        // The seek bar belongs to the beauty holder; the filter and style tests both drag it to
        // set intensity.
        seekBar = panel.beautyHolder.panel.binding.seekBar;
    }

    @After
    public void tearDown() {
        overlay.destroy();
    }

    @Test
    public void filterTabChoosesAFilterAndItsIntensity() throws Exception {
        // The config lists groups and filters out of order; they come sorted by their sort field.
        assertEquals("Natural", engine.filterGroupList.getValue().get(0).name);
        assertEquals(Arrays.asList(101L, 102L, 201L, 202L), Arrays.asList(engine.filterList.getValue().get(0).id,
                engine.filterList.getValue().get(1).id, engine.filterList.getValue().get(2).id,
                engine.filterList.getValue().get(3).id));
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llFilter);
        // The filter view exists only after the tab is opened, so the test waits for it before
        // reading its lists.
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.filterView != null);
        // Recording starts here, so only events from the actions below are seen.
        List<SelectedFilterEvent> selected = PanelTestSupport.record(SelectedFilterEvent.class);
        List<FilterIntensityUpdateEvent> intensities = PanelTestSupport.record(FilterIntensityUpdateEvent.class);

        RecyclerView filters = panel.adjustHolder.filterView.binding.thirdList;
        FilterAdapter2.FilterViewHolder gray = (FilterAdapter2.FilterViewHolder) PanelTestSupport.item(filters,
                ((FilterAdapter2) filters.getAdapter()).indexOfFilter(202));
        PanelTestSupport.tap(gray.binding.imageView);
        // The await skips other SelectedFilterEvents until one names filter 202, whose group id
        // must be 2.
        assertEquals(2L, PanelTestSupport.await(selected, e -> e.filter != null && e.filter.id == 202L).filter.groupId);
        // A newly chosen filter starts at intensity 100.
        PanelTestSupport.await(intensities, e -> e.intensity == 100f);
        UserTouch.screenshot(filters, "overlay_filter_chosen");

        PanelTestSupport.drag(seekBar, 60);
        PanelTestSupport.await(intensities, e -> e.intensity == 60f);

        // "None" clears the filter.
        PanelTestSupport.tap(panel.adjustHolder.filterView.binding.icon);
        assertTrue(engine.isNoFilterSelected());
    }

    @Test
    public void groupTabTappedWhileTheListRefreshesIsIgnored() throws Exception {
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llStyle);
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.styleView != null);
        // Row views are fetched now, before the refresh, so the clicks below land on views from
        // the old layout.
        View styleGroup = PanelTestSupport.item(panel.adjustHolder.styleView.binding.topList, 2).itemView;
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llFilter);
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.filterView != null);
        View filterGroup = PanelTestSupport.item(panel.adjustHolder.filterView.binding.firstList, 2).itemView;
        // The selections before the refresh; the assertions at the end expect them unchanged.
        Long filterGroupChosen = engine.filterGroupSelection.getValue();
        String styleGroupChosen = engine.styleGroupSelection.getValue();

        // The loaders post fresh group lists; the rows are tapped before the lists lay them out again.
        engine.filterGroupList.setValue(engine.filterGroupList.getValue(),
                new FilterGroupListUpdateEvent(engine.filterGroupList.getValue()), false);
        engine.styleGroupList.setValue(engine.styleGroupList.getValue(),
                new StyleGroupListUpdateEvent(engine.styleGroupList.getValue()), false);
        // performClick calls the old row views directly, with no touch dispatch and before any
        // layout pass.
        filterGroup.performClick();
        styleGroup.performClick();
        // settle lets any work the clicks posted run before the selections are compared.
        PanelTestSupport.settle();
        assertEquals(filterGroupChosen, engine.filterGroupSelection.getValue());
        assertEquals(styleGroupChosen, engine.styleGroupSelection.getValue());
    }

    @Test
    public void makeupTabAppliesALookThenALipstickOverIt() throws Exception {
        // A cosmetic for a later app version is left out of the catalogue.
        assertEquals(null, engine.findCosmeticById(100103));
        // With nothing saved the default look of group 3600 is applied.
        PanelTestSupport.idleUntil(() -> Integer.valueOf(101019).equals(engine.cosmeticSelection.getValue().get(3600)));
        // The default look is set and counts as fully selected as long as nothing has altered it.
        assertTrue(engine.isDefaultCosmeticSet());
        Cosmetic daily = engine.findCosmeticById(101019);
        assertTrue(engine.isCosmeticFullySelected(daily));

        PanelTestSupport.tap(panel.tabPanel.panel.binding.llCosmetic);
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.cosmeticView != null);
        List<SelectedCosmeticEvent> selected = PanelTestSupport.record(SelectedCosmeticEvent.class);
        List<CosmeticIntensityUpdateEvent> intensities = PanelTestSupport.record(CosmeticIntensityUpdateEvent.class);
        // The lipstick group is the second category; its first lipstick is 100101.
        RecyclerView groups = panel.adjustHolder.cosmeticView.binding.firstRecyclerView;
        PanelTestSupport.tap(PanelTestSupport.item(groups, 1).itemView);
        RecyclerView cosmetics = panel.adjustHolder.cosmeticView.binding.secondRecyclerView;
        CosmeticAdapter adapter = (CosmeticAdapter) cosmetics.getAdapter();
        // Positions come from the adapter's visibleCosmetics, which follows the group tapped last.
        int lipstick = adapter.visibleCosmetics.indexOf(engine.findCosmeticById(100101));
        PanelTestSupport.tap(((CosmeticAdapter.CosmeticViewHolder) PanelTestSupport.item(cosmetics, lipstick)).binding.roundedImageView);

        // Both awaits pick the events with updatedId 1, which carry lipstick 100101 and its
        // starting intensity of 70.
        assertEquals(100101, PanelTestSupport.await(selected, e -> e.updatedId == 1).cosmetic.get(0).id);
        assertEquals(70d, PanelTestSupport.await(intensities, e -> e.updatedId == 1).cosmeticMap.get(1), 0.001);
        // The lipstick replaces the look's lipstick; the look keeps its blush but is no longer whole.
        assertEquals(new HashSet<>(Arrays.asList(7)), engine.selectedCosmeticTypes);
        // The look stays recorded under group 3600 even after its lipstick has been replaced.
        assertEquals(Integer.valueOf(101019), engine.cosmeticSelection.getValue().get(3600));
        assertFalse(engine.isCosmeticFullySelected(daily));

        // A new look drops every other group's pick.
        PanelTestSupport.tap(PanelTestSupport.item(groups, 0).itemView);
        // The same adapter object is reused after switching to row 0, and its visibleCosmetics now
        // lists that group's items.
        int party = adapter.visibleCosmetics.indexOf(engine.findCosmeticById(101020));
        // This row is tapped on its label text rather than on its image.
        PanelTestSupport.tap(((CosmeticAdapter.CosmeticViewHolder) PanelTestSupport.item(cosmetics, party)).binding.labelText);
        UserTouch.screenshot(cosmetics, "overlay_makeup_party");
        PanelTestSupport.idleUntil(() -> Integer.valueOf(101020).equals(engine.cosmeticSelection.getValue().get(3600)));
        // After the new look is chosen, the selection map holds only the 3600 entry.
        assertEquals(1, engine.cosmeticSelection.getValue().size());
        assertEquals(1, engine.extraCosmeticCount);
    }

    @Test
    public void styleTabShowsOnlyUsableStylesAndSetsTheIntensity() throws Exception {
        // The Film style restricted to a later app version is not offered; the rest come sorted.
        assertEquals(Arrays.asList(1001L, 1002L, 2001L, 2002L), Arrays.asList(engine.styleList.getValue().get(0).id,
                engine.styleList.getValue().get(1).id, engine.styleList.getValue().get(2).id,
                engine.styleList.getValue().get(3).id));

        PanelTestSupport.tap(panel.tabPanel.panel.binding.llStyle);
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.styleView != null);
        List<SelectedStyleEvent> selected = PanelTestSupport.record(SelectedStyleEvent.class);
        List<StyleIntensityUpdateEvent> intensities = PanelTestSupport.record(StyleIntensityUpdateEvent.class);
        // Styles are listed in bottomList; a row is found through indexOfStyle and chosen by
        // tapping its name.
        RecyclerView styles = panel.adjustHolder.styleView.binding.bottomList;
        StyleAdapter.StyleViewHolder peach = (StyleAdapter.StyleViewHolder) PanelTestSupport.item(styles,
                ((StyleAdapter) styles.getAdapter()).indexOfStyle(1001));
        PanelTestSupport.tap(peach.binding.nameView);
        PanelTestSupport.await(selected, e -> e.style != null && e.style.id == 1001L);
        // A chosen style starts at its own default intensity.
        PanelTestSupport.await(intensities, e -> e.intensity == 80f);
        UserTouch.screenshot(styles, "overlay_style_chosen");

        PanelTestSupport.drag(seekBar, 55);
        PanelTestSupport.await(intensities, e -> e.intensity == 55f);
        // The group selection after choosing style 1001 is expected to be "Daily".
        assertEquals("Daily", engine.styleGroupSelection.getValue());
    }
}
