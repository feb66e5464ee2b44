/*
 * Orders CarTypeWithPY entries by sort key: "@" comes before everything, "#" after everything, and
 * other keys follow String.compareTo. Both keys must be non-null.
 */
package com.jy.carkeyuser.business.entity;

import java.util.Comparator;

/**
 * 根据拼音来排列ListView里面的数据类
 */
public class PinyinComparator implements Comparator<CarTypeWithPY> {

	@Override
	public int compare(CarTypeWithPY lhs, CarTypeWithPY rhs) {
		if(lhs.getSortCarName().equals(rhs.getSortCarName())){
			return 0;
		}
		else if(lhs.getSortCarName().equals("@")|| rhs.getSortCarName().equals("#")){
			// For example "@" against "A" gives -1, and "#" against "B" reaches the next branch
			// and gives 1.
			return -1;
		}
		else if(lhs.getSortCarName().equals("#")|| rhs.getSortCarName().equals("@")){
			return 1;
		}
		else{
			return lhs.getSortCarName().compareTo(rhs.getSortCarName());
		}
	}

}
