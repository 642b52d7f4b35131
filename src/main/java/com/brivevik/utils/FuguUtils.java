/*
 * Static helpers used across the app: element-wise int array comparison, min and max for four
 * numeric types, path patching, fixed-length string splitting, truncating millisecond timestamps
 * to the start of a day, week or month in local time, random picking without repeats, and PNG
 * encoding of a Bitmap. The methods are independent of one another; the only shared state is the
 * Random used by both randomItem overloads.
 */
package com.brivevik.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class FuguUtils {
 /**
  * Both randomItem overloads draw from this one generator, and since it is public, other callers
  * advance the same sequence.
  */
 public static final Random random = new Random();



private static final char Head_IHDR[] = {'I', 'H', 'D', 'R'};
private static final char Head_PLTE[] = {'P', 'L', 'T', 'E'};
private static final char Head_IDAT[] = {'I', 'D', 'A', 'T'};
private static final char Head_IEND[] = {'I', 'E', 'N', 'D'};

 /**
  * Returns true only when both arrays have the same length and every index holds the same value,
  * so two empty arrays compare equal; it returns false at the first mismatch.
  */
 public static boolean comIntArray(int[] a1, int[] a2)
 {
 boolean result = false;
 if (a1.length == a2.length)
 {
    for (int i = 0; i < a1.length; i++)
    {   if (a1[i] != a2[i])
          return result;
    }
    result = true;
 }
 return result;
 
 }
 // max
 public static int maxInt (int paramA, int paramB)
 {
 return paramA > paramB ? paramA : paramB;
 
 }
 // min
 public static int minInt (int paramA, int paramB)
 {
 return paramA < paramB ? paramA : paramB;
 
 }
 // max
 public static float maxFloat (float paramA, float paramB)
 {
 return paramA > paramB ? paramA : paramB;
 
 }
 // min
 public static float minFloat(float paramA, float paramB)
 {
 return paramA < paramB ? paramA : paramB;
 
 }

 // max
 public static double maxDouble (double paramA, double paramB)
 {
 return paramA > paramB ? paramA : paramB;
 
 }
 // min
 public static double minDouble(double paramA, double paramB)
 {
 return paramA < paramB ? paramA : paramB;
 
 }
 // max
 public static long maxLong (long paramA, long paramB)
 {
 return paramA > paramB ? paramA : paramB;
 
 }
 // min
 public static long minLong(long paramA, long paramB)
 {
 return paramA < paramB ? paramA : paramB;
 
 }
 

 /**
  * 路径中没有 "sdcard" 时，在 "/Android" 之前插入 "/sdcard"
  */
  public static String getSDCardFileSystem(String path)
  {
     
      // Only paths containing no "sdcard" are changed, so "/data/Android/x" becomes
      // "/data/sdcard/Android/x".
      if(path.indexOf("sdcard") == -1)
      {
          StringBuffer sb = new StringBuffer(path);
          sb.insert(path.indexOf("/Android"), "/sdcard");
          path = sb.toString();
      }
      return path;
  }
  
  
/**
 * Cuts str into consecutive pieces of subStringLength characters, with the last piece holding the
 * remainder: "abcdefg" with 3 gives "abc", "def" and "g", and an empty string gives an empty
 * Vector.
 */
public static Vector<String> spiltString(String str, int subStringLength)
{
    
    StringBuffer strBuffer = new StringBuffer(str);
    Vector<String> spiltStr = new Vector<String>();

    while (strBuffer.length() != 0) {
        if (strBuffer.length() <= subStringLength) {
            spiltStr.add(strBuffer.substring(0, strBuffer.length()));
            break;
        }
        else {
            spiltStr.add(strBuffer.substring(0, subStringLength));
            strBuffer.delete(0, subStringLength);
        }
    }
    return spiltStr;
}


/*
 * 返回本周第一天 00:00:00 的时间戳，以 getFirstDayOfWeek() 的后一天为一周的开始
 */
 public static long getWeekFirstDay(long time)
 {
    
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis(time);
    date.set(Calendar.HOUR_OF_DAY, 0); // to 00:00:00
    date.set(Calendar.MINUTE, 0);
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
    // Steps back one day at a time until DAY_OF_WEEK is the day after getFirstDayOfWeek(); with
    // Sunday (1) as the first day, a Wednesday (4) or a Sunday lands on Monday (2).
    while (date.get(Calendar.DAY_OF_WEEK) != (date.getFirstDayOfWeek() % 7 + 1)) // 周一设置为本周第一天
    {
        date.add(Calendar.DAY_OF_MONTH, -1);
    }
    return date.getTimeInMillis();
 }
 
 /**
  * Truncates to midnight in the default time zone and locale picked up by Calendar.getInstance().
  */
 public static long getStartOfDay(long time)
 {
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis(time);
    date.set(Calendar.HOUR_OF_DAY, 0); // to 00:00:00
    date.set(Calendar.MINUTE, 0);
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
    return date.getTimeInMillis();
 }
 
 /**
  * Returns local midnight on day 1 of the month containing time.
  */
 public static long getMonthDay(long time)
 {
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis(time);
    date.set(Calendar.DAY_OF_MONTH, 1); // 初始化天为1
    date.set(Calendar.HOUR_OF_DAY, 0); // to 00:00:00
    date.set(Calendar.MINUTE, 0);
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
    return date.getTimeInMillis();
 }
 
 /**
  * Fills intArr with distinct values from 0 to allItem-1 in random order, so allItem must be at
  * least intArr.length.
  */
 public static void  randomItem(int[] intArr, int allItem)
 {
    ArrayList<Integer> item  = new ArrayList<Integer> ();
    for (int i=0; i<allItem; i++)
        item.add(new Integer(i));
    randomItem(intArr, item);
 }
 
 public static ArrayList<Integer>  randomItem(int[] intArr, ArrayList<Integer> item)
 {
    for (int i=0; i<intArr.length; i++) {
        // Masking the sign bit keeps the value non-negative before the modulo, so rand always lies
        // in 0..size-1.
        int rand =(random.nextInt() & 0x7FFFFFFF) % item.size();
        intArr[i] = item.get(rand).intValue();
        // Removing the picked entry prevents repeats; with five items and three slots, two entries
        // are left in the returned list.
        item.remove(rand);
    }
    return item;
 }
 
 public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value of 100 has no effect; compression must finish before
    // recycle releases the pixels below.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    if (needRecycle) {
        bmp.recycle();
    }
    
    byte[] result = output.toByteArray();
    try {
        output.close();
    } catch (Exception e) {
        e.printStackTrace();
    }
    
    return result;
 }
 
 
}
