/*
 * Keeps a multimap from each key to an insertion-ordered list of values, duplicates allowed, and
 * hands out copies as sets. addMapping, getMappedItems and removeMapping synchronize on the map
 * object, so creating, appending to and pruning a key's list each happen as one step.
 */
package com.dalbelio.common.util;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** 一个多映射结构Mapping. 用于一个key对应多个value.
 * @param <id> Map的ID.
 * @param <Data> Mapping的每个元素. */
public class MappingItemsHolder<id, Data> {

	protected ConcurrentHashMap<id, LinkedList<Data>> mapping;

	public MappingItemsHolder() {

		super();
		mapping = new ConcurrentHashMap<id, LinkedList<Data>>();
	}

	/** 添加一个映射. 如果原来没有ID对应项,则创建一个新的列表并进行映射; 然后将该项添加到列表末尾. */
	public void addMapping(id key, Data value) {

		// Makes get-then-put one step; otherwise two concurrent adds for a new key could each
		// create a list, and one value would be lost.
		synchronized (mapping) {
			LinkedList<Data> dataList = mapping.get(key);
			if (dataList == null) {
				// 创建新的列表并添加
				dataList = new LinkedList<Data>();
				mapping.put(key, dataList);
			}
			dataList.add(value);
		}
		
	}

	/** 删除所有映射. */
	public void clear() {
		mapping.clear();
	}

	/** return 出一个ID 对应的所有列表. */
	public Set<Data> getMappedItems(id key) {

		synchronized (mapping) {
			LinkedList<Data> list = mapping.get(key);
			// Unknown keys give null, not an empty set; duplicates collapse, so a list a, a, b
			// yields a set of two.
			return list != null ? new HashSet<Data>(list) : null;
		}
	}

	/** return ID对应的列表中是否有某个项目. */
	public boolean isContained(id key, Data value) {
		LinkedList<Data> list = mapping.get(key);
		return list != null ? list.contains(value) : false;
	}

	
	/** return 所有ID表. */
	public Set<id> keySet() {
		Set<id> keySet = mapping.keySet();
		return new HashSet<id>(keySet);
	}

	/**
	 * Removes only the first occurrence of item, from the first key's list found to contain it,
	 * and drops that key once its list is empty; returns item when found, otherwise null.
	 */
	public Data removeMapping(Data item) {

		Data result = null;
		synchronized (mapping) {
			for (id itemId : mapping.keySet()) {
				LinkedList<Data> dataList = mapping.get(itemId);
				if (dataList.contains(item)) {
					result = item;
					dataList.remove(item);
					// if the list is empty, remove it
					if (dataList.size() == 0) {
						// ConcurrentHashMap's key iterator allows removal during the loop, and the
						// break ends the loop right afterwards.
						mapping.remove(itemId);
					}

					break;
				}
			}
		}
		return result;
	}

	/** return 所有列表. */
	public Set<Set<Data>> values() {

		// Each key's list becomes its own set, so two keys holding equal values collapse into one
		// entry here.
		Set<Set<Data>> allValueList = new HashSet<Set<Data>>();
		for (LinkedList<Data> subList : mapping.values()) {
			allValueList.add(new HashSet<Data>(subList));
		}
		return allValueList;
	}

}
