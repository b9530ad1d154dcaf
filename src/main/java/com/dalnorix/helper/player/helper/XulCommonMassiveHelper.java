package com.dalnorix.helper.player.helper;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;

/**
 * Brings the item of a massive list that a filter picks into sight, then hands its view to the
 * filter.
 */
public class XulCommonMassiveHelper {

    public interface VisibleFilter {
        /** Whether this item's data is the one to show. */
        boolean isChecked(XulDataNode data);

        /** The picked item's view, once it is in sight. */
        boolean onVisible(XulView view);
    }

    /** False when no item is picked; alignX/alignY place the item (NaN: the list's own way). */
    public static boolean makeVisible(final XulMassiveAreaWrapper wrapper, final VisibleFilter filter, float alignX, float alignY) {
        if (wrapper == null) {
            return false;
        }
        for (int i = 0; i < wrapper.itemNum(); i++) {
            if (filter.isChecked(wrapper.getItem(i))) {
                final int idx = i;
                return wrapper.makeChildVisible(wrapper.getAsArea(), idx, alignX, alignY, false, new Runnable() {
                    @Override
                    public void run() {
                        XulView view = wrapper.getItemView(idx);
                        if (view != null) {
                            filter.onVisible(view);
                        }
                    }
                });
            }
        }
        return false;
    }
}
