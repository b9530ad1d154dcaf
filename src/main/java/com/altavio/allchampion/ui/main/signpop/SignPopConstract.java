/*
 * Extends the sign view contract with a showSign callback receiving current sign-in details.
 */
package com.altavio.allchampion.ui.main.signpop;

import com.altavio.allchampion.entity.SignDetialBean;
import com.altavio.allchampion.ui.user.sign.SignConstract;

public interface SignPopConstract {
    interface SignPopView extends SignConstract.View {
        void showSign(SignDetialBean signedData);
    }
}
