/*
 * Converts between epoch timestamps, Date objects and date strings, using the default time zone
 * and mostly the yyyy-MM-dd shape. It also does calendar arithmetic: previous or next day, ages,
 * nights between two dates, month lengths, and dates in a range that fall on chosen weekdays.
 * Every method is static. formatDate, parseDate and getAge each replace the shared format field
 * before using it; the other methods build their own formatter or Calendar. The weekday filter
 * chains getDates through weekForNum, getWeekNum and dayForWeek, which must agree on a numbering
 * of 0 for Sunday up to 6 for Saturday.
 */
package com.melneza.weilv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

	/**
	 * Shared by formatDate, parseDate and getAge; each one assigns a new formatter here before
	 * using it, so no pattern carries over between calls.
	 */
	private static SimpleDateFormat format;

	public static void main(String[] args) {
		// Sample run: prints every Monday, Tuesday and Sunday from 2013-04-01 to 2014-04-14.
		getDates("2013-04-01","2014-04-14","星期一|星期二|星期日");
	}
	
	/**
	 * 毫秒转时间，固定格式返回年月日
	 */
	public static String MillisecondToDate(long d) { 		
		Date date = new Date(d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String datetime = sdf.format(date); 
		return datetime; 
	}
	
	/**
	 * 秒转时间
	 * @param d
	 * @return
	 */
	public static String SecondToDate(long d) { 		
		// d is in seconds and is scaled to milliseconds; for example 86400 formats as the day
		// after the epoch date in the local zone.
		Date date = new Date(1000l * d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String datetime = sdf.format(date); 
		return datetime; 
	}
	
	/**
	 * 秒转时间,时间格式：年月日
	 * @param d
	 * @return
	 */
	public static String SecondToDateNianYueRi(long d) { 		
		Date date = new Date(1000l * d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String datetime = sdf.format(date); 
		return datetime; 
	}
	
	/**
	 * 秒转时期，只返回小时+分钟
	 * @param d
	 * @return
	 */
	public static String SecondToTime(long d) { 		
		Date date = new Date(1000l * d);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String datetime = sdf.format(date); 
		return datetime; 
	}

	/**
	 * 获取当前时间转化成秒
	 * @return
	 */
	public static long TimeToSecond(){
		// The result counts seconds since local midnight, not since the epoch; for example
		// 13:05:30 gives 13*3600+5*60+30 = 47130.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        //设置日期格式 
		String s= df.format(new Date());
		String[] my = s.split(" ");
		String time = my[1];
		String[] ks = time.split(":");
		long h = Long.parseLong(ks[0]);
		long m = Long.parseLong(ks[1]);
		long m1 = Long.parseLong(ks[2]);
		long zong = h*3600+m*60+m1;
		return zong;
	}
	/**
	 * 秒转时间，固定格式返回年月日时分
	 * @param d
	 * @return
	 */
	public static String getyyyMMddHHmm(long d) { 		
		Date date = new Date(1000l * d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String datetime = sdf.format(date); 
		return datetime; 
	}
	
	/**
	 * 功能描述：格式化日期
	 * 
	 * @param formatStr
	 *           格式
	 * @param date
	 *           需要格式化的日期
	 * @return
	 */
	public static String formatDate(String formatStr, Date date) {
		format = new SimpleDateFormat(formatStr);
		return format.format(date);
	}
	
	
	/**
	 * 功能描述：日期解析
	 * @param formatStr
	 * @param dateStr
	 * @return
	 */
	public static Date parseDate(String formatStr,String dateStr){
		// The result is null when dateStr does not match formatStr, because the ParseException is
		// swallowed.
		format = new SimpleDateFormat(formatStr);
		Date date = null;
		try {
			 date = format.parse(dateStr);
		} catch (ParseException e) {
		
		}
		 
		return date;
	}
	/**
	 * 365 days in milliseconds; the int product 86,400,000 fits in an int before the long
	 * multiply, giving 31,536,000,000.
	 */
	private final static long yearMillsecond = 1000*60*60*24*365l;

	/** 到 now 时还不满 years 周岁：生日起算 years 年后的那一刻晚于 now（月和日都算） */
	public static boolean isYoungerThan(Date birth, Date now, int years) {
		Calendar c = Calendar.getInstance();
		c.setTime(birth);
		// Calendar.add pins the day to the end of a shorter month, so a birth date of 2000-02-29
		// plus 18 years becomes 2018-02-28.
		c.add(Calendar.YEAR, years);
		return c.getTime().after(now);
	}

	/**
	 * 功能描述：获取年龄
	 * @param birth
	 * @return
	 */
	public static String getAge(String birth) {
		// A birth string starting with "0", such as a placeholder like 0000-00-00, yields an empty
		// age.
		if (birth.startsWith("0")) {
			return "";
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd");

			String age = "";
			try {
				// The age is the elapsed milliseconds divided by a fixed 365-day year and
				// truncated to whole years. An unparsable birth string leaves the result "".
				age = String.valueOf( (new Date().getTime() - format.parse(birth).getTime())/ yearMillsecond);
			} catch (ParseException e) {
			}

			return age;
		}

	}
	
	
	/**
	 * 
	 * @param dateFrom
	 * @param dateEnd
	 * @param week_temp
	 * 从dateFrom到dateEnd的遍历,判断条件是星期是否为temp
	 * @return 符合条件的日期String
	 */
	public static String[] getDates(String dateFrom, String dateEnd,String week_temp){
		long perDayMilSec = 1000 * 60 * 60 * 24l;
		List<String> dateList = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    // For example "星期一|星期二|星期日" becomes "120": one digit per weekday name.
	    String week = weekForNum(week_temp); //temp星期
		try {
			// Starts one day before dateFrom because the loop adds a day before its first check,
			// so dateFrom itself is the first date tested.
			String s = sdf.format(sdf.parse(dateFrom).getTime() - perDayMilSec);
			while(true){
				// Parsing the formatted string each time snaps the value back to local midnight
				// before the next day is added.
				long time = sdf.parse(s).getTime() + perDayMilSec;
				Date date = new Date(time);
				s = sdf.format(date);
				// Plain string comparison orders dates correctly only because both sides use the
				// zero-padded yyyy-MM-dd form. The loop ends on the first day past dateEnd.
				if(s.compareTo(dateEnd)>0)break;
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 matches getWeekNum; a
				// Monday gives 2-1 = 1, which is found in "120".
				Integer w = dayForWeek(date) - 1; //当前日期的星期
				if(week.indexOf(w.toString())!=-1){
					System.out.println(s);
					dateList.add(s);
				}
			}		
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String[] a = new String[dateList.size()];
		dateList.toArray(a);
		return a;
	} 
 
	 /**
	   * 根据日期 找到对应日期的 星期
	   */
	  public static Integer dayForWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Returns the Calendar constants: 1 for Sunday through 7 for Saturday.
		return c.get(Calendar.DAY_OF_WEEK);
	  }
	  
	  public static String weekForNum(String a){
		  String str = "";
		  // Without a "|" the whole string is read as a single weekday name.
		  if(a.indexOf("|")!=-1){
			  String[] str1 = a.split("\\|");
			  for(int i=0;i<str1.length;i++){   
				  str += getWeekNum(str1[i]).toString();
			  }
			  return str;
		  }else{
			  str = getWeekNum(a).toString();
			  return str;
		  }
	  } 
	  
		public static Integer getWeekNum(String a) {
			// Stays -1 for any name that is neither a listed Chinese nor an English weekday.
			Integer week_num = -1;
			if ("星期日".equals(a)|| "Sunday".equals(a))
				week_num = 0;
			else if ("星期一".equals(a)|| "Monday".equals(a))
				week_num = 1;
			else if ("星期二".equals(a)|| "Tuesday".equals(a))
				week_num = 2;
			else if ("星期三".equals(a)|| "Wednesday".equals(a))
				week_num = 3;
			else if ("星期四".equals(a)|| "Thursday".equals(a))
				week_num = 4;
			else if ("星期五".equals(a)|| "Friday".equals(a))
				week_num = 5;
			else if ("星期六".equals(a)|| "Saturday".equals(a))
				week_num = 6;
			return week_num;
		}
	  
	  /**
	   * 
	   * @param second  10位数的时间戳
	   * @return  标准时间
	   */
		public static Date getTimestamp_second(String second) {
			// Expects whole seconds, for example a 10-digit value. Non-numeric text throws
			// NumberFormatException.
			return new Date((Long.valueOf(second).longValue()) * 1000);
		}
		
		/**
		 * 获得某一周中，某一天的时间
		 * @param ms
		 * @return
		 */
		public static Date getDayThisWeek(long ms,int week){
			Calendar calendar =   Calendar.getInstance();   
			calendar.setTimeInMillis(ms);
			// week uses the Calendar constants (1 = Sunday). The result stays in the same week as
			// ms, as bounded by the locale's first day of week, and keeps the time of day from ms.
			calendar.set(Calendar.DAY_OF_WEEK, week); 
			Date d =calendar.getTime();
			return d;
		}
		
		/**
		 * 通过ms获取日期
		 * @param ms
		 * @return
		 */
		public static Date getDayByMs(long ms){
			Calendar calendar =   Calendar.getInstance();   
			calendar.setTimeInMillis(ms);
			Date d =calendar.getTime();
			return d;
		}
		
		/**
		 * 得到指定日期的前一天
		 * @param date_str   2013-04-24
		 * @return
		 */
		public static String getBeforeDay(String date_str) {
			int year = Integer.parseInt(date_str.split("-")[0]);
			int month = Integer.parseInt(date_str.split("-")[1]);
			int date = Integer.parseInt(date_str.split("-")[2]);
			Calendar cl = Calendar.getInstance();
			// Only year, month and day are set, so the time of day is still the current one; month
			// is 1-based in the input and 0-based in Calendar.
			cl.set(year, month - 1, date);

			int day = cl.get(Calendar.DATE);
			// The lenient Calendar rolls DATE 0 back into the previous month; 2013-03-01 becomes
			// 2013-02-28 and 2013-01-01 becomes 2012-12-31.
			cl.set(Calendar. 
					DATE, day - 1);
			year = cl.get(Calendar.YEAR);
			month = cl.get(Calendar.MONTH) + 1;
			day = cl.get(Calendar.DATE);
			// Month and day below 10 are zero-padded, so the output keeps the yyyy-MM-dd shape of
			// the input.
			if(day<10 && month<10)
				return year + "-" + "0" + month + "-" + "0" + day;
			else if(month<10)
				return year + "-" + "0" + month + "-" + day;
			else if(day<10)
				return year + "-" + month + "-" + "0" + day;
			else
				return year + "-" + month + "-" + day;
		}
		
		/**
		 * 返回指定日期的后一天
		 * @param date_str
		 * @return
		 */
		public static String getAfterDay(String date_str) {
			int year = Integer.parseInt(date_str.split("-")[0]);
			int month = Integer.parseInt(date_str.split("-")[1]);
			int date = Integer.parseInt(date_str.split("-")[2]);
			Calendar cl = Calendar.getInstance();
			cl.set(year, month - 1, date);

			int day = cl.get(Calendar.DATE);
			// DATE past the month's end rolls forward; 2013-12-31 becomes 2014-01-01.
			cl.set(Calendar.DATE, day + 1);
			year = cl.get(Calendar.YEAR);
			month = cl.get(Calendar.MONTH) + 1;
			day = cl.get(Calendar.DATE);
			if(day<10 && month<10)
				return year + "-" + "0" + month + "-" + "0" + day;
			else if(month<10)
				return year + "-" + "0" + month + "-" + day;
			else if(day<10)
				return year + "-" + month + "-" + "0" + day;
			else
				return year + "-" + month + "-" + day;
		}
		
		public static String getWeekday(String date){
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
			// "E" gives the short weekday name in the default locale.
			SimpleDateFormat sdw = new SimpleDateFormat("E");
			Date d = null;
			try {
				d = sd.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String weekday = sdw.format(d);
			return weekday;
		}
		
		/**
		 * 获取月日
		 * @param str 2013-06-21
		 * @return
		 */
		public static String getMonthAndDay(String str){
			// "2013-06-21" gives "06-21"; the year part is dropped.
			String month = str.split("-")[1];
			String day = str.split("-")[2];
			return month + "-" + day;
		}
		
		public static String getHourAndMin(String str){
			// "12:30:45" gives "12:30"; the input needs at least one colon.
			String hour = str.split(":")[0];
			String min = str.split(":")[1];
			return hour + ":" + min;
		}
		
		/**
		 * 获取证件类型名称
		 * @param i
		 * @return
		 */
		public static String getCredName(int i){
			String str = "";
			// Only codes 0, 1, 4, 5 and 9 have a name; any other code returns "".
			switch(i){
			case 0:
				str = "身份证";
				break;
			case 1:
				str = "护照";
				break;
			case 4:
				str = "港澳通行证";
				break;
			case 5:
				str = "台胞证";
				break;
			case 9:
				str = "其他";
				break;
			}
			return str;
		}
		
		/**
		 * 根据两天计算入住离店间隔晚数
		 * @param endDate  离店时间
		 * @param startDate  入住时间
		 * @return
		 */
		public static String getNumsByTwoDays(String endDate, String startDate){
			try {
				// Only month and day are parsed, so both dates get the same default year; an end
				// before the start is taken as the next year. e.g.
				// 06-23 minus 06-21 -> "2晚". Hours and minutes are only printed.
				SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
				Date d1 = formatter.parse(endDate);
				Date d2 = formatter.parse(startDate);
				long diff = d1.getTime() - d2.getTime();
				// For example an end of 01-02 and a start of 12-31 both parse in the same default
				// year. That gives -363 days, and adding 365 days turns it into 2 nights.
				if (diff < 0)
					diff += yearMillsecond;
				// Integer division truncates, so only whole days count as nights.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
				long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
						/ (1000 * 60);
				System.out.println(days + "天" + hours + "小时" + minutes + "分");
				return days + "晚";
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "未知天数";
		}
		
		/**
		 * 返回当前日期+明天日期给服务器
		 * @return
		 */
		public static String getNowDateAndTomorrow(){
			Date now = new Date(); 
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd"); 
			String nowDateStr = dateFormat.format(now); 
			Calendar c=Calendar.getInstance();
			c.setTime(now);
			// Calendar.add rolls over month and year ends, so on 12-31 the result is
			// "12-31,01-01".
			c.add(Calendar.DATE, 1);
			return nowDateStr + "," + dateFormat.format(c.getTime());
		}
		
		public static String getFullDateStr(){
			Date now = new Date(); 
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
			String nowDateStr = dateFormat.format(now); 
			Calendar c=Calendar.getInstance();
			c.setTime(now);
			c.add(Calendar.DATE, 1);
			return nowDateStr + "," + dateFormat.format(c.getTime());
		}
		
		/**
		 * 取得某年某月的最后一天
		 * @param year
		 * @param month
		 * @return
		 */
		public static int getLastDay(String year,String month){
			// The 年 and 月 suffixes are stripped, so both "2013年" and "2013" are accepted.
			year = year.replace("年", "").trim();
			month = month.replace("月", "").trim();
			int y = Integer.parseInt(year);
			int m = Integer.parseInt(month);
			int day = 1;
			 Calendar cal = Calendar.getInstance();
 	         // Day 1 is set so the calendar holds a valid date in the target month before its
 	         // maximum is read; for 2013 and 2 the result is 28.
 	         cal.set(y, m-1, day);
 	         int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
 	         return last;
		}
		
		public static String getMonthDay(String str){
			String month = str.split("-")[1];
			String day = str.split("-")[2];
			// "2013-06-21" gives "06月21日".
			return month + "月" + day + "日";
		}

}
