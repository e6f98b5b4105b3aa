/*
 * Works out a device performance rank from the CPU and total memory, then passes both through a
 * pluggable mapper. A vendor detector chosen from the CPU type is cached on AppContext. It tries
 * to match the CPU model from cpuinfo, then the hardware name, then the platform, and stops
 * retrying once a match succeeds. If nothing matches, device details are posted to a server unless
 * a saved preference flag is already true. The CPU name is then looked up in three rank tables in
 * priority order, and the rank plus memory in GB go to levelMapper.
 */
package device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.util.Function;

import app.AppContext;

import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.deviceinfo.http.request.DeviceInfoRequest;

import device.info.detect.RankUploadCallback;
import device.info.detect.vendor.AllwinnerCpu;
import device.info.detect.vendor.AmlogicCpu;
import device.info.detect.vendor.BroadcomCpu;
import device.info.detect.vendor.CpuDetector;
import device.info.detect.vendor.HiSiliconCpu;
import device.info.detect.vendor.MarvellCpu;
import device.info.detect.vendor.MediaTekCpu;
import device.info.detect.vendor.QualcommCpu;
import device.info.detect.vendor.RockchipCpu;
import device.info.detect.vendor.SamsungCpu;
import device.info.detect.vendor.SpreadtrumCpu;
import device.info.detect.vendor.TiCpu;
import com.weltetec.common_server.PostMan;
import app.util.JsonUtil;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.Request;

public class DeviceRanker {
    /**
     * Turns the computed DeviceLevel into the value getRank returns. While it is null, getRank
     * returns -1 without running any detection.
     */
    public static Function<DeviceLevel, Integer> levelMapper;
    /**
     * Must be set before getRank runs with a mapper, because preferences, the activity manager and
     * the GL query all go through it.
     */
    public static volatile Context appContext;
    public static boolean uploadEnabled = true;
    /**
     * Rank tables searched by CPU name in the order primary, secondary, tertiary, where the first
     * hit wins.
     */
    public static List<CpuBean> cpuListPrimary;
    public static List<CpuBean> cpuListSecondary;
    public static List<CpuBean> cpuListTertiary;

    public static int getRank() {
        CpuBean cpuBean = null;
        // -1 means no known rank, and it is what reaches the mapper when no CPU bean is found.
        int rank = -1;

        if (levelMapper == null) {
            return rank;
        }

        // Local copies make all three lookups below use the same tables, even if the static fields
        // are reassigned during detection.
        List<CpuBean> listPrimary = cpuListPrimary;
        List<CpuBean> listSecondary = cpuListSecondary;
        List<CpuBean> listTertiary = cpuListTertiary;

        // The detector is created once and kept in AppContext, so its matched state carries over
        // between calls. A CPU type outside 1 to 11 leaves it null and skips detection entirely.
        if (AppContext.cpuDetector == null) {
            switch (AppContext.getCpuType()) {
                case 1:
                    AppContext.cpuDetector = new MediaTekCpu();
                    break;
                case 2:
                    AppContext.cpuDetector = new RockchipCpu();
                    break;
                case 3:
                    AppContext.cpuDetector = new QualcommCpu();
                    break;
                case 4:
                    AppContext.cpuDetector = new SpreadtrumCpu();
                    break;
                case 5:
                    AppContext.cpuDetector = new SamsungCpu();
                    break;
                case 6:
                    AppContext.cpuDetector = new HiSiliconCpu();
                    break;
                case 7:
                    AppContext.cpuDetector = new MarvellCpu();
                    break;
                case 8:
                    AppContext.cpuDetector = new BroadcomCpu();
                    break;
                case 9:
                    AppContext.cpuDetector = new AmlogicCpu();
                    break;
                case 10:
                    AppContext.cpuDetector = new AllwinnerCpu();
                    break;
                case 11:
                    AppContext.cpuDetector = new TiCpu();
                    break;
            }
        }

        if (AppContext.cpuDetector != null) {
            final CpuDetector detector = AppContext.cpuDetector;
            // Matching runs only until it succeeds, so an unmatched detector is tried again on
            // every call.
            if (!detector.matched) {
                final List<CpuBean> cpuBeanList = detector.getCpuBeans();

                // Each source is tried only if the previous one found no match: a cpuinfo miss
                // falls back to Build.HARDWARE, and a miss there falls back to the platform
                // string.
                String model = detector.readCpuInfo();
                detector.matchCpu(model, cpuBeanList);

                if (!detector.matched) {
                    model = Build.HARDWARE;
                    detector.matchCpu(model, cpuBeanList);
                }

                if (!detector.matched) {
                    model = AppContext.getPlatform();
                    detector.matchCpu(model, cpuBeanList);
                }

                detector.finish();
                // Records the last string tried, which is the matching one, or the platform string
                // when all three sources failed.
                detector.jsonModel = model;
                if (!detector.matched) {
                    // Unmatched CPUs are reported only while the SP_DEVICE_INFO preference is
                    // false, and RankUploadCallback is given the same preferences.
                    final SharedPreferences sp = appContext.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
                    if (!sp.getBoolean("SP_DEVICE_INFO", false)) {
                        final DeviceInfoRequest request = new DeviceInfoRequest();
                        request.model = Build.MODEL;
                        request.marketName = AppContext.getSystemProperty("ro.product.marketname", request.model);
                        request.brand = Build.BRAND;
                        request.manufacturer = Build.MANUFACTURER;
                        request.product = Build.PRODUCT;
                        request.device = Build.DEVICE;
                        request.board = Build.BOARD;
                        String cpuBrand = null;
                        // Uses the same type numbering as the detector switch above, here turned
                        // into a vendor name. An unknown type leaves cpuBrand null, which is
                        // blanked below.
                        switch (AppContext.getCpuType()) {
                            case 1:
                                cpuBrand = "MediaTek";
                                break;
                            case 2:
                                cpuBrand = "Rockchip";
                                break;
                            case 3:
                                cpuBrand = "Qualcomm";
                                break;
                            case 6:
                                cpuBrand = "HiSilicon";
                                break;
                            case 9:
                                cpuBrand = "Amlogic";
                                break;
                            case 8:
                                cpuBrand = "Broadcom";
                                break;
                            case 5:
                                cpuBrand = "Samsung";
                                break;
                            case 10:
                                cpuBrand = "Allwinner";
                                break;
                            case 4:
                                cpuBrand = "Spreadtrum";
                                break;
                            case 7:
                                cpuBrand = "Marvell";
                                break;
                            case 11:
                                cpuBrand = "TI";
                                break;
                        }
                        request.cpuBrand = cpuBrand;
                        request.cpuName = AppContext.getCpuName();
                        request.hardware = Build.HARDWARE;
                        request.platform = AppContext.getPlatform();
                        request.jsonModel = AppContext.cpuDetector != null ? AppContext.cpuDetector.jsonModel : "";
                        // Every field is normalised from null or empty to an empty string before
                        // serialisation.
                        if (TextUtils.isEmpty(request.model)) request.model = "";
                        if (TextUtils.isEmpty(request.marketName))
                            request.marketName = "";
                        if (TextUtils.isEmpty(request.brand)) request.brand = "";
                        if (TextUtils.isEmpty(request.manufacturer))
                            request.manufacturer = "";
                        if (TextUtils.isEmpty(request.product)) request.product = "";
                        if (TextUtils.isEmpty(request.device)) request.device = "";
                        if (TextUtils.isEmpty(request.board)) request.board = "";
                        if (TextUtils.isEmpty(request.cpuBrand))
                            request.cpuBrand = "";
                        if (TextUtils.isEmpty(request.cpuName))
                            request.cpuName = "";
                        if (TextUtils.isEmpty(request.hardware))
                            request.hardware = "";
                        if (TextUtils.isEmpty(request.platform)) request.platform = "";
                        if (TextUtils.isEmpty(request.jsonModel))
                            request.jsonModel = "";

                        PostMan postMan = PostMan.PostManHolder.instance;
                        RankUploadCallback callback = new RankUploadCallback(sp);
                        String data = JsonUtil.toJson(request);
                        Log.e("PostMan", "postRequest: " + request + " " + data);
                        // The JSON is sent as a single multipart form field named data. An empty
                        // serialisation skips the network and calls the failure callback directly
                        // with null arguments.
                        if (!TextUtils.isEmpty(data)) {
                            String url = "https://apptrace.example/" + "deviceInfo/insertDeviceInfo";
                            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("data", data).build();
                            Request httpRequest = new Request.Builder().url(url).header("X-App-Edition", "1")
                                    .header("X-OS", "a").post(body).build();
                            // enqueue is asynchronous, so the rank below is computed without
                            // waiting for the upload.
                            postMan.client.newCall(httpRequest).enqueue(callback);
                        } else {
                            callback.onFailure(null, null);
                        }
                    }
                }
            }
            // Reached whether or not matching succeeded. A null bean here ends in rank -1.
            cpuBean = detector.cpuBean;
        }

        // A table entry with the same name replaces the detector's bean, so its rank is used. If
        // no table has the name, the detector's own bean and rank stay.
        if (cpuBean != null && !TextUtils.isEmpty(cpuBean.cpuName)) {
            final String cpuName = cpuBean.cpuName;
            CpuBean tempBean;
            tempBean = AppContext.findCpuBean(cpuName, listPrimary);
            if (tempBean != null) {
                cpuBean = tempBean;
            } else {
                tempBean = AppContext.findCpuBean(cpuName, listSecondary);
                if (tempBean != null) {
                    cpuBean = tempBean;
                } else {
                    tempBean = AppContext.findCpuBean(cpuName, listTertiary);
                    if (tempBean != null) {
                        cpuBean = tempBean;
                    }
                }
            }
        } else {
            // a detected CPU without a name gets no rank
            cpuBean = null;
        }

        if (cpuBean != null) {
            rank = cpuBean.rank;
        }

        // Memory is measured independently of the rank. It falls back to 0 when the activity
        // manager is missing or the query throws, because MemoryInfo.totalMem then keeps its
        // default.
        DeviceLevel deviceLevel = new DeviceLevel();
        deviceLevel.rank = rank;
        long totalMem;
        try {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            totalMem = memoryInfo.totalMem;
        } catch (Throwable e) {
            e.printStackTrace();
            totalMem = 0L;
        }
        // Bytes become GiB by dividing by 2^30, so 4294967296 bytes gives 4.0. The float cast
        // keeps fractions, so 3758096384 bytes gives 3.5.
        deviceLevel.memoryGb = (float) totalMem / 1073741824L;
        int openGLESVersion = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE))
                .getDeviceConfigurationInfo().reqGlEsVersion;
        // The mapper's output is the final result, and it receives rank -1 whenever no CPU could
        // be ranked.
        return levelMapper.apply(deviceLevel);
    }
}
