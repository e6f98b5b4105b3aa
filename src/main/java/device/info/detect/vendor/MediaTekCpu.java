package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * MediaTek CPUs; the table is read once from mediatek.json.
 */
public class MediaTekCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans1 == null) {
            manager.cpuBeans1 = manager.loadCpuBeans("mediatek.json");
        }
        return manager.cpuBeans1;
    }
}
