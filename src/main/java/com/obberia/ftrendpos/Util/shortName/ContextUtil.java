/*
 * Application subclass that also serves as a static helper class. onCreate stores the instance in
 * context and records the screen size and a scale rate; getPath, isConnect, amountCount and moLing
 * read that static context, so they depend on onCreate having run. Text helpers count each
 * character isChineseChar accepts as two display columns (getStringRealLength, mergeString).
 * getFirstLetter and its callers map Chinese characters to initial letters through their GB2312
 * codes. The rest format the current time, check promotion days, round quantities and totals per
 * config entries read through CashierFunc, hide the soft keyboard and show a one-button alert.
 */
package com.obberia.ftrendpos.Util.shortName;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Fragment.CashierFunc;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContextUtil extends Application {
    /**
     * Smaller of the width/1024 and height/768 ratios, set in onCreate; 0 until then.
     */
    private static double rate;
    private static String regEx="[\u4e00-\u9fa5]";//正则表达式字符串：中文的编码范围：“\u4e00”-“\u9fa5”
    private static String tag = "ContextUtil";
    private static int screenHeight;//屏幕高度
    private static int screenWidth;//屏幕宽度

    /**
     * Set in onCreate and null before it, so the static helpers that use it must not run earlier.
     */
    private static ContextUtil context = null;
    /**
     * Ascending boundaries: a code in [li_SecPosValue[i], li_SecPosValue[i+1]) takes
     * lc_FirstLetter[i], so this table holds one entry more than the letter table (24 against 23).
     */
    private static final int[] li_SecPosValue = {1601, 1637, 1833, 2078,
            2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730,
            3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String[] lc_FirstLetter = {"a", "b", "c", "d", "e",
            "f", "g", "h", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
            "t", "w", "x", "y", "z"};
    /**
     * Fallback for matchPinYin: a character found inside an entry's value yields that entry's key.
     */
    private static Map<String, String> exceptWords = new HashMap<String, String>();
    /**
     * Joins str1 and str2 into a line realLength columns wide, with wide characters counting two.
     * If both fit, spaces fill the gap so str2 ends at the right edge: "Tea" and "5.00" with 10
     * give "Tea", 3 spaces and "5.00". Otherwise the concatenation is cut to realLength-1
     * characters, minus one more per wide character in either string: "ABCDEF" and "123456" with
     * 10 give "ABCDEF123".
     */
    public static String mergeString(String str1,String str2,int realLength) {
        String space = "";
        int str1MixNum = 0;
        int str2MixNum = 0;
        int totalMixNum = 0;
        String tempS = "";
        String tempS2 = "";
        String rtnStr = "";
        for(int i = 0;i < str1.length();i++) {
            tempS = str1.substring(i,i+1);
            if(isChineseChar(tempS)) {
                totalMixNum++;
                str1MixNum = str1MixNum + 2;
            }else {
                str1MixNum++;
            }
        }
        for(int i = 0;i < str2.length();i++) {
            tempS2 = str2.substring(i,i+1);
            if(isChineseChar(tempS2)) {
                totalMixNum++;
                str2MixNum = str2MixNum + 2;
            }else {
                str2MixNum++;
            }
        }
        if((str1MixNum + str2MixNum) <= realLength) {
            int loopNum = realLength - str1MixNum - str2MixNum;
            for (int i = 0; i < loopNum; i++) {
                space = space + " ";
            }
            rtnStr = str1 + space +str2;
        }else {
            String tempStr = str1 + str2;
            rtnStr = tempStr.substring(0,realLength-1-totalMixNum);
        }
        return rtnStr;
    }
    /**
     * 获取今天是星期几
     * @return  0   周日
     */
    public static int getWeek() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to 6 with
        // Sunday as 0, the numbering that todayIsAbleForPromotion switches on.
        int w = 0;
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0){
            w = 0;
        }
        return w;
    }
    /**
     * 判断现在是否在优惠时间内
     * @param week 星期
     * @param promotion 优惠实体
     * @return
     */
    public static boolean todayIsAbleForPromotion(int week , Promotion promotion) {
        // A day whose apply flag is not 1 returns false at once. A week value outside 0 to 6
        // matches no case, so only the date range decides.
        boolean rtn = false;
        switch (week) {
            case 0:// 周日
                if (promotion.getApply_to_sun() != 1) return false;
                break;
            case 1:// 周一
                if (promotion.getApply_to_mon() != 1) return false;
                break;
            case 2:// 周二
                if (promotion.getApply_to_tue() != 1) return false;
                break;
            case 3:// 周三
                if (promotion.getApply_to_wed() != 1) return false;
                break;
            case 4:// 周四
                if (promotion.getApply_to_thu() != 1) return false;
                break;
            case 5:// 周五
                if (promotion.getApply_to_fri() != 1) return false;
                break;
            case 6:// 周六
                if (promotion.getApply_to_sat() != 1) return false;
                break;

        }
        // Both dates parse to midnight local time, so the current moment counts from the
        // start of start_date to the end of end_date. A date that fails to parse leaves the
        // result false.
        Date date=new Date();
            String startTime = promotion.getStart_date();
            String endTime = promotion.getEnd_date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date startDate = sdf.parse(startTime);
                Date endDate = sdf.parse(endTime);
                long starttime = startDate.getTime();
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(endDate);
                endCal.add(Calendar.DAY_OF_MONTH, 1);
                long endtime = endCal.getTimeInMillis();
                long nowtime = date.getTime();
                if (nowtime >= starttime&& nowtime < endtime) {// 当前时间在优惠时间内
                    rtn = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return rtn;
    }
    /**
     * 判断字符串是否是汉字
     * @param s 需要判断的字符串
     * @return 是含有汉字则返回true
     */
    public static boolean isChineseChar(String s) {
        // True when s holds a character in the regEx range. Otherwise it is still true when the
        // default charset (UTF-8 on Android) encodes s into more bytes than characters, which
        // catches full-width spaces and any other non-ASCII character. Empty input gives false.
        boolean rtn = false;
        Pattern p=Pattern.compile(regEx);
        Matcher m=p.matcher(s);//判断字符串中是否含有汉字
        if(m.find()) {
            rtn = true;
        }else {
            //解决全角空格和半角空格问题(解决空格分隔符的问题)
            if (s.getBytes().length == s.length()) {
                //只含有半角符号
            }else {
                rtn = true;
            }
        }
        return  rtn;
    }
    /*
     * 获取真实字符串的长度,所谓真实即一个汉字等于两个英文字符的长度
     * 存在英文、数字和汉字混合时带来的麻烦
     */
    public static int getStringRealLength(String eText) {
        // Same width rule as mergeString: "ab中" measures 1+1+2 = 4.
        int endLength = 0;
        String tempS = "";
        for(int i = 0;i < eText.length();i++) {
            tempS = eText.substring(i,i+1);
            if(isChineseChar(tempS)) {
                endLength = endLength + 2;
            }else {
                endLength = endLength + 1;
            }
        }
        return endLength;
    }

    /**
     * 获取系统时间
     */
    public static String getSystemDateTimeWhithOut() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formatted = formatter.format(curDate);
        return  formatted;
    }
    /**
     * 获取系统时间
     */
    public static String getSystemDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formatted = formatter.format(curDate);
        return  formatted;
    }
    /**
     * These getters differ only in pattern; each builds a new SimpleDateFormat per call, in the
     * device locale and time zone, because that class is not thread-safe.
     */
    public static String getSystemTime() {
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formatted = formatterTime.format(curDate);
        return  formatted;
    }
    public static String getSystemDate() {
        SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formatted = formatterDate.format(curDate);
        return  formatted;
    }
    public static String getSystemDateFormat() {
        SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formatted = formatterDate.format(curDate);
        return  formatted;
    }
    public static String getSystemDateNot() {
        SimpleDateFormat formatterDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formatted = formatterDate.format(curDate);
        return  formatted;
    }
    public static String getSystemDateDot(){
        SimpleDateFormat formatterDateDot = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formatted = formatterDateDot.format(curDate);
        return formatted;
    }

    public static double getRate() {
        return rate;
    }

    public static ContextUtil getContext() {
        return context;
    }

    /**
     * Requires onCreate to have set context and external storage to be available to
     * getExternalFilesDir.
     */
    public static String getPath(){
      return  context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * Stores this instance for the static helpers, then measures the default display. Taking the
     * smaller ratio keeps a 1024x768 layout scaled by rate within both sides: 1920x1080 gives
     * 1.875 and 1.40625, so rate is 1.40625.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Log.i("", "---->screenWidth:" + screenWidth + "-->screenHeight:" + screenHeight);
        double wRate = (double)screenWidth/1024;
        double hRate = (double)screenHeight/768;
        if (wRate < hRate){
            rate = wRate;
        }else {
            rate = hRate;
        }
    }
    /**
     * 获得屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 获得屏幕高度
     *
     * @return
     */
    public static int getScreenHeight() {
        return screenHeight;
    }
    /**
     * 取汉字的首字母
     *
     * @param str
     * @return
     */
    public static String getPinYinHeadChar(String str) {
        // Characters that resolve to "?" are left out rather than appended.
        String pinyinAll = "";
        for (int i = 0; i <= str.length() - 1; i++) {
            String pinyin =  getFirstLetter(str.substring(i, i+1));
            if(pinyin.equals("?")){
                continue;
            }
            pinyinAll = pinyinAll + pinyin;
        }
        return pinyinAll;
    }
    /**
     * Unlike getPinYinHeadChar, keeps "?" results. Phrases in g_exceptWords are replaced by their
     * letters first, e.g. "重庆" becomes "cq". Those ASCII letters then come back unchanged from
     * getFirstLetter, because a single-byte character is returned as itself.
     */
    public static String getAllFirstLetter(String _str) {
        if (_str == null || _str.trim().length() == 0) {
            return "";
        }
        // 特殊读音词组的支持，如：重庆的重读zhong4，音乐的乐读yue4
        // 格式为 词组|首字母，多个之间以", "分隔
        final String g_exceptWords = "重庆|cq, 音乐|yy";

            // Each "phrase|letters" pair is split on [|], because a bare | is regex alternation.
            String[] ss = g_exceptWords.split(", ");
            for (String s : ss) {
                String[] chinese = s.split("[|]");
               if(_str.indexOf(chinese[0])!=-1){
                   _str=_str.replace(chinese[0],chinese[1]);
               }
            }
        String tempStr = "";
        for (int i = 0; i < _str.length(); i++) {
                tempStr = tempStr + getFirstLetter(_str.substring(i, i+1));
            }
        return tempStr;
    }
    // 获取单个首字母
    public static String getFirstLetter(String chinese) {
        // Expects one character; callers pass substring(i, i+1).
        if (chinese == null ||chinese.trim().length() == 0) {
            return "";
        }
        int li_SectorCode;
        int li_PositionCode;
        int li_SecPosCode;
        String s;
        String chineseTemp=chinese;
        // Encoding to GB2312 and decoding as ISO8859-1 turns each GB2312 byte into one char of the
        // same value. A two-byte character therefore becomes a two-char string, while ASCII stays
        // one char and falls through unchanged.
        chinese = conversionStr(chinese, "GB2312", "ISO8859-1");
        s = chinese;
        if (chinese.length() > 1) // 判断是否为汉字
        {
            li_SectorCode = chinese.charAt(0); // 汉字区码
            li_PositionCode = chinese.charAt(1); // 汉字位码
            // Subtracting 160 from each byte gives sector and position, and the code is sector*100
            // + position. A code of 1700, for example, lies in [1637, 1833) and yields
            // lc_FirstLetter[1], "b".
            li_SectorCode = li_SectorCode - 160;
            li_PositionCode = li_PositionCode - 160;
            li_SecPosCode = li_SectorCode * 100 + li_PositionCode; // 汉字区位码
            if (li_SecPosCode > 1600 && li_SecPosCode < 5590) {
                for (int i = 0; i < 23; i++) {
                    if (li_SecPosCode >= li_SecPosValue[i]
                            && li_SecPosCode < li_SecPosValue[i + 1]) {
                        s = lc_FirstLetter[i];
                        break;
                    }
                }
            } else // 非汉字字符,如图形符号或ASCII码
            {
                s = matchPinYin(chinese);
            }
        }

        // A "?" result, from matchPinYin or from input that encodes to a single "?" byte, gets one
        // more lookup on the untouched input.
        if (s.equals("?")) {
            s = matchPinYin(chineseTemp, false);
        }
        return s;
    }
    /**
     * Looks at the first character only and returns the key of the first exceptWords entry whose
     * value contains it; HashMap order decides when several match. When nothing matches, the
     * character stays unchanged and "?" is returned. needConvert undoes getFirstLetter's ISO8859-1
     * view.
     */
    private static String matchPinYin(String chinese, boolean needConvert) {
        String chineseTemp = chinese;
        if (needConvert) {
            chinese = conversionStr(chinese, "ISO8859-1", "GB2312");
        }
        chinese = chinese.substring(0, 1);
        for (Map.Entry<String, String> letterSet : exceptWords.entrySet()) {
            if (letterSet.getValue().indexOf(chinese) != -1) {
                chinese = letterSet.getKey();
                break;
            }
        }
        if (chineseTemp.equals(chinese)) {
            // 未匹配到时返回"?"
            chinese = "?";
        }
        return chinese;
    }
    private static String matchPinYin(String chinese) {
        return matchPinYin(chinese, true);
    }
    /**
     * 字符串编码转换
     *
     * @param str
     *            ：要转换的字符串
     * @param charsetName
     *            ：原来的编码
     * @param toCharsetName
     *            ：转换后的编码
     * @return 经过编码转换后的字符串
     */
    private static String conversionStr(String str, String charsetName,
                                        String toCharsetName) {
        // If a charset name is unsupported, the input comes back unchanged.
        try {
            str = new String(str.getBytes(charsetName), toCharsetName);
        } catch (UnsupportedEncodingException ex) {
            System.out.println("字符串编码转换异常：" + ex.getMessage());
        }
        return str;
    }
    /**
     * Flattens all values into one string by removing the brackets, commas and spaces, then prints
     * each character found more than once. The message is printed once per occurrence, so a
     * character appearing twice prints two lines.
     */
    private static void findRepeatWord(Map<String, String> wordsMap) {
        String words = wordsMap.values().toString().replaceAll("[,  ]", "");
        words = words.substring(1, words.length() - 1);// 去掉首尾的方括号
        for (char word : words.toCharArray()) {
            int count = findStr2(words, String.valueOf(word));
            if (count > 1) {
                System.out.println("汉字：【" + word + "】出现了" + count + "次！");
            }
        }
    }

    /**
     * keyword is compiled as a regular expression, and non-overlapping matches are counted.
     */
    private static int findStr2(String srcText, String keyword) {
        int count = 0;
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(srcText);
        while (m.find()) {
            count++;
        }
        return count;
    }
    /**
     *关闭键盘事件
     */
    public static void closeBoard(Context mcontext) {
        // isActive skips the call when no view is active in the input method; toggleSoftInput
        // flips the current visibility.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            // 隐藏软键盘
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     *关闭键盘事件
     */
    public static void hideSystemKeyBoard(Context mcontext,View v) {
        // v must be attached; its window token names the window whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }
    /**
     *判断字符串是否全为数字
     * 	@return 全为数字返回 true,否则返回 false
     */
    public static boolean isNum(String str) {
        // An empty string returns true because the loop never runs. Signs and decimal points
        // return false, e.g. "12.5".
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
    /**
     *格式化数字小数点操作
     */
    public static String toTwoFloat(String s) {
        // Empty gives "" and zero gives "0.00". Other values are parsed as float, widened to
        // double and given two decimals, so "3.5" becomes "3.50". Non-numeric text throws
        // NumberFormatException.
        if (s.length() < 1) {
            return "";
        }else if (Float.parseFloat(s) == 0){
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00");//保留2位小数
        BigDecimal b1 = new BigDecimal(Double.toString(Float.valueOf(s)));
        return df.format(b1.doubleValue());
    }
    /**
     *按配置格式化数量的小数位数
     */
    public static String amountCount(String s) {
        // Reads the amountCount config on each call. "0", "1" and "2" select 1, 2 and 3 decimals
        // through String.format, which rounds half up: "2.25" under "0" gives "2.3". A missing
        // entry or any other value gives three decimals through DecimalFormat. Zero returns "0.00"
        // in every branch.
        PosConfig posConfig = new CashierFunc(context).selectConfigData("amountCount");
        if(posConfig!=null&&posConfig.getConfig().equals("0")){
            if (s.length() < 1) {
                return "";
            }else if (Float.parseFloat(s) == 0){
                return "0.00";
            }
            BigDecimal b1 = new BigDecimal(Float.parseFloat(s));
            return String.format("%.1f",b1.floatValue());
        }else if(posConfig!=null&& posConfig.getConfig().equals("1")){
            if (s.length() < 1) {
                return "";
            }else if (Float.parseFloat(s) == 0){
                return "0.00";
            }
            BigDecimal b1 = new BigDecimal(Float.parseFloat(s));
            return String.format("%.2f",b1.floatValue());
        }else if(posConfig!=null&& posConfig.getConfig().equals("2")){
            if (s.length() < 1) {
                return "";
            }else if (Float.parseFloat(s) == 0){
                return "0.00";
            }
            BigDecimal b1 = new BigDecimal(Float.parseFloat(s));
            return String.format("%.3f",b1.floatValue());
        }
        if (s.length() < 1) {
            return "";
        }else if (Float.parseFloat(s) == 0){
            return "0.00";
        }
        BigDecimal b1 = new BigDecimal(Float.parseFloat(s));
        DecimalFormat df = new DecimalFormat("#0.000");//保留3位小数
        return df.format(b1.floatValue());
    }
    /*
    * 抹零操作
    * */
    public static float moLing(float old){
       // moLingJD picks the unit ("0" tenths, "1" whole units, "2" tens, "3" hundreds) and
       // moLingGZ the rule ("0" round, "1" drop, "2" up). Both entries must exist for non-zero
       // input, since getConfig is called on them unchecked. An unknown unit keeps two decimals.
       float result;
        if(old==0){
            result=Float.parseFloat(toTwoFloat(old+""));
        }else{
            PosConfig posConfig = new CashierFunc(context).selectConfigData("moLingJD");
            PosConfig posConfigGZ = new CashierFunc(context).selectConfigData("moLingGZ");
            if(posConfig.getConfig().equals("0")){
                BigDecimal bd=new BigDecimal(old+"");
                if(posConfigGZ.getConfig().equals("0")){//四舍五入
                    // ".#" rounds to one decimal half-even, and 0.1 is added only when old is
                    // still 0.05 or more above c. For example, 12.34 gives c 12.3, so the result
                    // is 12.3; 12.36 formats to 12.4 and stays there.
                    DecimalFormat decimalFormat=new DecimalFormat(".#");
                    double c=Double.parseDouble(decimalFormat.format(old));
                    if((old-c)>=0.05){
                        result=(float) (c+0.1);
                    }else{
                        result=(float)c;
                    }
                }else if(posConfigGZ.getConfig().equals("1")){//舍去
                    result=Float.parseFloat(toTwoFloat(bd.setScale(1, BigDecimal.ROUND_DOWN).floatValue()+""));
                }else if(posConfigGZ.getConfig().equals("2")){//进一
                    // Keeps an amount already at one decimal; otherwise truncates and adds 0.1, so
                    // 12.31 becomes 12.4.
                    if((old-Float.parseFloat(toTwoFloat(bd.setScale(1, BigDecimal.ROUND_DOWN).floatValue()+"")))==0){
                        result=Float.parseFloat(toTwoFloat(bd.setScale(1, BigDecimal.ROUND_DOWN).floatValue()+""));
                    }else{
                        result=Float.parseFloat(toTwoFloat((bd.setScale(1, BigDecimal.ROUND_DOWN).floatValue()+0.1)+""));
                    }
                }else{//舍去
                    result=Float.parseFloat(toTwoFloat(bd.setScale(1, BigDecimal.ROUND_DOWN).floatValue()+""));
                }
            }else if(posConfig.getConfig().equals("1")){
                // Round gives 12.5 → 13 and 12.4 → 12; drop gives 12; up gives 12.01 → 13 but 12.0
                // → 12.
                int oldI=(int)old;
                BigDecimal bd=new BigDecimal(old+"");
                if(posConfigGZ.getConfig().equals("0")){//四舍五入
                     if((old-oldI)>=0.5){
                         result=oldI+1;
                     }else{
                         result=oldI;
                     }
                }else if(posConfigGZ.getConfig().equals("1")){//舍去
                    result=oldI;
                }else if(posConfigGZ.getConfig().equals("2")){//进一
                    if((old-oldI)==0){
                        result=oldI;
                    }else{
                        result=oldI+1;
                    }
                }else{//取整
                    result=(int)old;
                }
            }else if(posConfig.getConfig().equals("2")){
                int oldI=(int)old;
                BigDecimal bd=new BigDecimal(old+"");
                if(posConfigGZ.getConfig().equals("0")){//四舍五入
                    // For 47.3, c is 40 and oldI is 47; 47 − 40 ≥ 5, so 47 + 10 − 7 = 50. 43 gives
                    // 40, drop gives 47.3 → 40, and up gives 41 → 50.
                    float c=old-old%10;
                    if((oldI-c)>=5){
                        result=Float.parseFloat(toTwoFloat((oldI+10-(oldI%10))+""));
                    }else{
                        result=Float.parseFloat(toTwoFloat(c+""));
                    }
                }else if(posConfigGZ.getConfig().equals("1")){//舍去
                    result=Float.parseFloat(toTwoFloat((old-old%10)+""));
                }else{//进一
                    result=Float.parseFloat(toTwoFloat((old%10==0?old:oldI+10-(oldI%10))+""));
                }
            }else if(posConfig.getConfig().equals("3")){
                // Up to 100: round gives 63 → 100 and 42 → 0; up gives 42 → 100; drop returns old
                // at two decimals.
                if(old<=100){
                    int oldI=(int)old;
                    BigDecimal bd=new BigDecimal(old+"");
                    if(posConfigGZ.getConfig().equals("0")){//四舍五入
                        float c=old-old%100;
                        if((oldI-c)>=50){
                            result=Float.parseFloat(toTwoFloat((oldI+100-(oldI%100))+""));
                        }else{
                            result=Float.parseFloat(toTwoFloat(c+""));
                        }
                    }else if(posConfigGZ.getConfig().equals("1")){//舍去
                        result=Float.parseFloat(toTwoFloat(old+""));
                    }else{//进一
                        result=Float.parseFloat(toTwoFloat((old%100==0?old:oldI+100-(oldI%100))+""));
                    }
                }else{
                    int oldI=(int)old;
                    BigDecimal bd=new BigDecimal(old+"");
                    // Above 100, round works on the last whole digit toward tens (247.8 → 250, 243
                    // → 240). Drop cuts to hundreds (→ 200), and up goes to the next hundred (→
                    // 300).
                    if(posConfigGZ.getConfig().equals("0")){//四舍五入
                        float c=(int)Math.floor(old);
                        if((c%10)>=5){
                            result=Float.parseFloat(toTwoFloat((oldI+10-(oldI%10))+""));
                        }else{
                            result=Float.parseFloat(toTwoFloat(c-(c%10)+""));
                        }
                    }else if(posConfigGZ.getConfig().equals("1")){//舍去
                        float c=(int)Math.floor(old);
                        result=Float.parseFloat(toTwoFloat(c-(c%100)+""));
                    }else{//进一
                        result=Float.parseFloat(toTwoFloat((old%100==0?old:oldI+100-(oldI%100))+""));
                    }
                }
            }else{
                result=Float.parseFloat(toTwoFloat(old+""));
            }
        }
        return result;
    }
    /**
     *按配置（amountCount）的小数位数四舍五入菜品数量：0 为 1 位，1 为 2 位，其余为 3 位
     */
    public static float formatDishAmount(float amount, Context ctx) {
        // Rounding the float's decimal string keeps its printed value: 1.15 under "0" becomes 1.2,
        // whereas its binary expansion 1.1499… would give 1.1.
        PosConfig posConfig = new CashierFunc(ctx).selectConfigData("amountCount");
        int scale = 3;
        if (posConfig != null && "0".equals(posConfig.getConfig())) {
            scale = 1;
        } else if (posConfig != null && "1".equals(posConfig.getConfig())) {
            scale = 2;
        }
        return new BigDecimal(amount + "").setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    /**
     *金额四舍五入保留2位小数
     */
    public static String setupDouble(String s) {
        // Works on the exact decimal text, so "2.345" rounds half up to "2.35". Non-numeric text
        // throws NumberFormatException.
        return new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
    /**
     *四舍五入保留3位小数
     */
    public static String setupDoubleThree(String s) {
        return new BigDecimal(s).setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
    /**
     *时间（yyyy-MM-dd ...）是否为今天
     */
    public static boolean isToday(String time) {
        // Only the leading yyyy-MM-dd is compared with today's local date; null or another format
        // gives false.
        return time != null && time.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }
    /**
     *只有一个确定按钮的提示框，context 为当前 Activity
     */
    public static void showUIAlertNormal(String content, Context context) {
        // The cast requires an Activity, whose fragment manager shows the dialog.
        final Activity activity = (Activity) context;
        final UIAlertView builder = UIAlertView.newInstance();
        builder.setContent("提示", content, "", "确定");
        builder.setType(1);
        builder.setListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onStop();
            }
        });
        // JavaScriptHandler calls this from the WebView's bridge thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show(activity.getFragmentManager(), "UIAlertNormal");
            }
        });
    }
    /**
     * 监测网络是否连接
     */
    public static boolean isConnect() {
        // 获得网络连接服务
        boolean connected = false;
        // Returns true as soon as any network from getAllNetworkInfo is CONNECTED.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if(null !=cm){
            NetworkInfo[] nw = cm.getAllNetworkInfo();
            if(null != nw){
                for(NetworkInfo info :nw){
                    if(info.getState()== NetworkInfo.State.CONNECTED){
                        connected = true;
                        Log.e("wififffffffff",info.getSubtypeName());
                        break;
                    }
                }
            }
        }
        return connected;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class. Codes
     * 1–3 set the status text. Any other what value logs the text kept in the message field from
     * the previous call, or "" at first.
     */
    public static Handler PrintTextHandler = new Handler(){
        private String message = "";
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    message = "连接成功";
                    break;
                case 2:
                    message = "未知IP";
                    break;
                case 3:
                    message = "连接异常";
                    break;
            }
            Log.e("handle",message);
        }
    };
}
