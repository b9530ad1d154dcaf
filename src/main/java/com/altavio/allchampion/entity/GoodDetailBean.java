/*
 * Holds a goods detail view: a background image path, one main goods entry, a list of further
 * goods entries, and two card descriptions. The main entry and the list elements share the
 * GoodsInfosBean type. The two card types carry the same ten fields in separate classes with no
 * common supertype. No class here has logic; every getter returns the stored value as is, so a
 * null object or string, or a 0 int, means the field was never set.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class GoodDetailBean {


    /**
     * Elements use the same type as goodsInfos, so a change to GoodsInfosBean affects the main
     * entry and every list element alike.
     */
    private List<GoodsInfosBean> detailFeatureds;

    private String bgImgPath;
    private CardInfoBean cardInfo;
    /**
     * The field name starts with a capital letter while its accessors are getGroupCardInfo and
     * setGroupCardInfo. Lookup by field name therefore sees GroupCardInfo, and lookup by bean
     * property sees groupCardInfo. Renaming either side changes which one matches.
     */
    private GroupCardInfoBean GroupCardInfo;
    private GoodsInfosBean goodsInfos;

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public List<GoodsInfosBean> getDetailFeatureds() {
        return detailFeatureds;
    }

    public void setDetailFeatureds(List<GoodsInfosBean> detailFeatureds) {
        this.detailFeatureds = detailFeatureds;
    }

    public CardInfoBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public GroupCardInfoBean getGroupCardInfo() {
        return GroupCardInfo;
    }

    public void setGroupCardInfo(GroupCardInfoBean GroupCardInfo) {
        this.GroupCardInfo = GroupCardInfo;
    }

    public GoodsInfosBean getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(GoodsInfosBean goodsInfos) {
        this.goodsInfos = goodsInfos;
    }


    /**
     * Describes one goods item with pricing, stock, type, card and member details. Its amounts
     * goodGold, goodDiamond, goodPrice and vipGoodGold are Strings, unlike the int and double
     * fields of GoodBean.GoodsBean, so they must be parsed before any arithmetic.
     */
    public static class GoodsInfosBean {

        private int id;
        private String goodName;
        private String goodGold;
        private String goodDiamond;
        private int goodNum;
        private int goodTypeId;
        private String goodImgPath;
        private String state;
        private String isNews;
        private String goodPrice;
        /**
         * The ids and groupGold are ints that default to 0, which this class cannot tell apart
         * from an explicit 0.
         */
        private int toolsCardId;
        private int menberId;
        private int toolsCardIdGroup;
        private int groupGold;
        private String menberName;
        private String goodTypeName;
        private String cardNameGroup;
        private String cardName;

        /**
         * goodDetails and goodBrand are free strings; no length or format rule is enforced here.
         */
        private String goodDetails;

        private String goodBrand;

        /**
         * propertyType, exchangeConditions and vipGoodGold are declared among the accessors;
         * declaration order has no effect on behaviour.
         */
        public String getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType;
        }

        private String propertyType;

        private String exchangeConditions;

        public String getExchangeConditions() {
            return exchangeConditions;
        }

        public void setExchangeConditions(String exchangeConditions) {
            this.exchangeConditions = exchangeConditions;
        }

        public String getVipGoodGold() {
            return vipGoodGold;
        }

        public void setVipGoodGold(String vipGoodGold) {
            this.vipGoodGold = vipGoodGold;
        }

        private String vipGoodGold;

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardNameGroup() {
            return cardNameGroup;
        }

        public void setCardNameGroup(String cardNameGroup) {
            this.cardNameGroup = cardNameGroup;
        }

        public String getGoodBrand() {
            return goodBrand;
        }

        public void setGoodBrand(String goodBrand) {
            this.goodBrand = goodBrand;
        }

        public String getGoodDetails() {
            return goodDetails;
        }

        public void setGoodDetails(String goodDetails) {
            this.goodDetails = goodDetails;
        }

        public String getGoodImgPath() {
            return goodImgPath;
        }

        public void setGoodImgPath(String goodImgPath) {
            this.goodImgPath = goodImgPath;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public String getGoodDiamond() {
            return goodDiamond;
        }

        public void setGoodDiamond(String goodDiamond) {
            this.goodDiamond = goodDiamond;
        }

        public String getGoodGold() {
            return goodGold;
        }

        public void setGoodGold(String goodGold) {
            this.goodGold = goodGold;
        }

        public String getGoodPrice() {
            return goodPrice;
        }

        public void setGoodPrice(String goodPrice) {
            this.goodPrice = goodPrice;
        }

        public int getGoodTypeId() {
            return goodTypeId;
        }

        public void setGoodTypeId(int goodTypeId) {
            this.goodTypeId = goodTypeId;
        }

        public String getGoodTypeName() {
            return goodTypeName;
        }

        public void setGoodTypeName(String goodTypeName) {
            this.goodTypeName = goodTypeName;
        }

        public int getGroupGold() {
            return groupGold;
        }

        public void setGroupGold(int groupGold) {
            this.groupGold = groupGold;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsNews() {
            return isNews;
        }

        public void setIsNews(String isNews) {
            this.isNews = isNews;
        }

        public int getMenberId() {
            return menberId;
        }

        public void setMenberId(int menberId) {
            this.menberId = menberId;
        }

        public String getMenberName() {
            return menberName;
        }

        public void setMenberName(String menberName) {
            this.menberName = menberName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getToolsCardId() {
            return toolsCardId;
        }

        public void setToolsCardId(int toolsCardId) {
            this.toolsCardId = toolsCardId;
        }

        public int getToolsCardIdGroup() {
            return toolsCardIdGroup;
        }

        public void setToolsCardIdGroup(int toolsCardIdGroup) {
            this.toolsCardIdGroup = toolsCardIdGroup;
        }
    }

    /**
     * Has the same ten fields as CardInfoBean but is defined separately. A field added to one
     * class must be added to the other by hand if both should carry it.
     */
    public static class GroupCardInfoBean {

        private int id;
        private String hdImgPath;
        private String name;
        private String state;
        private String type;
        /**
         * gold and rmb are Strings and are kept unparsed here, like the amount fields of
         * GoodsInfosBean.
         */
        private String gold;
        /**
         * createdAt, updatedAt and expireTime are stored as Strings; this class does no date
         * parsing or ordering check.
         */
        private String createdAt;
        private String rmb;

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        private String expireTime;
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getRmb() {
            return rmb;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        public String getHdImgPath() {
            return hdImgPath;
        }

        public void setHdImgPath(String hdImgPath) {
            this.hdImgPath = hdImgPath;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Single-card counterpart of GroupCardInfoBean. Its fields match that class by name and type,
     * and only the declaration order differs.
     */
    public static class CardInfoBean {

        private int id;
        private String hdImgPath;
        private String name;
        private String state;
        private String type;
        private String gold;
        private String expireTime;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        private String rmb;
        private String createdAt;
        private String updatedAt;

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getRmb() {
            return rmb;
        }

        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        public String getHdImgPath() {
            return hdImgPath;
        }

        public void setHdImgPath(String hdImgPath) {
            this.hdImgPath = hdImgPath;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

}
