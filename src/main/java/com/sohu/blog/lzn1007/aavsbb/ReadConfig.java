/*
 * Loads animation frame counts from a key=value text file into the two shared lists in Glb. Keys
 * are matched against the names in Cst.fileNameAA for the first list and Cst.fileNameBB for the
 * second. f_read_config resets both lists to -1, opens the file into the static reader fields,
 * reads every line, parses each into key and value, then closes the readers. Because the readers
 * are static, overlapping calls would share them.
 */
package com.sohu.blog.lzn1007.aavsbb;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadConfig {
    /**
     * These readers are held between f_open_for_read, f_read_lines and f_close, and f_close resets
     * them to null.
     */
    private static FileReader fr = null;
    private static BufferedReader br = null;
    /**
     * Only the first '=' splits a line, so "a=b=c" gives key "a" and value "b=c".
     */
    private static String operator = "=";

    /**
     * The list sizes are not changed here, so each list must already be at least as long as its
     * name array before f_read_config sets entries by position.
     */
    public static void f_clear_config() {
        // 功能：清除配置

        // 初始化动画帧数，把所有值都设为-1
        for (int i = 0; i < Glb.lst_plant_frame_num.size(); i++) {
            Glb.lst_plant_frame_num.set(i, -1);
        }
        for (int i = 0; i < Glb.lst_zombie_frame_num.size(); i++) {
            Glb.lst_zombie_frame_num.set(i, -1);
        }
    }

    public static void f_clear_config_a(int index) {// 植物
        // 功能：清除配置
        // 初始化动画帧数，把该值设为-1
        if (Glb.lst_plant_frame_num != null) {
            // Only an index below the list size is reset; a larger index is ignored.
            if (index < Glb.lst_plant_frame_num.size())
                Glb.lst_plant_frame_num.set(index, -1);
        }

    }

    public static void f_clear_config_b(int index) {// 僵尸
        // 功能：清除配置

        // 初始化动画帧数，把该值设为-1
        if (Glb.lst_zombie_frame_num != null) {
            if (index < Glb.lst_zombie_frame_num.size())
                Glb.lst_zombie_frame_num.set(index, -1);
        }

    }

    public static void f_read_config(String path) {
        // 功能：读取配置
        String key;
        String value;

        // Clearing first means a key missing from the file ends at -1 instead of keeping the value
        // from an earlier read.
        f_clear_config();
        // If the file cannot be opened, the error is swallowed and br stays null. readLine then
        // throws, f_read_lines returns an empty list, and every entry stays -1.
        f_open_for_read(path);
        List<String> lst_lines = f_read_lines();
        for (int i = 0; i < lst_lines.size(); i++) {
            key = f_get_key(lst_lines.get(i));
            if (key == null)
                continue;
            // Keys must match exactly, spaces included, so " abc=12" does not match "abc". A key
            // found in both arrays sets both lists.
            for (int p = 0; p < Cst.fileNameAA.length; p++) {
                if (key.equals(Cst.fileNameAA[p])) {
                    value = f_get_value(lst_lines.get(i));
                    if (value == null)
                        continue;
                    // The text after '=' must be a bare integer with no spaces. For "abc=12", the
                    // key "abc" gets 12; any other value leaves the entry at -1.
                    try {
                        Glb.lst_plant_frame_num.set(p, Integer.valueOf(value));
                    } catch (NumberFormatException e) {
                    }
                    // A later line with the same key overwrites the earlier value.
                    break;
                }
            }
            for (int p = 0; p < Cst.fileNameBB.length; p++) {
                if (key.equals(Cst.fileNameBB[p])) {
                    value = f_get_value(lst_lines.get(i));
                    if (value == null)
                        continue;
                    try {
                        Glb.lst_zombie_frame_num.set(p, Integer.valueOf(value));
                    } catch (NumberFormatException e) {
                    }
                    break;
                }
            }
        }
        f_close();
    }

    private static void f_open_for_read(String path) {
        // 打开文档
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
        } catch (Exception e) {
        }
    }

    private static List<String> f_read_lines() {
        List<String> lst_result = new ArrayList<String>();
        try {
            // A read error ends the loop, and only the lines read so far are kept.
            String strReadLine = br.readLine();
            while (strReadLine != null) {
                lst_result.add(strReadLine);
                strReadLine = br.readLine();
            }

        } catch (Exception e) {
        }
        return lst_result;
    }

    private static String f_get_key(String line) {
        // 函数：得到关键字
        // 参数：<line>行
        // 说明：如果没有key，返回null, 如空行、以*开头的注释行等
        String s = null;
        if (line.length() == 0)
            return s;
        if (line.charAt(0) == '*')
            return s;
        // The '=' must sit after at least one character, so "=5" has no key.
        int index = line.indexOf(operator);
        if (index > 0)
            s = line.substring(0, index);
        return s;
    }

    private static String f_get_value(String line) {
        // 函数：得到值
        // 参数：<line>行
        // 说明：如果没有key，返回null, 如空行、以*开头的注释行等
        String s = null;
        if (line.length() == 0)
            return s;
        if (line.charAt(0) == '*')
            return s;
        // Because this uses the same checks as f_get_key, a value exists whenever a key does. For
        // "abc=", the value is the empty string, which fails to parse, so the entry stays -1.
        int index = line.indexOf(operator);
        if (index > 0)
            s = line.substring(index + 1);
        return s;
    }

    public static void f_close() {
        // 关闭文档
        if (fr != null) {
            try {
                fr.close();
            } catch (IOException e) {
            }
            fr = null;
        }
        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
            }

            br = null;
        }
    }

}
