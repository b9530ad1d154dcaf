package com.dalnorix.behavior;

import com.dalnorix.xulapp.XulPresenter;

/**
 * The behavior of the user feedback page (page_user_feedback); its error dialogs keep the cancel
 * button. The page's own handling is not in the tree.
 */
public class UserFeedbackBehavior extends BaseBehavior {
    public UserFeedbackBehavior(XulPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void appOnStartUp(boolean isBootStartSuccess) {
    }
}
