package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Broadcom CPUs; the table is read once from broadcom.json.
 */
public class BroadcomCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans8 == null) {
            manager.cpuBeans8 = manager.loadCpuBeans("broadcom.json");
        }
        return manager.cpuBeans8;
    }
}
