package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.AppContext;

import java.util.List;
import java.util.Locale;

/**
 * Matches the device's CPU against one vendor's CPU table. matched and cpuBean hold the result,
 * jsonModel the string it was matched with.
 */
public abstract class CpuDetector {
    public boolean matched;
    public String jsonModel;
    public CpuBean cpuBean;

    /** The vendor's CPU table, loaded through ConfigManager. */
    public abstract List<CpuBean> getCpuBeans();

    /** The CPU name as /proc/cpuinfo gives it. */
    public String readCpuInfo() {
        return AppContext.getCpuName();
    }

    /**
     * The longest CPU name of the table found in model (case, spaces and dashes ignored) becomes
     * cpuBean and sets matched.
     */
    public void matchCpu(String model, List<CpuBean> cpuBeans) {
        if (model == null || cpuBeans == null) return;
        String text = normalize(model);
        if (text.isEmpty()) return;
        CpuBean best = null;
        for (CpuBean bean : cpuBeans) {
            if (bean == null || bean.cpuName == null) continue;
            String name = normalize(bean.cpuName);
            if (!name.isEmpty() && text.contains(name) && (best == null || name.length() > normalize(best.cpuName).length())) {
                best = bean;
            }
        }
        if (best != null) {
            cpuBean = best;
            matched = true;
        }
    }

    /** Ends a detection round; an unmatched round keeps no bean. */
    public void finish() {
        if (!matched) cpuBean = null;
    }

    private static String normalize(String s) {
        return s.toLowerCase(Locale.ROOT).replace(" ", "").replace("-", "").replace("_", "");
    }
}
