package com.benq.dui;

/**
 * Stand-in for the BenQ voice SDK (not served): one voice command, its JSON text.
 */
public class MessageBean {
    private final String content;

    public MessageBean(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
