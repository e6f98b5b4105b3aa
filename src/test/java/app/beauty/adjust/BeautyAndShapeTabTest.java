package app.beauty.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.beauty.panel.MainPanel;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.PanelTestSupport;
import app.media.BeautyItemRegistry;
import app.media.ShapeTable;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeautyAndShapeTabTest {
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
    public void beautyTabListsTheItemsWithTheirDefaultIntensities() throws Exception {
        panel.tabPanel.panel.binding.llBeauty.performClick();
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.beautyView != null);

        assertEquals(BeautyItemRegistry.INSTANCE.getItems().size(), panel.adjustHolder.beautyView.adapter.getItemCount());
        assertEquals(50d, engine.beautyIntensities.getValue().get(0), 0);
        assertEquals(80d, engine.beautyIntensities.getValue().get(1), 0);
        assertEquals(15d, engine.beautyIntensities.getValue().get(14), 0);
        // Item 0 is selected from the start, so the bar shows its default.
        assertEquals(50, seekBar.getProgress());
    }

    @Test
    public void movingTheSeekBarPostsTheBeautyItemAndValue() throws Exception {
        panel.tabPanel.panel.binding.llBeauty.performClick();
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.beautyView != null);
        panel.adjustHolder.beautyView.callback.onBeautySelected(6);
        List<BeautyIntensityUpdateEvent> events = PanelTestSupport.record(BeautyIntensityUpdateEvent.class);

        seekBar.listener.onProgressChanged(seekBar, 40, true);

        assertEquals(40d, PanelTestSupport.await(events, e -> e.updatedId == 6).beautyMap.get(6), 0);
        assertEquals(40d, engine.beautyIntensities.getValue().get(6), 0);

        // A programmatic move writes nothing back.
        seekBar.listener.onProgressChanged(seekBar, 70, false);
        assertEquals(40d, engine.beautyIntensities.getValue().get(6), 0);
    }

    @Test
    public void shapeGroupItemAndIntensityEvents() throws Exception {
        panel.tabPanel.panel.binding.llShape.performClick();
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.shapeView != null);
        List<SelectedShapeGroupEvent> groups = PanelTestSupport.record(SelectedShapeGroupEvent.class);
        List<ShapeIntensityUpdateEvent> intensities = PanelTestSupport.record(ShapeIntensityUpdateEvent.class);

        panel.adjustHolder.shapeView.callback.onShapeIndexChanged(5);
        PanelTestSupport.await(groups, e -> e.id == 5);
        assertEquals(12, panel.adjustHolder.shapeView.groupAdapter.shapes.size());
        // Each group starts on its first item.
        assertEquals(400, engine.getSelectedShapeValue());

        ShapeItem eyeAngle = ShapeTable.findShapeById(402);
        panel.adjustHolder.shapeView.callback.onShapeItemChanged(eyeAngle);
        assertEquals(402, engine.getSelectedShapeValue());
        // Eye items are bidirectional, so the bar takes negative values.
        seekBar.listener.onProgressChanged(seekBar, -30, true);
        assertEquals(-30d, PanelTestSupport.await(intensities, e -> e.updatedId == 402).shapeMap.get(402), 0);
    }

    @Test
    public void onlyShapePresetsChangeTheShapeMode() throws Exception {
        panel.tabPanel.panel.binding.llShape.performClick();
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.shapeView != null);
        List<ShapeModeUpdateEvent> modes = PanelTestSupport.record(ShapeModeUpdateEvent.class);

        panel.adjustHolder.shapeView.callback.onShapeIndexChanged(2);
        panel.adjustHolder.shapeView.callback.onShapeItemChanged(ShapeTable.findShapeById(102));
        panel.adjustHolder.shapeView.callback.onShapeIndexChanged(1);
        panel.adjustHolder.shapeView.callback.onShapeItemChanged(ShapeTable.findShapeById(2));
        PanelTestSupport.await(modes, e -> e.mode == 2);
        PanelTestSupport.settle();

        assertFalse(modes.stream().anyMatch(e -> e.mode == 102));
        assertEquals(102, (int) engine.shapeSelection.getValue().get(2));
    }
}
