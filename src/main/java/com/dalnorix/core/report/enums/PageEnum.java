/*
 * Maps each screen of the OTT EPG interface to a fixed page id and a display name. Each constant
 * overrides the two abstract getters in its own constant-specific body, so a new page must supply
 * both methods or the enum will not compile. Most ids are the constant name with underscores
 * turned into hyphens, but some are not, so code needing an id should call getId() rather than
 * build it from name().
 */
package com.dalnorix.core.report.enums;

/**
 * @Description: 页面枚举
 */
public enum PageEnum {

    /*************** 首页 ****************/
    OTT_EPG_HOME_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-HOME-P1";
        }

        @Override
        public String getName() {
            return "首页";
        }
    },
    /*************** 点播 ****************/
    OTT_EPG_VOD_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-VOD-P1";
        }

        @Override
        public String getName() {
            return "频道分类首页";
        }
    },
    /**
     * VOD pages P1 to P4 share one id prefix, and only the trailing page number tells them apart.
     */
    OTT_EPG_VOD_P2 {
        @Override
        public String getId() {
            return "OTT-EPG-VOD-P2";
        }

        @Override
        public String getName() {
            return "筛选";
        }
    },
    OTT_EPG_VOD_P3 {
        @Override
        public String getId() {
            return "OTT-EPG-VOD-P3";
        }

        @Override
        public String getName() {
            return "影片详细页";
        }
    },
    OTT_EPG_VOD_P4 {
        @Override
        public String getId() {
            return "OTT-EPG-VOD-P4";
        }

        @Override
        public String getName() {
            return "剧集选择";
        }
    },
    /*************** 回看 ****************/
    OTT_EPG_TSTV_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-TSTV-P1";
        }

        @Override
        public String getName() {
            return "回看首页";
        }
    },
    OTT_EPG_TSTV_P2 {
        @Override
        public String getId() {
            return "OTT-EPG-TSTV-P2";
        }

        @Override
        public String getName() {
            return "频道节目单";
        }
    },
    /*************** 搜索 ****************/
    OTT_EPG_SEARCH_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-SEARCH-P1";
        }

        @Override
        public String getName() {
            return "搜索页";
        }
    },
    OTT_EPG_SEARCH_P2 {
        @Override
        public String getId() {
            return "OTT-EPG-SEARCH-P2";
        }

        @Override
        public String getName() {
            return "搜索结果页";
        }
    },
    /*************** 播放 ****************/
    OTT_EPG_PLAY_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-PLAY-P1";
        }

        @Override
        public String getName() {
            return "点播播放页";
        }
    },
    /*************** 专题 ****************/
    OTT_EPG_PROJECT {
        @Override
        public String getId() {
            // Unlike its neighbours, this id has no -P<n> page suffix, which matches the constant
            // name.
            return "OTT-EPG-PROJECT";
        }

        @Override
        public String getName() {
            return "专题";
        }
    },
    /*************** 我的 ****************/
    OTT_EPG_ACCOUNT {
        @Override
        public String getId() {
            // This id breaks the hyphen pattern: it ends in ACCOUNT_MANAGEMENT with an underscore
            // and does not match the constant name OTT_EPG_ACCOUNT, so an id built from name()
            // would not equal it.
            return "OTT-EPG-ACCOUNT_MANAGEMENT";
        }

        @Override
        public String getName() {
            return "账号管理";
        }
    },
    OTT_EPG_SERVICE_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-SERVICE-P1";
        }

        @Override
        public String getName() {
            return "服务";
        }
    },
    OTT_EPG_SET_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-SET-P1";
        }

        @Override
        public String getName() {
            return "设置";
        }
    },
    /*************** 付费 ****************/
    OTT_EPG_PAY_P1 {
        @Override
        public String getId() {
            return "OTT-EPG-PAY-P1";
        }

        @Override
        public String getName() {
            return "单点购买入口";
        }
    },
    OTT_EPG_PAY_P2 {
        @Override
        public String getId() {
            return "OTT-EPG-PAY-P2";
        }

        @Override
        public String getName() {
            return "频道购买入口";
        }
    },
    OTT_EPG_PAY_P3VIP {
        @Override
        public String getId() {
            // The VIP suffix is joined directly to the page number, giving P3VIP rather than a
            // separate hyphenated segment.
            return "OTT-EPG-PAY-P3VIP";
        }

        @Override
        public String getName() {
            return "购买入口";
        }
    },
    OTT_EPG_PAY_P4 {
        @Override
        public String getId() {
            return "OTT-EPG-PAY-P4";
        }

        @Override
        public String getName() {
            return "充值页面";
        }
    };

    /**
     * Returns the page identifier literal chosen by the constant's body, and every constant here
     * returns a different value.
     */
    public abstract String getId();

    /**
     * Returns the human-readable page label, and nothing enforces uniqueness, though each constant
     * here returns its own label.
     */
    public abstract String getName();
}
