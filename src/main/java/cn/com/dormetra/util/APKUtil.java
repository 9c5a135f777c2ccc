/*
 * Groups device and app information helpers. They read the app version from PackageManager, the OS
 * release and model from Build, the local IPv4 address, a network-type code and a carrier code,
 * and turn those codes into display names. Network codes are 0 unknown, 1 Wi-Fi, 2 to 4 for 2G to
 * 4G, and a bare 5 for Ethernet. Carrier codes 1 to 3 come from either the APN name or the SIM
 * operator digits. getIpAddress2 and getApnType call getNetworkType2 first to pick their branch.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class APKUtil {

	/**
	 * Used only by the two instance methods; the static helpers take a Context argument instead.
	 */
	private Context context;
	
	public APKUtil(Context context){
		this.context = context;
	}
	
	//获取应用版本名
	public String getVersionName() {
		PackageInfo packageInfo = getPackageInfo2();
		// When package info cannot be read, the version is reported as "1.0".
		if (packageInfo != null)
			return packageInfo.versionName;
		else
			return "1.0";
	}
	
	//获取packageInfo
	public PackageInfo getPackageInfo2() {
		try {
			// Flags 0 ask for basic package info only. The app's own package is looked up, and on
			// NameNotFoundException the method returns null.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	};
	
	//获取OS版本号
	public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
	//获取设备型号
	public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }
	
	private static String cachedVersion;

	// 获取本机IP
	public static String getIpAddress2(Context c) {
		// The Wi-Fi branch also covers WiMAX, since getNetworkType2 maps both to 1. Ethernet (code
		// 5) falls through to the interface scan below.
		if (getNetworkType2(c) == NETWORK_TYPE_WIFI) { // wifi
			WifiManager wifiManager = (WifiManager) c
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
					(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
					(ipAddress >> 24 & 0xff));
		}
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order. If none
			// exists, or if the enumeration throws, the method returns null.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	// 获取网络类型
			public static int getNetworkType2(Context context) {
				int result = NETWORK_TYPE_UNKNOWN;
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				// No active network, or one not available, gives 0 (unknown).
				if (networkInfo == null || !networkInfo.isAvailable()) {
					return result;
				}
				int networkType = networkInfo.getType();
				if (networkType == ConnectivityManager.TYPE_ETHERNET) { // 有线网络
					// Ethernet returns a bare 5 with no named constant, which getNetworkName
					// labels as unknown.
					return 5;
				}
				if (networkType == ConnectivityManager.TYPE_WIFI
						|| networkType == ConnectivityManager.TYPE_WIMAX) {
					result = NETWORK_TYPE_WIFI;
				} else if (networkType == ConnectivityManager.TYPE_MOBILE
						|| networkType == ConnectivityManager.TYPE_MOBILE_DUN
						|| networkType == ConnectivityManager.TYPE_MOBILE_HIPRI
						|| networkType == ConnectivityManager.TYPE_MOBILE_MMS
						|| networkType == ConnectivityManager.TYPE_MOBILE_SUPL) {
					// Only mobile connection types reach the subtype switch; other types, such as
					// Bluetooth, keep 0.
					int networkTypeNum = ((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getNetworkType();
					switch (networkTypeNum) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace by
																// 11
						result = NETWORK_TYPE_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B: // api<9 : replace by
																// 14
					case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace
																// by 12
					case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace
																// by 15
						result = NETWORK_TYPE_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by
															// 13
						result = NETWORK_TYPE_4G;
						break;
					// Any subtype not listed above is reported as 2G.
					default:
						result = NETWORK_TYPE_2G;
						break;
					}
				}
				return result;
			}
	public static int getApnType(Context context) {
		List<String> apnList = getApnList(context);
		String currApn = getCurrentApn(context);
		int i = 0;
		// 获取APN
		if (currApn == null) {
			i = 0;
			return i;
		}
		// 判断网络类型
		if (getNetworkType2(context) == NETWORK_TYPE_WIFI) {
			// APN数量不超过1，则根据SIM卡判断运营商
			if (apnList.size() <= 1) {
				return getSimOperatorType(context);
			}// 否则根据第一个非WIFI的APN判断运营商
			else {
				// The String argument selects List.remove(Object), removing the "WIFI" entry by
				// value. Because the list has two or more entries, get(0) below always exists.
				apnList.remove("WIFI");
				String apn = apnList.get(0);
				if ("3gwap".equalsIgnoreCase(apn)
						|| "uniwap".equalsIgnoreCase(apn)
						|| "3gnet".equalsIgnoreCase(apn)
						|| "uninet".equalsIgnoreCase(apn)) {
					return 2;
				} else if ("cmnet".equalsIgnoreCase(apn)
						|| "cmwap".equalsIgnoreCase(apn)) {
					return 1;
				} else if ("ctnet".equalsIgnoreCase(apn)
						|| "ctwap".equalsIgnoreCase(apn)) {
					return 3;
				} else {
					return i;
				}
			}
		} else {
			// On mobile the current APN name is the network's extra info, matched
			// case-insensitively against the same groups as the Wi-Fi branch.
			if ("3gwap".equalsIgnoreCase(currApn)
					|| "uniwap".equalsIgnoreCase(currApn)
					|| "3gnet".equalsIgnoreCase(currApn)
					|| "uninet".equalsIgnoreCase(currApn)) {
				return 2;
			} else if ("cmnet".equalsIgnoreCase(currApn)
					|| "cmwap".equalsIgnoreCase(currApn)) {
				return 1;
			} else if ("ctnet".equalsIgnoreCase(currApn)
					|| "ctwap".equalsIgnoreCase(currApn)) {
				return 3;
			} else {
				return i;
			}
		}
	}

			// 判断运营商
			private static int getSimOperatorType(Context context) {
				// 0 is returned when no operator code is found or when a call throws, for example
				// a SecurityException when reading the subscriber ID.
				int carrierType = 0;
				try {
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					String operator = telephonyManager.getSimOperator();
					if (operator == null || operator.equals("")) {
						// The SIM operator code and the subscriber ID both begin with the mobile
						// country and network digits, so the prefix tests below work on either.
						operator = telephonyManager.getSubscriberId();
					}
					if (null == operator || operator.equals("")) {
						return carrierType;
					} else if (operator != null) {
						// Three prefix groups map to 1, 2 and 3; any other non-empty code gives 4,
						// which getOperatorName labels as unknown.
						if (operator.startsWith("46000")
								|| operator.startsWith("46002")
								|| operator.startsWith("46007")
								|| operator.startsWith("46020")
								|| operator.startsWith("46060")) {
							return 1;
						} else if (operator.startsWith("46001")
								|| operator.startsWith("46006")
								|| operator.startsWith("46010")) {
							return 2;
						} else if (operator.startsWith("46003")
								|| operator.startsWith("46011")
								|| operator.startsWith("46005")) {
							return 3;
						} else {
							return 4;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return carrierType;
			}

			// 获取APN列表
			private static List<String> getApnList(Context context) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo[] networkInfo = connectivityManager
						.getAllNetworkInfo();

				List<String> apnList = new ArrayList<String>();
				if (networkInfo != null) {
					for (int i = 0; i < networkInfo.length; i++) {
						// A Wi-Fi network is listed as "WIFI", and any other network by its extra
						// info (the APN name on mobile). Null names and repeats are skipped, and
						// order follows getAllNetworkInfo.
						String typeName = networkInfo[i].getTypeName().equals("WIFI") ? networkInfo[i]
								.getTypeName() : networkInfo[i].getExtraInfo();
						if (typeName != null && !apnList.contains(typeName)) {
							apnList.add(typeName);
						}
					}
				}
				return apnList;
			}

			// 获取当前APN
			private static String getCurrentApn(Context context) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo == null || !networkInfo.isAvailable()) {
					return null;
				}
				// Uses the same naming rule as getApnList, so on Wi-Fi the result is "WIFI".
				String typeName = networkInfo.getTypeName().equals("WIFI") ? networkInfo
						.getTypeName() : networkInfo.getExtraInfo();
				return typeName;
			}
	
			//获取运营商名称
			public static String getOperatorName(int i){
				// Codes 1 to 3 get names; 0, 4 and any other value get the unknown label.
				if (i == 1) {
	                return "中国移动";
	            } else if (i == 2) {
	                return "中国联通";
	            } else if (i == 3) {
	                return "中国电信";
	            } else {
	                return "未知";
	            }
			}
			//获取网络类型名称
			public static String getNetworkName(int type){
				// Codes 0 and 5 (Ethernet) both get the unknown label.
				if (type == NETWORK_TYPE_2G) {
	                return "2G";
	            } else if (type == NETWORK_TYPE_3G) {
	                return "3G";
	            } else if (type == NETWORK_TYPE_4G) {
	                return "4G";
	            } else if (type == NETWORK_TYPE_WIFI) {
	                return "WIFI";
	            } else {
	                return "未知";
	            }
			}
			
			private static final int NETWORK_TYPE_2G = 2;
			private static final int NETWORK_TYPE_3G = 3;
			private static final int NETWORK_TYPE_4G = 4;
			private static final int NETWORK_TYPE_WIFI = 1;
			private static final int NETWORK_TYPE_UNKNOWN = 0;
		}
