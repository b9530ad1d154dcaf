/*
 * Picks the IDeviceAdapter implementation for the running device. createDeviceAdapter reads brand,
 * model, chip model and jump type from the DeviceInfoManager singleton and bundles them in the
 * private DeviceInfo holder. It then switches on the jump type, and for three jump types a second
 * switch on brand, model or chip model narrows the choice. The strings it compares against live in
 * the nested DeviceInfoDef constant classes. A missing field or an unrecognised jump type ends in
 * the plain AndroidJumpAdapter, so the method never returns null.
 */
package com.cyvenor.tvos.middle.deviceadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.tvos.middle.databiz.DeviceInfoManager;
import com.cyvenor.tvos.middle.deviceadapter.api.IDeviceAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.Android2JumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.Android3JumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.AndroidJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.BenqJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.CVTEJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.DZJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.DZSuperJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.FZSuperJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.GMSYCNCSuperJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.GMSYSuperJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.HKJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.HaoWenJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.LCJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.MgTvJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.NunaiJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.PandaCVTEJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.SYObleeJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.SumaJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.Universal1JumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.V960JumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.YP2JumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.YP3JumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.impl.YPJumpAdapter;

public class DeviceAdapterFactory {
    private static String TAG = DeviceAdapterFactory.class.getSimpleName();

    /**
     * Each call re-reads the device info and builds a fresh adapter; nothing is cached, so
     * repeated calls return distinct objects.
     */
    public static IDeviceAdapter createDeviceAdapter(Context context) {
        // From here on the brand value is held under the name branch, and DeviceBranchDef holds
        // its constants; getDeviceJumpType is the only one of the four getters that takes the
        // context.
        String deviceBranch = DeviceInfoManager.getInstance(context).getDeviceBrand();
        String deviceModel = DeviceInfoManager.getInstance(context).getDeviceModel();
        String chipModel = DeviceInfoManager.getInstance(context).getChipModel();
        String jumpType = DeviceInfoManager.getInstance(context).getDeviceJumpType(context);
        DeviceInfo deviceInfo = new DeviceInfo(deviceBranch, deviceModel, chipModel, jumpType);
        // Logs all four fields through DeviceInfo.toString, so null or empty values that will
        // force the fallback below show up in the log.
        Log.i(TAG, "createDeviceAdapter:" + deviceInfo);
        // All four fields must be non-empty, even those the chosen case never reads: jump type
        // "Benq" with an empty chip model skips the switch and yields AndroidJumpAdapter, not
        // BenqJumpAdapter. The check also keeps null out of the string switches below, which would
        // otherwise throw NullPointerException.
        if (deviceInfo.isValid()) {
            // A string switch matches with equals, so values are case-sensitive: "android" matches
            // no case. An unmatched jump type leaves the switch and reaches the fallback return.
            switch (deviceInfo.getJumpType()) {
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_ANDROID:
                return new AndroidJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_ANDROID_2:
                return new Android2JumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_CVTE:
                // Within CVTE the brand decides: the four listed brands, e.g. "SANYANG", share
                // SYObleeJumpAdapter, and any other brand gets CVTEJumpAdapter. Every inner branch
                // returns, so control never falls through into the next outer case.
                switch (deviceInfo.getBranch()) {
                case DeviceInfoDef.DeviceBranchDef.DEVICE_BRANCH_GUOMEI:
                case DeviceInfoDef.DeviceBranchDef.DEVICE_BRANCH_SY:
                case DeviceInfoDef.DeviceBranchDef.DEVICE_BRANCH_Obolee:
                case DeviceInfoDef.DeviceBranchDef.DEVICE_BRANCH_IMGO:
                    return new SYObleeJumpAdapter(context);
                default:
                    return new CVTEJumpAdapter(context);
                }
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_GMSY_SUPER:
                return new GMSYSuperJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_GMSY_CNC_SUPER:
                return new GMSYCNCSuperJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_FZ_SUPER:
                return new FZSuperJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_DZ:
                // Only the two listed model strings get DZSuperJumpAdapter, the one constructor
                // here that also receives the model; every other DZ model gets DZJumpAdapter.
                switch (deviceInfo.getModel()) {
                case DeviceInfoDef.DeviceModelDef.DEVICE_MODEL_TOSHIBA_MS638:
                case DeviceInfoDef.DeviceModelDef.DEVICE_MODEL_TOSHIBA_RT2969:
                    return new DZSuperJumpAdapter(context, deviceInfo.getModel());
                default:
                    return new DZJumpAdapter(context);
                }
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_ANDROID_3:
                return new Android3JumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_YP:
                return new YPJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_YP_2:
                return new YP2JumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_YP_3:
                return new YP3JumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_BENQ:
                return new BenqJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_GENERAL:
                return new Universal1JumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_NUNAI:
                // The chip model picks within Nunai: "T960" or "T920L" gives V960JumpAdapter,
                // while e.g. "T950" gives NunaiJumpAdapter.
                switch (deviceInfo.getChipModel()) {
                case DeviceInfoDef.DeviceChipModelDef.CHIP_MODEL_T920L:
                case DeviceInfoDef.DeviceChipModelDef.CHIP_MODEL_T960:
                    return new V960JumpAdapter(context);
                default:
                    return new NunaiJumpAdapter(context);
                }
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_SUMA:
                return new SumaJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_LC:
                return new LCJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_HAOWEN:
                return new HaoWenJumpAdapter(context);
            // JUMP_TYPE_HK holds "WHITESKY", so the device must report that string, not "HK", to
            // reach HKJumpAdapter.
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_HK:
                return new HKJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_MGTV:
                return new MgTvJumpAdapter(context);
            case DeviceInfoDef.DeviceJumpTypeDef.JUMP_TYPE_PANDA_CVTE:
                return new PandaCVTEJumpAdapter(context);
            }
        }
        // Reached when a field is empty or the jump type matches no case; it is the same adapter
        // the "Android" case returns.
        return new AndroidJumpAdapter(context);
    }

    /**
     * Plain holder for the four values read in createDeviceAdapter; fields are set only in the
     * constructor and read through getters.
     */
    private static class DeviceInfo {
        private String branch;
        private String model;
        private String chipModel;
        private String jumpType;

        public DeviceInfo(String branch, String model, String chipModel, String jumpType) {
            this.branch = branch;
            this.model = model;
            this.chipModel = chipModel;
            this.jumpType = jumpType;
        }

        /**
         * TextUtils.isEmpty is true for both null and zero length, so either counts as missing; a
         * whitespace-only value such as " " passes.
         */
        public boolean isValid() {
            return !(TextUtils.isEmpty(branch) || TextUtils.isEmpty(model) || TextUtils.isEmpty(chipModel) || TextUtils.isEmpty(jumpType));
        }

        public String getBranch() {
            return branch;
        }

        public String getModel() {
            return model;
        }

        public String getChipModel() {
            return chipModel;
        }

        public String getJumpType() {
            return jumpType;
        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "branch='" + branch + '\'' +
                    ", model='" + model + '\'' +
                    ", chipModel='" + chipModel + '\'' +
                    ", jumpType='" + jumpType + '\'' +
                    '}';
        }
    }

    /**
     * Strings the factory's switches compare with equals; DeviceInfoManager's results must match
     * them exactly. Only constants that appear in a case label steer createDeviceAdapter.
     */
    public static final class DeviceInfoDef {
        /**
         * Brand values; four of them route CVTE devices to SYObleeJumpAdapter.
         */
        public static final class DeviceBranchDef {
            public static final String DEVICE_BRANCH_MK = "MK";
            public static final String DEVICE_BRANCH_YP = "ViewSonic";
            public static final String DEVICE_BRANCH_GENERAL = "GENERAL";
            public static final String DEVICE_BRANCH_GUOMEI = "GUOMEI";
            public static final String DEVICE_BRANCH_Obolee = "OBOLEE";
            public static final String DEVICE_BRANCH_SY = "SANYANG";
            public static final String DEVICE_BRANCH_DZ = "DZ";
            public static final String DEVICE_BRANCH_MGTV = "MGTV";
            public static final String DEVICE_BRANCH_IMGO = "IMGO";
            public static final String DEVICE_BRANCH_FZ = "FZ";
            public static final String DEVICE_BRANCH_Epson = "Epson";
            public static final String DEVICE_BRANCH_GMSY = "GMSY";
        }

        /**
         * Model values; of these, only the two matched in the DZ case change which adapter is
         * built here.
         */
        public static final class DeviceModelDef {
            public static final String DEVICE_MODEL_50_CVTE_PHAWD = "50_CVTE_PHAWD";
            public static final String DEVICE_MODEL_55_CVTE_PHAWD = "55_CVTE_PHAWD";
            public static final String DEVICE_MODEL_32_CVTE_Q1 = "32_CVTE_Q1";
            public static final String DEVICE_MODEL_32_CVTE_Q2_B9 = "32_CVTE_Q2_B9";
            public static final String DEVICE_MODEL_SANYANG_CE_HISI = "SANYANG-HISI-CE";
            public static final String DEVICE_MODEL_NUNAIM1 = "NunaiM1";
            public static final String DEVICE_MODEL_UNIVERSAL1 = "UNIVERSAL-1";
            public static final String DEVICE_MODEL_TOSHIBA_MS638 = "toshiba_MS638";
            public static final String DEVICE_MODEL_TOSHIBA_RT2969 = "toshiba_RT2969";
            public static final String DEVICE_MODEL_43MQ3 = "43MQ3";
            public static final String DEVICE_MODEL_GMSY_43CE = "43CE2562A1";
        }

        /**
         * Chip values that send the Nunai jump type to V960JumpAdapter.
         */
        public static final class DeviceChipModelDef {
            public static final String CHIP_MODEL_T920L = "T920L";
            public static final String CHIP_MODEL_T960 = "T960";
        }

        /**
         * Values matched against the jump type. Several equal a brand value ("DZ", "GENERAL",
         * "MGTV"), but each is compared only with its own field, so a brand of "DZ" alone does not
         * select a DZ adapter.
         */
        public static final class DeviceJumpTypeDef {
            public static final String JUMP_TYPE_ANDROID = "Android";
            public static final String JUMP_TYPE_ANDROID_2 = "Android_2";
            public static final String JUMP_TYPE_ANDROID_3 = "Android_3";
            public static final String JUMP_TYPE_CVTE = "CVTE";
            public static final String JUMP_TYPE_FZ_SUPER = "FZ_SUPER";
            public static final String JUMP_TYPE_GMSY_SUPER = "GMSY_SUPER";
            public static final String JUMP_TYPE_DZ = "DZ";
            public static final String JUMP_TYPE_GMSY_CNC_SUPER = "GMSY_CNC_SUPER";
            public static final String JUMP_TYPE_YP = "YP";
            public static final String JUMP_TYPE_YP_2 = "YP_2";
            public static final String JUMP_TYPE_YP_3 = "YP_3";
            public static final String JUMP_TYPE_BENQ = "Benq";
            public static final String JUMP_TYPE_GENERAL = "GENERAL";
            public static final String JUMP_TYPE_NUNAI = "Nunai";
            public static final String JUMP_TYPE_SUMA = "Suma";
            public static final String JUMP_TYPE_LC = "LC";
            public static final String JUMP_TYPE_HAOWEN = "HAOWEN";
            public static final String JUMP_TYPE_HK = "WHITESKY";
            public static final String JUMP_TYPE_MGTV = "MGTV";
            public static final String JUMP_TYPE_PANDA_CVTE = "PANDA_CVTE";
        }
    }
}
