/*
 * Builds the account part of a URL query string: getData returns "&c=" followed by the account id,
 * for example "&c=1001".
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

public class ReportN600Account implements DataPocket {
    private String account_id = "";
    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String argaccount_id) {
        // Null is ignored and the previous id is kept, so the output never reads "&c=null".
        if(argaccount_id != null){
        account_id = argaccount_id;
        }
    }

    @Override
    public String getData() {
        return toString();
    }

    public String toString() {
        String result = "&c=" + account_id;
        return result;
    }

}
