package app.beauty.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.PanelTestSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LookTabsTest {
    private EffectSettingsManager engine;
    private MainPanel panel;
    private AdjustSeekBar seekBar;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PanelTestSupport.reset(app);
        engine = PanelTestSupport.loadedManager();
        panel = new MainPanel(app, false);
        panel.getContainer();
        seekBar = panel.beautyHolder.panel.binding.seekBar;
        PanelTestSupport.settle();
    }

    @Test
    public void filterTabChoosesAFilterAndItsIntensity() throws Exception {
        // The config lists groups and filters out of order; they come sorted by their sort field.
        assertEquals("Natural", engine.filterGroupList.getValue().get(0).name);
        assertEquals(Arrays.asList(101L, 102L, 201L, 202L), Arrays.asList(engine.filterList.getValue().get(0).id,
                engine.filterList.getValue().get(1).id, engine.filterList.getValue().get(2).id,
                engine.filterList.getValue().get(3).id));
        panel.tabPanel.panel.binding.llFilter.performClick();
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.filterView != null);
        List<SelectedFilterEvent> selected = PanelTestSupport.record(SelectedFilterEvent.class);
        List<FilterIntensityUpdateEvent> intensities = PanelTestSupport.record(FilterIntensityUpdateEvent.class);

        panel.adjustHolder.filterView.callback.onFilterCleared(engine.findFilterById(202));
        assertEquals(2L, PanelTestSupport.await(selected, e -> e.filter != null && e.filter.id == 202L).filter.groupId);
        PanelTestSupport.await(intensities, e -> e.intensity == 100f);

        seekBar.listener.onProgressChanged(seekBar, 60, true);
        PanelTestSupport.await(intensities, e -> e.intensity == 60f);

        // "None" clears the filter.
        panel.adjustHolder.filterView.callback.onFilterCleared(null);
        assertTrue(engine.isNoFilterSelected());
    }

    @Test
    public void makeupTabAppliesALookThenALipstickOverIt() throws Exception {
        // A cosmetic for a later app version is left out of the catalogue.
        assertEquals(null, engine.findCosmeticById(100103));
        // With nothing saved the default look of group 3600 is applied.
        PanelTestSupport.idleUntil(() -> Integer.valueOf(101019).equals(engine.cosmeticSelection.getValue().get(3600)));
        assertTrue(engine.isDefaultCosmeticSet());
        Cosmetic daily = engine.findCosmeticById(101019);
        assertTrue(engine.isCosmeticFullySelected(daily));

        panel.tabPanel.panel.binding.llCosmetic.performClick();
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.cosmeticView != null);
        List<SelectedCosmeticEvent> selected = PanelTestSupport.record(SelectedCosmeticEvent.class);
        List<CosmeticIntensityUpdateEvent> intensities = PanelTestSupport.record(CosmeticIntensityUpdateEvent.class);
        panel.adjustHolder.cosmeticView.callback.onCosmeticSelected(engine.findCosmeticById(100101));

        assertEquals(100101, PanelTestSupport.await(selected, e -> e.updatedId == 1).cosmetic.get(0).id);
        assertEquals(70d, PanelTestSupport.await(intensities, e -> e.updatedId == 1).cosmeticMap.get(1), 0.001);
        // The lipstick replaces the look's lipstick; the look keeps its blush but is no longer whole.
        assertEquals(new HashSet<>(Arrays.asList(7)), engine.selectedCosmeticTypes);
        assertEquals(Integer.valueOf(101019), engine.cosmeticSelection.getValue().get(3600));
        assertFalse(engine.isCosmeticFullySelected(daily));

        // A new look drops every other group's pick.
        panel.adjustHolder.cosmeticView.callback.onCosmeticSelected(engine.findCosmeticById(101020));
        PanelTestSupport.idleUntil(() -> Integer.valueOf(101020).equals(engine.cosmeticSelection.getValue().get(3600)));
        assertEquals(1, engine.cosmeticSelection.getValue().size());
        assertEquals(1, engine.extraCosmeticCount);
    }

    @Test
    public void styleTabShowsOnlyUsableStylesAndSetsTheIntensity() throws Exception {
        // The Film style restricted to a later app version is not offered; the rest come sorted.
        assertEquals(Arrays.asList(1001L, 1002L, 2001L, 2002L), Arrays.asList(engine.styleList.getValue().get(0).id,
                engine.styleList.getValue().get(1).id, engine.styleList.getValue().get(2).id,
                engine.styleList.getValue().get(3).id));

        panel.tabPanel.panel.binding.llStyle.performClick();
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.styleView != null);
        List<SelectedStyleEvent> selected = PanelTestSupport.record(SelectedStyleEvent.class);
        List<StyleIntensityUpdateEvent> intensities = PanelTestSupport.record(StyleIntensityUpdateEvent.class);
        panel.adjustHolder.styleView.callback.onStyleCleared(engine.findStyleById(1001));
        PanelTestSupport.await(selected, e -> e.style != null && e.style.id == 1001L);
        // A chosen style starts at its own default intensity.
        PanelTestSupport.await(intensities, e -> e.intensity == 80f);

        seekBar.listener.onProgressChanged(seekBar, 55, true);
        PanelTestSupport.await(intensities, e -> e.intensity == 55f);
        assertEquals("Daily", engine.styleGroupSelection.getValue());
    }
}
