/*
 * Produces the current day, month or year for a date field and writes the field back as a run
 * element. getText switches on dateFormat to one of three helpers. Each helper reads the clock
 * through Calendar at call time, so the text follows today's date and is not stored. setFormat
 * parses a name into dateFormat, and write emits an empty element named after that constant inside
 * the run.
 */
package app.docx.render.build;

import docx.model.io.xml.XmlWriter;
import app.docx.text.DateField;

import java.util.Calendar;

public class DateRun extends Run {
	/**
	 * Name tables are indexed from Monday at 0 to Sunday at 6, the order dayName produces when it
	 * shifts Calendar's Sunday-first numbering.
	 */
	private static final String CHINESE_WEEKDAYS[] = {
		"星期一",
		"星期二",
		"星期三",
		"星期四",
		"星期五",
		"星期六",
		"星期日",
	};
	private static final String ENGLISH_WEEKDAYS[] = {
		"Monday ",
		"Tuesday ",
		"Wednesday ",
		"Thursday ",
		"Friday ",
		"Saturday",
		"Sunday ",
	};
	private static final String JAPANESE_WEEKDAYS[] = {
			"月曜日",
			"火曜日",
			"水曜日",
			"木曜日",
			"金曜日",
			"土曜日",
			"日曜日",
	};
	private static final String JAPANESE_WEEKDAYS_KANA[] = {
			"げつようび",
			"かようび",
			"すいようび",
			"もくようび",
			"きんようび",
			"どようび",
			"にちようび",
		};
	/**
	 * Indexed by Calendar.MONTH, which counts from 0 for January.
	 */
	private static final String ENGLISH_MONTHS[] = {
			"January ",
			"February ",
			"March ",
			"April ",
			"May ",
			"June ",
			"July ",
			"August",
			"September",
			"October",
			"November",
			"December",		
	};
	public DateField dateFormat;
	public DateRun(){
		reversed = true;
	}
		
	private String monthName(String locale1, DateField format){
		int month = Calendar.getInstance().get(Calendar.MONTH);
		if (format == DateField.monthLong){
			// Only values 0 to 11 index the table; any other month returns null. The short form
			// below is 1-based, so March (2) gives "3".
			if (month < 12){
				return ENGLISH_MONTHS[month];
			}
			return null;
		}
		//short format
		return String.valueOf(month+1);
	}
	
	private String dayName(String locale1, DateField format){
		Calendar cal = Calendar.getInstance();
		if (format == DateField.dayLong){
			int day = cal.get(Calendar.DAY_OF_WEEK);
			// Sunday is 1, giving (1+5)%7 = 6, the last entry; Monday is 2, giving 0.
			if (day >=1 && day <= 7){
				// 名称表从星期一开始，Calendar 从星期日开始
				return weekdayName(locale1, (day + 5) % 7);
			}
			return null;
		}
		return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
	}
	
	private String yearName(String locale, DateField format)
	{
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// yearShort keeps the last two digits as a number, so a year ending in 05 gives "5", not
		// "05".
		return String.valueOf(format == DateField.yearShort
				? year % 100 : year);
	}
	 
	@Override
	public String getText() 
	{				
		// A run whose edit session is final yields no text, matching write, which skips such runs.
		if(styles!=null && styles.isFinal()) return null;
		if(dateFormat == null) return null;
		switch(dateFormat){
		case dayLong:
		// Every case passes "en-ca", so weekdayName always picks the English table from here.
		case dayShort:	return dayName("en-ca", dateFormat);	
		case monthLong:
		case monthShort: return monthName("en-ca", dateFormat);
		case yearLong:
		case yearShort: return yearName("en-ca", dateFormat);
		}
		return null;	
	}
	
	@Override
	public void write(XmlWriter writer)
	{	
		if(isFlexible())
			return;
		if(dateFormat==null){  
			return;
		}
		writer.startElement("", "r", "");		
		writeAttributes(writer);
		// Checked only after the run start and attributes are written, so the throw leaves the
		// element open.
		if(isStopWriting())
		{
			throw new IllegalStateException("openXml:stop xml writer");
		}
		writeContent(writer);
		getEditSession().writeStyle(writer);
		// The date part is written as an empty element whose tag is the enum constant's name.
		writer.startElement("",dateFormat.name(),""); 
		writer.endElement();
		writer.endElement();
	}
	
	public void setFormat(String name){
		dateFormat = DateField.parse(name);
	}
	
	private String weekdayName(String locale, int day) {
		if (locale.startsWith("zh")) 
			return CHINESE_WEEKDAYS[day];
		else if (locale.startsWith("ja")) 
			return JAPANESE_WEEKDAYS_KANA[day];
		return ENGLISH_WEEKDAYS[day];
	}

		
}
