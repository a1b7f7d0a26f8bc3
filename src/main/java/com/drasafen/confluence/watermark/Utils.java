/*
 * Static helpers used across the plugin, in four groups: lenient value conversion, reflection,
 * string and date formatting, and host network lookups. The o2s/o2i/o2l/o2d/o2b converters never
 * throw; on null or bad input they return "", 0 or false, and most other helpers build on them.
 * The reflection helpers form a chain: findFields lists fields, getGetter/getSetter derive
 * accessor names and resolve them through findMethod(Class,...), and vo2map, beanCopy4DestPostfix,
 * copyValue and beanClear read and write beans through that chain. invokeMethod pairs the
 * argument-based findMethod overloads with reflective calls, including an Object[] varargs tail.
 * The only shared state is the static localIp cache filled by getResponseIp.
 */
package com.drasafen.confluence.watermark;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public class Utils {
	/**
	 * Cache for getResponseIp. Once it holds a non-empty string, later calls return it without
	 * enumerating interfaces again.
	 */
	private static String localIp = "";
	public static List getSublist(List list,int fetchSize,int idx){
		// idx is 1-based. With 25 items and fetchSize 10: idx 2 gives items 10..19, and idx 3
		// gives 20..24 through the second branch. idx 4 gives a new empty list. Returned sublists
		// are views backed by the input list.
		if(list.size()==0){			
			return list;
		}
		// A list no longer than one page is returned whole, whatever idx is.
		if(list.size() <= fetchSize){
			return list;
		}
		if(list.size() >= fetchSize*idx){
			return list.subList(fetchSize*(idx-1), fetchSize*(idx));
		}
		if(list.size() >= fetchSize*(idx-1) ){
			return list.subList(fetchSize*(idx-1), list.size());
		}
		
		return new ArrayList();
	}

	public static String randomString32() {
		// Returns a string of 1000 random decimal digits.
		return RandomStringUtils.randomNumeric(1000);
	}

	public void quchong(List list) {
		// Removes duplicates using equals/hashCode and replaces the list contents in place. The
		// HashSet does not keep the original order.
		HashSet h = new HashSet(list);
		list.clear();
		list.addAll(h);
	}
	public static String parseIssueKey(String value){
		// value must be non-null. The trimmed text must start with the prefix. The pattern allows
		// zero digits, so "GEARS-12 Fix" gives "GEARS-12" and a bare "GEARS-" gives "GEARS-".
		String temp = value.trim();
		if(!temp.startsWith("GEARS-")){
			return null;
		}
		
		Pattern p = Pattern.compile("GEARS-[0-9]*");
		 Matcher m = p.matcher(temp);
		 if(m.find()){
			 return m.group();
		 }
		return null;
	}
	public static String removeIssueKey(String value){
		// The prefix check runs on the untrimmed value, so parseIssueKey's trim removes nothing
		// here, and key.length() is a valid cut point in value.
		if(!value.startsWith("GEARS-")){
			return value;
		}
		String key = parseIssueKey(value);
		if(StringUtils.isEmpty(key)){
			return value;
		}
		String text = value.substring(key.length());
		text = text.trim();
		// The dash is removed only when the remaining text is exactly "-". For "GEARS-12 - fix"
		// the result stays "- fix".
		if("-".equalsIgnoreCase(text)){
			text = text.replaceFirst("-", "");
		}
		return text;
	}
	public static boolean isIssueKey(String value){
		String temp = value.trim();
		if(!temp.startsWith("GEARS-")){
			return false;
		}
		
		Pattern p = Pattern.compile("GEARS-[0-9]*");
		 Matcher m = p.matcher(temp);
		 // matches() needs the whole trimmed string to be the prefix plus optional digits, so
		 // trailing text makes this false.
		 return m.matches();
	}
	
	public static boolean isEmail(String email){
		// The pattern has only lowercase letters and no case-insensitive flag, so an address
		// starting with an uppercase letter returns false.
		Pattern p = Pattern.compile("^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}");
		
		 Matcher m = p.matcher(email);
		 return m.matches();
	}
	public static double parseHour(Long value) {
		if(value==null){
			return 0;
		}
		// Seconds to hours, rounded half-up to two decimals: 5400 gives 1.5, and 100 gives 0.03.
		return o2d((o2d(value)/3600), 2);
	}
	public static double parseHour(Double value) {
		if(value==null){
			return 0;
		}
		return o2d((o2d(value)/3600), 2);
	}
	public static double parseDay(Long value) {
		if(value==null){
			return 0;
		}
		// 28800 seconds is an 8-hour day, so 43200 gives 1.5.
		return o2d((o2d(value)/28800), 2);
	}
	public static double parseDay(Long value,Double workhour) {
		if(value==null){
			return 0;
		}
		// A missing or non-positive workhour falls back to 8, which also keeps the divisor from
		// being zero.
		if(workhour==null || workhour<=0){
			workhour = 8d;
		}
		return o2d((o2d(value)/(3600*workhour)), 2);
	}
	public static double parseDay(Double value,Double workhour) {
		if(value==null){
			return 0;
		}
		// This overload uses a 0.1 threshold instead of 0 before falling back to 8 hours.
		if(workhour==null || workhour<0.1){
			workhour = 8d;
		}
		return o2d((o2d(value)/(3600*workhour)), 2);
	}
	
	/**
	 * param sortdata: [rfid_desc,aaa_asc]
	 * */
	public static String getOrderSqlStr(String sortdata, boolean ifneedOrderBy) {
		// "[rfid_desc,aaa_asc]" becomes " order by rfid desc,aaa asc". The text is appended to the
		// SQL unchanged. Null or blank input gives "".
		StringBuffer sql = new StringBuffer("");

		if (o2s(sortdata).length() > 0) {
			sortdata = sortdata.replace('[', ' ').replace(']', ' ').trim();
			String[] sa = sortdata.split(",");

			if (sortdata.length() > 0 && sa.length > 0) {
				if (ifneedOrderBy) {
					sql.append(" order by ");
				}
				for (String s : sa) {
					// Splits only at the last underscore, so "create_time_desc" becomes
					// "create_time desc". An item with no underscore is appended with no
					// direction.
					String[] ss = s.split("_(?=[^_]*$)");
					sql.append(ss[0]).append(ss.length > 1 ? " " + ss[1] : "").append(",");
				}
				if (sql.toString().endsWith(",")) {
					sql.deleteCharAt(sql.length() - 1);
				}

			}
		}
		return sql.toString();
	}
	public static String o2s(Object o){
		// Null becomes "". Strings and other objects are trimmed, while Long, Integer and Double
		// use plain toString.
		if(null==o){
			return "";
		}
		if(o instanceof Long){
			return ((Long)o).toString();
		}
		if(o instanceof Integer){
			return ((Integer)o).toString();
		}
		if(o instanceof Double){
			return ((Double)o).toString();
		}
		if(o instanceof String){
			return ((String)o).trim();
		}
		return o.toString().trim();
	}
	public static String o2s(Object o,String dValue){
		// Unlike the one-argument form, only null gets the default. A blank string becomes "", not
		// dValue.
		if(null==o){
			return dValue;
		}
		if(o instanceof String){
			return ((String)o).trim();
		}
		return o.toString().trim();
	}
	public static int o2i(Object o){
		int r=0;
		try{
			// Numeric types are truncated, so 3.7 gives 3. Other values are parsed from their
			// trimmed text, where "3.7" fails. Any failure, including null, leaves r at 0.
			if(o instanceof Double){
				r = ((Double)o).intValue();
			}else if(o instanceof Long){
				r = ((Long)o).intValue();
			}else if(o instanceof Integer){
				r = ((Integer)o).intValue();
			}else if(o instanceof BigDecimal){
				r = ((BigDecimal)o).intValue();
			}else if(o instanceof Float){
				r = ((Float)o).intValue();
			}else{
				r = Integer.valueOf(o2s(o));
			}
		}catch(Exception ex){
		}
		
		return r;
	}
	public static boolean o2b(Object o){
		boolean r=false;
		try{
		// Non-zero numbers after intValue() and case-insensitive "true" are true. Double, Float
		// and every other type give false.
		if(o instanceof Long){
			r = ((Long)o).intValue()!=0?true:false;
		}else if(o instanceof Integer){
			r = ((Integer)o).intValue()!=0?true:false;
		}else if(o instanceof BigDecimal){
			r = ((BigDecimal)o).intValue()!=0?true:false;
		}else if(o instanceof Boolean){
			r = ((Boolean)o).booleanValue();
		}else if(o instanceof String){
			r = "true".equalsIgnoreCase((String) o) ;
		}
		}catch(Exception ex){
			r=false;
		}
		return r;
	}
	public static long  o2l(Object o){
		long r=0;
		try{
		// Types without a branch, such as Float, go through Long.parseLong of their text, so 1.5f
		// gives 0.
		if(o instanceof Double){
			r = ((Double)o).longValue();
		}else if(o instanceof Long){
			r = ((Long)o).longValue();
		}else if(o instanceof Integer){
			r = ((Integer)o).longValue();
		}else if(o instanceof BigDecimal){
			r = ((BigDecimal)o).longValue();
		}else{
			r = Long.parseLong(o2s(o));
		}
		}catch(Exception ex){
		}
		return r;
	}
	public static double   o2d(Object o){
		
		double r=0;
		try{
		String s = o2s(o);
		// Strips thousands separators: "1,234.5" gives 1234.5. A comma at index 0 is kept, so
		// parsing fails and the result is 0.
		if(s.indexOf(',')>0){
			s=s.replaceAll(",", "");
		}
		r = Double.parseDouble(s);
		}catch(Exception ex){
		}
		return r;
	}
	
	public static java.sql.Timestamp o2sqlDate(Object o) throws Exception{
		if(o==null){
			return null;
		}
		// The Date comes from o2utilDate, so only the string shapes and Date types it accepts
		// convert.
		return  new java.sql.Timestamp(o2utilDate(o).getTime());
	}
	
	public static java.sql.Date o2dbSqlDate(Object o){
		if(o==null){
			return null;
		}
		return  new java.sql.Date(o2utilDate(o).getTime());
	}
	public static java.util.Date o2utilDate(Object o) {
		java.util.Date date=null;
		java.text.SimpleDateFormat sdf=null;
		try{
		if(o==null){
			return null;
		}
		// The string forms are tried in this order: 6 digits as yyyyMM, 8 digits as yyyyMMdd, 10
		// chars with a dash, 19 chars with dash and colon, then 8 or 9 chars with a dash as
		// yyyy-M-dd. Any other string, or a parse error, gives null.
		if(o instanceof String){
			String v = o2s(o);
			// The digit-only test comes first, so an 8-character string of digits never reaches
			// the dashed 8-character branch.
			if(Utils.vl(v) && v.length()==6){
				sdf = new java.text.SimpleDateFormat("yyyyMM");
				return sdf.parse(v);
			}else if(Utils.vl(v) && v.length()==8){
				sdf = new java.text.SimpleDateFormat("yyyyMMdd");
				return sdf.parse(v);
			}else if(v.indexOf('-')>0 && v.length()==10){
				sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
				return sdf.parse(v);
			}else if(v.indexOf('-')>0 && v.indexOf(':')>0 && v.length()==19){
				sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return sdf.parse(v);
			}else if(v.indexOf('-')>0 && (v.length()==9 ||v.length()==8)){
				sdf = new java.text.SimpleDateFormat("yyyy-M-dd");
				return sdf.parse(v);
			}else{
				return null;
			}
		}else if(o instanceof java.util.Date || o instanceof java.sql.Date || o instanceof java.sql.Timestamp){			
			date = (java.util.Date)o;
		}else{
			date = null;
		}
		}catch(java.text.ParseException ex){
			date=null;
		}
		return date;
	}
	
	public static int o2z(int  i){
		// Returns the absolute value. 0 takes the else branch and stays 0.
		if(i>0){
			return i;
		}else{
			return -i;
		}
	}
	public static double o2d(Object o,int scale){
		if(scale<0){
			scale=0;
		}
		java.text.DecimalFormat df = new java.text.DecimalFormat("0.##########");
		// Rounds half-up at scale on the exact binary value of the double, so 1.005 at scale 2
		// gives 1.0. The DecimalFormat round-trip then turns the rounded value back into a plain
		// double.
		double t = (new BigDecimal(o2d(o)))
				.divide(new BigDecimal(1), scale, java.math.BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		String s = df.format(t).toString(); 
		return o2d(s);
	}
	public static String  format2Scale(Object  o){
		//保留两位小数
		java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
		return df.format(o);
	}
	public static boolean vd(Object o){
		try{
			// These validators parse the trimmed text. Null becomes "" and returns false.
			Double.parseDouble(o2s(o));
			return true;
		}catch(Exception ex){
			return false;
		}
		
	}
	public static boolean vi(Object o){
		try{
			Integer.parseInt(o2s(o));
			return true;
		}catch(Exception ex){
			return false;
		}
		
	}
	public static boolean vl(Object o){
		try{
			Long.parseLong(o2s(o));
			return true;
		}catch(Exception ex){
			return false;
		}
		
	}
	public static double dr(double v, int scale) {
		if(scale<0){
			scale=0;
		}
		// Same rounding as o2d(Object,int) but on a primitive and without the text round-trip. A
		// negative scale is treated as 0.
		return (new BigDecimal(v))
				.divide(new BigDecimal(1), scale, java.math.BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}
	

	/**
	 * double值比较(如果差值在vc内返回true,否则返回false)
	 */
	public static boolean doubleEquals(double d1, double d2, double vc) {
		// The difference must be strictly below vc, so a vc of 0 or less always returns false.
		if ((d1 - d2)  >= 0
				&& (d1 - d2 ) < vc)
			return true;
		else if ((d1 - d2 ) < 0
				&& (d2 - d1) < vc)
			return true;
		return false;
	}
	/**
	 * 将org中连续重复的repeatChar合并为一个
	 */
	public static String mergerRepeat(String org, String repeatChar) {
		try {
			// repeatChar is used as a regex, so metacharacters are not literal. "a---b" with "-"
			// gives "a-b". Any exception, such as null org, returns org unchanged.
			return o2s(org.replaceAll(repeatChar + repeatChar + "+", repeatChar));
		} catch (Exception ex) {
			return org;

		}
	}
	/**
	 * 判断superClass是否为thisClass本身或其父类。
	 * @param thisClass 要检查的类
	 * @param superClass 父类
	 * @return 是则返回true，否则返回false
	*/
	public static boolean hasSuperClass(Class thisClass,Class superClass){

		// Walks only the superclass chain and never matches interfaces.
		if(thisClass==superClass){
			return true;
		}
		Class sc = thisClass.getSuperclass();
		boolean flag=false;
		while(sc!=null){
			if(sc==superClass){
				flag=true;
				break;
			}
			sc = sc.getSuperclass();
		}
		return flag;
	}
	
	public static boolean isImplementedInterface(Class thisClass,Class implementedInterface){
		if(thisClass==implementedInterface){
			return true;
		}
		Class sc = thisClass;
		Class[] iis=null;
		boolean flag=false;
		while(sc!=null){
			 // Checks only interfaces declared directly on each class in the chain, not interfaces
			 // that those interfaces extend.
			 iis=sc.getInterfaces();
			 for(int i=0; i<iis.length; i++){
				 if(iis[i]==implementedInterface){
					 flag=true;
					 break;
				 }
			 }
			 if(flag){ break;}
			 sc = sc.getSuperclass();
		}
		
		return flag;
	}
	
	public static Field findField(Class ownerClass,String fieldName){
		Class cc = ownerClass;
		Field field=null;
		while(cc!=null){
			try{
				// getDeclaredField finds private fields too. The nearest class in the chain wins,
				// so a subclass field hides a same-named superclass field.
				field = cc.getDeclaredField(fieldName);
			}catch(Exception ex){
				
			}
			
			if(field!=null){
				break;
			}
			cc = cc.getSuperclass();
		}
		
		return field;
	}
	
	public static Field[] findFields(Class ownerClass,boolean findSuperClassField){
		Class cc = ownerClass;
		Field[] fields=null;
		ArrayList al = new ArrayList();
		while(cc!=null){
			try{
				// Fields of the class itself come first, then each superclass in turn. Passing
				// false limits the result to the class itself.
				fields = cc.getDeclaredFields();
				if(fields != null && fields.length>0 ){
					al.addAll(Arrays.asList(fields));
				}
			}catch(Exception ex){
				
			}
			
			
			if(!findSuperClassField){
				break;
			}
			
			cc = cc.getSuperclass();
		}
		
		return (Field[])al.toArray(new Field[al.size()]);
	}
	
	public static Method findMethod(Class methodOwner,  String methodName, Class[] argTypes){
		Method method=null;
		if(methodOwner!=null){
			// Searches only public methods. argTypes must be non-null, and every element of it
			// must be non-null for the second pass.
			Method[] methods = methodOwner.getMethods();
			Class[] gts=null;
			ArrayList list = new ArrayList();
			boolean found=false;
			Field typeField=null;
			METHODS:
			for(int i=0; i<methods.length; i++){
				method = methods[i];
				gts = method.getParameterTypes();
				// First pass: exact parameter type identity. Each method with the right name and
				// arity is also collected as a candidate for the looser pass.
				if(method.getName().equals(methodName) && gts.length==argTypes.length){
					list.add(method);
					found=true;
					for(int j=0; j<gts.length; j++){
						if(gts[j]!=argTypes[j]){
							found=false;
							break;
						}
					}
					
					if(found){ break METHODS;}
				}
			}
			
			if(!found){
				int fitCnt = 0;
				METHODS:
				for(Iterator ir=list.iterator(); ir.hasNext(); ){
					method = (Method)ir.next();
					fitCnt=0;
					gts = method.getParameterTypes();
					for(int j=0; j<gts.length; j++){
						found=false;
						try{
							// A wrapper class has a public static TYPE field holding its
							// primitive, so an Integer argType matches an int parameter.
							// Non-wrappers throw here, which the catch ignores.
							typeField = argTypes[j].getField("TYPE");
							if(typeField != null && gts[j]== typeField.get(argTypes[j])){
								fitCnt++;
								found=true;
							}
						}catch(Exception ex){
							
						}
						
						// Otherwise the parameter matches if the argType is the parameter class, a
						// subclass of it, or directly implements it. A candidate is accepted only
						// when every parameter fits.
						if( !found && (hasSuperClass(argTypes[j], gts[j]) || isImplementedInterface(argTypes[j],gts[j])) ){
							fitCnt++;
						}
					}
					if(fitCnt==gts.length){
						found=true;
						break METHODS;
					}
				}
				if(!found){
					method=null;
				}
			}else{
				// In the exact-match branch, method already holds the match and the candidate list
				// is discarded.
				list.clear();
				list=null;
			}
			if(method!=null){
				method.setAccessible(true);
			}
		
		}
		return method;
	}
	
	/**
	 * 返回对象方法，要求方法对象可以调用。
	 * @param name  方法名
	 * @param args 方法实参
	 * @param target 方法主对象
	 * @return 返回型成了匹配，返回该方法，否则返回空
	 * @throws Exception 
	 */
	public static Method findMethod(String name, Object[] args,
			Object target) throws Exception {
		// Candidates are the runtime class's public methods. target must be non-null.
		return findMethod(name,args,target.getClass().getMethods());				
	}
	
	/**
	 * 返回对象方法，要求方法对象可以调用。
	 * 
	 * @param name
	 *            方法名
	 * @param args
	 *            方法实参
	 * @param ms
	 *            候选方法数组
	 * @return 返回型成了匹配，返回该方法，否则返回空
	 * @throws Exception
	 */
	public static Method findMethod(String name, Object[] args, Method[] ms)
			throws Exception {

		// Passing null newArgs turns off the varargs matching in the four-argument overload.
		return findMethod(name, args, ms, null);
	}
	
	/**
	 * 返回对象方法，要求方法对象可以调用。
	 * 
	 * @param name
	 *            方法名
	 * @param args
	 *            方法实参
	 * @param ms
	 *            候选方法数组
	 * @param newArgs
	 *            匹配变长参数方法时，存放重组后的实参
	 * @return 返回型成了匹配，返回该方法，否则返回空
	 * @throws Exception
	 */
	public static Method findMethod(String name, Object[] args, Method[] ms,List newArgs)
			throws Exception {
		Class pc;
		Class[] ats;
		Class ac;
		Field f;
		Method m;

		Method method=null;
		int i;
		int fc;

		// Each same-named method gets up to three passes: exact class match, then superclass or
		// interface match, then an Object[] varargs tail. Candidates needing more parameters than
		// there are args are skipped, so a varargs tail must receive at least one argument.
		M: for (int k = 0; k < ms.length; k++) {
			m = ms[k];
			if (!m.getName().equals(name)) {
				continue M;
			}
			ats = m.getParameterTypes();
			if (ats.length > args.length) {
				continue M;
			}
			fc = 0;
			P: for (i = 0; i < ats.length; i++) {
				pc = ats[i];
				// A null argument matches any parameter type, including primitives.
				if (null == args[i]) {
					fc++;
					continue P;
				}
				ac = args[i].getClass();
				// Only Number wrappers are mapped to their primitive through TYPE. Boolean and
				// Character arguments take the class comparison below, and there Boolean is not
				// boolean.
				if (args[i] instanceof Number && ClassUtils.isPrimitiveWrapper(ac)) {
					f = ac.getField("TYPE");
					f.setAccessible(true);
					if (f.get(ac) == pc) {
						fc++;
						continue P;
					}
				}
				if (pc != ac) {
					break P;
				} else {
					fc++;
					continue P;
				}
			}
			// Passes one and two both require the same number of args and parameters, so extra
			// args fall through to the varargs pass.
			if (fc == ats.length && fc == args.length) {
				method = m;
				break M;
			}

			// 支持参数类型为父类或接口
			fc = 0;
			P: for (i = 0; i < ats.length; i++) {
				pc = ats[i];
				if (null == args[i]) {
					fc++;
					continue P;
				}
				ac = args[i].getClass();
				if (args[i] instanceof Number && ClassUtils.isPrimitiveWrapper(ac)) {
					f = ac.getField("TYPE");
					f.setAccessible(true);
					if (f.get(ac) == pc) {
						fc++;
						continue P;
					}
				}
				if (pc != ac && !isImplementedInterface(ac, pc)
						&& !hasSuperClass(ac, pc)) {
					break P;
				} else {
					fc++;
					continue P;
				}
			}
			if (fc == ats.length && fc == args.length) {
				method = m;
				break M;
			}

			// 支持最后一个参数为变长对象数组形式
			// doo( int[], String, Object, Object,...)
			if(null!=newArgs){
				// fc here is the matched prefix length from pass two. For doo(String, Object[])
				// with args ("a", 1, 2), fc is 1, so newArgs becomes ["a", [1, 2]].
				if ((ats.length - 1) == fc && Object[].class == ats[ats.length - 1]) {
					method = m;
					newArgs.clear();
					for(int j1 = fc; j1<args.length; j1++ ){
						newArgs.add(args[j1]);
					}
					Object[] lastArg = newArgs.toArray();
					newArgs.clear();
					for(int j1 = 0; j1<fc;j1++){
						newArgs.add(args[j1]);
					}
					newArgs.add(lastArg);				
					break M;
				} 
			}
		}
		return method;
	}
	
	public static String afterDate(String basicDate, int n) {
		// n may be negative. An input that cannot be parsed as yyyy-MM-dd returns null.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date tmpDate = null;
		try {
			tmpDate = org.apache.commons.lang3.time.DateUtils.addDays(df.parse(basicDate), n);
		} catch (Exception e) {
			// 日期型字符串格式错误
			return null;
		}
		return df.format(tmpDate);
	}
	public static String afterDate(int n) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date tmpDate = org.apache.commons.lang3.time.DateUtils.addDays(new java.util.Date(), n);
		return df.format(tmpDate);
	}
	public static Object invokeMethod(String name, Object args[],
			Method[] ms, Object target) throws Exception {
		List list = new ArrayList();
		// list is filled only when the varargs path matches. Its contents then replace args so the
		// tail is passed as one Object[].
		Method method = findMethod(name, args, ms, list);
		if (null == method) {
			throw new NoSuchMethodException(name);
		}
		method.setAccessible(true);
		try {
			if (list.size() > 0) {				
				args = list.toArray();
			}
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// The target's own exception is unwrapped to its deepest cause through getFirstCause
			// and wrapped in a plain Exception.
			throw new Exception(getFirstCause(e));
		} finally {
			// Accessibility is reset even when the call throws.
			method.setAccessible(false);
		}
		
	}
	public static Object invokeMethod(String name, Object args[],
			Object target) throws Exception {
		return invokeMethod(name, args, target.getClass().getMethods(), target);
	}
	
	public static Method getGetter(Class clazz,Field field){
		StringBuffer getterName = new StringBuffer();
		String fieldName = field.getName();
		// A leading "is" is dropped first, and only a primitive boolean gets the "is" prefix.
		// Boolean field isActive gives "isActive". String field isbn gives "getBn", and when that
		// is not found the fallback gives "getIsbn".
		if(fieldName.indexOf("is")==0){
			fieldName = fieldName.substring(2);
		}
		if(field.getType() == boolean.class){
			getterName.append("is");
		}else{
			getterName.append("get");
		}		
		getterName.append(fieldName.substring(0,1).toUpperCase());
		getterName.append(fieldName.substring(1));
		
		Class[] argType = new Class[0];
		Method method = Utils.findMethod(clazz,getterName.toString(),argType);
		// Fallback: build the accessor name from the full field name.
		if(null==method){
			fieldName = field.getName();
			getterName.setLength(0);
			getterName.append(field.getType() == boolean.class ? "is" : "get");
			getterName.append(fieldName.substring(0,1).toUpperCase());
			getterName.append(fieldName.substring(1));
			method = Utils.findMethod(clazz,getterName.toString(),argType);
		}
		return method;
	}
	
	public static Method getSetter(Class clazz,Field field){
		StringBuffer setterName = new StringBuffer();
		String fieldName = field.getName();
		// isActive gives "setActive" first, then "setIsActive". The parameter must be the exact
		// field type, or a type that findMethod's looser pass accepts.
		if(fieldName.indexOf("is")==0){
			fieldName = fieldName.substring(2);
		}
		setterName.append("set");
		setterName.append(fieldName.substring(0,1).toUpperCase());
		setterName.append(fieldName.substring(1));
		Class[] argType = new Class[]{field.getType()};
		Method method = Utils.findMethod(clazz,setterName.toString(),argType);
		if(null==method){
			fieldName = field.getName();
			setterName.setLength(0);
			setterName.append("set");	
			setterName.append(fieldName.substring(0,1).toUpperCase());
			setterName.append(fieldName.substring(1));
		    method = Utils.findMethod(clazz,setterName.toString(),argType);
		}
		return method;
	}
	
	/**
	 * 将一个vo javabean对象转成一个Map对象，其中Map对象的key为vo/javabean属性名的大写形式,vlaue为vo/javabean属性值
	 * <br/>只处理本类中声明且存在get方法的字段。
	 * @param vo
	 * @return
	 */
	
	public static Map<String,Object> vo2map(Object vo){
		// Empty prefix and splitter, so each key is just the uppercase field name.
		return vo2map(vo,"","");
	}
	/**
	 * 将一个vo javabean对象转成一个Map对象，其中Map对象的key为prefix + splitter + 属性名的大写形式,vlaue为vo/javabean属性值
	 * <br/>只处理本类中声明且存在get方法的字段。
	 * @param vo
	 * @return
	 */
	public static Map<String,Object> vo2map(Object vo,String prefix,String splitter){
		// Only fields declared on the runtime class itself are read, because inherited ones are
		// skipped. Fields without a getter are left out, and a getter that throws stores null.
		// Keys follow the getDeclaredFields order.
		Class clazz = vo.getClass();
		Map map = new LinkedHashMap();
		Field f;
		Method getter;
		Object obj;		
		Field[] fields = findFields(clazz, false);
		for(int i=0; i<fields.length;i++){
			obj=null;
			f = fields[i];
			getter = getGetter(clazz, f);
			if(null!=getter){
				try{
					getter.setAccessible(true);
					obj = getter.invoke(vo);
				}catch(Exception ex){					
				}
				map.put(prefix + splitter + f.getName().toUpperCase(),obj);
			}
		}
		return map;
	}
	
	/**
	 * 将一个vo javabean对象转成一个Map对象，其中Map对象的key为vo/javabean属性名的大写形式,vlaue为vo/javabean属性值
	 * <br/>只处理本类中声明且存在get方法的字段。
	 * @param vo
	 * @return
	 */
	
	public static Map<String,Object> vo2mapUpperCase(Object vo){
		// Produces the same map as vo2map(vo).
		Class clazz = vo.getClass();
		Map map = new LinkedHashMap();
		Field f;
		Method getter;
		Object obj;		
		Field[] fields = findFields(clazz, false);
		for(int i=0; i<fields.length;i++){
			obj=null;
			f = fields[i];
			getter = getGetter(clazz, f);
			if(null!=getter){
				try{
					getter.setAccessible(true);
					obj = getter.invoke(vo);
				}catch(Exception ex){					
				}
				map.put(f.getName().toUpperCase(),obj);
			}
		}
		return map;
	}
	/**
	 * 模拟字符串填充功能，如果填充字符传后，得到长度为tl则返回改填充后的字符串，
	 * 并用填充字符填充
	 * @param s 要处理的字符串对象
	 * @param tl  最终达到的字符串的长度
	 * @param c  填充字符
	 * @param dc  从左边填充还是从右边填充
	 * @return 填充后，字符串。如果不填充则得到原字符串本身
	 */
	public static String  fit(String s, int tl , char c, char dc){
		// Length is measured in bytes of the default charset, not characters, so multibyte text
		// needs less padding. "ab" to 5 with '0' and 'L' gives "000ab". A dc other than 'L' or 'R'
		// returns the trimmed input.
		s = o2s(s);
	  int len = s.getBytes().length;
	  if(len >= tl){
	   return s;
	  }
	  int ml = tl - len;
	  StringBuffer sb= new StringBuffer();
	  if('L'==dc){
		  for(int i=0; i<ml; i++){
			  sb.append(c);
		  }
		  sb.append(s);
	  }else if('R'==dc){
		  sb.append(s);
		  for(int i=0; i<ml; i++){
			  sb.append(c);
		  }
	  }else{
		  return s;
	  }
	  return sb.toString();
	}

	/**
	 * 模拟字符串填充功能，如果填充字符传后，得到长度为tl则返回改填充后的字符串，
	 * 并用填充字符填充
	 * @param s 要处理的字符串对象
	 * @param tl  最终达到的字符串的长度
	 * @param c  填充字符
	 * 从左边填充
	 * @return 填充后，字符串。如果不填充则得到原字符串本身
	 */
	public static String  fitL(String s, int tl , char c){
		  // Left padding only, such as zero-filling numbers to a fixed width.
		  return fit(s, tl, c, 'L');
	}

	/**
	 * 模拟字符串填充功能，如果填充字符传后，得到长度为tl则返回改填充后的字符串，
	 * 并用填充字符填充
	 * @param s 要处理的字符串对象
	 * @param tl  最终达到的字符串的长度
	 * @param c  填充字符
	 * 从右边填充
	 * @return 填充后，字符串。如果不填充则得到原字符串本身
	 */
	public static String  fitR(String s, int tl , char c){
		  return fit(s, tl, c, 'R');
	}

	public static List s2list(String s, String sp){
		s=o2s(s);
		// sp is a regex. Parts are trimmed and empty ones dropped, so " a, ,b " split on "," gives
		// [a, b].
		String[] sa = s.split(sp);
		List list = new ArrayList();
		for(int i=0; i<sa.length; i++){
			s=o2s(sa[i]);
			if(s.length()<1) continue;
			list.add(s);
		}
		return list;
	}
	
	public static Throwable getFirstCause( Throwable  e){
		// Follows the cause chain to its deepest throwable. e must be non-null.
		while (null!=e.getCause()){
			e = e.getCause();
		}
		return e; 
	}
	
	public static Object beanCopy4DestPostfix(Object dest,Object src, String postfix, boolean onlyCopyPostfix) throws Exception{
		// Source values come from vo2map, so only fields declared on the source's own class with
		// getters can be copied. Keys are uppercase field names.
		Map map  = vo2map(src);
		Object v;
		Class clazz = dest.getClass();
		Field f;
		Method m;
		Field[] fs = findFields(clazz, true);
		String name=null;
		for(int i=0; i<fs.length; i++){
			f = fs[i];
			name=null;
			try{
			// Cuts the last postfix.length() characters whether or not they equal the postfix.
			// With postfix "Old", priceOld looks up PRICE. A name shorter than the postfix throws,
			// and name stays null.
			name = f.getName().substring(0, f.getName().length() - postfix.length()).toUpperCase();
			}catch(Exception ex){
				System.err.println();
			}
			// Unless onlyCopyPostfix is set, an exact name match in the source takes priority over
			// the stripped name.
			if( !onlyCopyPostfix && map.containsKey(f.getName().toUpperCase())){
				name=f.getName().toUpperCase();
			}else if(!map.containsKey(name)){
				continue;
			}
			v = map.get(name);
			// Null source values are not copied. A setter rejecting the value type throws out of
			// this method.
			if(null!=v){
				m = getSetter(clazz, f);
				if(null!=m){
					m.invoke(dest,v);
				}
			}
		}
		return dest;
	}
	
	public static Object beanCopy4DestPostfix(Object dest,Object src, String postfix) throws Exception{
		return beanCopy4DestPostfix(dest, src, postfix, false);
	}
	
	/**
	 * 赋值方法
	 */
	public static void copyValue(Object orgObj, Object dstObj){
		try {
			// Spring copies readable properties of orgObj to writable same-named properties of
			// dstObj. Failures are printed, not thrown.
			BeanUtils.copyProperties(orgObj, dstObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 赋值方法（根据指定属性进行赋值操作）
	 * property为属性名，不区分大小写
	 */
	public static void copyValue(Object orgObj, Object dstObj, String property){
		// Both accessors are resolved on orgObj's class, so dstObj must accept that class's
		// setter. Null and empty-string values are skipped, and any failure, including a missing
		// setter, is ignored.
		if(Utils.o2s(property).isEmpty())return;
		if(!orgObj.getClass().equals(dstObj.getClass())){
			
		}
		Class clazz = orgObj.getClass();
		Field f;
		Method getterOrg;
		Method setterDst;
		Object obj;
		Field[] fields = findFields(clazz, false);
		for(int i=0; i<fields.length; i++){
			obj=null;
			f = fields[i];
			if(f.getName().equalsIgnoreCase(property)){
				getterOrg = getGetter(clazz, f);
				setterDst = getSetter(clazz, f);
				if(null!=getterOrg){
					try{
						getterOrg.setAccessible(true);
						obj = getterOrg.invoke(orgObj, new Object[]{});
						
						if(obj!=null) {
							if(!"".equals(obj)){
								setterDst.invoke(dstObj, new Object[]{obj});
							}
						}
					}catch(Exception ex){
						
					}
				}
			}
		}
	}
	
	public static Object beanClear(Object dest) throws Exception{
		Class clazz = dest.getClass();
		Field f;
		Method m,ms;
		Object v;
		Field[] fs = findFields(clazz, true);
		for(int i=0; i<fs.length; i++){
			f = fs[i];
			m = getGetter(clazz, f);
			if(null!=m){
				v = m.invoke(dest);
				if(null!=v ){
					// Empty or blank strings and Long/Integer values below 1 are reset to null. If
					// such a value comes from a primitive field, its setter call throws because
					// null cannot be passed to a primitive parameter.
					if( (v instanceof String && o2s(v).length()<1)
							|| (v instanceof Long && ((Long)v).longValue()<1) 
							|| (v instanceof Integer && ((Integer)v).intValue()<1)){

						ms = getSetter(clazz, f);
						if(null!=ms){
							ms.invoke(dest,new Object[]{null});
						}
					}
				}
			}
		}
		return dest;
	}
	
	public static Class[] loadClass(String packageName, String className, ClassLoader cl) throws Exception{
		if(null!= className){
			try{
				// Tries a top-level class, then a nested class using the binary name with '$'. If
				// both fail, the first ClassNotFoundException is rethrown. Class.forName uses this
				// class's loader, not cl.
				return new Class[]{ Class.forName(packageName + "." + className) };
			}catch(ClassNotFoundException ex){
				try{
					return new Class[]{ Class.forName(packageName + "$" + className)};
				}catch(ClassNotFoundException e1){
					throw ex;
				}
			}
		}
		
		String path = packageName.replace(".","/");
		
		if(null == cl ){
			cl = Utils.class.getClassLoader();
		}
		// Scanning works only when the package resource is a directory on the file system.
		// Otherwise the result is null.
		URL url = cl.getResource(path);
		if(null==url) return null;
		File f= new File(url.getPath());
		if(!f.isDirectory()){
			return null;
		}
		
		File[] fs = f.listFiles();
		Class[] cls = new Class[fs.length];
		String cn;
		int index;
		for(int i=0; i<fs.length; i++){
			cn = fs[i].getName();
			index = cn.lastIndexOf(".");
			if(index>-1){
				cn=cn.substring(0, index);
			}
			// Each file name without its extension is loaded as a class, so any file that is not a
			// class makes the whole call throw.
			cls[i] = loadClass(packageName, cn, cl)[0]; 
		}
		return cls;
	}
	
	public static Class[] loadPackageClass(String packageName, ClassLoader cl) throws Exception{
		return loadClass(packageName,null,cl);
	}
	
	public static String getClassName(Class clazz){
		if(null==clazz){
			return "";
		}
		String s = clazz.getName();
		// "a.b.Outer$Inner" gives "Inner". An anonymous class such as "Outer$1" gives "1".
		int i = s.lastIndexOf(".");
		if(i>-1){
			s= s.substring(i+1);
		}
		i = s.lastIndexOf("$");
		if(i>-1){
			s = s.substring(i+1);
		}
		return s;
	}
	
	public static String getClassName(Object obj){
		if(null==obj){
			return "";
		}
		// Accepts either a Class or an instance. Null gives "".
		if(obj instanceof Class){
			return getClassName((Class)obj);
		}
		return getClassName(obj.getClass());
	}
	
	public static String getObjectListName(Class clazz){
		return getClassName(clazz)+"List";
	}
	
	public static String getObjectMapName(Class clazz){
		return getClassName(clazz)+"Map";
	}
	
	public static java.util.Date date8Add(String d8, int iy, int im, int id){
		d8 = Utils.o2s(d8);
		if(8!=d8.length()){
			return null;
		}
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, hence the -1. The time of day stays at the current clock
		// time. Year, month and day are added in that order, and a non-numeric part becomes 0
		// through o2i.
		c.set(Utils.o2i(d8.substring(0,4)), Utils.o2i(d8.substring(4,6)) - 1
				, Utils.o2i(d8.substring(6,8)));
		c.add(Calendar.YEAR, iy);
		c.add(Calendar.MONTH, im);
		c.add(Calendar.DATE, id);
		return c.getTime(); 
	}
	
	public static String entime2sttime(String arg) throws Exception {
		String ret="";
		try{
			// A 5-character day-and-month value gets the current four-digit year appended before
			// parsing with English month names. Any failure gives "".
			if(arg!=null&&arg.length()==5){
				arg = arg + getNowYear();
			}
			if(arg == null)return "";
			SimpleDateFormat f = new SimpleDateFormat("ddMMMyy",Locale.ENGLISH);
				java.util.Date date = f.parse(arg);
				ret = new SimpleDateFormat("yyyy-MM-dd").format(date);
			return ret;
		}catch(Exception ex){
			return "";
		}
	}
	
	public static String yearEnderStr(int  y){
		Calendar calendar = new GregorianCalendar(); 
		 java.util.Date trialTime = new  java.util.Date();
		 calendar.setTime(trialTime);
		 // Current year plus y, formatted as that year's last day.
		 return (calendar.get(Calendar.YEAR)+y)+"-12-31";
	}
	public static String sttime2entime(Object str) throws Exception {
		String ret="";
		try{
			// Accepts anything o2utilDate accepts. The output is day, uppercase English month
			// abbreviation, and two-digit year.
			java.util.Date date = Utils.o2utilDate(str);
			if(date==null){
				return null;
			}
			ret = new SimpleDateFormat("ddMMMyy",Locale.ENGLISH).format(date).toUpperCase();
			return ret;
		}catch(Exception ex){
			return null;
		}
	}
	
	public static String getClassPath(){
		// This needs the context loader to resolve the root resource "".
		return Thread.currentThread().getContextClassLoader().getResource("").getPath();
	}
	
	public static String getHostAddress(){
		String ip="";
		try{
			InetAddress address = InetAddress.getLocalHost();
			ip = address.getHostAddress();
		}catch(UnknownHostException ex){
			
		}
		return ip;
	}
	public static String getResponseIp(){
		// ip never ends up empty because it starts as " ", so after the first call the cached
		// value is always returned.
		if(localIp!=null && !localIp.isEmpty()){
			return localIp;
		}
		String ip=" ";
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = netInterfaces.nextElement();
				Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (inetAddress != null) {
						ip += inetAddress.getHostAddress()+",";
					}
				}
			}
		}catch(Exception ex){
		}
		if(ip!=null&&!ip.isEmpty()){
			ip = ip.replaceAll("127.0.0.1", "");
		}else{
			ip = " ";
		}
		localIp = ip;
		return ip;
	}
	public static String getServiceMachineName(){
		String name="";
		try{
			InetAddress address = InetAddress.getLocalHost();
			name = address.getHostName();
		}catch(Exception ex){
		}
		return name;
	}
	
	public static int countChineseChar(String args) {
		int count = 0;
		String regEx = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		java.util.regex.Matcher m = p.matcher(args);
		while (m.find()) {
			// The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
			for (int i = 0; i <= m.groupCount(); i++) {
				count = count + 1;
			}
		}
		return count;
	}

	/**
	 * @param 要计算的字符串
	 * @return 字节数
	 */
	public static int countByte(String args) {
		int count = 0;
		count = countChineseChar(args);
		// "ab中" has 3 chars, one of them in range, which gives 4.
		count = args.length() + count; //英文为 1 字节，中文为 2 字节
		return count;
	}
	
	/**
	 * @desc 去除org右端对应的cutStr
	 * @param org 
	 * @param cutStr
	 * @return 
	 */
	public static String trimStrR(String org, String cutStr){
		try {
			// Strips repeatedly, so "a--" with "-" gives "a". An empty cutStr leaves org as is,
			// and a null argument makes the method return org unchanged.
			while(!cutStr.isEmpty() && org.endsWith(cutStr)){
				org = org.substring(0, org.lastIndexOf(cutStr));
			}
		} catch (Exception e) {
		}
		return org;
	}
	
	public static String trimStrL(String org, String cutStr){
		try {
			while(!cutStr.isEmpty() && org.startsWith(cutStr)){
				// Pattern.quote makes cutStr literal, and because startsWith holds, the first
				// occurrence is the leading one.
				org = org.replaceFirst(Pattern.quote(cutStr), "");
			}
		} catch (Exception e) {
		}
		return org;
	}
	
	/**
	 * @desc 去除org左右端对应的cutStr
	 * @param org 
	 * @param cutStr
	 * @return 
	 */
	public static String trimStr(String org, String cutStr){
		// Left side first, then right, with the same rules as trimStrL and trimStrR.
		try {
			while(!cutStr.isEmpty() && org.startsWith(cutStr)){
				org = org.replaceFirst(Pattern.quote(cutStr), "");
			}
			while(!cutStr.isEmpty() && org.endsWith(cutStr)){
				org = org.substring(0, org.lastIndexOf(cutStr));
			}
		} catch (Exception e) {
		}
		return org;
	}

	public static String cutStr(String org, char cutStr, int cnt){
		try {
			int idx=0;
			for(int i=0; i<cnt; i++ ){
				// Drops everything up to and including the cnt-th occurrence: "a.b.c" with '.'
				// gives "b.c" for cnt 1 and "c" for cnt 2. With fewer occurrences, the remainder
				// after the last one found is returned.
				idx = org.indexOf(cutStr);
				if(idx<=-1){
					return org;
				}
				org = org.substring(idx+1);
			}
		} catch (Exception e) {
		}
		return org;
	}
	
	public static int indexOf(String org, char cutStr, int cnt){
		int idx=-1;
		int idx2=0;
		try {
			for(int i=0; i<cnt; i++ ){
				idx2 = org.indexOf(cutStr);
				if(idx2>-1){
					org = org.substring(idx2+1);
					// idx counts positions in the original string: for "a.b.c" with cnt 2, idx
					// goes -1, then 1, then 3. Fewer than cnt occurrences, or cnt 0, gives -1.
					idx=idx+idx2+1;
				}else{
					if(cnt>i){
						idx= -1;
					}
					return idx;
				}
			}
		} catch (Exception e) {
		}
		return idx;
	}
	
	public static  void print(Object obj){
	}
	
	public static String getNowYear(){
		Calendar calendar = new GregorianCalendar(); 
		java.util.Date trialTime = new java.util.Date();
		calendar.setTime(trialTime);
		return calendar.get(Calendar.YEAR)+"";
	}
	public static String sortStr(String org){
		char[] arr = Utils.o2s(org).toCharArray();
		// Sorts by UTF-16 code unit, so "cab" gives "abc".
		Arrays.sort(arr);
		return new String(arr);
	}
	public static String sortStr(String org, String splitStr){
		if(splitStr==null ||splitStr.isEmpty()){
			return org;
		}
		// splitStr is used as a regex for splitting but appended literally when joining. Empty
		// parts sort first and are skipped: "b,a,c" gives "a,b,c".
		String[] arr = Utils.o2s(org).split(splitStr);
		Arrays.sort(arr);
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<arr.length; i++){
			if(arr[i]==null || arr[i].isEmpty()) continue;
			if( i == arr.length-1){
				sb.append(arr[i]);
			}else{
				sb.append(arr[i]).append(splitStr);
			}
			
		}
		return sb.toString();
	}
	
	public String oValue(List list){
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<list.size(); i++){
			// Produces "0:x;1:y;" with each element converted through o2s.
			sb.append(i).append(":").append(Utils.o2s(list.get(i))).append(";");
		}
		return sb.toString();
	}
	
	public static int idxInMiddleOfString(String args){
		if(Utils.o2s(args).isEmpty()){
			return 0;
		}
		int len = countByte(args);
		// With no characters in the counted range, byte and character length are equal, so half
		// the length is returned.
		if(len==args.length()){
			return args.length()/2;
		}
		
		int idx=0;
			int begin = len/4;
			int tmp = 0;
			// Finds the first prefix whose weighted count reaches half the total and returns the
			// index just before it. For "ab中文" the total is 6, and the prefix "ab中" reaches 4, so
			// the result is 2. If no prefix reaches it, the result is 0.
			for(int i=begin ; i<args.length(); i++){
				tmp = countByte(args.substring(0, i));
				if( len/2 - tmp <=0 ){
					idx = i-1;
					break;
				}
				
			}
		
		return idx;
	}
	
	public static boolean haveNumeric(String str){
		boolean have = false;
    	for(int i=0;i<str.length();i++){
		      // Character.isDigit also accepts non-ASCII digits. str must be non-null.
		      if(Character.isDigit(str.charAt(i))){
		    	  have = true;
		        break;
		      }
    	}
    	return have;
	}
	
	public static String getJqlName(String str){
		// Wraps the text in a single quote, a backslash and a double quote: abc becomes '\"abc\"'.
		return "'\\\""+str+"\\\"'";
	}
	
	public static int getIntRound(Object arg){
		return getIntRound(o2i(arg));
	}
	
	public static int getIntRound(int arg) {
		// Buckets to a step: 1 gives 2, 3 gives 5, 15 gives 20. From 100 up, a value rounds up to
		// the next hundred, thousand and so on, and an exact multiple still moves up a step, so
		// 300 gives 400. Exactly 10 and anything above 1,000,000 are returned unchanged.
		if(arg < 2){
			return 2;
		}else if (arg < 5){
			return 5;
		}else if (arg < 10){
			return 10;
		}else if(arg>10 && arg<=20){
			return 20;
		}else if(arg>20 && arg<=30){
			return 30;
		}else if(arg>30 && arg<=50){
			return 50;
		}else if(arg>50 && arg<=100){
			return 100;
		}else if(arg>100 && arg<=1000){
			return (arg/100+1)*100;
		}else if(arg>1000 && arg<=10000){
			return (arg/1000+1)*1000;
		}else if(arg>10000 && arg<=100000){
			return (arg/10000+1)*10000;
		}else if(arg>100000 && arg<=1000000){
			return (arg/100000+1)*100000;
		}else{
			return arg;
		}
	}
	
	public static long getLongRound(long arg) {
		return arg+1;
	}
	
	public static long get5RoundUp(double d) {
		// Returns the number of fives rounded half-up, not a multiple of five: 12 gives 2, and 13
		// gives 3.
		return Math.round(d / 5);
	}
	
	public static int randomInt() {
		int ret=0;
		try {
			// Truncation through o2i gives a value from 0 to 19.
			ret=o2i(Math.random()*20);
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void main(String[] args) {
		System.out.println(isEmail("dd@dd.dd.com"));
	}
}
