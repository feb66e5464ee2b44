/*
 * Lets the user pick a car model and then a sub-model, and returns the combined name to the
 * caller. The models come from a string-array resource, and each name is turned into toneless
 * pinyin. The pinyin's first letter becomes the section key, or "#" when it is not A–Z. The list
 * is sorted with PinyinComparator, and touching a letter in the side bar jumps to that section.
 * Tapping a model opens SelectCar02 for a result. When that returns a "carname", this screen
 * finishes with result code 9001 and both names joined.
 */
package com.jy.carkeyuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.adapter.CarListAdapter;
import com.jy.carkeyuser.entity.CarTypeWithPY;
import com.jy.carkeyuser.entity.PinyinComparator;
import com.jy.carkeyuser.view.liketxl.SideBar;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@ContentView(R.layout.activity_select_car01)
public class SelectCar01 extends CKBase implements SideBar.OnTouchingLetterChangedListener {
	
	@ViewInject(R.id.main_top_left)
	ImageView main_top_left;
	@ViewInject(R.id.main_top_mid)
	TextView main_top_mid;
	
	@ViewInject(R.id.carnolist_listview)
	ListView carnolist_listview;
	// 右侧快速索引条
	@ViewInject(R.id.carnolist_sidebar)
	SideBar carnolist_sidebar;
	// 快速索引效果
	@ViewInject(R.id.carnolist_dialog)
	TextView carnolist_dialog;
	
	// 数据存放数组对象
	ArrayList<CarTypeWithPY> arrCarTypes;
	
	/**
	 * Created in Init before any pinyin conversion, since getCharacterPinYin passes it to pinyin4j
	 * on every call.
	 */
	private HanyuPinyinOutputFormat format;
	private PinyinComparator comparator;

	private CarListAdapter adapter;
	
	/**
	 * Remembers the model tapped last, so onActivityResult can put it in front of the sub-model
	 * name.
	 */
	private String carName="";
	
	@OnClick({ R.id.main_top_left})
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.main_top_left:
			this.finish();
			break;
		}

	}
	
	@OnItemClick(R.id.carnolist_listview)
    public void onListViewItemClick(AdapterView<?> parent, View view, int position,  
            long id) {
		Intent intent =new Intent(this,SelectCar02.class);
		// Reads the row from the adapter, so it follows the sorted order rather than the resource
		// order.
		CarTypeWithPY ct=(CarTypeWithPY) parent.getAdapter().getItem(position);
		carName=ct.getCarName();		
		intent.putExtra("cartype", carName);
		// SelectCar02 receives the model name under "cartype". Its reply is handled in
		// onActivityResult.
		this.startActivityForResult(intent, 9002);
    }
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 * @return
	 */
	private ArrayList<CarTypeWithPY> filledData(ArrayList<CarTypeWithPY> list) {
		// Puts each entry in a section by its first pinyin letter. For example, "aodi" gives "A",
		// and a name starting with "3" gives "#". An empty name would make substring throw.
		for (int i = 0; i < list.size(); i++) {
			// 取拼音首字母
			String sortString = list.get(i).getCarPinYin().substring(0, 1)
					.toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				list.get(i).setSortCarName(sortString.toUpperCase());
			} else {
				list.get(i).setSortCarName("#");
			}
		}
		return list;
	}
	
	private ArrayList<CarTypeWithPY> getTestListData() {
		
		ArrayList<CarTypeWithPY> arrCarTypes=new ArrayList<CarTypeWithPY>();
		String[] test_name = this.getResources().getStringArray(R.array.car_type);
		for(int i=0;i<test_name.length;i++){
			CarTypeWithPY carT=new CarTypeWithPY();
			carT.setCarName(test_name[i]);
			// The id is the entry's index in the resource array, so it is fixed before the list is
			// sorted.
			carT.setId(i);
			
			// Pinyin is computed here, which needs format to be set up already.
			carT.setCarPinYin(getStringPinYin(test_name[i]));
			
			arrCarTypes.add(carT);
		}
		
		return arrCarTypes;
	}

	
	@Override
	void Init() {
		
		format = new HanyuPinyinOutputFormat();
		
		main_top_left.setImageResource(R.drawable.icon_back_dark);
		main_top_mid.setText("选择车型");
		
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		
		// Sections must be assigned before sorting, since the comparator and the side-bar lookup
		// use them.
		arrCarTypes = filledData(getTestListData());
		comparator = new PinyinComparator();
		// 根据a-z进行排序源数据
		Collections.sort(arrCarTypes, comparator);
		adapter = new CarListAdapter(this, arrCarTypes);
		carnolist_listview .setAdapter(adapter);
		carnolist_sidebar.setOnTouchingLetterChangedListener(this);
		carnolist_sidebar.setTextView(carnolist_dialog);
	}
	
	// 字符转换出的拼音
	private String[] pinyin;

	/**
	 * 得到汉字字符串的拼音
	 * 
	 * @param str
	 * @return
	 */
	public String getStringPinYin(String str) {
		// Builds the pinyin one character at a time. Characters pinyin4j has no reading for, such
		// as Latin letters or digits, are kept as they are, so "A6" stays "A6".
		StringBuilder sb = new StringBuilder();
		String tempPinyin = null;
		for (int i = 0; i < str.length(); i++) {
			// 得到汉字的拼音：转换的前提是该汉字在字典中存在，如果不存在，那么将该汉字原样返回
			tempPinyin = getCharacterPinYin(str.charAt(i));
			if (tempPinyin == null) // 如果字典中查不到,原样返回
			{
				sb.append(str.charAt(i));
			} else {
				sb.append(tempPinyin);
			}
		}
		return sb.toString();
	}

	/**
	 * 字符转换拼音
	 * 
	 * @param c
	 * @return
	 */
	public String getCharacterPinYin(char c) {
		try {
			// 返回的是该字所有读音的String数组，这里取第一个
			pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		// A character with several readings yields only its first one.
		return pinyin == null ? null : pinyin[0];
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// The adapter looks up the first row in the touched letter's section. A result of -1 means
		// no model falls under that letter.
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			carnolist_listview.setSelection(position);
		}

	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 

		// The check is on the result code SelectCar02 sets, not on the request code 9002, so any
		// child that returns 9002 with "carname" is accepted.
		if ( 9002== resultCode && data != null
				&& data.getStringExtra("carname") != null) {
			String carname = data.getStringExtra("carname");
			Intent intentresult=new Intent();
			// The model and sub-model are joined with a space and returned to this screen's
			// caller.
			intentresult.putExtra("carname", carName+" "+carname);
			setResult(9001,intentresult);
			SelectCar01.this.finish();		
        } 
		   super.onActivityResult(requestCode, resultCode, data); 
		}

}
