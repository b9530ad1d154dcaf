/*
 * A LinkedList that refuses null and any element whose toString equals that of the current last
 * element, so consecutive textual duplicates never pile up. getLastAt then reads backwards from
 * the tail.
 */
package com.dalnorix.report;

import com.dalnorix.core.utils.Logger;

import java.util.LinkedList;

/**
 * 不添加 null 或与最后一个元素相同的元素
 */
public class LimitedLinkedList<E> extends LinkedList<E> {

    @Override
    public boolean add(E object) {
        // Duplicates are detected by string form, not equals, and only against the tail, so a
        // repeat separated by another element is still accepted.
        if (object == null || (!isEmpty() && object.toString().equals(getLast().toString()))) {
            return false;
        }
        return super.add(object);
    }

    public void printList() {
        String pageList = "";
        for (int i = 0, iMax = this.size(); i < iMax; i++) {
            pageList += "-->" + this.get(i);
        }
        Logger.i("printList = " + pageList);
    }


    public String getLastAt(final int iAt) {
        if (this.isEmpty())
            return "";

        // iAt counts from the end and is clamped to 1..size: with size 3, iAt 5 gives get(0) and
        // iAt 0 gives the last element.
        int nAt = iAt;
        if (iAt > size()) {
            nAt = size();
        }
        if (nAt < 1) {
            nAt = 1;
        }
        E last = this.get(size() - nAt);
        return last != null ? last.toString() : "";
    }
}
