package com.dalnorix.hunan.jpz;

import com.cyvenor.tv.base.core.IoUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The boot adverts the app hands to the JPZ launcher: gathered with addData, written to the app's
 * files by serializeList, and read back from there when the list of this run is empty.
 */
public class JPZBootAdvertTools {
    private static final String FILE = "jpz_boot_advert.list";
    private static final JPZBootAdvertTools tools = new JPZBootAdvertTools();
    private final ArrayList<BootAdvertContentProviderEntity> list = new ArrayList<BootAdvertContentProviderEntity>();

    public static JPZBootAdvertTools i() {
        return tools;
    }

    public synchronized void addData(BootAdvertContentProviderEntity entity) {
        list.add(entity);
    }

    public synchronized void serializeList() {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file());
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(new ArrayList<BootAdvertContentProviderEntity>(list));
            out.close();
        } catch (Exception e) {
            Logger.e("JPZBootAdvertTools", "serialize: " + e);
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /** The adverts of this run, else the ones last written; null when none were ever given. */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<BootAdvertContentProviderEntity> getAllData() {
        if (list.isEmpty() && file().exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file());
                ObjectInputStream in = new ObjectInputStream(fis);
                list.addAll((ArrayList<BootAdvertContentProviderEntity>) in.readObject());
                in.close();
            } catch (Exception e) {
                Logger.e("JPZBootAdvertTools", "read: " + e);
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
        return list.isEmpty() && !file().exists() ? null : new ArrayList<BootAdvertContentProviderEntity>(list);
    }

    private static File file() {
        return new File(App.getAppContext().getFilesDir(), FILE);
    }
}
