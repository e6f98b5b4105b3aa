package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * TI CPUs; the table is read once from ti.json.
 */
public class TiCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans11 == null) {
            manager.cpuBeans11 = manager.loadCpuBeans("ti.json");
        }
        return manager.cpuBeans11;
    }
}
