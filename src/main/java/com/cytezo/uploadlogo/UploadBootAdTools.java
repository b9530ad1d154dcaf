/*
 * Passes a boot image path to a native routine in the "upload" library, and only does so on
 * devices where DeviceInfo.isJPZGD_PND() is true. The static block loads the library, and any
 * Error from loading or calling it is printed rather than thrown.
 */
package com.cytezo.uploadlogo;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.Logger;

public class UploadBootAdTools {
    private static final String TAG = UploadBootAdTools.class.getSimpleName();
    static 
    {
        //使用“upload.so”文件中的native方法
        if(DeviceInfo.isJPZGD_PND())
        {
	        try {
	        	System.loadLibrary("upload");
	        } catch (Error e) {
				e.printStackTrace();
			}
        }
    }
    //native方法的定义
    private static native int uploadBootImg(String path);
    public static void uploadimage(String path)
    {
    	Logger.i(TAG, "path -- >" + path);
    	if(DeviceInfo.isJPZGD_PND())
        {
    		int flag = 0;
    		try {
    			flag = uploadBootImg(path);
			} catch (Error e) {
				e.printStackTrace();
			}
    		
    		// The native routine signals success with 1. Any other value is logged as an error,
    		// including the 0 left in place when the call throws.
    		if(1 == flag)
    			Logger.i(TAG, "uploadimage success !!!");
    		else
    			Logger.e(TAG, "uploadimage error !!!");
        }
    }
}
