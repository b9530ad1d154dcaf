/*
 * Binds UserGameBrunBean as the payload type of BaseJsonResponse; the bean holds four String
 * values, each exposed through a plain getter and setter.
 */
package com.altavio.allchampion.entity;

public class UserGameBrunResponse extends BaseJsonResponse<UserGameBrunResponse.UserGameBrunBean> {

    /**
     * All four values are Strings, so any arithmetic on them needs an explicit parse such as
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text; unset
     * fields stay null.
     */
    public static class UserGameBrunBean {
        private String customerHasReviveCard;
        private String customerHasDiamond;
        private String useDiamond;
        private String useReviveCard;
        public String getCustomerHasReviveCard() {
            return customerHasReviveCard;
        }
        public void setCustomerHasReviveCard(String customerHasReviveCard) {
            this.customerHasReviveCard = customerHasReviveCard;
        }
        public String getCustomerHasDiamond() {
            return customerHasDiamond;
        }
        public void setCustomerHasDiamond(String customerHasDiamond) {
            this.customerHasDiamond = customerHasDiamond;
        }
        public String getUseDiamond() {
            return useDiamond;
        }
        public void setUseDiamond(String useDiamond) {
            this.useDiamond = useDiamond;
        }
        public String getUseReviveCard() {
            return useReviveCard;
        }
        public void setUseReviveCard(String useReviveCard) {
            this.useReviveCard = useReviveCard;
        }

    }

}
