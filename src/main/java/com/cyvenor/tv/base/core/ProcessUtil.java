/*
 * Finds the user that owns the process named exactly like the given package name, then kills every
 * logcat process that runs as that user. It runs ps through listProcesses, and parseProcessList
 * turns the text rows into ProcessInfo records. findUserByProcessName then picks the owner. If the
 * listing or parsing yields nothing, no user is found and the method returns without killing
 * anything.
 */
package com.cyvenor.tv.base.core;

import com.cyvenor.tv.base.core.model.ProcessInfo;
import com.cyvenor.tv.base.core.d.StreamGobbler;
import com.cyvenor.tv.base.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {

    public static void killLogcatOfUser(final String packageName) {
        if (StringUtils2.isEmpty(packageName)) {
            return;
        }

        List<ProcessInfo> processInfos = null;
        try {
            processInfos = parseProcessList(listProcesses());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When parsing failed, processInfos is still null, and this lookup returns null, which
        // ends the method early.
        String myUser = findUserByProcessName(packageName, processInfos);
        if (StringUtils2.isEmpty(myUser)) {
            return;
        }
        Logger.d("ProcessUtil", "myUser = " + myUser);

        if (processInfos != null && processInfos.size() > 0) {
            for (ProcessInfo process : processInfos) {
                // The logcat name is matched case-insensitively. The owner must equal the
                // package's user exactly.
                if (process.name.toLowerCase().equals("logcat") && process.user.equals(myUser)) {
                    Logger.d("ProcessUtil", "logcat pid = " + process.pid);
                    android.os.Process.killProcess(Integer.parseInt(process.pid));
                }
            }
        }
    }

    private static String findUserByProcessName(final String name, final List<ProcessInfo> processes) {
        if (StringUtils2.isEmpty(name) || processes == null || processes.size() <= 0) {
            return null;
        }

        for (ProcessInfo process : processes) {
            // The match is exact and case-sensitive. The first row with that name decides the
            // user.
            if (process.name.equals(name)) {
                return process.user;
            }
        }

        return null;
    }

    private static List<ProcessInfo> parseProcessList(final List<String> list) {
        if (list != null && list.size() > 0) {
            List<ProcessInfo> processes = new ArrayList<ProcessInfo>();
            //skip the header line, only parse process rows
            for (int i = 1; i < list.size(); i++) {
                String data = list.get(i);
                if (StringUtils2.isEmpty(data)) {
                    continue;
                }

                // ps pads its columns with runs of spaces. Splitting on a single space leaves
                // empty tokens, and the loop drops them.
                String[] split = data.split(" ");
                List<String> newList = new ArrayList<String>();
                for (String element : split) {
                    if (!"".equals(element)) {
                        newList.add(element);
                    }
                }

                //only rows with exactly nine columns are taken; the ninth is the process name
                if (newList.size() == 9) {
                    ProcessInfo processInfo = new ProcessInfo();
                    // Example: the row "u0_a7 812 1 4096 512 0 0 S logcat" gives nine tokens: user
                    // u0_a7, pid 812, ppid 1, and name logcat at index 8.
                    processInfo.user = newList.get(0);
                    processInfo.pid = newList.get(1);
                    processInfo.ppid = newList.get(2);

                    processInfo.name = newList.get(8);
                    processes.add(processInfo);
                }
            }

            return processes;
        }

        return null;
    }



    /**
     * Runs ps and collects its output lines. The error stream is drained on an IO thread and the
     * output stream on the calling thread, so the child cannot stall on a full pipe and every
     * output line is read before returning. A nonzero exit status is only logged, and whatever lines were
     * collected are still returned.
     */
    private static List<String> listProcesses() {
        ArrayList<String> retlist = new ArrayList<String>();
        Process proc = null;

        try {
            proc = Runtime.getRuntime().exec("ps");

            StreamGobbler errorGoober = new StreamGobbler(proc.getErrorStream());
            StreamGobbler outputGoober = new StreamGobbler(proc.getInputStream(), retlist);

            ThreadUtils2.runOnIoThread(errorGoober);
            // The output is read on this thread before waitFor. That way the lines in retlist are
            // complete once the exit status is checked.
            outputGoober.run();

            if (proc != null && proc.waitFor() != 0) {
                Logger.e("ProcessUtil",  "getAllProcess proc.waitFor() != 0");
            }
        } catch (Exception e) {
            Logger.e("ProcessUtil",  "getAllProcess failed",e);
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the child process is released even when reading
            // or waiting threw.
            if (proc != null) {
                try {
                    proc.destroy();
                } catch (Exception e) {
                    Logger.e("ProcessUtil", "getAllProcess failed", e);
                    e.printStackTrace();
                }
            }
        }

        return retlist;
    }
}
