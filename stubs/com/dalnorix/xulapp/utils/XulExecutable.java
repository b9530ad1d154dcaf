/* Stand-in for the XUL framework's scheduled task. */
package com.dalnorix.xulapp.utils;

import com.dalnorix.xulapp.model.XulDataService;

public abstract class XulExecutable {
    public abstract boolean exec(XulDataService.Clause clause);
}
