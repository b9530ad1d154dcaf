/*
 * Static array helpers that act as small set operations, used in part by the report validator;
 * each returns a new array and none keeps state.
 */
package com.cyvenor.tvosReport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class Functions {
	
	public static boolean contains(String[]  arrays,String value)
	{
		return Arrays.asList(arrays).contains(value);
	}
	public static String[] intersect(String[] strArr1, String[] strArr2) {
		Map<String, Boolean> map = new HashMap<String, Boolean>(); 
		LinkedList<String> list = new LinkedList<String>();  
		// Values of strArr1 become map keys, so duplicates collapse, and each is flagged true once
		// seen in strArr2; e.g. {a,b,a} and {b,c} give {b}, in HashMap order.
		for (String str : strArr1) {  
			if (!map.containsKey(str)) {  
				     map.put(str, Boolean.FALSE);   
			}    
		}   
	     
		 for (String str : strArr2) {  
			    if (map.containsKey(str)) {  
			    	map.put(str, Boolean.TRUE);   
			    }
		 } 
	           
		for (Map.Entry<String, Boolean> e : map.entrySet()) {    
			if (e.getValue().equals(Boolean.TRUE)) {    
				list.add(e.getKey());
			}
		}
	     
		return list.toArray(new String[0]);   
	}
	
	/**
	 * Yields values found in only one of the arrays. The list starts with the distinct values of
	 * the array that is not longer, then each value of the other array either cancels a match or
	 * is appended. E.g. {x,y} and {y,z} give {x,z}.
	 */
	public static String[] minus(String[] a, String[] b) {
		LinkedList<String> list = new LinkedList<String>();
		LinkedList<String> history = new LinkedList<String>();
		String[] longerArr = a;
		String[] shorterArr = b;
		if (a.length > b.length) {
			longerArr = b;
			shorterArr = a;
		}
		for (String str : longerArr) {
			if (!list.contains(str)) {
				list.add(str);
			}
		}
		for (String str : shorterArr) {
			if (list.contains(str)) {
				history.add(str);
				list.remove(str);
			} else {
				if (!history.contains(str)) {
					list.add(str);
				}
			}
		}
	    return list.toArray(new String[0]);
	}

	public static String[] union(Object[] strArr1, Object[] strArr2) {
	    // Elements are stored by toString in a HashSet, so duplicates merge and order is not kept.
	    Set<String> set = new HashSet<String>();
	    for (Object str : strArr1) {
	    	set.add(str.toString());
	    }
	    for (Object str : strArr2) {
	    	set.add(str.toString());
	    }
	    return set.toArray(new String[0]);
	}
}
