package com.sohu.blog.lzn1007.aavsbb;

/**
 * Shared static scratch counters for the draw loops, so no loop allocates. A method that uses them
 * must not call anything that writes them too.
 */
public class Tmp
{
	public static int i;
	public static int j;
	public static int k;
}
