package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Spreadtrum CPUs; the table is read once from spreadtrum.json.
 */
public class SpreadtrumCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans4 == null) {
            manager.cpuBeans4 = manager.loadCpuBeans("spreadtrum.json");
        }
        return manager.cpuBeans4;
    }
}
