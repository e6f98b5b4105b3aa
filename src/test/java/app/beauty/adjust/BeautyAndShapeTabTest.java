package app.beauty.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.UserTouch;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.service.BottomParamFloatingWindowService;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;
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

import app.album.BeautyAdapter;
import app.album.ShapeAdapter;
import app.album.ShapeGroupAdapter;
import app.beauty.panel.MainPanel;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.PanelTestSupport;
import app.media.BeautyItemRegistry;
import app.media.ShapeTable;

import java.util.List;

/** The beauty and reshape tabs as a user reaches them in the in-call panel overlay: touches at each control's centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyAndShapeTabTest {
    private EffectSettingsManager engine;
    private MainPanel panel;
    private AdjustSeekBar seekBar;
    private ServiceController<BottomParamFloatingWindowService> overlay;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PanelTestSupport.reset(app);
        engine = PanelTestSupport.loadedManager();
        overlay = PanelTestSupport.openInCallPanel();
        panel = overlay.get().paramPanel;
        seekBar = panel.beautyHolder.panel.binding.seekBar;
    }

    @After
    public void tearDown() {
        overlay.destroy();
    }

    @Test
    public void beautyTabListsTheItemsWithTheirDefaultIntensities() throws Exception {
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llBeauty);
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
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llBeauty);
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.beautyView != null);
        RecyclerView items = panel.adjustHolder.beautyView.binding.recyclerView;
        BeautyAdapter adapter = (BeautyAdapter) items.getAdapter();
        int six = 0;
        while (adapter.items.get(six).getId() != 6) {
            six++;
        }
        items.scrollToPosition(six);
        PanelTestSupport.tap(PanelTestSupport.item(items, six).itemView);
        assertEquals(6, (int) engine.beautySelection.getValue());
        UserTouch.screenshot(items, "overlay_beauty_item_6");
        List<BeautyIntensityUpdateEvent> events = PanelTestSupport.record(BeautyIntensityUpdateEvent.class);

        PanelTestSupport.drag(seekBar, 40);

        assertEquals(40d, PanelTestSupport.await(events, e -> e.updatedId == 6).beautyMap.get(6), 0);
        assertEquals(40d, engine.beautyIntensities.getValue().get(6), 0);

        // A programmatic move writes nothing back.
        seekBar.listener.onProgressChanged(seekBar, 70, false);
        assertEquals(40d, engine.beautyIntensities.getValue().get(6), 0);
    }

    @Test
    public void shapeGroupItemAndIntensityEvents() throws Exception {
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llShape);
        PanelTestSupport.idleUntil(() -> panel.adjustHolder.shapeView != null);
        List<SelectedShapeGroupEvent> groups = PanelTestSupport.record(SelectedShapeGroupEvent.class);
        List<ShapeIntensityUpdateEvent> intensities = PanelTestSupport.record(ShapeIntensityUpdateEvent.class);

        RecyclerView groupList = panel.adjustHolder.shapeView.binding.firstList;
        ShapeGroupAdapter groupAdapter = (ShapeGroupAdapter) groupList.getAdapter();
        int eyes = 0;
        while (groupAdapter.items.get(eyes).getId() != 5) {
            eyes++;
        }
        PanelTestSupport.tap(PanelTestSupport.item(groupList, eyes).itemView);
        PanelTestSupport.await(groups, e -> e.id == 5);
        assertEquals(12, panel.adjustHolder.shapeView.groupAdapter.shapes.size());
        // Each group starts on its first item.
        assertEquals(400, engine.getSelectedShapeValue());

        ShapeItem eyeAngle = ShapeTable.findShapeById(402);
        RecyclerView shapeList = panel.adjustHolder.shapeView.binding.secondList;
        PanelTestSupport.tap(PanelTestSupport.item(shapeList, panel.adjustHolder.shapeView.groupAdapter.shapes.indexOf(eyeAngle)).itemView);
        assertEquals(402, engine.getSelectedShapeValue());
        UserTouch.screenshot(shapeList, "overlay_shape_eye_angle");
        // Eye items are bidirectional, so the bar takes negative values.
        PanelTestSupport.drag(seekBar, -30);
        assertEquals(-30d, PanelTestSupport.await(intensities, e -> e.updatedId == 402).shapeMap.get(402), 0);
    }

    @Test
    public void onlyShapePresetsChangeTheShapeMode() throws Exception {
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llShape);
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
