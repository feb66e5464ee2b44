/*
 * Keeps one shared, string-keyed registry of map covers (markers and polygons implementing
 * ICoverItem) and takes them off the map in bulk or one at a time. Each clear method first calls
 * the item's removeFromMap and drops the cache entry only when that returns true, so a cover that
 * refused removal stays cached and is retried by the next clear. Type-filtered methods compare
 * CoverType.getType() case-insensitively with "cover.marker" or "cover.polygon", then test the
 * item's class with instanceof. Only putCover creates the backing map, so any read or clear before
 * the first put does nothing or returns null.
 */
package com.jy.carkeyuser.ui.cover;

import com.jy.carkeyuser.ui.cover.data.CoverType;
import com.jy.carkeyuser.ui.cover.marker.MarkerItem;
import com.jy.carkeyuser.ui.cover.polygon.PolygonItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 覆盖物缓存管理器
 * 用于集中管理地图覆盖物的缓存和移除
 */

public class CoverCache {
	/**
	 * The single shared instance, created on the first getInstance call and never reset by this
	 * class.
	 */
	private static CoverCache instance;
	// 保存用缓存
	private HashMap<String, ICoverItem> itemCacheMap;
	// 单例模式
	public static CoverCache getInstance(){
		if(instance==null){
			instance=new CoverCache();
		}
		return instance;
	}
	/**清空缓存中的所有覆盖物信息**/
	public void clearAll(){
		if(itemCacheMap!=null){
			// Iterator.remove is used instead of map.remove so entries can be deleted during the
			// walk without a ConcurrentModificationException.
			Iterator<Map.Entry<String, ICoverItem>> it=itemCacheMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ICoverItem> entry = it.next();
				ICoverItem cover = entry.getValue();
				if(cover.removeFromMap()){
					it.remove();
				}
			}	
		}
	}
	
	/**
	 * 清空缓存中的所有Marker信息
	 */
	public void clearAllMarkerItem() {
		clearCoverItem(CoverType.CoverMarker());
	}

	/**
	 * 清空缓存中的所有多边形信息
	 * */
	public void clearAllPolygonItem() {
		clearCoverItem(CoverType.CoverPolygon());
	}

    /**
     * Removes every cover of any type whose key is not in newKeys, matching keys exactly with
     * contains. Example: with cache {a, b, c} and newKeys [b], a and c are removed if their
     * removeFromMap succeeds.
     */
    public void clearAllSurplusCover(ArrayList<String> newKeys) {
        if (itemCacheMap != null) {
            Iterator<Map.Entry<String, ICoverItem>> it = itemCacheMap.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, ICoverItem> entry = it.next();
                String key = entry.getKey();
                ICoverItem cover = entry.getValue();
                if(newKeys.contains(key)) {
                    continue;
                }
                if (cover.removeFromMap()) {
                    it.remove();
                }
            }
        }
    }

	/**
	 * 从缓存中移除指定类型的覆盖物信息
	 * 
	 * @param type
	 *            覆盖物类型
	 */
	public void clearCoverItem(CoverType type) {
		if (itemCacheMap != null) {
			Iterator<Map.Entry<String, ICoverItem>> it = itemCacheMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, ICoverItem> entry = it.next();
				ICoverItem cover = entry.getValue();
				// The type string is checked again for each entry; a type other than the two
				// handled ones walks every entry and removes nothing.
				if (type.getType().equalsIgnoreCase("cover.marker")) {
					// 对指定类型的overItem进行操作
					if (cover instanceof MarkerItem) {
						if (cover.removeFromMap()) {
							it.remove();
						}
					}
				} else if (type.getType().equalsIgnoreCase(
						"cover.polygon")) {
					// 对指定类型的overItem进行操作
					if (cover instanceof PolygonItem) {
						if (cover.removeFromMap()) {
							it.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * 根据指定Key清除单个覆盖物
	 * 
	 * @param key
	 */
	public void clearItem(String key) {
		// containsKey is checked first so a missing key is a no-op instead of a get that returns
		// null.
		if (itemCacheMap != null && itemCacheMap.containsKey(key)) {
			if (itemCacheMap.get(key).removeFromMap()) {
				itemCacheMap.remove(key);
			}
		}
	}

	/**
	 * 清除指定覆盖类型时除指定Key对应覆盖物外的覆盖物信息
	 * 
	 * @param key
	 * @param type
	 */
	public void clearSurplusCover(String key, CoverType type) {
		if (itemCacheMap != null) {
			Iterator<Map.Entry<String, ICoverItem>> it = itemCacheMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, ICoverItem> entry = it.next();
				String savekey = entry.getKey();
				ICoverItem cover = entry.getValue();
				if (type.getType().equalsIgnoreCase("cover.marker")) {
					// 对指定类型的overItem进行操作
					if (cover instanceof MarkerItem
							&& !key.equalsIgnoreCase(savekey)) {
						if (cover.removeFromMap()) {
							it.remove();
						}
					}
				} else if (type.getType().equalsIgnoreCase(
						"cover.polygon")) {
					// 对指定类型的overItem进行操作
					if (cover instanceof PolygonItem
							&& !key.equalsIgnoreCase(savekey)) {
						if (cover.removeFromMap()) {
							it.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * 清除指定覆盖类型时除指定Key对应覆盖物外的覆盖物信息
	 *
	 * @param keys
     *            不需要删除的覆盖物的key的集合
	 * @param type
	 */
	public void clearSurplusCover(ArrayList<String> keys, CoverType type) {
		if (itemCacheMap != null) {
			Iterator<Map.Entry<String, ICoverItem>> it = itemCacheMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, ICoverItem> entry = it.next();
				String savekey = entry.getKey();
				ICoverItem cover = entry.getValue();
				if (type.getType().equalsIgnoreCase("cover.marker")) {
					// 对指定类型的overItem进行操作
					if (cover instanceof MarkerItem
							&& !keys.contains(savekey)) {
						if (cover.removeFromMap()) {
							it.remove();
						}
					}
				} else if (type.getType().equalsIgnoreCase(
						"cover.polygon")) {
					// 对指定类型的overItem进行操作
					if (cover instanceof PolygonItem
							&& !keys.contains(savekey)) {
						if (cover.removeFromMap()) {
							it.remove();
						}
					}
				}
			}
		}
	}
	/**
	 * 清除除指定Key之外的确定Marker
	 * 
	 * @param key
	 */
	public void clearSurplusMarkerCover(String key) {
		clearSurplusCover(key, CoverType.CoverMarker());
	}

    /**
     * 清除除指定Key之外的确定Marker
     *
     * @param keys
     */
    public void clearSurplusMarkerCover(ArrayList<String> keys) {
        clearSurplusCover(keys, CoverType.CoverMarker());
    }
	/**
	 * 清除除指定Key之外的多边形Marker
	 * 
	 * @param key
	 */
	public void clearSurplusPolygonCover(String key) {
		clearSurplusCover(key, CoverType.CoverPolygon());
	}

    /**
     * 清除除指定Key之外的多边形Marker
     * @param keys
     */
    public void clearSurplusPolygonCover(ArrayList<String> keys) {
        clearSurplusCover(keys, CoverType.CoverPolygon());
    }

	/**
	 * 获取指定key值的覆盖物
	 * 
	 * @param key
	 * @return
	 */
	public <T extends ICoverItem> T getCover(String key) {
		T t = null;
		if (itemCacheMap != null && itemCacheMap.containsKey(key)) {
			t = (T) itemCacheMap.get(key);
		}
		return t;
	}

	/**
	 * 获取所有Marker覆盖物
	 * 
	 * @return
	 */
	public <T extends MarkerItem> ArrayList<T> getCoverForMarker() {
		return getCoverForType(CoverType.CoverMarker());
	}

	/**
	 * 获取所有polygon覆盖物
	 * 
	 * @return
	 */
	public <T extends PolygonItem> ArrayList<T> getCoverForPolygon() {
		return getCoverForType(CoverType.CoverPolygon());
	}

	/**
	 * 获取所有指定类型的覆盖物
	 * 
	 * @param type
	 * @return
	 */
	public <T extends ICoverItem> ArrayList<T> getCoverForType(CoverType type) {
		ArrayList<T> keys = null;
		if (itemCacheMap != null) {
			keys = new ArrayList<T>();
			Iterator<Map.Entry<String, ICoverItem>> iter = itemCacheMap.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ICoverItem> entry = iter.next();
				ICoverItem cover = entry.getValue();
				if (type.getType().equalsIgnoreCase("cover.polygon")) {
					if (cover instanceof PolygonItem) {
						keys.add((T) cover);
					}
				} else if(type.getType().equalsIgnoreCase("cover.marker")){
					if (cover instanceof MarkerItem) {
						keys.add((T) cover);
					}
				}
			}
		}
		return keys;
	}

	/**
	 * 将覆盖物加入缓存
	 * 
	 * @param key
	 * @param item
	 */
	public void putCover(String key, ICoverItem item) {
		// Before the first put the map does not exist, which is why every other method guards
		// against null.
		if (itemCacheMap == null) {
			itemCacheMap = new HashMap<>();
		}
		// 清除掉原有覆盖物
		if (itemCacheMap.containsKey(key)) {
			clearItem(key);
		}
		itemCacheMap.put(key, item);
	}
}
