/*
 * Writes debug messages to the Android log at info level under one fixed tag, either as plain
 * text, as "name:value", or for a list as its toString followed by one "index i:element" line per
 * element.
 */
package com.sohu.blog.lzn1007.aavsbb;

import android.util.Log;

import java.util.List;

public class Logs
{
	private static String tag = "tst";

	public static void f_String(String str)
	{
		Log.i(tag, str);
	}

	public static void f_var(String name, String value)
	{
		Log.i(tag, name + ":" + value);
	}

	public static void f_var(String name, int value)
	{
		Log.i(tag, name + ":" + value);
	}

	public static void f_lst(List<String> lst)
	{
		// An empty list logs only "[]"; a null list throws before anything is written.
		Log.i(tag, lst.toString());
		for (int i = 0; i < lst.size(); i++)
		{
			Log.i(tag, "index " + i + ":" + lst.get(i));
		}
	}

	public static void f_lst_int(List<Integer> lst)
	{
		Log.i(tag, lst.toString());
		for (int i = 0; i < lst.size(); i++)
		{
			Log.i(tag, "index " + i + ":" + lst.get(i));
		}
	}

	public static void f_lst_long(List<Long> lst)
	{
		Log.i(tag, lst.toString());
		for (int i = 0; i < lst.size(); i++)
		{
			Log.i(tag, "index " + i + ":" + lst.get(i));
		}
	}

}
