package com.cyvenor.tv.base.core.activity.tv.dialog.popup;

import com.cyvenor.tv.base.core.activity.tv.manager.dialog.ManagedDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The managed dialogs on screen: a dialog may show only when none of higher type (priority) is
 * showing; one that shows dismisses those of lower type that are not forced.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private final List<ManagedDialog> popups = new ArrayList<>();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public boolean canShow(int type) {
        for (ManagedDialog popup : popups) {
            if (popup.getDialogType() > type) {
                return false;
            }
        }
        return true;
    }

    public void addPopup(ManagedDialog dialog) {
        if (dialog == null || popups.contains(dialog)) {
            return;
        }
        for (ManagedDialog popup : new ArrayList<>(popups)) {
            if (popup.getDialogType() < dialog.getDialogType() && !popup.isForceShow()) {
                popups.remove(popup);
                popup.dismissDialog();
            }
        }
        popups.add(dialog);
    }

    public void removePopup(ManagedDialog dialog) {
        popups.remove(dialog);
    }
}
