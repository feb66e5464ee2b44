/*
 * Presents a letter-indexed list of car types to pick from, then chains to SelectCar02 and passes
 * the combined choice back. Init loads names from the myCarNo string array, converts each to
 * toneless pinyin, tags it with an uppercase first letter or "#", sorts with PinyinComparator and
 * binds the list and side bar. A row click stores its name in carName and starts SelectCar02 with
 * request code 9002. When that returns result code 9002 with a carname extra, this activity
 * finishes with result 9001 and the two names joined.
 */
package com.jy.carkeyuser.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.business.entity.CarTypeWithPY;
import com.jy.carkeyuser.business.entity.PinyinComparator;
import com.jy.carkeyuser.ui.adapter.CarListAdapter;
import com.jy.carkeyuser.ui.view.liketxl.SideBar;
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

@ContentView(R.layout.carnolist)  //选择车型 01
public class SelectCar01 extends CKBase implements SideBar.OnTouchingLetterChangedListener {


    @ViewInject(R.id.main_top_left)
    ImageView main_top_left;
    @ViewInject(R.id.carnolist_listview)
    ListView carnolist_listview;

    @ViewInject(R.id.main_top_mid)
    TextView main_top_mid;//标题
    @ViewInject(R.id.carnolist_dialog)
    TextView carnolist_dialog;//拼音首字母对应的字母显示
    @ViewInject(R.id.carnolist_sidebar)
    SideBar carnolist_sidebar;

    /**
     * Set by the row click and read later in onActivityResult, so it links the two steps of the
     * choice.
     */
    private String carName = "";
    //汉语拼音转换工具
    private HanyuPinyinOutputFormat format;

    ArrayList<CarTypeWithPY> arrCarTypes;
    private CarListAdapter adapter;
    /**
     * Shared buffer written by getCharacterPinYin on each character; it is not reset between
     * calls.
     */
    private String[] pinyin;
    private PinyinComparator comparator;//根据拼音来排列ListView里面的数据类

    @Override
    void Init() {
        format = new HanyuPinyinOutputFormat();
        main_top_left.setImageResource(R.drawable.main_top_call);
        main_top_mid.setText("选择车型");

        //设置汉语拼音输出的格式
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//设置声调
        //填充数据前初始化数据
        arrCarTypes = filledData(getTestListData());
        // 根据a-z进行排序源数据
        comparator = new PinyinComparator();
        // Sorting must follow filledData, since the comparator orders by the sort letters set
        // there.
        Collections.sort(arrCarTypes, comparator);
        adapter = new CarListAdapter(this, arrCarTypes);
        carnolist_listview.setAdapter(adapter);
        carnolist_sidebar.setOnTouchingLetterChangedListener(this);
        carnolist_sidebar.setTextView(carnolist_dialog);
    }


    //获取模拟数据
    private ArrayList<CarTypeWithPY> getTestListData() {
        ArrayList<CarTypeWithPY> mTestArrCars = new ArrayList<CarTypeWithPY>();
        // The id is the index in the string array, so it stays tied to the array order rather than
        // the sorted order.
        String[] testCarName = getResources().getStringArray(R.array.myCarNo);
        for (int i = 0; i < testCarName.length; i++) {
            CarTypeWithPY carTypeWithPY = new CarTypeWithPY();
            carTypeWithPY.setCarName(testCarName[i]);
            carTypeWithPY.setId(i);
            carTypeWithPY.setCarPinYin(getStringPinYin(testCarName[i]));
            mTestArrCars.add(carTypeWithPY);
        }
        return mTestArrCars;
    }

    /**
     * 为ListView的数据设置拼音首字母，非字母开头的设为#
     *
     * @param date 车型数据
     * @return 设置好首字母的车型数据
     */
    private ArrayList<CarTypeWithPY> filledData(ArrayList<CarTypeWithPY> date) {
        for (int i = 0; i < date.size(); i++) {
            // 取拼音首字母
            String pinyin = date.get(i).getCarPinYin();
            // Takes the first pinyin letter: a name starting with 中 becomes "zhong...", giving
            // "Z". A name starting with a digit keeps that digit from getStringPinYin and gets
            // "#". An empty name gives empty pinyin, and substring then throws
            // StringIndexOutOfBoundsException.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                date.get(i).setSortCarName(sortString.toUpperCase());
            } else {
                date.get(i).setSortCarName("#");
            }
        }
        return date;
    }


    /***
     * 取单个字的拼音
     *
     * @param c 要转换的单个汉字
     * @return 拼音，无对应拼音时为null
     */
    public String getCharacterPinYin(char c) {
        try {
            // pinyin4j returns null for a character that has no Hanyu reading, such as a Latin
            // letter or a digit.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        if (pinyin == null)
            return null;
        // 只取一个发音，如果是多音字，仅取第一个发音
        return pinyin[0];
    }

    /***
     * 取一串汉字的拼音
     *
     * @param chinese 要转换的汉字
     * @return 拼音
     */
    public String getStringPinYin(String chinese) {
        StringBuilder pybf = new StringBuilder();
        // Characters without a reading are copied as they are, so mixed text such as "A中" becomes
        // "Azhong".
        for (int i = 0; i < chinese.length(); i++) {
            String pinyin = getCharacterPinYin(chinese.charAt(i));
            if (pinyin == null) {
                pybf.append(chinese.charAt(i));
            } else {
                pybf.append(pinyin);
            }
        }
        return pybf.toString();
    }

    /**
     * ListView 的点击事件
     */
    @OnItemClick(R.id.carnolist_listview)
    public void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SelectCar02.class);
        carName = ((CarTypeWithPY) parent.getAdapter().getItem(position)).getCarName();
        intent.putExtra("cartype", carName);
        startActivityForResult(intent, 9002);
    }

    @OnClick({R.id.main_top_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_top_left:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is tested here. With carName "X" from the clicked row and "Y"
        // returned, the extra becomes "X Y" with result code 9001.
        if (9002 == resultCode && data != null && data.getStringExtra("carname") != null) {
            String carname = data.getStringExtra("carname");
            Intent intent = new Intent();
            intent.putExtra("carname", carName + " " + carname);
            setResult(9001, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拼音后边首字母的被点击事件
     *
     * @param s 被点击的字母
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            carnolist_listview.setSelection(position);
        }
    }
}
