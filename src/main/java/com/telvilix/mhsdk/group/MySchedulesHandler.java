/*
 * Holds a process-wide list of GroupScheduleBean objects behind a lazily created singleton. It
 * also formats a duration in seconds as mm:ss or hh:mm:ss, with each part padded to two digits.
 */
package com.telvilix.mhsdk.group;

import java.util.ArrayList;
import java.util.List;

public class MySchedulesHandler {
	private List<GroupScheduleBean> schedules = new ArrayList<GroupScheduleBean>();
	private static MySchedulesHandler instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MySchedulesHandler getInstance()
	{
		if(instance == null){
			instance = new MySchedulesHandler();
		}
		return instance;
	}
	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<GroupScheduleBean> getSchedules() {
		return schedules;
	}
	public void setSchedules(List<GroupScheduleBean> schedules) {
		this.schedules = schedules;
	}
	
	/**
	 * Example traces: 7 gives "00:07", 42 gives "00:42", 125 gives d=2 and s=5 for "02:05", and
	 * 3725 gives h=1, d=2, s=5 for "01:02:05".
	 */
	public static String formatDuration(int duration){
		int h = 0;
		int d = 0;
		int s = 0;
		if(duration < 10)
		{
			return "00:0"+duration;
		}
		if(duration < 60)
		{
			return "00:"+duration;
		}
		/*设置分，不足10秒的补0*/
		if (duration < 3600){
			// Here d holds whole minutes and s holds the seconds left over.
			d = duration/60;
			s = duration - d*60;
			if(d<10){
				if(s<10){
					return "0"+d+":0"+s;
				}else{
					return "0"+d+":"+s;
				}
			}else{
				if(s<10){
					return d+":0"+s;
				}else{
					return d+":"+s;
				}
				
			}
		}
		/*设置小时，不足10的补0*/
		h = duration/3600;
		d = (duration - h*3600)/60;
		s = (duration - h*3600 -d*60);
		if(h<10){
			if(d<10){
				if(s<10){
					return "0"+h+":0"+d+":0"+s;
				}else{
					return "0"+h+":0"+d+":"+s;
				}
			}else{
				if(s<10){
					return "0"+h+":"+d+":0"+s;
				}else{
					return "0"+h+":"+d+":"+s;
				}
			}
		}else{
			if(d<10){
				if(s<10){
					return h+":0"+d+":0"+s;
				}else{
					return h+":0"+d+":"+s;
				}
			}else{
				if(s<10){
					return h+":"+d+":0"+s;
				}else{
					return h+":"+d+":"+s;
				}
			}
		}
	}
}
