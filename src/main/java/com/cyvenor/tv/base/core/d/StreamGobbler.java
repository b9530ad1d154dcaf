/*
 * Reads an input stream line by line until it ends, as a Runnable, and appends each line to the
 * list given at construction. With the one-argument constructor the lines are read and thrown
 * away.
 */
package com.cyvenor.tv.base.core.d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamGobbler implements Runnable {
    
    private InputStream input;

    private List<String> lines;

    public StreamGobbler(InputStream is) {
        this.input = is;
    }

    public StreamGobbler(InputStream input, List<String> lines) {
        this.input = input;
        this.lines = lines;

    }

    @Override
    public void run() {
        try {
            InputStreamReader isr = new InputStreamReader(input);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lines are consumed even when no list is set, so the stream is drained either
                // way.
                if (lines != null) {
                    lines.add(line);
                }
            }
        } catch (IOException ioe) {
            // A read error ends the loop, and lines already added stay in the list.
            ioe.printStackTrace();
        }
    }
}
